/*
 * Keeps at most one ApkDownloadTask and holds the state that task reads and writes: the cancelled
 * flag, the apk directory, the update info, preferences and the listener. startDownload cancels
 * any running task before launching a new one on AsyncTask's shared thread pool. cancelDownload
 * also sets the cancelled flag and asks the listener to dismiss.
 */
package com.raltaria.shitougameoptimize.view.update;

import android.content.Context;
import android.os.AsyncTask;

import com.raltaria.common.data.update.UpdateInfo;

public final class AppUpdateDownloader {
	boolean cancelled = false;
	/**
	 * Null until a running task resolves the storage path and stores it here.
	 */
	String apkDir;

	Context context;
	UpdateInfo updateInfo;
	AppUpdatePreference preference;
	DownloadListener listener;
	private boolean canStart = true;
	private ApkDownloadTask downloadTask;

	public AppUpdateDownloader(Context context, UpdateInfo updateInfo) {
		this.context = context;
		this.updateInfo = updateInfo;
		preference = new AppUpdatePreference(context);
	}

	private void cancelTask() {
		if (downloadTask != null) {

			// cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute for that
			// task.
			downloadTask.cancel(true);
			downloadTask = null;
		}
	}

	public final void startDownload() {
		cancelTask();
		downloadTask = new ApkDownloadTask(this);
		downloadTask.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR,
				new UpdateInfo[] { updateInfo });
	}

	public final void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public final void cancelDownload() {
		cancelTask();
		cancelled = true;
		if (listener != null) {
			listener.onDismiss();
		}
	}
}
