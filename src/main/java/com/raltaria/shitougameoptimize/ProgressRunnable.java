/*
 * Background loop that moves activity.progressBar forward one step at a time while progress stays
 * at or below activity.progressValue, sleeping activity.progressCap ms between steps. At 3 and at
 * each multiple of 10, it posts a ProgressUiUpdater for the stage reached. It returns once the
 * bar's maximum is reached.
 */
package com.raltaria.shitougameoptimize;

import android.widget.ImageView;
import android.widget.TextView;

final class ProgressRunnable implements Runnable {
	final CleanActivity activity;
	int progress;

	ProgressRunnable(CleanActivity cleanActivity) {
		activity = cleanActivity;
		progress = activity.progressBar.getProgress();
	}

	@Override
	public final void run() {
		// keeps polling while the progress is above the current limit
		while (true) {
			if (progress <= activity.progressValue) {
				// Multiples of 10 with no case below still post an updater with null views, so the
				// summary text shown from progress 90 on is refreshed again at 100.
				if (progress == 3 || progress % 10 == 0) {
					ImageView imageView = null;
					String msgHint = "";
					TextView msgInfView = null;
					String msgInfo = "";

					switch (progress) {
					default:
						break;
					case 3:
					case 20:
						imageView = activity.tickMemory;
						msgHint = "垃圾清理中...";
						msgInfView = activity.memoryPrefixHintView;
						msgInfo = activity.memoryResultText;
						break;
					case 40:
						imageView = activity.tickGarbage;
						msgHint = "深度清理中...";
						msgInfView = activity.garbageHintView;
						msgInfo = activity.garbageResultText;
						break;
					case 60:
						imageView = activity.tickDeep;
						msgHint = "网速优化中...";
						msgInfView = activity.deepHintView;
						msgInfo = activity.deepResultText;
						break;
					case 80:
						activity.maxDelay = 300;
						imageView = activity.tickNetSpeed;
						msgHint = "网速优化中...";
						// The net speed result is left out if its hint already shows the "异常"
						// marker.
						if (!activity.netSpeedHintView.getText().toString()
								.contains("异常")) {
							msgInfView = activity.netSpeedHintView;
							msgInfo = activity.netSpeedResultText;
						}
						break;
					case 90:
						// There is no break, so 90 falls into 95 and both stop the score digit
						// animations. Raising maxDelay here and at 80 slows the digit roll.
						activity.maxDelay = 500;
					case 95:
						activity.runOnUiThread(new ClearAnimationTask(this));
					}
					/* update UI on activity */
					activity.runOnUiThread(new ProgressUiUpdater(this, imageView, msgHint, msgInfView, msgInfo));
				}

				if (progress == activity.progressBar.getMax()) {
					return;
				}

				activity.progressBar.setProgress(progress + 1);
				// Re-read because the bar clamps any value above its maximum.
				progress = activity.progressBar.getProgress();
				try {
					Thread.sleep(activity.progressCap);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
