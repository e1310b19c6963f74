/*
 * A button for the account settings screen that, after inflation, makes itself focusable in touch
 * mode, sizes itself and its text from GameApplication screen metrics, and installs a key listener
 * and a focus listener, each built with a reference to this button.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class AccountSettingBtn extends Button {

	/**
	 * Field initializers run before the constructor body, so both listeners exist before
	 * onFinishInflate attaches them.
	 */
	private OnKeyListener onKeyListener = new BtnKeyListener(this);
	private OnFocusChangeListener onFocusChangeListener = new BtnFocusListener(this);
	AccountSettingBtn mSelf =  this;
	
	public AccountSettingBtn(Context context) {
		this(context, null);
	}

	public AccountSettingBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AccountSettingBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.setClickable(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// A screen height of 1080 px gives a 90 px button; a width of 1920 px gives 1920 / 5.6 =
		// 342.
		int heightpx = (int) (GameApplication.heightPixels / 12.0f);
		int textsize = (int) (GameApplication.scaledHeight / 30.0f);
		this.setHeight(heightpx);
		this.setWidth((int) (GameApplication.widthPixels / 5.6));
		this.setTextSize(textsize);
		this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		this.setBackgroundResource(R.drawable.setting_btn_bg_normal);
		
		this.setOnKeyListener(onKeyListener);
		this.setOnFocusChangeListener(onFocusChangeListener);
	}
}
