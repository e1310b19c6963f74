/*
 * Holds the source path, target root, listener and mounted-storage flag that CopyTask reads, and
 * provides the recursive copy that the task calls. start replaces any earlier task with a new one
 * on AsyncTask's shared thread pool. The listener is read only when a task finishes, so it can be
 * set before or after start, as long as that happens before completion.
 */
package com.raltaria.shitougameoptimize.download;

import android.content.Context;
import android.os.AsyncTask;

import com.raltaria.common.data.d.detail.VideoDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class DataCopier {

	private Context context;
	private VideoDetail appData; 
	String sourcePath;
	String targetPath;
	CopyListener listener;
	private CopyTask copyTask;
	boolean storageReady = true;

	public DataCopier(Context context,VideoDetail appData,String sourcePath,String targetPath) {
		this.context = context;
		this.appData = appData;
		this.sourcePath = sourcePath;
		this.targetPath = targetPath;
	}
	
	/**
	 * Copies every file and subfolder of oldPath into newPath, creating newPath first and
	 * overwriting same-named files. It returns false if a nested copy failed or any exception
	 * occurred. An exception also stops the rest of the current folder, including a null listing
	 * when oldPath is not a directory. A failed subfolder does not stop its siblings.
	 */
	final boolean copyDirectory(String oldPath, String newPath) {
		boolean copyFlag = true;
		try {
			File newFile = new File(newPath);
			newFile.mkdirs();
			File oldFile = new File(oldPath);
			String[] paths = oldFile.list();
			for (int i = 0; i < paths.length; i++) {
				File path;
				// Avoids a doubled separator when oldPath already ends with one.
				if (oldPath.endsWith(File.separator)) {
					path = new File(oldPath + paths[i]);
				} else {
					path = new File(oldPath + File.separator + paths[i]);
				}
				if (path.isFile()) {
					FileInputStream inputStream = new FileInputStream(path);
					FileOutputStream fileOutputStream = new FileOutputStream(newPath + "/" + (path.getName()).toString());
					byte[] buffer = new byte[5 * 1024];
					int len;
					while ((len = inputStream.read(buffer)) != -1) {
						fileOutputStream.write(buffer, 0, len);
					}
					fileOutputStream.flush();
					fileOutputStream.close();
					inputStream.close(); 
				}
				if (path.isDirectory()) {
					// The recursion's result is folded into copyFlag, so one failing level makes
					// the whole call return false.
					if (!copyDirectory(oldPath + "/" + paths[i], newPath + "/" + paths[i])) {
						copyFlag = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			copyFlag = false;
		}
		return copyFlag;
	}

	public final void start() {
		// Requests cancellation with interruption of an earlier task so that only the newest task
		// stays referenced.
		if (copyTask != null) {
			copyTask.cancel(true);
			copyTask = null;
		}
		copyTask = new CopyTask(this);
		copyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	public final void setListener(CopyListener listener) {
		this.listener = listener;
	}
}
