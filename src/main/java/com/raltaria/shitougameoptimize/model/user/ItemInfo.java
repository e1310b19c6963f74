package com.raltaria.shitougameoptimize.model.user;

import android.graphics.drawable.Drawable;

import com.raltaria.common.data.db.game.GameInfo;

/**
 * A game of the user pages with its place in the page grid (left, top, right, bottom in cells).
 */
public class ItemInfo extends GameInfo
{
    public int id;
    public int gameKey;
    /**
     * The four bounds are cell indices in the page grid, not pixels.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;
    public double scaleX;
    public double scaleY;
    /** Package name of the game. */
    public String name;
    public String icon;
    public String title;
    public int viewId;
    public Drawable image;
}
