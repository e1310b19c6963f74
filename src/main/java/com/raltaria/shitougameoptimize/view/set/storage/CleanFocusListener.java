/*
 * Highlights the fragment's clean row while the watched view has focus: dark grey (#333333) when
 * focus is gained and opaque black when it is lost.
 */
package com.raltaria.shitougameoptimize.view.set.storage;

import android.graphics.Color;
import android.view.View;

final class CleanFocusListener implements View.OnFocusChangeListener {
    final CleanCacheFragment fragment;

    CleanFocusListener(CleanCacheFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus){
			fragment.cleanLayout.setBackgroundColor(Color.parseColor("#333333"));
		}else{
			fragment.cleanLayout.setBackgroundColor(0xFF000000);
		}		
	}
}
