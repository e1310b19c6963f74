/*
 * Runs a background loop started by CleanScheduler. Every 60 seconds, while
 * AboutRunningTasksService.running stays true, it collects cache sizes in MODE_THREE and
 * recomputes the initial and post-clean scores on the scheduler's shared counter.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CacheInfoProvider;

final class CleanLoopTask implements Runnable {
	final CleanScheduler scheduler;
	private final CacheInfoProvider provider;
	private final TestNetSpeedUtils netTester;

	CleanLoopTask(CleanScheduler scheduler, CacheInfoProvider provider, TestNetSpeedUtils netTester) {
		this.scheduler = scheduler;
		this.provider = provider;
		this.netTester = netTester;
	}

	@Override
	public final void run() {
		// The flag is read once per pass, so clearing it stops the loop only after the current
		// sleep, up to 60 seconds later.
		while (AboutRunningTasksService.running) {
			this.provider.collectCacheSizes(AUtils.MODE_THREE);
			// The counter is read through the scheduler on each pass, so the loop uses whichever
			// CleanCounter the scheduler holds at that moment.
			this.scheduler.counter.computeInitialScore(this.scheduler.service);
			this.scheduler.counter.runCleanAndScore(this.scheduler.service);
			try {
				Thread.sleep(60000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
