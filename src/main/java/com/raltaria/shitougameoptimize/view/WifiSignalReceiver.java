/*
 * Broadcast receiver tied to one NetworkStateView. Every broadcast it receives makes that view
 * refresh its wifi signal level.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WifiSignalReceiver extends BroadcastReceiver
{
  final NetworkStateView networkView;

  WifiSignalReceiver(NetworkStateView networkView)
  {
    this.networkView = networkView;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    networkView.setWifiSignalLevel();
  }
}
