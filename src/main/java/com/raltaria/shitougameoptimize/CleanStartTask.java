/*
 * Runs one clean pass only while activity.keepAlive is set. The steps are cache sizes in
 * AUtils.MODE_THREE, then the initial score, then cleaning and rescoring, all with a new
 * CleanCounter.
 */
package com.raltaria.shitougameoptimize;

import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CacheInfoProvider;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;

final class CleanStartTask implements Runnable {

	final CleanActivity activity;

	CleanStartTask(CleanActivity cleanActivity) {
		activity = cleanActivity;
	}

	@Override
	public final void run() {
		if (activity.keepAlive) {
			// The flag is cleared before any work, so a repeat run of this task, or of
			// DelayedCleanTask, which checks the same flag, does nothing.
			activity.keepAlive = false;

			CacheInfoProvider cacheInfo = new CacheInfoProvider(activity);
			new TestNetSpeedUtils();
			CleanCounter counter = new CleanCounter();
			cacheInfo.collectCacheSizes(AUtils.MODE_THREE);
			counter.computeInitialScore(activity);
			counter.runCleanAndScore(activity);
		}
	}
}
