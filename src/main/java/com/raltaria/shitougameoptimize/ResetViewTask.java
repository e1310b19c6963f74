/*
 * Runs on the UI thread to end the cleaning screen. It hides both loop views and stops their
 * animations, then labels the action button with backToHomeLabel and makes it clickable again.
 */
package com.raltaria.shitougameoptimize;

import android.view.View;

final class ResetViewTask implements Runnable {
	final ResetViewTimerTask parent;

	ResetViewTask(ResetViewTimerTask resetViewTimerTask) {
		parent = resetViewTimerTask;
	}

	@Override
	public final void run() {
		/* 将其位置复原 */
		parent.activity.loopOne
				.setVisibility(View.INVISIBLE);
		parent.activity.loopTwo
				.setVisibility(View.INVISIBLE);
		parent.activity.loopOne.clearAnimation();
		parent.activity.loopTwo.clearAnimation();
		parent.activity.actionButton.setText(parent.activity.backToHomeLabel
				+ "");
		parent.activity.actionButton.setClickable(true);
	}
}
