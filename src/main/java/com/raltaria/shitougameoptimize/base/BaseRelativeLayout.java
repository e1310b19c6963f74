/*
 * Plain RelativeLayout whose public addViewInner passes straight to the protected addViewInLayout,
 * so outside code can insert a child at an index while choosing whether a layout request follows.
 */
package com.raltaria.shitougameoptimize.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class BaseRelativeLayout extends RelativeLayout {

    public BaseRelativeLayout(Context context) {
        this(context, null);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addViewInner(View child, int index, ViewGroup.LayoutParams params,
            boolean preventRequestLayout) {
        addViewInLayout(child, index, params, preventRequestLayout);
    }
}
