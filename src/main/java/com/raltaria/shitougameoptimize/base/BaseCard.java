/*
 * Abstract card contract: subclasses build their view in createView and fill it in bindView, while
 * span, weight, ratio, order and flags are plain public layout state.
 */
package com.raltaria.shitougameoptimize.base;

import android.content.Context;
import android.view.View;

public abstract class BaseCard {

    public int spanCount;
    public double weight;
    public double ratio;

    public boolean visible;
    public boolean enabled;
    public boolean focusable;
    public int sortOrder;

    public abstract View createView(Context context);

    public abstract void bindView(Context context);

    public void onSelectionChanged(boolean selected) {
    }

    public View[] getViews() {
        return null;
    }
}
