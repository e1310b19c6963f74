/*
 * After inflation, finds the download_progressbar child and narrows its width to a fixed fraction
 * of GameApplication's screen width. That child must exist and carry LinearLayout params.
 */
package com.raltaria.shitougameoptimize.view.update;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class UpdateAppProgressBarLinearLayout extends LinearLayout {
	private ProgressBar pb;
	private TextView tv;

	public UpdateAppProgressBarLinearLayout(Context context){
		super(context);
	}
	public UpdateAppProgressBarLinearLayout(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	public UpdateAppProgressBarLinearLayout(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
	}
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		pb=(ProgressBar)findViewById(R.id.download_progressbar);
		setProgressBarLayout();
	}
	
	public void setProgressBarLayout()
	{
		LayoutParams params = (LayoutParams)pb.getLayoutParams();
		// Example: a screenWidth of 1920 gives 1920 / 2.65 ≈ 724.5, truncated to 724 px. It is set
		// in place before the first layout pass.
		params.width=(int)(GameApplication.screenWidth/2.65);
		
	}
	public void setTextViewLayout(){
		tv.getLayoutParams();
		
	}
}
