/*
 * Starts loading more grid data when scrolling nears the end, unless a load is already running.
 */
package com.raltaria.shitougameoptimize.view;

import com.raltaria.shitougameoptimize.view.gridview.OnGridScrollListener;

/**
 * 追加更多数据
 * 
 */
final class GridLoadMoreListener implements OnGridScrollListener {
	final TvGridView gridView;

	GridLoadMoreListener(TvGridView tvGridView) {
		gridView=tvGridView;
	}

	@Override
	public final void onScroll(int paramInt1, int paramInt2, int paramInt3) {
		// With arguments 10, 8 and 20, the sum 10+8+2 reaches 20 and a load starts; a first or
		// third argument of zero never triggers one.
		if ((!gridView.loadingMore)&&paramInt1>0&&paramInt3>0&&paramInt1+paramInt2+2>=paramInt3){
			gridView.prepareLoadMore();
			gridView.loadMore();//追加数据
		}
	}
}
