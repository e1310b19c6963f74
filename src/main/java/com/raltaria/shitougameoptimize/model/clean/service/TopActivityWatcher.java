/*
 * Polls the foreground activity once a second for AboutRunningTasksService and keeps packageStack
 * (most recent last) and the appRecords map in step with what is running. A tracked package whose
 * launch activity comes back to the front while enabled is set triggers taskUpdater.load when
 * MyReceiver is connected, or handleTopPackage when it is not. A non-system package seen for the
 * first time gets the same treatment. Packages whose processes have gone are pruned on each pass,
 * and the service is stopped once the package checked by name below is found running.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.raltaria.shitougameoptimize.model.clean.entity.AppRecord;
import com.raltaria.shitougameoptimize.model.clean.receiver.MyReceiver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 顶层 Activity 监听任务
 */
final class TopActivityWatcher extends Thread {
	final AboutRunningTasksService service;

	TopActivityWatcher(AboutRunningTasksService service) {
		this.service = service;
	}

	@SuppressWarnings({ "deprecation" })
	@Override
	public final void run() {
		while (true) {
			ComponentName topActivity = this.service.getTopTask().topActivity;
			// This runs only when the foreground package changes: accelerate hours are updated,
			// and testStartTime is stamped if the new package's record has state 1.
			if (!this.service.currentPackage.equals(topActivity.getPackageName())) {
				this.service.updateAccelerateHours();

				AppRecord record = (AppRecord) this.service.appRecords.get(topActivity.getPackageName());
				if ((record != null) && (record.getState() == 1)) {
					this.service.testStartTime = new Date().getTime();
				}
			}

			this.service.currentPackage = topActivity.getPackageName();
			String className = topActivity.getClassName();

			// packageStack and appRecords are added to and pruned together in this thread, so a
			// package found in the stack also has a record.
			if (this.service.packageStack.contains(this.service.currentPackage)) {
				boolean isLauncher = this.service.isLauncherApp(this.service.currentPackage);
				String message = "tasks contains " + this.service.currentPackage + " className " + className;

				boolean flag = false;
				// enabled works as a one-shot arm. It is set when a known package returns to the
				// front and cleared once its launch activity is handled or a new package appears.
				if ((!isLauncher) && (this.service.enabled)) {
					AppRecord afterRecord = (AppRecord) this.service.appRecords.get(this.service.currentPackage);

					if ((afterRecord.getState() == 1) && (className.equals(afterRecord.getLaunchClassName()))) {
						if (!this.service.isSelfOnTop(1)) {
							if (MyReceiver.connected)
								this.service.taskUpdater.load(this.service.currentPackage);
							else {
								this.service.handleTopPackage(this.service.currentPackage);
							}
							// flag stops the block below from re-arming enabled on the same pass
							// after a launch has been handled.
							flag = true;
						}
						this.service.enabled = false;
					}
				}

				// When a launcher is in front and the screen is on, uiHandler gets message 1 if
				// cleaning is set and message 3 if updateChecking is set.
				if (isLauncher && (this.service.powerManager.isScreenOn())) {
					if (this.service.cleaning)
						this.service.uiHandler.sendEmptyMessage(1);
					if (this.service.updateChecking)
						this.service.uiHandler.sendEmptyMessage(3);
				}

				// Moves the package to the end of the stack unless it is already last, skipping
				// the CleanBridgeActivity class. For example, [A, B, C] with A in front becomes
				// [B, C, A].
				if (!((String) this.service.packageStack.get(-1 + this.service.packageStack.size())).equals(
						this.service.currentPackage)
						&& !("com.raltaria.shitougameoptimize.model.clean.utils.CleanBridgeActivity"
								.equals(className))) {
					if (!(this.service.isSelfOnTop(1)) && !flag) {
						this.service.enabled = true;
					}
					String notLastMessage = "tasks.size()-1 not is " + this.service.currentPackage;
					this.service.packageStack.remove(this.service.currentPackage);
					this.service.packageStack.add(this.service.currentPackage);
					String lastMessage = "tasks.size()-1 is "
							+ (String) this.service.packageStack.get(-1 + this.service.packageStack.size());
					String checkMessage = "isCheckTaskMap " + this.service.enabled;
				}
			} else {
				// A package seen for the first time is pushed and given a new record, and enabled
				// is cleared.
				this.service.packageStack.add(this.service.currentPackage);
				this.service.appRecords.put(this.service.currentPackage, new AppRecord(this.service.currentPackage));
				this.service.enabled = false;
				String message = "tasks not contains " + this.service.currentPackage + " className " + className;

				if (!this.service.isSelfOnTop(2)) {
					int isSystem;
					try {
						ApplicationInfo applicationInfo = this.service.getPackageManager().getApplicationInfo(
								this.service.currentPackage, 0);
						// 0x80 is ApplicationInfo.FLAG_UPDATED_SYSTEM_APP and 1 is FLAG_SYSTEM;
						// either one marks the package as a system app, and system apps are
						// skipped.
						if ((applicationInfo.flags & 0x80) != 0) {
							isSystem = 1;
						} else if ((applicationInfo.flags & 1) != 0) {
							isSystem = 1;
						} else {
							isSystem = 0;
						}
					} catch (PackageManager.NameNotFoundException notFoundException) {
						Log.e("AboutRunningTasksService", "NameNotFoundException", notFoundException);
						// A package the manager cannot find is treated as non-system.
						isSystem = 0;
					}

					if (isSystem == 0) {
						if (MyReceiver.connected) {
							this.service.taskUpdater.load(this.service.currentPackage);
						} else {
							this.service.handleTopPackage(this.service.currentPackage);
						}
					}
				}
			}

			// drop packages whose processes are no longer running
			List<String> stalePackages = new ArrayList<String>();
			List<ActivityManager.RunningAppProcessInfo> runningProcs = this.service.activityManager
					.getRunningAppProcesses();
			// Stale names are collected first and removed after this loop, rather than being
			// removed while packageStack is being iterated.
			for (String packageName : this.service.packageStack) {
				if (!AboutRunningTasksService.isPackageRunning(runningProcs, packageName)) {
					stalePackages.add(packageName);
				}
			}

			// This check runs before pruning. When it matches, the service stops and the thread
			// returns without pruning.
			if (AboutRunningTasksService.isPackageRunning(runningProcs, "com.raltaria.shitougame")) {
				this.service.stopSelf();
				return;
			}

			for (String packageName : stalePackages) {
				this.service.packageStack.remove(packageName);
				this.service.appRecords.remove(packageName);
			}

			try {
				// The poll interval is one second; an interrupt ends the thread.
				sleep(1000L);
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
				return;
			}
		}
	}
}
