/*
 * Turns numbered messages posted to the service's handler into calls on AboutRunningTasksService,
 * on the looper of the thread that built it.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import android.os.Handler;
import android.os.Message;

import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;

final class ServiceMessageHandler extends Handler {

	final AboutRunningTasksService service;

	ServiceMessageHandler(AboutRunningTasksService aboutRunningTasksService) {
		super();
		service = aboutRunningTasksService;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Codes other than 1, 2 and 3 are ignored, and code 2 expects a ThirdGameCacheEntry in
		// obj.
		switch (msg.what) {
			case 1:
			service.remindAccelerate();
			break;
				
			case 2:
			service.showAccelerateNotice((ThirdGameCacheEntry)msg.obj);
			break;
				
			case 3:
			service.showUpdateNotice();
			break;
		}
	}
}
