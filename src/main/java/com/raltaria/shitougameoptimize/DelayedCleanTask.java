package com.raltaria.shitougameoptimize;

import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CacheInfoProvider;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;

/**
 * Same one-shot clean as CleanStartTask, guarded by cleanPending.
 */
final class DelayedCleanTask implements Runnable {

	final CleanActivity activity;

	DelayedCleanTask(CleanActivity cleanActivity) {
		activity = cleanActivity;
	}

	@Override
	public final void run() {
		if (activity.cleanPending) {
			// Cleared first so a second posted run is a no-op.
			activity.cleanPending = false;

			final CacheInfoProvider provider = new CacheInfoProvider(activity);
			final CleanCounter counter = new CleanCounter();
			provider.loadCacheInfo(AUtils.appList);
			new TestNetSpeedUtils();
			counter.countGarbage(activity);
			counter.cleanGarbage(activity);
		}
	}
}
