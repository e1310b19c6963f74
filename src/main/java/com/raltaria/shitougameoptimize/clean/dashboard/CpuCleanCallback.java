/*
 * Runs when the memory cleaning step finishes and carries the work on through junk files to the
 * network test, on whichever thread calls execute. It records the cache total and clears caches,
 * posting one hint per cache entry. It then deletes the scanned junk paths and sums their sizes,
 * raising the state to 39, 59 and 79 along the way. Progress text goes to the controller's
 * uiHandler as code 4, and the speed test starts only when a network is available, reporting
 * through the same handler.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.os.Message;

import com.raltaria.shitougameoptimize.clean.CleanBaseActivity;
import com.raltaria.shitougameoptimize.clean.callback.Callback;
import com.raltaria.shitougameoptimize.model.clean.AndroidDataCleaner;
import com.raltaria.shitougameoptimize.model.clean.ApkLogLibCleaner;
import com.raltaria.shitougameoptimize.model.clean.StorageCleaner;
import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CacheInfoProvider;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;

import java.io.File;
import java.util.List;

final class CpuCleanCallback implements Callback {

	final CpuCleanRunnable runnable;
	
	CpuCleanCallback(CpuCleanRunnable cleanCpuRunnable)
	{
		runnable = cleanCpuRunnable;
	}
	
	//此时内存扫描完毕，进行垃圾和网络速度的扫描
	@Override
	public final void execute()
	{
		runnable.controller.setState(39);
		runnable.controller.memoryFreed = CacheInfoProvider.totalCacheSize;
		((CleanBaseActivity) runnable.controller.context).addDiskFreed(runnable.controller.memoryFreed);
		// With no cache to clean, the state goes straight to 59.
		if (runnable.controller.memoryFreed != 0L) {
			List cacheList = CacheInfoProvider.cacheEntries;
			new StorageCleaner(runnable.controller.context, AUtils.TYPE_CONTROLLER).cleanAllCache();
			for (int i = 0; i < cacheList.size(); i++) {
				
				if (CleanProgressController.isDebug)
					runnable.controller.setState(59);
				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj =  "正在清理" + (String)cacheList.get(i);
				runnable.controller.uiHandler.sendMessage(msg);
				// The hint loop ends early once cleanProgress reaches 20; otherwise each entry
				// stays on screen for 150 ms.
				if (runnable.controller.cleanProgress >= 20)
					break;
				try {
					Thread.sleep(150L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (CleanProgressController.isDebug)
				runnable.controller.setState(59);
		} else {
			runnable.controller.setState(59);
		}
		// 扫描垃圾
		if (CleanCounter.garbageSize > 0L) {
			new ApkLogLibCleaner(runnable.controller.context, true);

			runnable.controller.junkFiles = ApkLogLibCleaner.scannedPaths;
			// AndroidDataCleaner's paths are appended to the scanned list. Removing a list from
			// itself then empties that static list, so those paths are not added again on a later
			// run.
			runnable.controller.junkFiles.addAll(AndroidDataCleaner.removedPaths);
			AndroidDataCleaner.removedPaths.removeAll(AndroidDataCleaner.removedPaths);
			for (int i = 0; i < runnable.controller.junkFiles.size(); i++) {
				File file = new File((String)runnable.controller.junkFiles.get(i));
				// 删除后文件长度为 0，需先读取
				long fileLength = file.length();
				// Only files that were actually deleted add to diskFreed and produce a hint, so
				// deleting a 4096-byte file adds 4096.
				if (file.delete()) {
					runnable.controller.diskFreed = runnable.controller.diskFreed + fileLength;
					Message msg = Message.obtain();
					msg.what = 4;
					msg.obj = "正在清理" + (String)runnable.controller.junkFiles.get(i);
					runnable.controller.uiHandler.sendMessage(msg);

					try {
						Thread.sleep(120L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			((CleanBaseActivity) runnable.controller.context).addDiskFreed(runnable.controller.diskFreed);
			// The stored disk history grows by both the cache bytes and the bytes of the deleted
			// files.
			runnable.controller.preference.setHistoryDiscValue(runnable.controller.preference.getHistoryDiscValue()+runnable.controller.memoryFreed + runnable.controller.diskFreed);
			
		}
		
		runnable.controller.setState(79);

		runnable.controller.netSpeedUtils = new TestNetSpeedUtils(runnable.controller.context);
		 
		// Without a network the state stays at 79 and no speed test is started from here.
		if(TestNetSpeedUtils.isNetworkAvailable(runnable.controller.context))
		{
		
			runnable.controller.netSpeedUtils.initSpeedTest(null, null, null, AUtils.TYPE_CONTROLLER,
					runnable.controller.uiHandler);
		}
			
	}

	
}
