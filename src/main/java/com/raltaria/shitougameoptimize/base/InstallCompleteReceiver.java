/*
 * Finishes an install on its broadcast for the game held in GameApplication.currentInstalledEntry.
 * It copies the entry to previousInstalledEntry and clears isNetworkReady, which
 * DownloadStatusReceiver checks before starting an install. In GameDbHelper it saves an installed
 * row and drops the download row, then re-prepares storage and the download directory and posts
 * USERGAME then HOMEINSTALL. It reports the install, deletes the downloaded package file and shows
 * a toast with the freed size. Nothing happens when no entry is set.
 */
package com.raltaria.shitougameoptimize.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.common.data.view.TextViewGameDip;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.logging.DacReporter;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.mountsmanager.MountInfo;
import com.raltaria.shitougameoptimize.utils.AnalyticsUtils;
import com.raltaria.shitougameoptimize.utils.CommonUtils;

import java.io.File;

final class InstallCompleteReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	InstallCompleteReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (GameApplication.currentInstalledEntry != null) {
			// The just-installed game is copied to previousInstalledEntry before currentInstalledEntry is
			// cleared at the end of this method.
			GameApplication.previousInstalledEntry = GameApplication.currentInstalledEntry;
			GameApplication.isNetworkReady = false;
			GameDbHelper.getInstance(context);
			// The installed row is saved only when none with this id exists, so a repeat does not
			// add a second.
			if (!GameDbHelper.hasInstalled("id",
						String.valueOf(GameApplication.currentInstalledEntry.gameId))) {
				GameDbHelper.getInstance(context).saveInstalled(GameApplication.currentInstalledEntry);
			}
			GameDbHelper.getInstance(context);
			// The download row is deleted only if present.
			if (GameDbHelper.hasDownload("id",
						String.valueOf(GameApplication.currentInstalledEntry.gameId))) {
				GameDbHelper.getInstance(context).deleteDownload(GameApplication.currentInstalledEntry.gameId);
			}
			MountInfo mi = CommonUtils.prepareStorage(context);
			// downloadDir is reset from the freshly prepared mount and is used below to locate the
			// package.
			activity.downloadDir = mi.getPath();
			// Overwriting serverPort replaces the game id DownloadStatusReceiver stored on finish,
			// so a later finish for that same game passes its check again.
			GameApplication.serverPort = 9991;
			EventBus.getInstance().post(new EventMessage("USERGAME"));
			EventBus.getInstance().post(new EventMessage("HOMEINSTALL"));
			// The install location is fixed at 1 here, not derived from the mount type as in
			// DownloadStatusReceiver.
			int location = 1;
			AnalyticsUtils.sendEvent(context, "installgame", "gid",
						String.valueOf(GameApplication.currentInstalledEntry.gameId), "gname",
						GameApplication.currentInstalledEntry.gameName, "gsize",
						String.valueOf(GameApplication.currentInstalledEntry.size), "ilocation",
						String.valueOf(location), "istate","1");
			String params = CommonUtils.buildQueryString("3",
						"gid", String.valueOf(GameApplication.currentInstalledEntry.gameId), "gname",
						GameApplication.currentInstalledEntry.gameName, "gsize",
						String.valueOf(GameApplication.currentInstalledEntry.size), "ilocation",
						String.valueOf(location), "istate","1");
			DacReporter.getInstance(context).report(
						params);
			// The extension is taken as the last four characters of downloadUrl, so a name shorter
			// than four characters throws StringIndexOutOfBoundsException and a longer extension
			// is cut to its last four characters.
			String exName = GameApplication.currentInstalledEntry.downloadUrl.substring(
						GameApplication.currentInstalledEntry.downloadUrl.length() - 4,
						GameApplication.currentInstalledEntry.downloadUrl.length());
			// The path is downloadDir, id and extension joined with nothing between them, e.g.
			// "/sdcard/dl/" + 42 + ".apk" gives "/sdcard/dl/42.apk".
			String fileFullPath = (new StringBuilder(String.valueOf(activity.downloadDir)))
						.append(String.valueOf(GameApplication.currentInstalledEntry.gameId)).append(
									exName).toString();
			final File destFile = new File(fileFullPath);
			// The file is deleted only if it exists; the result of delete is not checked, and the
			// toast is shown either way.
			if (destFile.exists()) {
				destFile.delete();
			}
			String message = (new StringBuilder(context
						.getString(R.string.clear_message))).append(
						String.valueOf(GameApplication.currentInstalledEntry.size / 1024 / 1024)).append("M")
						.toString();
			// The empty text is replaced by the custom layout set with setView below.
			Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.game_clear_toast, null);
			TextViewGameDip textType = (TextViewGameDip) layout
						.findViewById(R.id.game_message_type);
			textType.setTextSize(GameApplication.strokeLarge);
			textType.setHeight(GameApplication.iconPadding);
			textType.setWidth(GameApplication.listItemPadding);
			textType.setText(context
						.getString(R.string.clear_notice));
			TextViewGameDip textMessage = (TextViewGameDip) layout
						.findViewById(R.id.game_message_text);
			textMessage.setTextSize(GameApplication.strokeLarge);
			// The cast applies before doubling, so a strokeLarge of 7.5 gives padding 14 on each
			// side.
			textMessage.setPadding((int) GameApplication.strokeLarge * 2, 0,
						(int) GameApplication.strokeLarge * 2, 0);
			textMessage.setText(message);
			textMessage.setHeight(GameApplication.iconPadding);
			toast.setGravity(Gravity.TOP, 0, GameApplication.buttonHeight);
			toast.setView(layout);
			toast.show();
			// Clearing currentInstalledEntry last makes a repeated broadcast a no-op, because the guard
			// above then fails; every step before this still reads the field.
			GameApplication.currentInstalledEntry = null;
		}
	}
}
