/*
 * Focusable container for the panel's button row. It sets its own background drawable in the
 * three-argument constructor, which the other constructors reach with defStyle 0.
 */
package com.raltaria.shitougameoptimize.view.about;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;

public class AboutPromptSecondButtonLayout extends RelativeLayout {
	/**
	 * 构造函数
	 * @param context
	 */
	public AboutPromptSecondButtonLayout(Context context) {
		this(context, null, 0);
	}
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public AboutPromptSecondButtonLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AboutPromptSecondButtonLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// 设置当前按键可获得焦点
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		setBackgroundResource(R.drawable.setting_item_view_bg1);
	}
}
