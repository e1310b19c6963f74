/*
 * Chooses the download directory for game files. The saved download path wins if it is among the
 * external mounts detected right now. Otherwise primary external storage is used if it reports a
 * nonzero size, and the app cache directory is the last choice.
 */
package com.raltaria.shitougameoptimize.mountsmanager;

import android.content.Context;
import android.os.Environment;

import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.io.IOException;
import java.util.ArrayList;

public final class StorageLocator {
	public static MountInfo locateStorage(Context context) {
		String usbLocate = "";
		
		MountInfo info = new MountInfo();
		AppUpdatePreference mPrefs = new AppUpdatePreference(context);
		usbLocate = mPrefs.getGameDownPath();
		ArrayList list = StorageUtils.listExternalMounts();
		//循环判断存储介质
		for (int i = 0; i < list.size(); i++) {
			// A null or stale saved path matches no entry and falls through to the next choices.
			if (((String)list.get(i)).equals(usbLocate)) {
				info.setPath(usbLocate + "/shitougame/");
				info.setType(StorageType.USB);
				return info;
			}
		}
		
		//sd card
		if (StorageUtils.getTotalSpace(Environment.getExternalStorageDirectory().getPath()) != 0) {// 存在
			info.setPath(Environment.getExternalStorageDirectory().getPath() + "/shitougame/");
			info.setType(StorageType.INNER_SDK);

		} else {
			// 缓存目录下的下载目录，需要设置为755可读
			String target = context.getCacheDir().getAbsolutePath() + "/shitougame/";
			String targetCmd = "chmod -R 755 " + target;
			Runtime runtime = Runtime.getRuntime();
			try {
				// exec starts chmod without waiting for it, so the permission change may not be
				// finished when the path is returned; an IOException is only logged.
				runtime.exec(targetCmd);//改权限
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			info.setPath(target);
			info.setType(StorageType.DATA);
		}
		
		return info;
	}
	
	public static String getDataDirPath(Context context) {
		String target = context.getCacheDir().getAbsolutePath();
		// Drops the last six characters, the trailing "/cache", so /data/data/pkg/cache becomes
		// /data/data/pkg/shitougame/.
		target = target.substring(0, target.length() - 6) + "/shitougame/";
		String targetCmd = "chmod -R 755 " + target;
		Runtime runtime = Runtime.getRuntime();
		try {
			runtime.exec(targetCmd);//改权限
		} catch (IOException e) {
			e.printStackTrace();
		}
		return target;
	}
}
