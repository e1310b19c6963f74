/*
 * A RelativeLayout subclass whose three standard view constructors and onFinishInflate only pass
 * through to the superclass, so inflating it lays out children as a plain RelativeLayout would.
 */
package com.raltaria.shitougameoptimize.view.update;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UpdateAppProgressBarLayout extends RelativeLayout {
	private ProgressBar pb;
	private TextView tv;

	public UpdateAppProgressBarLayout(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
	}
	public UpdateAppProgressBarLayout(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	public UpdateAppProgressBarLayout(Context context){
		super(context);
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		
	}
	public void setProgressBarLayout()
	{
		pb.getLayoutParams();
	}
	public void setTextViewLayout(){
		tv.getLayoutParams();
	}

}
