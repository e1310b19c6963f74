/*
 * Cancel handler for a download entry on a user page. It checks that the page's index points into
 * the shared downloaded-games list. If that record has status 1, it sets the status to 2 and sends
 * a broadcast. It then removes the record and notifies listeners.
 */
package com.raltaria.shitougameoptimize.view.user;

import android.content.Intent;

import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.dialog.OnCancelListener;

final class DownloadFinishCallback implements OnCancelListener {
	final UserPageScrollView pageScrollView;

	DownloadFinishCallback(UserPageScrollView pageScrollView) {
		this.pageScrollView = pageScrollView;
	}

	@Override
	public final void onCancel() {
		// True only when the index is a valid position in the list, so the get and remove calls
		// below cannot go out of range.
		boolean isNull = (pageScrollView.index >= 0)
				& (pageScrollView.index < GameApplication.downloadedGames.size());
		if (isNull) {
			if (((GameRecord) GameApplication.downloadedGames.get(pageScrollView.index)).status == 1) {
				((GameRecord) GameApplication.downloadedGames.get(pageScrollView.index)).status = 2;
				Intent newActionIntent = new Intent();
				newActionIntent.setAction("com.raltaria.shitougame.action.appdownloadservice");
				pageScrollView.mContext.sendBroadcast(newActionIntent);
			}
			// The record is removed whatever its status, so the indices of all later entries shift
			// down by one.
			GameApplication.downloadedGames.remove(pageScrollView.index);
		}
		// Both events are posted even when the index was out of range and nothing was removed.
		EventBus.getInstance().post(new EventMessage("USERGAMEDOWNLOADFINISHED"));
		EventBus.getInstance().post(new EventMessage("HOMEDOWNLOAD"));
	}
}
