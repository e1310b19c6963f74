/*
 * Turns download status broadcasts into toasts and reports about the activity's pendingInfo game.
 * The integer extra message_output picks a branch, and each branch acts only while
 * GameApplication.isOffline is false and then sets it true, so once one status is handled, later
 * ones are skipped while the flag stays true. Reporting branches show the game name with a
 * message, map the storage mount type to a location code, and send the same pairs to
 * AnalyticsUtils and, as a query string, to DacReporter. They then unregister and re-register the
 * activity's download receiver. The finish branch also stores downloadInfo and serverPort and may
 * start the install.
 */
package com.raltaria.shitougameoptimize.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.logging.DacReporter;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.mountsmanager.MountInfo;
import com.raltaria.shitougameoptimize.mountsmanager.StorageLocator;
import com.raltaria.shitougameoptimize.utils.AnalyticsUtils;
import com.raltaria.shitougameoptimize.utils.CommonUtils;

/**
 * Holds the activity whose pendingInfo, downloadInfo and receiver registration every branch uses;
 * it is fixed at construction.
 */
final class DownloadStatusReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	DownloadStatusReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// getInt returns 0 when message_output is absent, and 0, like any code other than -1, -2,
		// -3, -4, -5, -7, -11 and -12, matches no branch, so nothing happens.
		int messageOutput = bundle.getInt("message_output");

		// Only the finish branch puts SPEED into its reports; every error branch sends dspeed as
		// -1 instead, and a missing extra reaches the finish reports as null.
		String speed = bundle.getString("SPEED");

		// Code -1 shows download_finished_message and reports down_state 1; unlike the error
		// branches it also requires serverPort to differ from the pending game id.
		if (-1 == messageOutput) {
			if (!GameApplication.isOffline
					&& GameApplication.serverPort != activity.pendingInfo.gameId) {
				// String.valueOf turns a null gameName into the text "null", so the toast still
				// builds; its text is the name, a space, then the message string.
				CommonUtils.showToast(
						activity.getApplication(),
						activity.getApplication().getString(
								R.string.download_notice),
						(new StringBuilder(String
								.valueOf(activity.pendingInfo.gameName)))
								.append(" ")
								.append(
										activity.getApplication().getString(
												R.string.download_finished_message))
								.toString());
				// pendingInfo is copied into downloadInfo ahead of installDownloadedGame, which is
				// handed the activity.
				activity.downloadInfo = activity.pendingInfo;

				// Storing the game id here is what makes the serverPort check above fail for a
				// repeated finish of this same game.
				GameApplication.serverPort = activity.pendingInfo.gameId;

				// The install runs only while isNetworkReady is false.
				if (!GameApplication.isNetworkReady) {
					BaseActivity.installDownloadedGame(activity, activity);
				}

				// The mount is looked up anew on each broadcast, so the location code reflects the
				// storage found when the status arrives.
				MountInfo mountInfo = StorageLocator
						.locateStorage(context);
				int location = 0;
				// Location code: INNER_SDK and DATA give 1, USB gives 3, and any other mount type
				// gives 0; every reporting branch repeats this mapping.
				switch (mountInfo.getType()) {
				case INNER_SDK:
					location = 1;
					break;
				case USB:
					location = 3;
					break;
				case DATA:
					location = 1;
					break;
				default:
					location = 0;
				}

				// The analytics event and the DacReporter query carry identical pairs; the query's
				// leading "2" is the same for every status here, while InstallCompleteReceiver
				// uses "3".
				AnalyticsUtils
						.sendEvent(
								context,
								"download",
								"gid",
								String.valueOf(activity.pendingInfo.gameId),
								"gname",
								activity.pendingInfo.gameName,
								"gsize",
								String.valueOf(activity.pendingInfo.size),
								"dlocation",
								String.valueOf(location), "down_state",
								"1", "dspeed", speed);
				String params = CommonUtils
						.buildQueryString(
								"2",
								"gid",
								String.valueOf(activity.pendingInfo.gameId),
								"gname",
								activity.pendingInfo.gameName,
								"gsize",
								String.valueOf(activity.pendingInfo.size),
								"dlocation",
								String.valueOf(location), "down_state",
								"1", "dspeed", speed);
				DacReporter.getInstance(context).report(params);
				activity.unregisterDownloadReceiver();
				activity.registerDownloadReceiver();
				// Unlike the other branches, this one sets isOffline only at the end, after the
				// install attempt, both reports and the re-registration.
				GameApplication.isOffline = true;
			}
		} else if (-2 == messageOutput) {
			// Code -2 shows download_error_message and reports down_state 2 with dspeed -1; it has
			// no serverPort check, so it runs for any game while isOffline is false.
			if (!GameApplication.isOffline) {
				// Setting the flag before the toast and reports means that if a later step throws,
				// this status still won't be handled again on another broadcast.
				GameApplication.isOffline = true;
				CommonUtils
						.showToast(
								activity.getApplication(),
								activity.getApplication().getString(
										R.string.download_notice),
								(new StringBuilder(
										String
												.valueOf(activity.pendingInfo.gameName)))
										.append(" ")
										.append(
												activity.getApplication()
														.getString(
																R.string.download_error_message))
										.toString());
				MountInfo mountInfo = StorageLocator
						.locateStorage(context);
				int location = 0;
				switch (mountInfo.getType()) {
				case INNER_SDK:
					location = 1;
					break;
				case USB:
					location = 3;
					break;
				case DATA:
					location = 1;
					break;
				default:
					location = 0;
				}
				AnalyticsUtils
						.sendEvent(
								context,
								"download",
								"gid",
								String.valueOf(activity.pendingInfo.gameId),
								"gname",
								activity.pendingInfo.gameName,
								"gsize",
								String.valueOf(activity.pendingInfo.size),
								"dlocation",
								String.valueOf(location), "down_state",
								"2", "dspeed", "-1");
				String params = CommonUtils
						.buildQueryString(
								"2",
								"gid",
								String.valueOf(activity.pendingInfo.gameId),
								"gname",
								activity.pendingInfo.gameName,
								"gsize",
								String.valueOf(activity.pendingInfo.size),
								"dlocation",
								String.valueOf(location), "down_state",
								"2", "dspeed", "-1");
				DacReporter.getInstance(context).report(params);
				activity.unregisterDownloadReceiver();
				activity.registerDownloadReceiver();
			}
		} else if (-3 == messageOutput) {
			// Code -3 shows no toast and sends no report: it latches isOffline, re-registers the
			// receiver, then posts USERGAMEDOWNLOADFINISHED and HOMEDOWNLOAD on the EventBus in
			// that order.
			if (!GameApplication.isOffline) {
				GameApplication.isOffline = true;
				activity.unregisterDownloadReceiver();
				activity.registerDownloadReceiver();

				EventBus.getInstance().post(new EventMessage("USERGAMEDOWNLOADFINISHED"));
				EventBus.getInstance().post(new EventMessage("HOMEDOWNLOAD"));
			}
		} else if (-4 == messageOutput) {
			// Code -4 shows download_net_error and reports down_state 7, the same state code that
			// -7 reports with a different message.
			if (!GameApplication.isOffline) {
				GameApplication.isOffline = true;
				CommonUtils
						.showToast(
								activity.getApplication(),
								activity.getApplication().getString(
										R.string.download_notice),
								(new StringBuilder(
										String
												.valueOf(activity.pendingInfo.gameName)))
										.append(" ")
										.append(
												activity.getApplication()
														.getString(
																R.string.download_net_error))
										.toString());
				MountInfo mountInfo = StorageLocator
						.locateStorage(context);
				int location = 0;
				switch (mountInfo.getType()) {
				case INNER_SDK:
					location = 1;
					break;
				case USB:
					location = 3;
					break;
				case DATA:
					location = 1;
					break;
				default:
					location = 0;
				}
				AnalyticsUtils
						.sendEvent(
								context,
								"download",
								"gid",
								String.valueOf(activity.pendingInfo.gameId),
								"gname",
								activity.pendingInfo.gameName,
								"gsize",
								String.valueOf(activity.pendingInfo.size),
								"dlocation",
								String.valueOf(location), "down_state",
								"7", "dspeed", "-1");
				String params = CommonUtils
						.buildQueryString(
								"2",
								"gid",
								String.valueOf(activity.pendingInfo.gameId),
								"gname",
								activity.pendingInfo.gameName,
								"gsize",
								String.valueOf(activity.pendingInfo.size),
								"dlocation",
								String.valueOf(location), "down_state",
								"7", "dspeed", "-1");
				DacReporter.getInstance(context).report(params);
				activity.unregisterDownloadReceiver();
				activity.registerDownloadReceiver();
			}
		} else if (-5 == messageOutput) {
			// Code -5 shows the same download_error_message as -2 but reports down_state 3, so the
			// two differ only in their reports.
			if (!GameApplication.isOffline) {
				GameApplication.isOffline = true;
				CommonUtils
						.showToast(
								activity.getApplication(),
								activity.getApplication().getString(
										R.string.download_notice),
								(new StringBuilder(
										String
												.valueOf(activity.pendingInfo.gameName)))
										.append(" ")
										.append(
												activity.getApplication()
														.getString(
																R.string.download_error_message))
										.toString());
				MountInfo mountInfo = StorageLocator
						.locateStorage(context);
				int location = 0;
				switch (mountInfo.getType()) {
				case INNER_SDK:
					location = 1;
					break;
				case USB:
					location = 3;
					break;
				case DATA:
					location = 1;
					break;
				default:
					location = 0;
				}
				AnalyticsUtils
						.sendEvent(
								context,
								"download",
								"gid",
								String.valueOf(activity.pendingInfo.gameId),
								"gname",
								activity.pendingInfo.gameName,
								"gsize",
								String.valueOf(activity.pendingInfo.size),
								"dlocation",
								String.valueOf(location), "down_state",
								"3", "dspeed", "-1");
				String params = CommonUtils
						.buildQueryString(
								"2",
								"gid",
								String.valueOf(activity.pendingInfo.gameId),
								"gname",
								activity.pendingInfo.gameName,
								"gsize",
								String.valueOf(activity.pendingInfo.size),
								"dlocation",
								String.valueOf(location), "down_state",
								"3", "dspeed", "-1");
				DacReporter.getInstance(context).report(params);
				activity.unregisterDownloadReceiver();
				activity.registerDownloadReceiver();
			}
		} else if (-7 == messageOutput) {
			// Code -7 shows download_write_error and reports down_state 7.
			if (!GameApplication.isOffline) {
				GameApplication.isOffline = true;
				CommonUtils
						.showToast(
								activity.getApplication(),
								activity.getApplication().getString(
										R.string.download_notice),
								(new StringBuilder(
										String
												.valueOf(activity.pendingInfo.gameName)))
										.append(" ")
										.append(
												activity.getApplication()
														.getString(
																R.string.download_write_error))
										.toString());
				MountInfo mountInfo = StorageLocator
						.locateStorage(context);
				int location = 0;
				switch (mountInfo.getType()) {
				case INNER_SDK:
					location = 1;
					break;
				case USB:
					location = 3;
					break;
				case DATA:
					location = 1;
					break;
				default:
					location = 0;
				}
				AnalyticsUtils
						.sendEvent(
								context,
								"download",
								"gid",
								String.valueOf(activity.pendingInfo.gameId),
								"gname",
								activity.pendingInfo.gameName,
								"gsize",
								String.valueOf(activity.pendingInfo.size),
								"dlocation",
								String.valueOf(location), "down_state",
								"7", "dspeed", "-1");
				String params = CommonUtils
						.buildQueryString(
								"2",
								"gid",
								String.valueOf(activity.pendingInfo.gameId),
								"gname",
								activity.pendingInfo.gameName,
								"gsize",
								String.valueOf(activity.pendingInfo.size),
								"dlocation",
								String.valueOf(location), "down_state",
								"7", "dspeed", "-1");
				DacReporter.getInstance(context).report(params);
				activity.unregisterDownloadReceiver();
				activity.registerDownloadReceiver();
			}
		} else if (-11 == messageOutput) {
			// Code -11 uses the same download_write_error toast as -7 and -12 but reports
			// down_state 5.
			if (!GameApplication.isOffline) {
				GameApplication.isOffline = true;
				CommonUtils
						.showToast(
								activity.getApplication(),
								activity.getApplication().getString(
										R.string.download_notice),
								(new StringBuilder(
										String
												.valueOf(activity.pendingInfo.gameName)))
										.append(" ")
										.append(
												activity.getApplication()
														.getString(
																R.string.download_write_error))
										.toString());
				MountInfo mountInfo = StorageLocator
						.locateStorage(context);
				int location = 0;
				switch (mountInfo.getType()) {
				case INNER_SDK:
					location = 1;
					break;
				case USB:
					location = 3;
					break;
				case DATA:
					location = 1;
					break;
				default:
					location = 0;
				}
				AnalyticsUtils
						.sendEvent(
								context,
								"download",
								"gid",
								String.valueOf(activity.pendingInfo.gameId),
								"gname",
								activity.pendingInfo.gameName,
								"gsize",
								String.valueOf(activity.pendingInfo.size),
								"dlocation",
								String.valueOf(location), "down_state",
								"5", "dspeed", "-1");
				String params = CommonUtils
						.buildQueryString(
								"2",
								"gid",
								String.valueOf(activity.pendingInfo.gameId),
								"gname",
								activity.pendingInfo.gameName,
								"gsize",
								String.valueOf(activity.pendingInfo.size),
								"dlocation",
								String.valueOf(location), "down_state",
								"5", "dspeed", "-1");
				DacReporter.getInstance(context).report(params);
				activity.unregisterDownloadReceiver();
				activity.registerDownloadReceiver();
			}
		} else if (-12 == messageOutput) {
			// Code -12 reports down_state 8 with the download_write_error toast.
			if (!GameApplication.isOffline) {
				GameApplication.isOffline = true;
				CommonUtils
						.showToast(
								activity.getApplication(),
								activity.getApplication().getString(
										R.string.download_notice),
								(new StringBuilder(
										String
												.valueOf(activity.pendingInfo.gameName)))
										.append(" ")
										.append(
												activity.getApplication()
														.getString(
																R.string.download_write_error))
										.toString());
				MountInfo mountInfo = StorageLocator
						.locateStorage(context);
				int location = 0;
				switch (mountInfo.getType()) {
				case INNER_SDK:
					location = 1;
					break;
				case USB:
					location = 3;
					break;
				case DATA:
					location = 1;
					break;
				default:
					location = 0;
				}
				AnalyticsUtils
						.sendEvent(
								context,
								"download",
								"gid",
								String.valueOf(activity.pendingInfo.gameId),
								"gname",
								activity.pendingInfo.gameName,
								"gsize",
								String.valueOf(activity.pendingInfo.size),
								"dlocation",
								String.valueOf(location), "down_state",
								"8", "dspeed", "-1");
				String params = CommonUtils
						.buildQueryString(
								"2",
								"gid",
								String.valueOf(activity.pendingInfo.gameId),
								"gname",
								activity.pendingInfo.gameName,
								"gsize",
								String.valueOf(activity.pendingInfo.size),
								"dlocation",
								String.valueOf(location), "down_state",
								"8", "dspeed", "-1");
				DacReporter.getInstance(context).report(params);
				activity.unregisterDownloadReceiver();
				activity.registerDownloadReceiver();
			}
		}
	}
}
