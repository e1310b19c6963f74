/*
 * TimerTask that reports a fixed failure text to the context, which must be a CleanActivity, from
 * the timer thread.
 */
package com.raltaria.shitougameoptimize.model.clean;

import com.raltaria.shitougameoptimize.CleanActivity;

import java.util.TimerTask;

final class NetworkTimeoutTask extends TimerTask {

	final TestNetSpeedUtils utils;


	
	 NetworkTimeoutTask(TestNetSpeedUtils utils) {
    super();
    this.utils = utils;
  }
  
  public final void run() {
    ((CleanActivity)this.utils.context).onSpeedTestResult("网络连接异常");
  }
}
