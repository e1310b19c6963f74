package com.raltaria.shitougameoptimize.view.about;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;

public class ProtocolItemLayout extends RelativeLayout {
	/**
	 * 构造函数
	 * @param context
	 */
	public ProtocolItemLayout(Context context) {
		this(context, null,0);
	}
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public ProtocolItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ProtocolItemLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// 设置可点击
		this.setClickable(true);
		// 设置焦点
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// Asks for focus at construction, unlike the declaration item, so this item can start with
		// focus.
		this.requestFocus();
		setBackgroundResource(R.drawable.setting_item_view_bg1);
	}
}
