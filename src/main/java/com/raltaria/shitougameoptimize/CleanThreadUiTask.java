/*
 * Runs on the UI thread. It colors the score from activity.maxScore, then stops the activity's
 * loop animations.
 */
package com.raltaria.shitougameoptimize;

final class CleanThreadUiTask implements Runnable {
	final CleanThread parent;

	CleanThreadUiTask(CleanThread cleanThread) {
		parent = cleanThread;
	}

	@Override
	public final void run() {
		parent.activity.setScoreColor(parent.activity.maxScore);
		CleanActivity.stopLoopAnimations(parent.activity);
	}
}
