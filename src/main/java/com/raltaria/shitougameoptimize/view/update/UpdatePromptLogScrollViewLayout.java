/*
 * After inflation, adjusts the update_log text view inside this scroll view. It adds line spacing
 * of 0.8 × fontScaleLarge, truncated to int, with multiplier 1. It sets right padding to
 * screenWidth / 128 by integer division, for example 1920 gives 15, and zeroes the other three
 * sides.
 */
package com.raltaria.shitougameoptimize.view.update;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class UpdatePromptLogScrollViewLayout extends ScrollView {
	private TextViewDip textView;
	
	public UpdatePromptLogScrollViewLayout(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
	}
	public UpdatePromptLogScrollViewLayout(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	public UpdatePromptLogScrollViewLayout(Context context){
		super(context);
	}
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		textView=(TextViewDip)super.findViewById(R.id.update_log);
		textView.setLineSpacing((int)(GameApplication.fontScaleLarge*0.8), 1.00f);
    	textView.setPadding(0, 0, GameApplication.screenWidth/128, 0);
	}
	

}
