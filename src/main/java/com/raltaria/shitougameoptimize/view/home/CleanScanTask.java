/*
 * Runs one cache scan and scoring pass on whatever thread executes it, then signals the listener.
 * Cache sizes are collected first, then the scanner's cleaner computes an initial score and runs
 * its clean-and-score step, all with the scroll view's context.
 */
package com.raltaria.shitougameoptimize.view.home;

import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CacheInfoProvider;

/**
 * 在后台线程中扫描，完成后通知监听器
 */
final class CleanScanTask implements Runnable {
	final ScoreScanner scanner;
	private final ScanFinishListener listener;

	CleanScanTask(ScoreScanner scanner,ScanFinishListener listener) {
		this.scanner = scanner;
		this.listener = listener;
	}

	@Override
	public final void run() {
		final CacheInfoProvider deepScanTask = new CacheInfoProvider(scanner.scrollView.getContext());
		new TestNetSpeedUtils();
		deepScanTask.collectCacheSizes(AUtils.MODE_THREE);
		// The initial score is computed before the clean-and-score run, so that run starts from a
		// fresh baseline.
		scanner.cleaner.computeInitialScore(scanner.scrollView.getContext());
		scanner.cleaner.runCleanAndScore(scanner.scrollView.getContext());
		// Called on the same thread as run() and only after every step returns; if a step throws,
		// the listener is never told.
		listener.onScanFinished();
	}
}
