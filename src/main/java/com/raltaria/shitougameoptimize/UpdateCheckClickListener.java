/*
 * Starts an update check on click. A fresh UpdateTask is stored on the activity and given the
 * activity's updateListener as its callback. It is then loaded with the package, version code,
 * version name, channel, model and MAC address read from DeviceInfo.
 */
package com.raltaria.shitougameoptimize;

import android.view.View;

import com.raltaria.common.data.update.UpdateTask;
import com.raltaria.shitougameoptimize.view.update.DeviceInfo;

final class UpdateCheckClickListener implements View.OnClickListener
{
	final UpdateStoneActivity activity;

	UpdateCheckClickListener(UpdateStoneActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		this.activity.updateTask = new UpdateTask();
		this.activity.updateTask.setCallback(this.activity.updateListener);
		DeviceInfo deviceInfo = new DeviceInfo(this.activity);
		this.activity.updateTask.load(deviceInfo.getAppPackage(), Integer.valueOf(deviceInfo.getVersionCode()), deviceInfo.getVersionName(), deviceInfo.getChannel(), deviceInfo.getModel(), deviceInfo.getMacAddress());
	}
}
