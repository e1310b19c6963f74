/*
 * Shared game metadata for the game_* tables. grade is kept as a double here but written to their
 * varchar grade columns as text.
 */
package com.raltaria.common.data.db.game;

public class GameInfo
{
    public GameInfo()
    {
    }

    public int gameId;
    public String gameName;
    public String downloadUrl;
    public String poster;
    public String posterSmall;
    public double grade;
    public String version;
    public long size;
    public String author;
    public long downloadTimes;
    public int gameType;
    public String md5Result;
    public String description;
}
