/*
 * On each click, reports direction 0, the code the left key sends, to the item's selection
 * listener if one is set.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.view.View;

final class SelectLeftClickListener implements View.OnClickListener {
	final SettingSelectItem item;
	SelectLeftClickListener(final SettingSelectItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		if (this.item.mChangeListener != null) {
			this.item.mChangeListener.onSelectionChanged(0);
		}
	}
}
