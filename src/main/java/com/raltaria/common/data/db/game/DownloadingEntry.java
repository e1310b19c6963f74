/*
 * A GameInfo plus download progress, saved as one game_downloading row by GameDownloadingFactory.
 */
package com.raltaria.common.data.db.game;

public final class DownloadingEntry extends GameInfo
{
    public DownloadingEntry()
    {
    }

    public int recordId;
    public int percent;
    public int status;
    public long downloadSize;
    public long length;
    /**
     * GameDownloadingFactory stores this field, not the inherited md5Result, in the md5result
     * column.
     */
    public String md5Result2;

    public String packageName;
    public int versionCode;
    public long updateTime;
    public String filePath;
    public int controlType;
}
