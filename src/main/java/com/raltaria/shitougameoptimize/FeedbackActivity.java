/*
 * Shows the feedback prompt from activity_fankui_prompt and attaches a listener, built with this
 * activity, to its second button layout.
 */
package com.raltaria.shitougameoptimize;

import android.os.Bundle;
import android.view.View;

import com.raltaria.shitougameoptimize.base.BaseActivity;
import com.raltaria.shitougameoptimize.view.feedback.FeedbackPromptSecondButtonLayout;

public class FeedbackActivity extends BaseActivity {

	private FeedbackPromptSecondButtonLayout secondButtonLayout;

	/**
	 * Created when the activity object is constructed; it is attached in onCreate once the layout
	 * is inflated.
	 */
	private View.OnClickListener backClickListener = new FeedbackButtonListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_fankui_prompt);

		secondButtonLayout = (FeedbackPromptSecondButtonLayout) super
				.findViewById(R.id.feedback_secondButtonLayout);
		secondButtonLayout.setOnClickListener(this.backClickListener);
		
	}
}
