/*
 * Plain data holder for one app entry: id, icon, name and sort order.
 */
package com.raltaria.common.data.db.game;

import android.graphics.drawable.Drawable;

public final class AppItem extends GameInfo {

    public int id;
    public Drawable icon;
    public String name;

    public int sortOrder;
}
