/*
 * Tab row with no behaviour beyond TabView; the two shorter constructors pass a null AttributeSet
 * and a zero defStyle to the three-argument one.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab row of the "my games" screen.
 */
public class UserGameTabView extends TabView {

	public UserGameTabView(Context context) {
		this(context, null, 0);
	}

	public UserGameTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserGameTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
