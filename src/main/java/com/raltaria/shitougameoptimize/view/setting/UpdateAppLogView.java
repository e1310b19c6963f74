/*
 * A ScrollView that holds the update log text. Every constructor chains to the three-argument one,
 * which inflates update_log into this view and looks up its TextViewDip; createView then replaces
 * the shown text with the given string.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ScrollView;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class UpdateAppLogView extends ScrollView{
	private TextViewDip updateLog;
	public UpdateAppLogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	public UpdateAppLogView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public UpdateAppLogView(Context context) {
		this(context, null, 0);
	}

	private void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.update_log, this);
		updateLog = (TextViewDip) findViewById(R.id.update);
		// Adds 15 px of extra space between lines and keeps the normal line height multiplier of
		// 1.
		updateLog.setLineSpacing(15f, 1f);
	}
	
	public void createView(String str){
		updateLog.setText(str);
	}
}
