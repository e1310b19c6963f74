package com.raltaria.shitougameoptimize;

import android.view.View;

/**
 * Hides the floating views and stops their animations, then restores the current score and makes
 * the button clickable again.
 */
final class ResetViewTask implements Runnable {
	final ResetViewTimerTask parent;

	ResetViewTask(ResetViewTimerTask resetViewTimerTask) {
		parent = resetViewTimerTask;
	}

	@Override
	public final void run() {
		/* 将其位置复原 */
		parent.activity.firstFloatView
				.setVisibility(View.INVISIBLE);
		parent.activity.secondFloatView
				.setVisibility(View.INVISIBLE);
		parent.activity.firstFloatView.clearAnimation();
		parent.activity.secondFloatView.clearAnimation();
		parent.activity.nowScoreButton.setText(parent.activity.nowScore
				+ "");
		// Clicks are allowed again only after the reset is complete.
		parent.activity.nowScoreButton.setClickable(true);
	}
}
