/*
 * TimerTask that, on the timer's thread, only posts a ResetViewTask to the activity's UI thread,
 * where view changes are allowed.
 */
package com.raltaria.shitougameoptimize;

import java.util.TimerTask;

final class ResetViewTimerTask extends TimerTask {
	final CleanActivity activity;

	ResetViewTimerTask(CleanActivity cleanActivity) {
		super();
		activity = cleanActivity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new ResetViewTask(this));
	}
}
