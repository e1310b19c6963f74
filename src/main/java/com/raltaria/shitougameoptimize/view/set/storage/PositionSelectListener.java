/*
 * Moves the grey row highlight as the list selection changes, but only while the list has focus.
 * It stores the old and new positions in the fragment, blackens the previous row if it is still on
 * screen, and greys the new one. Selection changes without focus leave these fields alone, so
 * PositionFocusListener later repaints the last row highlighted here.
 */
package com.raltaria.shitougameoptimize.view.set.storage;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.raltaria.shitougameoptimize.R;

final class PositionSelectListener implements AdapterView.OnItemSelectedListener {
    final DownloadPositionFragment fragment;

    PositionSelectListener(DownloadPositionFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onItemSelected(AdapterView parent, View itemView, int position,
			long id) {
		if(fragment.listFocused){
			fragment.previousPosition = fragment.currentPosition;
			fragment.currentPosition = position;
			
			int firstVisible = fragment.listView.getFirstVisiblePosition();

			// Positions become child indexes by subtracting the first visible position; a previous
			// row that has scrolled off screen gives null and is skipped.
			View previousView = fragment.listView.getChildAt(fragment.previousPosition - firstVisible);
			if(previousView != null){
				previousView.findViewById(R.id.frag_dp_ll_text).setBackgroundColor(0xFF000000);
				previousView.findViewById(R.id.frag_dp_iv).setBackgroundColor(0xFF000000);
			}
			// The newly selected row is expected to be on screen, so its child is used without a
			// null check.
			View view = fragment.listView.getChildAt(fragment.currentPosition - firstVisible);
			view.findViewById(R.id.frag_dp_ll_text).setBackgroundColor(Color.parseColor("#333333"));
			view.findViewById(R.id.frag_dp_iv).setBackgroundColor(Color.parseColor("#333333"));
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
