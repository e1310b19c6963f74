/*
 * Receives the result of an update query as an UpdateInfo. When its version code is higher than
 * the running app's, it stores the status on the service, hands the info to UpdateActivity when
 * the status is 0, and marks an update as available. Failures are ignored.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.update.UpdateInfo;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.utils.UpdateActivity;

final class UpdateCallback extends BaseDataPanel {
	final AboutRunningTasksService service;

	UpdateCallback(AboutRunningTasksService service) {
		this.service = service;
	}

	@Override
	public final void onFailure() {
	}

	@Override
	public final void onSuccess(Object result) {
		// The cast requires the result to be an UpdateInfo; any other type throws
		// ClassCastException.
		UpdateInfo updateInfo = (UpdateInfo) result;
		// An equal or lower version code leaves everything unchanged.
		if (GameApplication.appVersionCode < updateInfo.getVersionCode()) {
			this.service.updateStatus = updateInfo.getStatus();
			if (this.service.updateStatus == 0)
				UpdateActivity.updateInfo = updateInfo;
			this.service.markUpdateAvailable();
		}
	}
}
