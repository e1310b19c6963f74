/*
 * Receives the outcome of a login request for an AccountLoginLayout: a failed request or a
 * positive error code is reported to the layout as a failure, and otherwise the layout takes the
 * user and the screen either closes the last activity or switches the parent account panel to its
 * logged-in view.
 */
package com.raltaria.shitougameoptimize.view.setting;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.login.LoginResult;
import com.raltaria.shitougameoptimize.model.ActivityStack;

final class LoginCallback extends BaseDataPanel {
	final AccountLoginLayout layout;
	LoginCallback(AccountLoginLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onFailure() {
		// A plain failure carries no message, so an empty string is passed.
		this.layout.loginFailure("");
	}

	@Override
	public final void onSuccess(Object data) {
		LoginResult result = (LoginResult) data;
		// Any positive errorCode counts as failure and passes the result's message; zero or a
		// negative code is treated as success.
		if (result.errorCode > 0) {
			this.layout.loginFailure(result.message);
		} else {
			this.layout.loginSuccess(result.user);
			// The layout's content string picks the next step: the VIP_LOGIN_SUCCESS value closes
			// the last activity instead of switching panels.
			if ("VIP_LOGIN_SUCCESS".equals(this.layout.content)) {
				ActivityStack.finishLast();
			} else {
				// The cast requires the login layout's direct parent to be an AccountMasterLayout;
				// any other parent throws ClassCastException.
				AccountMasterLayout master = (AccountMasterLayout) this.layout.getParent();
				master.toLoginedStatus(result.user);
			}
		}
	}
}
