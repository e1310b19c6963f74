/*
 * On any broadcast, re-registers the activity's download receiver by unregistering then
 * registering it again, without reading the intent.
 */
package com.raltaria.shitougameoptimize.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	RefreshReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.unregisterDownloadReceiver();
		activity.registerDownloadReceiver();
	}
}
