/*
 * Handles message 1 from FirstActivity to walk its installedGames list one package at a time. Each
 * message advances tipIndex and starts an AppCheckRequest for the next package, which reports to
 * activity.dataCallback. Past the end of the list, the local game store is replaced with
 * GameApplication.blackList. If AppUpdatePreference says an update check is due, the check date is
 * stored and a VideoUpdateThread is started.
 */
package com.raltaria.shitougameoptimize;

import android.os.Handler;
import android.os.Message;

import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.task.AppCheckRequest;
import com.raltaria.shitougameoptimize.location.installed.game.InstalledLocalGameManager;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

final class FirstActivityHandler extends Handler {

	final FirstActivity activity;

	FirstActivityHandler(FirstActivity firstActivity) {
		activity = firstActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			activity.tipIndex = activity.tipIndex + 1;
			if (activity.tipIndex < activity.installedGames.size()) {
				activity.dataLoader = new AppCheckRequest();
				activity.dataLoader.setCallback(activity.dataCallback);
				// The package under check goes into a static field, so it is visible outside this
				// activity instance.
				FirstActivity.gameName = ((ThirdGameCacheEntry) activity.installedGames
						.get(activity.tipIndex)).getPackageName();
				activity.dataLoader.load(FirstActivity.gameName);
			} else {
	            (new InstalledLocalGameManager(activity)).replaceAll(GameApplication.blackList);
	            // do for update check
	            AppUpdatePreference appUpdatePreference = new AppUpdatePreference(
	                    activity.getApplicationContext());

	            if (appUpdatePreference.isUpdateDue()) {
	                appUpdatePreference
	                        .setVoidData(AppUpdatePreference
	                                .formatDate("yyyyMMdd"));
	                new VideoUpdateThread(this).start();
	            }
			}
	    }
			// Every message, whatever its what value, is also passed on to the base Handler.
			super.handleMessage(message);
		
	}
}
