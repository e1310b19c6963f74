/*
 * A LinearLayout with no behaviour of its own; each constructor only passes its arguments to the
 * matching LinearLayout constructor.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UpdateCancelButtonLayout extends LinearLayout{
	public UpdateCancelButtonLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public UpdateCancelButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public UpdateCancelButtonLayout(Context context) {
		super(context);
	}
}
