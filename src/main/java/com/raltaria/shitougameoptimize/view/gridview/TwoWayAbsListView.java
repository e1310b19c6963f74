/*
 * Abstract base of the TV grid: a framework GridView that meets TwoWayAdapterView through
 * GridView's own getAdapter, and whose LayoutParams are the framework list params under this
 * class's name.
 */
package com.raltaria.shitougameoptimize.view.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Scrolling grid of adapter views, built on the framework's grid.
 */
public abstract class TwoWayAbsListView extends GridView implements TwoWayAdapterView<ListAdapter> {

    public TwoWayAbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static class LayoutParams extends AbsListView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
