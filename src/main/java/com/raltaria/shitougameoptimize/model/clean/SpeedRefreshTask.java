/*
 * Runnable posted to the UI thread by SpeedMonitorThread that restarts the test through retryTest.
 */
package com.raltaria.shitougameoptimize.model.clean;

final class SpeedRefreshTask implements Runnable {

	final SpeedMonitorThread finalThread;

	
	 SpeedRefreshTask(SpeedMonitorThread thread) {
    super();
    this.finalThread = thread;
  }
  
  public final void run() {
    finalThread.utils.retryTest();
  }
}
