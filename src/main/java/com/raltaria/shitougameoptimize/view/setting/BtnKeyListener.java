package com.raltaria.shitougameoptimize.view.setting;

import android.view.KeyEvent;
import android.view.View;

import com.raltaria.shitougameoptimize.R;

/**
 * Shows a pressed background while the centre key (KEYCODE_DPAD_CENTER) is held and the focused background when it
 * is released.
 */
final class BtnKeyListener implements View.OnKeyListener {
	final AccountSettingBtn btn;
	BtnKeyListener(final AccountSettingBtn btn) {
		this.btn = btn;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				this.btn.mSelf.setBackgroundResource(R.drawable.setting_btn_bg_pressed);
			}
			if (event.getAction() == KeyEvent.ACTION_UP) {
				this.btn.mSelf.setBackgroundResource(R.drawable.setting_btn_bg_focused);
			}
		}
		// Returns false so the normal click handling still runs.
		return false;
	}
}
