package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;

import com.raltaria.shitougameoptimize.view.TextViewDip;

/**
 * Setting row that leads to a page of its own; it takes focus and lets every key pass on.
 */
public class SettingGoDetailItem extends TextViewDip {

	public SettingGoDetailItem(Context context) {
		this(context, null, 0);
	}

	public SettingGoDetailItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingGoDetailItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Focusable so D-pad navigation can land on the row; only then does its key listener
		// receive keys.
		setFocusable(true);
		setOnKeyListener(new GoDetailKeyListener(this));
	}
}
