/*
 * Confirm listener that keeps a reference to a page scroll view; its confirm callback takes no
 * action.
 */
package com.raltaria.shitougameoptimize.view.user;

import com.raltaria.shitougameoptimize.view.dialog.OnConfirmListener;

final class DialogCancelCallback implements OnConfirmListener {
	final UserPageScrollView pageScrollView;

	DialogCancelCallback(UserPageScrollView pageScrollView) {
		this.pageScrollView = pageScrollView;
	}

	@Override
	public final void onConfirm() {
		
	}
}
