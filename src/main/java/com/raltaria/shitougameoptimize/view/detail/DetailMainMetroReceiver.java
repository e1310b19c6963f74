/*
 * Broadcast receiver that holds a reference to its DetailMainMetroView; its onReceive performs no
 * work, so any broadcast it is registered for has no effect.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DetailMainMetroReceiver extends BroadcastReceiver
{
    final DetailMainMetroView metroView;

    DetailMainMetroReceiver(DetailMainMetroView detailmainmetroview)
    {
        super();
        metroView = detailmainmetroview;
    }

    public final void onReceive(Context context, Intent intent)
    {

    }
}
