/*
 * A GameInfo plus recordId, the _id of its game_store row.
 */
package com.raltaria.common.data.db.game;

public final class StoreGameEntry extends GameInfo
{
    public StoreGameEntry()
    {
    }

    public int recordId;
}
