/*
 * Handles clicks on the update screen's back control, acting exactly like pressing the back key.
 */
package com.raltaria.shitougameoptimize;

import android.view.View;

final class UpdateStoneBackListener implements View.OnClickListener
{
	final UpdateStoneActivity activity;

	UpdateStoneBackListener(UpdateStoneActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		this.activity.onBackPressed();
	}
}
