/*
 * Registered by LogoutClickListener as the logout dialog's confirm callback: it clears the stored
 * user info through UserInfoFactory, then has the enclosing AccountMasterLayout show the login
 * view.
 */
package com.raltaria.shitougameoptimize.view.setting;

import com.raltaria.common.data.local.UserInfoFactory;
import com.raltaria.shitougameoptimize.view.OnCancelListener;

final class LogoutConfirmListener implements OnCancelListener {
	final LogoutClickListener clickListener;
	LogoutConfirmListener(final LogoutClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onCancel() {
		UserInfoFactory factory = new UserInfoFactory(this.clickListener.layout.mContext);
		factory.clearUserInfo();
		// The cast requires the parent of the layout's mLayout to be an AccountMasterLayout; any
		// other parent throws ClassCastException.
		AccountMasterLayout master = (AccountMasterLayout) this.clickListener.layout.mLayout.getParent();
		master.toLoginStatus();
	}
}
