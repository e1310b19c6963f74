/*
 * Acts on a classified app result returned to AboutRunningTasksService, branching on its level.
 * Level 1 video results and level 2 game results update the service's matching entry in
 * appRecords, then start a speed test or show a boost notice. Any other level gathers the current
 * package's signature, version code and label and loads them into an AddGameRequest.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.task.AddGameRequest;
import com.raltaria.common.data.task.AppInfo;
import com.raltaria.common.data.task.VideoInfo;
import com.raltaria.shitougameoptimize.model.clean.entity.AppRecord;
import com.raltaria.shitougameoptimize.utils.CommonUtils;

final class ServiceDataCallback extends BaseDataPanel {

	final AboutRunningTasksService service;

	ServiceDataCallback(AboutRunningTasksService aboutRunningTasksService) {
		super();
		service = aboutRunningTasksService;
	}

	@Override
	public final void onStart() {
	}

	//按级别处理视频、游戏或未知应用
	@Override
	public final void onSuccess(Object obj) {
		// A null result is ignored, and an object that is not an AppInfo makes this cast throw
		// ClassCastException.
		AppInfo appInfo = (AppInfo) obj;
		if (appInfo != null) {
		if (appInfo.getLevel() == 1) {
			// Level 1 and level 2 results of an unexpected type fall through without effect.
			if (appInfo instanceof VideoInfo) {
				VideoInfo videoItem = (VideoInfo) appInfo;
				AppRecord app = (AppRecord) service.appRecords.get(videoItem
						.getPackageName());
				// Nothing happens for a package with no entry in appRecords, so only apps the
				// service already tracks are marked and tested.
				if (app != null) {
					app.setState(1);
					app.setLaunchClassName(service.getLaunchClassName(service,
							videoItem.getPackageName()));

					service.runSpeedTest(videoItem);
				}
			}
		} else if (appInfo.getLevel() == 2) {
			if (appInfo instanceof ThirdGameCacheEntry) {
				ThirdGameCacheEntry item = (ThirdGameCacheEntry) appInfo;
				AppRecord app = (AppRecord) service.appRecords.get(item
						.getPackageName());

				if (app != null) {
					app.setState(2);
					service.showAccelerateNotice(item);
				}
			}
		} else {
			try {

				// Both lookups and the signature use service.currentPackage rather than the
				// package in the result.
				ApplicationInfo applicationInfo = service.getPackageManager()
						.getApplicationInfo(service.currentPackage, 0);
				PackageInfo packageInfo = service.getPackageManager()
						.getPackageInfo(service.currentPackage, 0);

				String sign = CommonUtils.getPackageSignature(
						service.getApplicationContext(),
						service.currentPackage);
				int versionCode = packageInfo.versionCode;
				String appName = String.valueOf(applicationInfo.loadLabel(service
						.getPackageManager()));

				AddGameRequest addGameRequest = new AddGameRequest();
				addGameRequest.load(service.currentPackage, sign,
						versionCode, appName);
			} catch (PackageManager.NameNotFoundException e) {
				// If the package is gone, the lookup throws, no request is built and only this log
				// line remains.
				Log.e("AboutRunningTasksService",
						"NameNotFoundException by getPackageInfo .", e);
			}
		}
	}
	}

}
