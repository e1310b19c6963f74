/*
 * Collects cache sizes for the activity in mode AUtils.MODE_THREE, then has the given CleanCounter
 * clean and score against the same activity. The caller supplies the counter; this task does not
 * create one.
 */
package com.raltaria.shitougameoptimize;

import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CacheInfoProvider;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;

final class CacheClearTask implements Runnable {

	final CleanActivity activity;
	private final CleanCounter cleaner;

	CacheClearTask(CleanActivity cleanActivity,
			CleanCounter cleanCounter) {
		activity = cleanActivity;
		cleaner = cleanCounter;
	}

	@Override
	public final void run() {
		final CacheInfoProvider infoProvider = new CacheInfoProvider(activity);
		infoProvider.collectCacheSizes(AUtils.MODE_THREE);
		cleaner.runCleanAndScore(activity);
	}

}
