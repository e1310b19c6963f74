/*
 * A text view that, after each measure, sets its line count to the number of whole lines that fit
 * in its measured height.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.raltaria.shitougameoptimize.view.TextViewDip;

public class DetailStoreTextView extends TextViewDip {

	public DetailStoreTextView(Context context) {
		this(context, null);
	}
	
	public DetailStoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void calculateLines () {
		int textHeight = getMeasuredHeight();
		int textLineHeight = getLineHeight();
		// Integer division drops a partial line: a height of 100 with a line height of 30 gives 3
		// lines.
		int newlines = textHeight / textLineHeight;
		setLines(newlines);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs after super.onMeasure so that getMeasuredHeight returns this pass's value.
		calculateLines();
	}
}
