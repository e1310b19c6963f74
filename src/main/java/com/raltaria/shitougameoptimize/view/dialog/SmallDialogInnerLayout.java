/*
 * Inner frame of the small dialog that, once inflated, sizes its content layout to fractions of
 * the screen computed when the object is built.
 */
package com.raltaria.shitougameoptimize.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class SmallDialogInnerLayout extends RelativeLayout{
	
	public RelativeLayout mContentLayout;
	/**
	 * Truncated fractions: a 1920 width gives 838 and a 1080 height gives 321.
	 */
	private int width = (int) (GameApplication.screenWidth/2.29);
	private int height = (int) (GameApplication.fullHeight/3.36);
	
	public SmallDialogInnerLayout(Context context) {
		super(context);
	}

	public SmallDialogInnerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SmallDialogInnerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContentLayout = (RelativeLayout) findViewById(R.id.smalldialog_content_layout);
		mContentLayout.getLayoutParams().height = height;
		mContentLayout.getLayoutParams().width = width;
	}

}
