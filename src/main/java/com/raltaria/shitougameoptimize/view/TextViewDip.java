/*
 * Text view whose one-argument setTextSize takes the size in dip instead of sp.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**   
 * @ClassName:  TextViewDip   
 * @Description: 玩家中心字号   
 */
public class TextViewDip extends TextView{

	public TextViewDip(Context context) {
		this(context, null, 0);
	}

	public TextViewDip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextViewDip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * With dip, text ignores the user's font scale setting; the two-argument setTextSize still
	 * uses the unit passed in.
	 */
	@Override
	public void setTextSize(float size) {
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}
	
}
