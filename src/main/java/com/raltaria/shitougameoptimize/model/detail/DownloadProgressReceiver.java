/*
 * Converts the per-game progress broadcast into the owner's button label. The int extra
 * message_output is either a negative status code or a percentage.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltaria.shitougameoptimize.R;

final class DownloadProgressReceiver extends BroadcastReceiver {
	final DetailMainController owner;

	DownloadProgressReceiver(DetailMainController controller) {
		super();
		owner = controller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle localBundle = intent.getExtras();
		int progress = localBundle.getInt("message_output");
		@SuppressWarnings("unused")
		String localString = localBundle.getString("SPEED");
		// -1 switches the label to install. -2, -3, -4, -5 and -7 switch it to redownload. Every
		// other value, including -6, is shown as downloading followed by a percentage.
		if (-2 == progress) {
			owner.controlView.setText(owner.context.getResources().getString(
					R.string.detail_main_redownload));
		} else if (-1 == progress) {
			owner.controlView.setText(owner.context.getResources().getString(
					R.string.detail_main_install));
		} else if (-3 == progress) {
			owner.controlView.setText(owner.context.getResources().getString(
					R.string.detail_main_redownload));
		} else if (-4 == progress) {
			owner.controlView.setText(owner.context.getResources().getString(
					R.string.detail_main_redownload));
		} else if (-5 == progress) {
			owner.controlView.setText(owner.context.getResources().getString(
					R.string.detail_main_redownload));
		} else if (-7 == progress) {
			owner.controlView.setText(owner.context.getResources().getString(
					R.string.detail_main_redownload));
		} else {
			// A value of 100 is displayed as 98, e.g. downloading text + "98%". Only a later -1
			// moves the label on to install.
			if (progress == 100) {
				progress = 98;
			}
			owner.controlView.setText(owner.context.getResources().getString(
					R.string.detail_main_downloading)
					+ String.valueOf(progress) + "%");
		}
	}
}
