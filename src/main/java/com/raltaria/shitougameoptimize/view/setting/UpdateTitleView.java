/*
 * A title label for the update screen whose size and text are fixed at construction. Every
 * constructor chains to the three-argument one, which sizes the view from GameApplication's fields
 * and fills the update_stone_logtitle format with the version name read from AppUpdatePreference.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

public class UpdateTitleView extends TextViewDip {
	private AppUpdatePreference mPref;
	public UpdateTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		mPref = new AppUpdatePreference(context);
		// A fullHeight of 1080 gives a height of 110, as 1080 / 9.81 = 110.09 truncates.
		this.setHeight((int)(GameApplication.fullHeight/9.81));
		this.setWidth((int)(GameApplication.screenWidth/2.09));
		this.setText(String.format(getResources().getString(R.string.update_stone_logtitle), mPref.getUpdateVersionName()));
		this.setTextSize((int)(GameApplication.lineSpacing*1.5));
	}
	
	public UpdateTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public UpdateTitleView(Context context) {
		this(context, null, 0);
	}
}
