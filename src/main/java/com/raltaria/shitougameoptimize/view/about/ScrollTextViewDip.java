package com.raltaria.shitougameoptimize.view.about;

import android.content.Context;
import android.util.AttributeSet;

import com.raltaria.shitougameoptimize.view.TextViewDip;

/**
 * Adds nothing to TextViewDip. It serves as a separate type that layout files can name.
 */
public class ScrollTextViewDip extends TextViewDip {
	
	/**
	 * 构造函数
	 * @param context
	 */
	public ScrollTextViewDip(Context context) {
		super(context);
	}
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public ScrollTextViewDip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ScrollTextViewDip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
