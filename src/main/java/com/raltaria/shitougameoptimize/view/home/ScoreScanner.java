/*
 * Each startScan replaces the cleaner with a fresh CleanCounter and runs a CleanScanTask, given
 * this scanner and the listener, on a new thread.
 */
package com.raltaria.shitougameoptimize.view.home;

import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;

final class ScoreScanner {
	CleanCounter cleaner;
	final HomePageScrollView scrollView;

	public ScoreScanner(HomePageScrollView scrollView,CleanCounter cleaner) {
		this.scrollView = scrollView;
		this.cleaner = cleaner;
	}

	public final void startScan(ScanFinishListener listener) {
		cleaner = new CleanCounter();
		new Thread(new CleanScanTask(this,listener)).start();
	}

}
