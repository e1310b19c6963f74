/*
 * The same gated clean pass as CleanStartTask, sharing the activity.keepAlive flag. Here the
 * CleanCounter is made before cache sizes are collected, and TestNetSpeedUtils is constructed
 * after.
 */
package com.raltaria.shitougameoptimize;

import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CacheInfoProvider;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;

final class DelayedCleanTask implements Runnable {

	final CleanActivity activity;

	DelayedCleanTask(CleanActivity cleanActivity) {
		activity = cleanActivity;
	}

	@Override
	public final void run() {
		if (activity.keepAlive) {
			// Cleared before the work starts, so whichever of the two tasks runs first while the
			// flag is set does the cleaning.
			activity.keepAlive = false;

			final CacheInfoProvider provider = new CacheInfoProvider(activity);
			final CleanCounter counter = new CleanCounter();
			provider.collectCacheSizes(AUtils.MODE_THREE);
			new TestNetSpeedUtils();
			counter.computeInitialScore(activity);
			counter.runCleanAndScore(activity);
		}
	}
}
