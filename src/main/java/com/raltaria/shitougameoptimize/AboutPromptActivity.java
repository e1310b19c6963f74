/*
 * Shows a prompt screen whose main content depends on the "flag" string extra of the launching
 * intent; that string is handed to the master layout's load method. A second button layout gets a
 * listener built with this activity.
 */
package com.raltaria.shitougameoptimize;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.raltaria.shitougameoptimize.base.BaseActivity;
import com.raltaria.shitougameoptimize.view.about.AboutPromptMasterLayout;
import com.raltaria.shitougameoptimize.view.about.AboutPromptSecondButtonLayout;

public class AboutPromptActivity extends BaseActivity {

	private AboutPromptMasterLayout masterLayout;

	private AboutPromptSecondButtonLayout secondButtonLayout;

	private String promptFlag;

	/**
	 * Built when the activity object is constructed, so it is ready when onCreate attaches it to
	 * the inflated button layout.
	 */
	private View.OnClickListener secondButtonListener = new PromptBackListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.about_prompt);

		masterLayout = (AboutPromptMasterLayout) super
				.findViewById(R.id.about_master);

		secondButtonLayout = (AboutPromptSecondButtonLayout) super
				.findViewById(R.id.secondButtonLayout);
		secondButtonLayout.setOnClickListener(secondButtonListener);

		Intent intent = this.getIntent();
		if (intent != null) {
			// getStringExtra returns null when the extra is absent. That null is logged as the
			// text "null" by String.valueOf and is passed to load as is.
			promptFlag = intent
					.getStringExtra("flag");
			Log.i("promptInfo", String.valueOf(promptFlag));
			this.masterLayout.load(promptFlag);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
