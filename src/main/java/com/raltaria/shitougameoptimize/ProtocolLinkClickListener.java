/*
 * On click, opens AboutPromptActivity with the extra "flag" set to "protocol". It reuses
 * AboutActivity's static launchIntent slot, which the declaration link also writes; only the extra
 * value differs between the two.
 */
package com.raltaria.shitougameoptimize;

import android.content.Intent;
import android.view.View;

final class ProtocolLinkClickListener implements View.OnClickListener
{
	final AboutActivity activity;

	ProtocolLinkClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		AboutActivity.launchIntent = new Intent();
		AboutActivity.launchIntent.setClass(this.activity, AboutPromptActivity.class);
		AboutActivity.launchIntent.putExtra("flag", "protocol");
		this.activity.startActivity(AboutActivity.launchIntent);
	}
}
