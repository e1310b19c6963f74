/*
 * Mutable record describing one home-page cell. It holds the cell's kind, ids, text, image sources
 * and grid edges, and the layout factory fills it before storing it in a handler.
 */
package com.raltaria.shitougameoptimize.model.home;

import android.graphics.drawable.Drawable;

import com.raltaria.common.data.cms.home.HomeBlockType;

import java.util.ArrayList;

public final class HomeItemInfo
{
    public HomeItemType type;
    public int id;
    public int sortOrder;
    public String title;
    public String background;
    public String icon;
    public Drawable drawable;
    /**
     * Grid edges in cell units; parse and createFromCms derive width as right minus left and
     * height as bottom minus top.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;
    public double width;
    public double height;

    public HomeBlockType dataSource;

    public ArrayList children;

    public String subtitle;

    public int priority;

    public int viewId;
}
