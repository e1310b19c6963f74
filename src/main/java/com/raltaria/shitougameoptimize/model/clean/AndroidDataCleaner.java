/*
 * Measures and, when deleteEnabled is set, deletes leftover folders in two places. The first is
 * each child of external storage's android/data whose name the PackageManager cannot resolve as a
 * package. The second is each subfolder of the game storage path for which
 * GameDbHelper.hasInstalled("id", name) is true. Sizes add into totalSize, which is never reset,
 * so a second cleanLeftovers on the same instance returns the sum of both runs. In delete mode
 * each removed file is added to the static removedPaths and reported to the handler, one file at a
 * time.
 */
package com.raltaria.shitougameoptimize.model.clean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描/android/data 目录
 */
public final class AndroidDataCleaner {

	private final String logTag = "nena";
	int mode = -1;
	boolean deleteEnabled = false;
	/**
	 * Byte count of every file visited by deleteRecursive, counted whether or not deletion is
	 * enabled.
	 */
	public long totalSize = 0;
	Context context;
	String dataDirPath = "";
	List leftoverDirs = null;
	Handler handler;

	/**
	 * 正在删除的路径集合
	 */
	public static List removedPaths = new ArrayList();
	/**
	 * Taken from the context in the constructor and used only to test whether a folder name is an
	 * installed package.
	 */
	PackageManager packageManager;

	/**
	 * 清理残余
	 * @param c
	 * @param deleteEnabled
	 * @param handler
	 * @param mode
	 */
	public AndroidDataCleaner(Context c, boolean deleteEnabled, Handler handler, int mode) {
		this.context = c;
		this.packageManager = this.context.getPackageManager();
		this.deleteEnabled = deleteEnabled;
		this.handler = handler;
		this.mode = mode;
	}

	/**
	 * 找到 已存在路径但 应用已卸载的路径列表
	 */
	 List uninstalledPaths = null;

	/**
	 * Returns null if the root is null or missing. Otherwise it returns the same reused list,
	 * emptied and refilled, holding absolute paths of children whose getPackageInfo call throws.
	 */
	private List findUninstalled(File rootDir) {
		if (rootDir == null || !rootDir.exists())
			return null;
		if (uninstalledPaths == null) {
			uninstalledPaths = new ArrayList();
		}
		uninstalledPaths.removeAll(uninstalledPaths);
		File[] files = rootDir.listFiles();
		for (File file : files) {
			String packageName = file.getName();

			try {
				// Flag 1 is PackageManager.GET_ACTIVITIES. Any exception, not only name-not-found,
				// marks the folder as leftover.
				packageManager.getPackageInfo(packageName, 1);
			} catch (Exception e) {
				Log.e(logTag, "没有安装" + packageName);
				uninstalledPaths.add(rootDir.getAbsolutePath() + "/"
						+ packageName);
			}

		}

		return uninstalledPaths;
	}

	/**
	 * 递归删除目录下的文件
	 * 
	 * @param f
	 */
	private void deleteRecursive(File f) {
		// Depth-first: a directory's children are handled before the directory itself, so
		// File.delete can succeed on a now-empty folder. Only plain files add to totalSize and
		// removedPaths.
		if (f.isDirectory()) {
			File[] list = f.listFiles();
			for (File file : list) {
				deleteRecursive(file);
			}
			if (deleteEnabled) {
				f.delete();
			}
		} else {
			totalSize += f.length();
			if (deleteEnabled) {
				f.delete();
				removedPaths.add(f.getAbsolutePath());

				// TYPE_PROGRESS and TYPE_CONTROLLER get the same message, what=4 with the file
				// name. Any other mode deletes silently.
				if (mode == AUtils.TYPE_PROGRESS) {
					Message msg=Message.obtain();
					msg.what=4;
					msg.obj=f.getName();
					handler.sendMessage(msg);
				} else if (mode == AUtils.TYPE_CONTROLLER) {
					Message msg=Message.obtain();
					msg.what=4;
					msg.obj=f.getName();
					handler.sendMessage(msg);
				}
				
				// Adds at least 120 ms per deleted file, so 50 files take at least 6 s.
				try {
					Thread.sleep(120);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				
			}
		}
	}

	/**
	 * Only direct subfolders of the root are tested. Plain files at that level are skipped, and a
	 * matching folder is handled whole by deleteRecursive.
	 */
	private void scanAppDirs(File appsRootDir) {

		if (!appsRootDir.isDirectory())
			return;

		File[] appDirs = appsRootDir.listFiles();

		int len = appDirs.length;
		for (int i = 0; i < len; i++) {
			if (!appDirs[i].isDirectory())
				continue;

			GameDbHelper.getInstance(context) ;

			if (GameDbHelper.hasInstalled("id",appDirs[i].getName()))
			{
				deleteRecursive(appDirs[i]);
			}
			
		}
	}

	/**
	 * 清理已卸载应用遗留的内容
	 * @return
	 */
	public final long cleanLeftovers() {

		// removedPaths is static, so this clears paths left by any earlier run before the new one
		// starts.
		removedPaths.removeAll(removedPaths);

		// The try covers only the android/data pass, so an exception there still lets the game
		// folder pass below run.
		try
		{
		dataDirPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/android/data";
		File rootDir = new File(dataDirPath);

		if (leftoverDirs != null) {
			leftoverDirs.removeAll(leftoverDirs);
		}

		// leftoverDirs and uninstalledPaths end up as the same list object, which is why the clear
		// above and the clear inside findUninstalled act on one list.
		leftoverDirs = findUninstalled(rootDir);

		if (leftoverDirs != null) {
			int size = leftoverDirs.size();
			for (int i = 0; i < size; i++) {
				String path = (String) leftoverDirs.get(i);
				deleteRecursive(new File(path));
			}

		} 
		} catch (Exception ex) { ex.printStackTrace(); }

		// 清理游戏目录下在数据库中有记录的目录
		
		String userGameRootPath=CommonUtils.prepareStorage(context).getPath();
		
		File userGameRootDir = new File(userGameRootPath);
		if (userGameRootDir.exists()) {
			scanAppDirs(userGameRootDir);
		}

		return totalSize;
	}

}
