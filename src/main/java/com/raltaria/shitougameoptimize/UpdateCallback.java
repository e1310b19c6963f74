/*
 * Handles the update check started from the update screen. Success builds an
 * UpdateDialogController and shows its download dialog directly; failure only logs. This differs
 * from the home screen's handler, which posts an event on failure.
 */
package com.raltaria.shitougameoptimize;

import android.util.Log;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.update.UpdateInfo;
import com.raltaria.shitougameoptimize.view.update.UpdateDialogController;

final class UpdateCallback extends BaseDataPanel
{
	final UpdateStoneActivity activity;

	UpdateCallback(UpdateStoneActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFailure()
	{
		Log.e("Update", "HttpFailHandler");
	}

	@Override
	public final void onSuccess(Object result)
	{
		UpdateInfo updateInfo = (UpdateInfo) result;
		Log.e("Update", "HttpSecesssHandler");
		new UpdateDialogController(this.activity, updateInfo).showDownloadDialog();
	}
}
