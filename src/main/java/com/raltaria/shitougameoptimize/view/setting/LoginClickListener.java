/*
 * On click, reads the username and password from the layout's two input views as plain strings and
 * passes them to the layout's loginPassword.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	final AccountLoginLayout layout;
	LoginClickListener(final AccountLoginLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		String name = this.layout.mUsernameInputView.getText().toString();
		String password = this.layout.mPasswordInputView.getText().toString();
		this.layout.loginPassword(name, password);
	}
}
