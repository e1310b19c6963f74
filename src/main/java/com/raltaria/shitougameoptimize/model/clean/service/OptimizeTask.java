/*
 * Runs the clean sequence for the float service on a worker thread. It reports each step through
 * service.handler (message 9 sets the icon, message 1 sets the title) and raises service.progress
 * as a target that ProgressTask animates toward. Memory cleaning runs in every mode. In
 * environment-optimize mode, cache cleaning follows and the task waits for overlayShown, which the
 * handler sets on message 8, before a score is computed and disk history updated. It ends by
 * setting scoreLimit to 15 and progress to 100, letting ProgressTask finish and post message 3.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.CleanCpu;
import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.StorageCleaner;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

final class OptimizeTask implements Runnable {
	final TopFloatService service;
	/**
	 * firstPass makes the loop body run once per instance, so a second run() on the same object
	 * does nothing.
	 */
	boolean firstPass;
	int killCount;

	OptimizeTask(TopFloatService service) {
		this.service = service;
		this.firstPass = true;
		this.killCount = 0;
	}

	/** Shows the step's icon and title, then sets the target progress. */
	private void showStep(Drawable icon, String title, int progress) {
		Message iconMessage = Message.obtain();
		iconMessage.what = 9;
		iconMessage.obj = icon;
		this.service.handler.sendMessage(iconMessage);

		Message titleMessage = Message.obtain();
		titleMessage.what = 1;
		titleMessage.obj = title;
		this.service.handler.sendMessage(titleMessage);

		this.service.progress = progress;
		try {
			// The 700 ms pause keeps each step's icon and title on screen while the bar catches up
			// to the new target.
			Thread.sleep(700L);
		} catch (InterruptedException interruptedException) {
			interruptedException.printStackTrace();
		}
	}

	@Override
	public final void run() {
		while (this.firstPass) {
			this.firstPass = false;
			AppUpdatePreference preferences = new AppUpdatePreference(this.service);

			showStep(this.service.getResources().getDrawable(R.drawable.parameter_hardware), "正在清理内存", 30);
			CleanCpu cleanCpu = new CleanCpu(this.service);
			// The candidate count is read before killProcesses runs, so killCount holds the list
			// size from that moment.
			int count = CleanCpu.killCandidates.size();
			// releasedMemory is read before killing and copied to memBefore, which
			// OptimizeAnimListener later subtracts from the available memory.
			this.service.lastCheckTime = CleanCpu.releasedMemory;
			cleanCpu.killProcesses(this.service.handler, 1, null);
			this.service.memBefore = this.service.lastCheckTime;
			this.killCount = count;
			if (TopFloatService.statusText.equals("石头游戏正在优化游戏环境")) {
				showStep(this.service.getResources().getDrawable(R.drawable.parameter_clean), "正在清理缓存", 55);
				StorageCleaner cleaner = new StorageCleaner(this.service, AUtils.TYPE_FLOAT_SERVICE);
				cleaner.cleanAllCache();

				// wait for the handler to signal that cache cleaning is done
				while (!TopFloatService.overlayShown) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// The flag is reset so that the next run waits again for a fresh message 8.
				TopFloatService.overlayShown = false;

				CleanCounter counter = new CleanCounter();
				this.service.memoryRatio = counter.computeAfterScore(this.service, this.killCount, this.service.boostValueA,
						this.service.boostValueB, this.service.boostValueC, new TestNetSpeedUtils());
				// Disk history grows by diskFree only in environment mode, while memory history
				// below grows in every mode.
				preferences.setHistoryDiscValue(preferences.getHistoryDiscValue()
						+ this.service.diskFree);

				showStep(this.service.getResources().getDrawable(R.drawable.parameter_speed), "正在优化网络", 85);
			}
			preferences.setHistoryMemoryValue(preferences.getHistoryMemoryValue()
					+ this.service.lastCheckTime);

			// This block runs only when no score is set yet, as in boost mode on a fresh service.
			// In environment mode it also pauses downloads and posts the "CLEANOPTIMIZE" event.
			if (0.0D == this.service.memoryRatio) {
				CleanCounter counter = new CleanCounter();
				this.service.memoryRatio = counter.computeAfterScore(this.service, this.killCount, this.service.boostValueA,
						this.service.boostValueB, this.service.boostValueC, new TestNetSpeedUtils());
				if (TopFloatService.statusText.equals("石头游戏正在优化游戏环境")) {
					GameApplication.isDownloadPaused = true;
					EventMessage msg = new EventMessage("CLEANOPTIMIZE");
					EventBus.getInstance().post(msg);
				}
			}
			// scoreLimit is ProgressTask's sleep per percent, so the last fill from 85 to 100
			// takes about 15 × 15 = 225 ms.
			this.service.scoreLimit = 15;
			// ProgressTask waits for a target of 100 before posting message 3.
			this.service.progress = 100;
		}
	}
}
