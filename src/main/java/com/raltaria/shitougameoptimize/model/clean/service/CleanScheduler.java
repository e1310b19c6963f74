/*
 * Holds the CleanCounter shared with CleanLoopTask. start() replaces it with a fresh counter and
 * launches the loop thread, and record() passes a pending launch to whichever counter is current.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CacheInfoProvider;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;

final class CleanScheduler {
	final AboutRunningTasksService service;
	CleanCounter counter;

	public CleanScheduler(AboutRunningTasksService service, CleanCounter counter) {
		this.service = service;
		this.counter = counter;
	}

	public final void start() {
		CacheInfoProvider provider = new CacheInfoProvider(this.service);
		TestNetSpeedUtils netTester = new TestNetSpeedUtils();
		// This replaces the counter given to the constructor. Calls to record() before start()
		// reach the old counter, and later calls reach this new one.
		this.counter = new CleanCounter();
		// Each call starts one more loop thread that reads the counter from this scheduler.
		new Thread(new CleanLoopTask(this, provider, netTester)).start();
	}

	public final void record(int type, ThirdGameCacheEntry entry, String name) {
		this.counter.setPendingLaunch(type, entry, name);
	}
}
