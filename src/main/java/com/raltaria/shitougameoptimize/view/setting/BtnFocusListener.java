/*
 * Swaps the background of the button's mSelf view between the focused and normal drawables as
 * focus arrives and leaves, so the focused button is marked.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.view.View;

import com.raltaria.shitougameoptimize.R;

final class BtnFocusListener implements View.OnFocusChangeListener {
	final AccountSettingBtn btn;
	BtnFocusListener(final AccountSettingBtn btn) {
		this.btn = btn;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.btn.mSelf.setBackgroundResource(R.drawable.setting_btn_bg_focused);
		} else {
			this.btn.mSelf.setBackgroundResource(R.drawable.setting_btn_bg_normal);
		}
	}
}
