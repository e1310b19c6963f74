/*
 * Maps user-game event names to reload methods on the activity's masterView; any other name is
 * ignored.
 */
package com.raltaria.shitougameoptimize;

import com.raltaria.common.data.event.EventMessage;

final class UserGameEventRunnable implements Runnable
{
	final UserGameActivity activity;
	private final EventMessage event;

	UserGameEventRunnable(UserGameActivity activity, EventMessage event)
	{
		this.activity = activity;
		this.event = event;
	}

	public final void run()
	{
		if (this.event.getName().equals("USERGAME"))
		{
			if (this.activity.masterView != null) {
				this.activity.masterView.reload();
			}
		}
		else if (this.event.getName().equals("USERGAMEDOWNLOAD"))
		{
			if (this.activity.masterView != null) {
				this.activity.masterView.reloadDownload();
			}
		}
		else if (this.event.getName().equals("USERGAMEDOWNLOADFINISHED")) {
			this.activity.masterView.reloadDownloadFinished();
		}
	}
}
