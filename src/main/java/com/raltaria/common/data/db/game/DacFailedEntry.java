/*
 * Holds one Dac_Failed row: id is the integer primary key that SQLite assigns on insert, and msg
 * is the stored message text.
 */
package com.raltaria.common.data.db.game;

public final class DacFailedEntry
{
    private int id;
    private String msg;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public DacFailedEntry()
    {
    }
}
