/*
 * Handles system broadcasts. A package removal adds the bare package name to
 * GameApplication.completedTasks. Any other broadcast starts AboutRunningTasksService and, for
 * connectivity changes, also refreshes the static connected flag.
 */
package com.raltaria.shitougameoptimize.model.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.service.AboutRunningTasksService;

public class MyReceiver extends BroadcastReceiver {

	/**
	 * Shared static flag; stays false until refreshNetworkState runs.
	 */
	public static boolean connected = false;

	public static void refreshNetworkState(Context context) {

		boolean enabled = false;
		if (context != null) {

			ConnectivityManager manager =
					(ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);

			// getActiveNetworkInfo returns null when no network is active, which counts as
			// disconnected here.
			enabled = manager.getActiveNetworkInfo() != null &&
					manager.getActiveNetworkInfo().isAvailable();
		}
		// A null context leaves enabled false, so connected is reset to false rather than kept.
		connected = enabled;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

			// The data string has the form package:name; stripping the prefix turns
			// package:com.example.game into com.example.game.
			String packageName =
					intent.getDataString().replace("package:", "");
			GameApplication.completedTasks.add(packageName);

		} else { // 其余广播都启动一次服务。

			context.startService(new Intent(context,
					AboutRunningTasksService.class));

			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				refreshNetworkState(context);
			}
		}
	}
}
