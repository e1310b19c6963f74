package com.raltaria.shitougameoptimize.view.gridview;

import android.view.View;

/**
 * Told when an item of the grid is clicked.
 */
public interface ItemSelectedListener {
    /**
     * TvGridView's own implementation ignores position and clicks the view.
     */
    void onItemClicked(View view, int position);
}
