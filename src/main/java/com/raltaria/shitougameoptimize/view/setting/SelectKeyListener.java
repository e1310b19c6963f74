/*
 * Key listener for a SettingSelectItem that plays a navigation sound and tells the item's
 * SelectionListener which way the selection moves.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * Left and right keys move the selection, with a sound, on key down only.
 */
final class SelectKeyListener implements View.OnKeyListener {
	final SettingSelectItem item;
	SelectKeyListener(final SettingSelectItem item) {
		this.item = item;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				this.item.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
				// With no listener set the callback is skipped, but the sound still plays.
				if (this.item.mChangeListener != null) {
					// Right reports direction 1 and left reports 0, the same codes the click
					// listeners send.
					this.item.mChangeListener.onSelectionChanged(1);
				}
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				this.item.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
				if (this.item.mChangeListener != null) {
					this.item.mChangeListener.onSelectionChanged(0);
				}
			}
		}
		// Returning false leaves the key unconsumed, so the view's default handling, such as focus
		// movement, still runs.
		return false;
	}
}
