package com.raltaria.shitougameoptimize.view.setting;

import android.view.KeyEvent;
import android.view.View;

import com.raltaria.shitougameoptimize.R;

/**
 * Shows a pressed background while the centre key (23) is held and the focused background when it
 * is released.
 */
final class BtnKeyListener implements View.OnKeyListener {
	final AccountSettingBtn btn;
	BtnKeyListener(final AccountSettingBtn btn) {
		this.btn = btn;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == 23) {
			// Action 0 is key down and action 1 is key up.
			if (event.getAction() == 0) {
				this.btn.mSelf.setBackgroundResource(R.drawable.setting_btn_bg_pressed);
			}
			if (event.getAction() == 1) {
				this.btn.mSelf.setBackgroundResource(R.drawable.setting_btn_bg_focused);
			}
		}
		// Returns false so the normal click handling still runs.
		return false;
	}
}
