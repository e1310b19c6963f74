/*
 * Plain holder for one game_blackList row, filled and written by GameBlackListFactory.
 */
package com.raltaria.common.data.db.blackList;

public final class BlackListEntry
{
    public BlackListEntry()
    {
    }

    public int recordId;
    public String packageName;
    public int gid;
    public String appName;
    public String appCatalog;
}
