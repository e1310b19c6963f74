/*
 * Screen title text that takes its size from the application's title size and centres its text
 * vertically.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.raltaria.shitougameoptimize.model.GameApplication;

/**
 * Title line at the top of a screen.
 */
public class TitleView extends TextViewDip {

	public TitleView(Context context) {
		this(context, null, 0);
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Goes through TextViewDip's override, so the value is read as dip.
		setTextSize(GameApplication.textSizeTitle);
		setGravity(Gravity.CENTER_VERTICAL);
	}
}
