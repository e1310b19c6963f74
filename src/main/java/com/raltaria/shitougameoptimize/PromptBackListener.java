/*
 * Handles clicks by sending the prompt activity back, as if the back key were pressed.
 */
package com.raltaria.shitougameoptimize;

import android.view.View;

final class PromptBackListener implements View.OnClickListener
{
	final AboutPromptActivity activity;

	PromptBackListener(AboutPromptActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		this.activity.onBackPressed();
	}
}
