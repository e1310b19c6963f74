/*
 * Listens for focus changes on behalf of a BeRelatedToSetActivity, but its callback is empty, so a
 * focus change has no effect.
 */
package com.raltaria.shitougameoptimize;

import android.view.View;

final class BeRelatedFocusListener implements View.OnFocusChangeListener
{
	final BeRelatedToSetActivity activity;

	BeRelatedFocusListener(BeRelatedToSetActivity activity)
	{
		this.activity = activity;
	}

	public final void onFocusChange(View view, boolean hasFocus) {}
}
