/*
 * A GameInfo extended with a single tag string.
 */
package com.raltaria.common.data.db.game;

public final class GameTagEntry extends GameInfo
{
    public GameTagEntry()
    {
    }

    public String tag;
}
