/*
 * Click listener that makes its button act like the back key on the feedback screen.
 */
package com.raltaria.shitougameoptimize;

import android.view.View;

final class FeedbackButtonListener implements View.OnClickListener {
	final FeedbackActivity activity;
	
	FeedbackButtonListener(FeedbackActivity feedbackActivity) {
		activity = feedbackActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
