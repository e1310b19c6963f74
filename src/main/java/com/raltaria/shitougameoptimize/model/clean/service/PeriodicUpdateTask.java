/*
 * A self-rescheduling job on uiHandler that repeats every 30 minutes (1,800,000 ms). It checks the
 * accelerate reminder and reports device info unless an update check is in progress. When an
 * update is due and MyReceiver reports a connection, it creates a DBVideoUpdate and stores today's
 * date in yyyyMMdd form.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import com.raltaria.shitougameoptimize.model.clean.db.DBVideoUpdate;
import com.raltaria.shitougameoptimize.model.clean.receiver.MyReceiver;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

final class PeriodicUpdateTask implements Runnable {
	final AboutRunningTasksService service;

	PeriodicUpdateTask(AboutRunningTasksService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		this.service.checkAccelerateRemind();
		if (!(this.service.updateChecking))
			this.service.reportDeviceInfo();

		if ((this.service.preferences.isUpdateDue()) && (MyReceiver.connected)) {
			new DBVideoUpdate(this.service.getApplicationContext());
			this.service.preferences.setVoidData(AppUpdatePreference.formatDate("yyyyMMdd"));
		}

		// The job reposts itself after every run, so it keeps repeating until it is removed from
		// uiHandler.
		this.service.uiHandler.postDelayed(this, 1800000L);
	}
}
