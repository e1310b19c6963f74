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
		int localInt1 = localBundle.getInt("message_output");
		@SuppressWarnings("unused")
		String localString = localBundle.getString("SPEED");
		if (-2 == localInt1) {
			owner.controlView.setText(owner.context.getResources().getString(
					R.string.detail_main_redownload));
		} else if (-1 == localInt1) {
			owner.controlView.setText(owner.context.getResources().getString(
					R.string.detail_main_install));
		} else if (-3 == localInt1) {
			owner.controlView.setText(owner.context.getResources().getString(
					R.string.detail_main_redownload));
		} else if (-4 == localInt1) {
			owner.controlView.setText(owner.context.getResources().getString(
					R.string.detail_main_redownload));
		} else if (-5 == localInt1) {
			owner.controlView.setText(owner.context.getResources().getString(
					R.string.detail_main_redownload));
		} else if (-7 == localInt1) {
			owner.controlView.setText(owner.context.getResources().getString(
					R.string.detail_main_redownload));
		} else {
			if (localInt1 == 100) {
				localInt1 = 98;
			}
			owner.controlView.setText(owner.context.getResources().getString(
					R.string.detail_main_downloading)
					+ String.valueOf(localInt1) + "%");
		}
	}
}
