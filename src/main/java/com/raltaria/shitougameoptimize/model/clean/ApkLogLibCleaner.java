/*
 * Walks external storage recursively and sorts what it finds into three groups. These are .log
 * files, the direct children of any folder named libs, and .apk archives whose package matches an
 * installed app; it skips entries named "android" or containing "shitougame". scan must run before
 * clean, because clean works only on what scan recorded. With doClean false, clean just returns
 * the scanned byte totals. With doClean true it deletes the recorded files and returns the bytes
 * actually freed. In UsageRecord, the time field carries the file size in bytes, and the name
 * field carries the absolute path.
 */
package com.raltaria.shitougameoptimize.model.clean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;

import com.raltaria.shitougameoptimize.model.clean.entity.UsageRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描发现和删除安装包、日志、第三方jar包 提示的文件
 */
public final class ApkLogLibCleaner {

	/**
	 * Fetched once per instance on the first apk. Matched entries are removed from it, so each
	 * installed package can match at most one archive.
	 */
	List installedPackages;
	private final String logTag = "nena";
	String currentName = "";
	File currentFile;
	File[] currentChildren;
	PackageInfo packageInfo;

	/**
	 * Instance list that scan does not clear, unlike the static apkEntries and scannedPaths.
	 */
	List logEntries = new ArrayList();// 日志记录集合
	File[] libFiles = null;// libs目录下的文件
	File externalDir = null;
	/**
	 * Running totals filled by scanFiles and returned by clean when deletion is off. No method
	 * resets them.
	 */
	long apkTotalSize = 0, logTotalSize = 0, libTotalSize = 0;
	PackageManager packageManager;
	Context context;
	boolean doClean;

	public static List scannedPaths = new ArrayList();
	public static List apkEntries = new ArrayList();// 安装包记录集合

	/**
	 * @param context
	 * @param shouldClean 为 true 时 clean 会删除扫描到的文件
	 */
	public ApkLogLibCleaner(Context context, boolean shouldClean) {
		this.context = context;
		doClean = shouldClean;
		packageManager = this.context.getPackageManager();
	}

	/**
	 * 扫描外置存储卡中的apk 文件 以及log文件
	 */
	private void scanFiles(File[] files, long length) {

		// The length argument bounds the loop, and callers pass files.length.
		for (int i = 0; i < length; i++) {

			currentFile = files[i];
			currentName = currentFile.getName();

			if (currentName.equals("android") || currentName.contains("shitougame"))
				continue;

			if (currentFile.isDirectory()) {
				currentChildren = currentFile.listFiles();
				if (currentChildren != null && currentChildren.length > 0) {
					// A libs folder is not descended into. Each child's length is summed and
					// recorded, but libFiles is replaced each time, so with two libs folders
					// libTotalSize covers both while only the last one is kept for deletion.
					if (currentName.equals("libs")) {
						libFiles = currentChildren;
						for (File file : currentChildren) {
							libTotalSize += file.length();
							scannedPaths.add(file.getAbsolutePath());
						}
						continue;
					}
					// The recursion overwrites currentFile and currentName, which is harmless only
					// because both are reassigned at the top of every iteration.
					scanFiles(currentChildren, currentChildren.length);
				}
				continue;
			}

			// 如果是log类型文件
			if (currentName.endsWith(".log") || currentName.endsWith("*log.txt")) {
				UsageRecord appInfo = new UsageRecord();
				appInfo.setName(currentFile.getAbsolutePath());
				appInfo.setTime(currentFile.length());
				appInfo.setDetail(currentName);
				logTotalSize += currentFile.length();
				scannedPaths.add(currentFile.getAbsolutePath());
				logEntries.add(appInfo);
				continue;
			}

			// 如果是apk文件
			if (currentName.endsWith(".apk")
					&& !currentName.replace(".apk", "").trim().equals("")) {

				// Returns null for a file the PackageManager cannot parse as a package archive,
				// and such files are skipped.
				packageInfo = packageManager.getPackageArchiveInfo(
						currentFile.getAbsolutePath(),
						PackageManager.GET_ACTIVITIES);

				// 不是包
				if (packageInfo == null) {
					continue;
				}

				String downloadedAppPackageName = packageInfo.applicationInfo.packageName;

				if (installedPackages == null) {
					installedPackages = packageManager
							.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
				}

				PackageInfo findPackage = null;
				boolean find = false;

				int length1 = installedPackages.size();

				for (int i1 = 0; i1 < length1; i1++) {
					PackageInfo candidate = (PackageInfo) installedPackages.get(i1);
					String installedAppPackageName = candidate.packageName;
					int installedAppVersionCode = candidate.versionCode;
					// Suffix match: archive package a.b.c matches an installed a.b.c or b.c, and
					// the first match in list order wins.
					if (downloadedAppPackageName.endsWith(installedAppPackageName)) {
						findPackage = candidate;
						find = true;
						break;
					}
				}

				// 从已安装列表中移除匹配到的包

				if (findPackage != null) {
					installedPackages.remove(findPackage);
				}

				// 对应应用已安装的安装包

				if (find) {
					UsageRecord appInfo = new UsageRecord();
					appInfo.setName(currentFile.getAbsolutePath());
					appInfo.setTime(currentFile.length());
					appInfo.setDetail(currentName);
					apkTotalSize += currentFile.length();
					scannedPaths.add(currentFile.getAbsolutePath());
					apkEntries.add(appInfo);
				}

			}

		}
	}

	/**
	 * 删除扫描到的安装包 日志文件
	 * @param handler
	 * @return
	 */
	private long[] deleteFiles(Handler handler) {
		// Each list is walked from the end so that remove(i) shifts only indexes already visited.
		// An entry is counted and removed only when the file exists as a plain file and delete
		// succeeds, so failed entries stay listed.
		long apkDeleteSize = 0;

		for (int i = ApkLogLibCleaner.apkEntries.size() - 1; i >= 0; i--) {
			File file = new File(((UsageRecord) ApkLogLibCleaner.apkEntries.get(i)).getName());
			if (file.isFile() && file.delete()) {
				apkDeleteSize += ((UsageRecord) ApkLogLibCleaner.apkEntries.get(i)).getTime();
				// 从list列表中删除
				ApkLogLibCleaner.apkEntries.remove(i);

				// 更新正在删除的界面
				if(handler!=null){
					// A progress message, what=4 with the file name, plus a 150 ms pause is sent
					// only for apk deletions and only when a handler is given.
					Message msg=Message.obtain();
					msg.what=4;
					msg.obj=file.getName();
					handler.sendMessage(msg);
					
					try {
						Thread.sleep(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
		
		

		Log.e(logTag, "cleanApk : 释放了" + Formatter.formatFileSize(context, apkDeleteSize)
				+ "空间");
		// 如果是log文件
		long logDeleteSize = 0;

		int size = this.logEntries.size();// 长度

		// 倒序遍历，删除元素后不影响后续下标
		for (int i = size - 1; i >= 0; i--) {
			File file = new File(((UsageRecord) logEntries.get(i)).getName());
			if (file.isFile() && file.delete()) {
				logDeleteSize += ((UsageRecord) logEntries.get(i)).getTime();
				// 从list列表中删除
				logEntries.remove(i);

			}
		}
		Log.e(logTag, "cleanLog : 释放了" + Formatter.formatFileSize(context, logDeleteSize)
				+ "空间");

		long libDeleteSize = 0;
		if (libFiles != null) {
			for (File f : libFiles) {
				// 删除前记录大小
				long fileSize = f.length();
				if (f.isFile() && f.delete()) {
					libDeleteSize += fileSize;
				}
			}
			// Wakes one thread waiting on the libFiles array, if there is one. notify requires
			// holding that array's monitor, hence the synchronized block.
			synchronized (libFiles) {
				libFiles.notify();
			}
		}
		Log.e(logTag, "cleanLib : 释放了" + Formatter.formatFileSize(context, libDeleteSize)
				+ "空间");

		// Order is apk, log, lib, the same as the totals returned by clean without deletion.
		long[] arr = new long[] { apkDeleteSize, logDeleteSize, libDeleteSize };
		return arr;

	}

	/**
	 * 清理垃圾文件
	 */
	public final long[] clean(Handler handler) {
		return doClean ? deleteFiles(handler) : (new long[] { apkTotalSize,
				logTotalSize, libTotalSize });
	}
	

	/**
	 * Returns null when storage is not mounted or its root lists nothing. Otherwise it returns
	 * {apkEntries, logEntries, libFiles}, where libFiles may be null if no libs folder had
	 * children.
	 */
	public final Object[] scan() {

		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			return null;

		externalDir = Environment.getExternalStorageDirectory();

		File[] files = externalDir.listFiles();
		if (files != null && files.length > 0) {
			ApkLogLibCleaner.scannedPaths.removeAll(ApkLogLibCleaner.scannedPaths);
			ApkLogLibCleaner.apkEntries.removeAll(ApkLogLibCleaner.apkEntries);
			scanFiles(files, files.length);// 扫描垃圾文件
			return new Object[] { ApkLogLibCleaner.apkEntries, logEntries, libFiles };
		}

		return null;
	}

}
