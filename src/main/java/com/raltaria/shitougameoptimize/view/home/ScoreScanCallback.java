/*
 * Receives the end of the scan and posts a ScoreTextUpdater for the score view to the UI thread;
 * the scroll view's context must be a HomeActivity for the cast.
 */
package com.raltaria.shitougameoptimize.view.home;

import android.widget.TextView;

import com.raltaria.shitougameoptimize.HomeActivity;

final class ScoreScanCallback implements ScanFinishListener{
	final HomePageScrollView scrollView;
	private final TextView scoreView;
	ScoreScanCallback(HomePageScrollView scrollView ,TextView view) {
		this.scrollView = scrollView;
		this.scoreView = view;
	}


	@Override
	public final void onScanFinished() {
		((HomeActivity) scrollView.getContext()).runOnUiThread(new ScoreTextUpdater(this,scoreView));
	}

}
