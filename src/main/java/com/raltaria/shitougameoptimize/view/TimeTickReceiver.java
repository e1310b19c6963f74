/*
 * Broadcast receiver tied to one TimeTickView. Every broadcast it receives makes that view run
 * setStateTip.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeTickReceiver extends BroadcastReceiver
{
  final TimeTickView view;
  TimeTickReceiver(TimeTickView timeTickView)
  {
    view = timeTickView;
  }
  /** 接受信号事件处理
   * @param context
   * @param intent
   **/
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    view.setStateTip();
  }
}
