/*
 * Kinds of home-page cell; the kind decides which handler and view class a cell gets.
 */
package com.raltaria.shitougameoptimize.model.home;

public enum HomeItemType
{
    BACKIMAGE,
    TEXTITEM,
    COMMON,
    PERSIONCOMMON,
    CLEAN,
    DOWNLOAD,
    MESSAGE,
    CATEGORY,
    STORED,
    SPECIAL,
    MYGAME;

    /**
     * Maps the numeric codes 0 to 8 and 10 as listed. MESSAGE has no code, and 9 or any unknown
     * value falls back to COMMON; for example, 7 gives STORED and 9 gives COMMON.
     */
    public static HomeItemType fromType(int type)
    {
        return type == 0 ? BACKIMAGE :
                1 == type ? TEXTITEM :
                2 == type ? CATEGORY :
                3 == type ? COMMON :
                4 == type ? PERSIONCOMMON :
                5 == type ? CLEAN :
                6 == type ? DOWNLOAD :
                7 == type ? STORED :
                8 == type ? MYGAME :
                10 == type ? SPECIAL :
                COMMON;
    }
}
