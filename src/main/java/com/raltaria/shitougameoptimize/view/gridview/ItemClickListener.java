package com.raltaria.shitougameoptimize.view.gridview;

import android.view.View;

/**
 * Told when the grid's selected item changes, or when nothing is selected any more.
 */
public interface ItemClickListener {
    void onItemSelected(TwoWayAdapterView<?> parent, View view, int position, long id);

    /**
     * TvGridView clears the current cell's focus state on this call.
     */
    void onNothingSelected();
}
