/*
 * Shows the logged-in user's nickname above a logout button. When the account is valid it adds a
 * VIP tag and validDate. The button's LogoutClickListener gets this panel. The confirm dialog is
 * built once in the constructor and kept in logoutDialog, with the context and the panel itself in
 * mContext and mLayout.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.raltaria.common.data.login.UserInfo;
import com.raltaria.shitougameoptimize.view.TextPromptDialog;
import com.raltaria.shitougameoptimize.view.TextViewDip;
import com.raltaria.shitougameoptimize.view.standardview.StandardTextView;

/**
 * The logged-in user's name and a logout button, which asks first in a dialog.
 */
public class AccountLoginedLayout extends LinearLayout {
	Context mContext;
	/** this panel, as a child of the AccountMasterLayout */
	View mLayout;
	TextPromptDialog logoutDialog;
	private TextViewDip mNameView;

	public AccountLoginedLayout(Context context) {
		super(context);
		mContext = context;
		mLayout = this;
		setOrientation(VERTICAL);
		mNameView = new TextViewDip(context);
		addView(mNameView);
		StandardTextView logoutButton = new StandardTextView(context);
		logoutButton.setText("注销");
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		addView(logoutButton);
		logoutDialog = new TextPromptDialog(context, "确定要注销吗？");
	}

	/**
	 * AccountMasterLayout calls this before showing the panel.
	 */
	void setUser(UserInfo user) {
		// Nickname "abc" with isValid true gives "abc", two spaces, "VIP " and validDate; with
		// isValid false only "abc" shows.
		mNameView.setText(user.nickname + (user.isValid ? "  VIP " + user.validDate : ""));
	}
}
