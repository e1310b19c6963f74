/*
 * A thread whose only work is to post a CleanThreadUiTask to the activity's UI thread, where the
 * view changes happen.
 */
package com.raltaria.shitougameoptimize;

final class CleanThread extends Thread {

	final CleanActivity activity;

	CleanThread(CleanActivity cleanActivity) {
		super();
		activity = cleanActivity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new CleanThreadUiTask(this));
	}
}
