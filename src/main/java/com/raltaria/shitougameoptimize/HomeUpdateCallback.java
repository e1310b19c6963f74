/*
 * Handles the home screen's update check. On success it stores an UpdateDialogController on the
 * activity and calls its checkUpdate. On failure it logs and posts a HOMEUPDATE event, which
 * HomeEventRunnable turns into GameApplication.isRunning being set.
 */
package com.raltaria.shitougameoptimize;

import android.util.Log;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.common.data.update.UpdateInfo;
import com.raltaria.shitougameoptimize.view.update.UpdateDialogController;

final class HomeUpdateCallback extends BaseDataPanel
{
	final HomeActivity activity;

	HomeUpdateCallback(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFailure()
	{
		Log.e("Update", "HttpFailHandler");
		EventBus.getInstance().post(new EventMessage("HOMEUPDATE"));
	}

	@Override
	public final void onSuccess(Object result)
	{
		UpdateInfo updateInfo = (UpdateInfo) result;
		Log.e("Update", "HttpSecesssHandler");
		this.activity.updateChecker = new UpdateDialogController(this.activity, updateInfo);
		this.activity.updateChecker.checkUpdate();
	}
}
