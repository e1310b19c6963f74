/*
 * Calls CleanActivity.runCleaning once. The flag is cleared before the call, so the loop repeats
 * only if running is set true again while runCleaning runs.
 */
package com.raltaria.shitougameoptimize;

final class SingleRunTask implements Runnable {
	final CleanActivity activity;

	boolean running;

	SingleRunTask(CleanActivity cleanActivity) {
		activity = cleanActivity;
		running = true;
	}

	@Override
	public final void run() {
		while (running) {
			running = false;
			CleanActivity.runCleaning(activity);
		}
	}
}
