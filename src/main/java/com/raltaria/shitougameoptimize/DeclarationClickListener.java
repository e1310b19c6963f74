/*
 * On click, opens AboutPromptActivity with the extra "flag" set to "declaration". The intent is
 * stored in AboutActivity's static launchIntent, which the protocol link also overwrites.
 */
package com.raltaria.shitougameoptimize;

import android.content.Intent;
import android.view.View;

final class DeclarationClickListener implements View.OnClickListener
{
	final AboutActivity activity;

	DeclarationClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		AboutActivity.launchIntent = new Intent();
		AboutActivity.launchIntent.setClass(this.activity, AboutPromptActivity.class);
		AboutActivity.launchIntent.putExtra("flag", "declaration");
		this.activity.startActivity(AboutActivity.launchIntent);
	}
}
