/*
 * A text view that, after every measure, limits itself to as many whole lines as fit in its
 * measured height.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.util.AttributeSet;

public class MultiLineTextView extends TextViewDip {

	public MultiLineTextView(Context context) {
		this(context, null);
	}

	public MultiLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void calculateLines() {
		int measuredHeight = getMeasuredHeight();
		int lineHeight = getLineHeight();
		// Integer division drops a partial line: 100 pixels at a 30-pixel line height gives 3
		// lines.
		int lines = measuredHeight / lineHeight;
		setLines(lines);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		calculateLines();
	}
}
