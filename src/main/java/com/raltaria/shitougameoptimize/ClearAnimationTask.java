/*
 * ProgressRunnable posts this to the UI thread at progress 90 and 95 to stop any animation on the
 * two score digit views.
 */
package com.raltaria.shitougameoptimize;

final class ClearAnimationTask implements Runnable {
	final ProgressRunnable parent;

	ClearAnimationTask(ProgressRunnable progressRunnable) {
		parent = progressRunnable;
	}

	@Override
	public final void run() {
		parent.activity.scoreLeftView.clearAnimation();
		parent.activity.scoreRightView.clearAnimation();
	}
}
