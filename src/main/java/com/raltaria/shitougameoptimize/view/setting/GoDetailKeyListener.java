/*
 * Key listener held by a SettingGoDetailItem; it returns false for every key, so each event passes
 * on to the view's own handling.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.view.KeyEvent;
import android.view.View;

final class GoDetailKeyListener implements View.OnKeyListener {
	final SettingGoDetailItem item;
	GoDetailKeyListener(final SettingGoDetailItem item) {
		this.item = item;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		return false;
	}
}
