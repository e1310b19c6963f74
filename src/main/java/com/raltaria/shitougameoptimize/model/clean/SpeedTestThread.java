/*
 * Starts one speed test. It sets running, flags CleanActivity as pending for that call type, and
 * creates fresh SpeedStats dated now. It takes its URL from resolveUrl when config is null and
 * from speedTestUrl otherwise, then starts the download thread and runs downloadTest on this
 * thread.
 */
package com.raltaria.shitougameoptimize.model.clean;

import com.raltaria.shitougameoptimize.CleanActivity;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.SpeedStats;

import java.util.Date;

final class SpeedTestThread extends Thread {

	final TestNetSpeedUtils utils;
	private final int taskType;

	SpeedTestThread(TestNetSpeedUtils utils, int taskType) {
    super();
    this.utils = utils;
    this.taskType = taskType;
  }
  
  public final void run() {
    utils.running = true;
    if (taskType == AUtils.TYPE_CLEAN_ACTIVITY) {
      ((CleanActivity)this.utils.context).setSpeedPending(true);
    }
    this.utils.stats = new SpeedStats(this.utils.context, new Date());
    if (utils.config == null) {
      this.utils.downloadUrl = this.utils.resolveUrl();
    } else {
      this.utils.downloadUrl = this.utils.speedTestUrl;
    }
    TestNetSpeedUtils.startDownloadThread(this.utils);
    this.utils.downloadTest();
  }
}
