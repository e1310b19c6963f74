/*
 * A GameInfo plus recordId, the _id of its game_download row.
 */
package com.raltaria.common.data.db.game;

public final class GameDownloadEntry extends GameInfo
{
    public GameDownloadEntry()
    {
    }

    public int recordId;
}
