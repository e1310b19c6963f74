/*
 * Stacks the login form and the logged-in panel in one FrameLayout, with one of them visible at a
 * time. At construction the user saved by UserInfoFactory decides which one. With none saved, the
 * form shows. With a saved user, the logged-in panel shows at once and the form's reader starts a
 * token login. The form's loginFailure casts its parent to this class and calls toLoginStatus.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.raltaria.common.data.local.UserInfoFactory;
import com.raltaria.common.data.login.UserInfo;

/**
 * Account panel: the login form, or the logged-in user with a logout button, as the saved user
 * says.
 */
public class AccountMasterLayout extends FrameLayout {
	private AccountLoginLayout mLoginLayout;
	private AccountLoginedLayout mLoginedLayout;

	public AccountMasterLayout(Context context) {
		this(context, null);
	}

	public AccountMasterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLoginLayout = new AccountLoginLayout(context);
		addView(mLoginLayout);
		mLoginedLayout = new AccountLoginedLayout(context);
		addView(mLoginedLayout);
		UserInfo user = new UserInfoFactory(context).getUserInfo();
		if (user == null) {
			toLoginStatus();
		} else {
			toLoginedStatus(user);
			// The saved user is shown before the token login answers. If it fails, loginFailure
			// switches back to the form.
			mLoginLayout.loginToken(user.username, user.token);
		}
	}

	public void toLoginedStatus(UserInfo user) {
		mLoginedLayout.setUser(user);
		// Both visibilities are set on every switch, so the result does not depend on which panel
		// showed before.
		mLoginLayout.setVisibility(View.GONE);
		mLoginedLayout.setVisibility(View.VISIBLE);
	}

	public void toLoginStatus() {
		mLoginedLayout.setVisibility(View.GONE);
		mLoginLayout.setVisibility(View.VISIBLE);
	}
}
