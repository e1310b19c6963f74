/*
 * Shows the about screen from the activity_about layout and attaches click listeners to its
 * protocol and declaration items. Both listeners are built with this activity as their argument.
 */
package com.raltaria.shitougameoptimize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltaria.shitougameoptimize.base.BaseActivity;
import com.raltaria.shitougameoptimize.view.about.DeclarationItemLayout;
import com.raltaria.shitougameoptimize.view.about.ProtocolItemLayout;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {

	static Intent launchIntent = null;
	private ProtocolItemLayout protocolLayout;private DeclarationItemLayout declarationLayout;
	private final String protocolKey = "protocol";
	private final String declarationKey = "declaration";
	
	/**
	 * Field initialisers run when the activity object is constructed, before onCreate, so both
	 * listeners already exist when the item layouts are found and wired up.
	 */
	private View.OnClickListener protocolClickListener = new ProtocolLinkClickListener(
			this);

	private View.OnClickListener declarationClickListener = new DeclarationClickListener(
			this);
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls, or they return null and setting
		// the listeners throws.
		super.setContentView(R.layout.activity_about);
		
		// The cast only works if the view with this id in activity_about is a ProtocolItemLayout;
		// any other type throws ClassCastException.
		protocolLayout = (ProtocolItemLayout)findViewById(R.id.about_protocol);
		protocolLayout.setOnClickListener(protocolClickListener);
		declarationLayout = (DeclarationItemLayout)findViewById(R.id.about_declaration);
		declarationLayout.setOnClickListener(declarationClickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
