package com.raltaria.shitougameoptimize.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Focusable cell of the horizontal lists and the grid; it is the detail list's cell base under the
 * name the list code uses.
 */
public abstract class BaseListItemView extends BaseDetailListItemView {

    public BaseListItemView(Context context) {
        // The short constructors chain to the three-argument one, so setup belongs only there.
        this(context, null);
    }

    public BaseListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
