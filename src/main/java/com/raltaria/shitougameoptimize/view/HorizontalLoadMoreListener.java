/*
 * Asks the horizontal list to prepare more data and refresh itself when scrolling nears the end,
 * unless its dirty flag is set.
 */
package com.raltaria.shitougameoptimize.view;

import com.raltaria.shitougameoptimize.view.horizontallistview.OnScrollListener;

final class HorizontalLoadMoreListener implements OnScrollListener {
	final TvHorizontalListView horizontalListView;

	HorizontalLoadMoreListener(TvHorizontalListView tvHorizontalListView) {
		horizontalListView=tvHorizontalListView;
	}

	@Override
	public final void onScroll(int paramInt1, int paramInt2, int paramInt3) {
		// Both the first and third arguments must be positive; with 5, 4 and 11, the sum 5+4+2
		// equals 11 and meets the threshold.
		if (!horizontalListView.dirty&&paramInt1>0&&paramInt3>0&&paramInt1+paramInt2+2>=paramInt3){
			horizontalListView.prepareLoadMore();
			horizontalListView.onDataChanged();
		}
	}
}
