/*
 * Forwards selection events from the two-way adapter view to the owning TvGridView; clearing the
 * selection does nothing.
 */
package com.raltaria.shitougameoptimize.view;

import android.view.View;

import com.raltaria.shitougameoptimize.view.gridview.ItemClickListener;
import com.raltaria.shitougameoptimize.view.gridview.TwoWayAdapterView;

final class GridItemClickListener implements ItemClickListener {
    final TvGridView gridView;

    GridItemClickListener(TvGridView tvGridView) {
        gridView = tvGridView;
    }

    @Override
    public final void onItemSelected(TwoWayAdapterView adapterView, View view, int position, long id) {
    	// indexOfChild gives the view's position among the currently attached children, not the
    	// adapter position, and yields -1 if the view is not a child.
    	gridView.selectedIndex=gridView.indexOfChild(view);
        gridView.onItemViewSelected(view);
    }

    @Override
    public final void onNothingSelected() {
    }
}
