/*
 * Waits one second on its own thread and then finishes the given CleanBridgeActivity. An interrupt
 * during the wait skips the finish.
 */
package com.raltaria.shitougameoptimize.model.clean.utils;

final class DelayedFinishThread extends Thread {
	final CleanBridgeActivity activity;

	DelayedFinishThread(CleanBridgeActivity cleanBridgeActivity) {
		this.activity = cleanBridgeActivity;
	}

	@Override
	public final void run() {
		try {
			sleep(1000L);
			this.activity.finish();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
