/*
 * On click, shows the layout's logout dialog, puts focus on its cancel button, and registers a
 * LogoutConfirmListener as the dialog's confirm callback.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.view.View;

final class LogoutClickListener implements View.OnClickListener {
	final AccountLoginedLayout layout;
	LogoutClickListener(final AccountLoginedLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		this.layout.logoutDialog.show();
		this.layout.logoutDialog.getDialogView().mCancelBtn.requestFocus();
		this.layout.logoutDialog.setConfirmCallback(new LogoutConfirmListener(this));
	}
}
