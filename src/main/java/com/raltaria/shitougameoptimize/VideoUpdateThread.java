/*
 * Runs a background thread whose only action is constructing a DBVideoUpdate with the application
 * context of the handler's activity.
 */
package com.raltaria.shitougameoptimize;

import com.raltaria.shitougameoptimize.model.clean.db.DBVideoUpdate;

final class VideoUpdateThread extends Thread
{
	final FirstActivityHandler owner;

	VideoUpdateThread(FirstActivityHandler owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		new DBVideoUpdate(this.owner.activity.getApplicationContext());
	}
}
