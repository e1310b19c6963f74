/*
 * A GameInfo plus recordId (the _id) and packageName of its game_installed row.
 */
package com.raltaria.common.data.db.game;

public final class InstalledGameEntry extends GameInfo
{
    public InstalledGameEntry()
    {
    }

    public int recordId;
    public String packageName;
}
