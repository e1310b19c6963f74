package com.raltaria.shitougameoptimize.view.gridview;

import android.widget.Adapter;

/**
 * A view that shows the items of an adapter; the grid passes itself as this to its listeners.
 */
public interface TwoWayAdapterView<T extends Adapter> {
    /**
     * GridView's own getAdapter, which returns a ListAdapter, satisfies this method.
     */
    T getAdapter();
}
