/*
 * On each click, reports direction 1, the code the right key sends, to the item's selection
 * listener if one is set.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.view.View;

final class SelectRightClickListener implements View.OnClickListener {
	final SettingSelectItem item;
	SelectRightClickListener(final SettingSelectItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		if (this.item.mChangeListener != null) {
			this.item.mChangeListener.onSelectionChanged(1);
		}
	}
}
