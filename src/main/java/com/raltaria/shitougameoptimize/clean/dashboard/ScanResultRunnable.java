package com.raltaria.shitougameoptimize.clean.dashboard;

import com.raltaria.shitougameoptimize.clean.CleanBaseActivity;

/**
 * Computes the score through the activity and hands the result back to the controller.
 *
 */
final class ScanResultRunnable implements Runnable
{
  final CleanProgressController controller;
  
  ScanResultRunnable(CleanProgressController outerClass)
  {
    this.controller = outerClass;
  }

  /**
   * runSpeedTest's result goes into scanStep before onScoreReady, and CounterAnimListener shows it
   * once cleaning reaches 100. context must be a CleanBaseActivity.
   */
  public final void run()
  {
    controller.scanStep = ((CleanBaseActivity)controller.context).runSpeedTest(controller.cpuCount, controller.scoreA, controller.scoreB, controller.scoreC, controller.netSpeedUtils);
    controller.finishProgress();
  }
}
