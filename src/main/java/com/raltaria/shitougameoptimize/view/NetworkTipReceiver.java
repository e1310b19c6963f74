/*
 * Broadcast receiver tied to one NetworkStateView. Every broadcast it gets, whatever its action or
 * extras, makes that view refresh its state tip.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NetworkTipReceiver extends BroadcastReceiver
{
  final NetworkStateView networkView;
  NetworkTipReceiver(NetworkStateView networkView)
  {
    this.networkView = networkView;
  }
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    networkView.setStateTip();
  }
}
