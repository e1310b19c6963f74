/*
 * Broadcast receiver tied to one AppDownloadService that pauses it on any intent, without looking
 * at the intent.
 */
package com.raltaria.shitougameoptimize.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadTriggerReceiver extends BroadcastReceiver {

	final AppDownloadService service;
	
	DownloadTriggerReceiver(AppDownloadService service) {
		this.service = service;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		service.pause();
	}
}
