package com.raltaria.shitougameoptimize;

import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CacheInfoProvider;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;

/**
 * Runs the count-then-clean sequence at most once for each time cleanPending is set.
 */
final class CleanStartTask implements Runnable {

	final CleanActivity activity;

	CleanStartTask(CleanActivity cleanActivity) {
		activity = cleanActivity;
	}

	@Override
	public final void run() {
		if (activity.cleanPending) {
			// The flag is cleared before the work starts, so a repeated post does nothing.
			activity.cleanPending = false;

			CacheInfoProvider cacheInfo = new CacheInfoProvider(activity);
			new TestNetSpeedUtils();
			CleanCounter counter = new CleanCounter();
			cacheInfo.loadCacheInfo(AUtils.appList);
			// Counting runs before cleaning so the totals reflect the state before removal.
			counter.countGarbage(activity);
			counter.cleanGarbage(activity);
		}
	}
}
