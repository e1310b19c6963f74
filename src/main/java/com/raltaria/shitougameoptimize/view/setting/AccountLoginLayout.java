package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaria.common.data.account.AccountInfo;
import com.raltaria.common.data.local.UserInfoFactory;
import com.raltaria.common.data.login.LoginReader;
import com.raltaria.common.data.login.UserInfo;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.standardview.StandardTextView;

/**
 * Login form: user name, password and a login button; the answer goes to LoginCallback.
 */
public class AccountLoginLayout extends LinearLayout {
	TextView mUsernameInputView;
	TextView mPasswordInputView;
	/** what the login is for; "VIP_LOGIN_SUCCESS" closes the screen after logging in */
	String content;
	private final LoginReader mReader = new LoginReader();

	public AccountLoginLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		mUsernameInputView = new EditText(context);
		addView(mUsernameInputView);
		mPasswordInputView = new EditText(context);
		// The password variation masks input only when combined with TYPE_CLASS_TEXT.
		mPasswordInputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addView(mPasswordInputView);
		StandardTextView loginButton = new StandardTextView(context);
		loginButton.setText("登录");
		loginButton.setOnClickListener(new LoginClickListener(this));
		addView(loginButton);
		// The callback is set once, so every login started here, by password or by token, reports
		// back to this layout.
		mReader.setCallback(new LoginCallback(this));
	}

	/** Logs in by user name and password (login type 1). */
	public void loginPassword(String name, String password) {
		mReader.load(1, name, password, GameApplication.appVersionName, AccountInfo.getUuid());
	}

	/** Logs in again by the saved user's token (login type 2). */
	public void loginToken(String name, String token) {
		mReader.load(2, name, token, GameApplication.appVersionName, AccountInfo.getUuid());
	}

	public void loginSuccess(UserInfo user) {
		// The password field is cleared after success, so the typed password does not stay in the
		// form.
		mPasswordInputView.setText("");
		// AccountMasterLayout reads this saved user when it is built, to choose the logged-in
		// panel and to log in again by token.
		new UserInfoFactory(getContext()).saveUserInfo(user);
	}

	public void loginFailure(String message) {
		// The parent must be an AccountMasterLayout. A failed token login also sends the user back
		// to the form.
		Toast.makeText(getContext(), "登录失败 " + message, Toast.LENGTH_SHORT).show();
		((AccountMasterLayout) getParent()).toLoginStatus();
	}
}
