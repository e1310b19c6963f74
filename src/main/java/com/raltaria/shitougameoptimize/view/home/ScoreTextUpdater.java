/*
 * Copies the score text built by the owner's scroll view into a TextView; Android views may only
 * be changed on the UI thread, so it should run there.
 */
package com.raltaria.shitougameoptimize.view.home;

import android.widget.TextView;

final class ScoreTextUpdater implements Runnable{
	final ScoreScanCallback owner;
	private final TextView scoreView;

	ScoreTextUpdater(ScoreScanCallback owner,TextView scoreView) {
		this.owner = owner;
		this.scoreView = scoreView;
	}

	@Override
	public final void run() {
		scoreView.setText(owner.scrollView.getScoreText(scoreView));
	}

}
