/*
 * Clickable, focusable row with a fixed background drawable. All of this is set in the
 * three-argument constructor, which the other constructors reach with null attributes and defStyle
 * 0.
 */
package com.raltaria.shitougameoptimize.view.about;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;

public class DeclarationItemLayout extends RelativeLayout {
	/**
	 * 构造函数
	 * @param context
	 */
	public DeclarationItemLayout(Context context) {
		this(context,null,0);
	}

	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public DeclarationItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public DeclarationItemLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.setClickable(true);
		// 设置焦点
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		setBackgroundResource(R.drawable.setting_item_view_bg1);
	}

}
