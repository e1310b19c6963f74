/*
 * Runs on every PACKAGE_ADDED broadcast and checks whether the game last handed to the installer
 * is the owner's game. On a match it sets downloadComplete and shows the open label for APK
 * downloads, or the data-prepare label otherwise.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

final class PackageAddedReceiver extends BroadcastReceiver {
	final DetailMainController owner;

	PackageAddedReceiver(DetailMainController controller) {
		super();
		owner = controller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// currentInstalledEntry takes precedence; previousInstalledEntry is consulted only when
		// current is null.
		if (GameApplication.currentInstalledEntry != null) {
			if (GameApplication.currentInstalledEntry.gameId == owner.detailInfo.category
					.getId()) {
				owner.downloadComplete = true;
				// On a match, the previous entry is cleared as well; the current entry is left in
				// place.
				GameApplication.previousInstalledEntry = null;
				if (owner.isApkFile) {
					owner.controlView.setText(owner.context.getResources()
							.getString(R.string.detail_main_open));
				} else {
					owner.controlView.setText(owner.context.getResources()
							.getString(R.string.detail_main_dataprepare));
				}
			}
		} else if (GameApplication.previousInstalledEntry != null) {
			if (GameApplication.previousInstalledEntry.gameId == owner.detailInfo.category
					.getId()) {
				owner.downloadComplete = true;
				if (owner.isApkFile) {
					owner.controlView.setText(owner.context.getResources()
						.getString(R.string.detail_main_open));
				} else {
					owner.controlView.setText(owner.context.getResources()
							.getString(R.string.detail_main_dataprepare));
				}
			}
			// The previous entry is cleared whether or not it matched, so the first package
			// install seen consumes it.
			GameApplication.previousInstalledEntry = null;
		}
	}
}
