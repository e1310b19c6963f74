/*
 * Handles the data-copy broadcast for one game. It sets the owner's isApkFile flag, and if the
 * package install was already seen (downloadComplete), it switches the owner's button to the open
 * label.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltaria.shitougameoptimize.R;

final class DataCopyReceiver extends BroadcastReceiver {
	final DetailMainController owner;

	DataCopyReceiver(DetailMainController controller) {
		super();
		owner = controller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.isApkFile = true;
		if (owner.downloadComplete) {
			owner.controlView
					.setText(owner.context.getResources()
							.getString(R.string.detail_main_open));
		}
	}
}
