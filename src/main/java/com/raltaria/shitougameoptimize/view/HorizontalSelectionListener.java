/*
 * On an item click, moves focus to the list and then to the clicked view, unless the list's focus
 * is locked.
 */
package com.raltaria.shitougameoptimize.view;

import android.view.View;

import com.raltaria.shitougameoptimize.view.horizontallistview.OnItemClickListener;

final class HorizontalSelectionListener implements OnItemClickListener {
   final TvHorizontalListView horizontalListView;

    HorizontalSelectionListener(TvHorizontalListView tvHorizontalListView) {
        horizontalListView=tvHorizontalListView;
	}

	@Override
	public final void onItemClick(View view, int position) {
        if (!horizontalListView.focusLocked) {
        	horizontalListView.requestFocus();
            // A null view leaves focus on the list itself, which has just requested it.
            if (view != null)
              view.requestFocus();
        }
    }
}
