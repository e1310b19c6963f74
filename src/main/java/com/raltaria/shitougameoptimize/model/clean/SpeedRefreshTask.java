package com.raltaria.shitougameoptimize.model.clean;

final class SpeedRefreshTask implements Runnable {

	final SpeedMonitorThread finalThread;

	
	 SpeedRefreshTask(SpeedMonitorThread paramSpeedMonitorThread) {
    super();
    this.finalThread = paramSpeedMonitorThread;
  }
  
  public final void run() {
    // Runs on the UI thread, posted by the monitor when the sample is low.
    finalThread.utils.retryTest();
  }
}
