package com.raltaria.shitougameoptimize.view.gridview;

/**
 * Told of the visible range after the grid scrolls.
 */
public interface OnGridScrollListener {
    /**
     * Counts are in items, not pixels, and firstVisibleItem is an adapter position.
     */
    void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
