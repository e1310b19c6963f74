/*
 * Records in fragment.listFocused whether the location list has focus. It paints the currently
 * highlighted row to match: dark grey (#333333) when the list gains focus and black when it loses
 * it.
 */
package com.raltaria.shitougameoptimize.view.set.storage;

import android.graphics.Color;
import android.view.View;

import com.raltaria.shitougameoptimize.R;

final class PositionFocusListener implements View.OnFocusChangeListener {
    final DownloadPositionFragment fragment;

    PositionFocusListener(DownloadPositionFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onFocusChange(View focusedView, boolean hasFocus) {
		// The flag is set before the row lookup, so PositionSelectListener sees the new focus
		// state even when the row is off screen and this method returns early.
		fragment.listFocused = hasFocus;
		int firstVisible = fragment.listView.getFirstVisiblePosition();
		
		// getChildAt returns null when the current row is off screen; nothing to grey then.
		View view = fragment.listView.getChildAt(fragment.currentPosition - firstVisible);
		if (view == null) {
			return;
		}
		if(hasFocus){
			view.findViewById(R.id.frag_dp_ll_text).setBackgroundColor(Color.parseColor("#333333"));
			view.findViewById(R.id.frag_dp_iv).setBackgroundColor(Color.parseColor("#333333"));
		}else{
			view.findViewById(R.id.frag_dp_ll_text).setBackgroundColor(0xFF000000);
			view.findViewById(R.id.frag_dp_iv).setBackgroundColor(0xFF000000);
		}		
	}
}
