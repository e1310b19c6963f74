/*
 * Steps the service's progress bar one point at a time toward service.progress, sleeping
 * scoreLimit ms per step. Once the bar reads 100, it posts message 3 (icon slide) and the thread
 * ends.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

final class ProgressTask implements Runnable {
	final TopFloatService service;
	int currentProgress;

	ProgressTask(TopFloatService service) {
		this.service = service;
		this.currentProgress = this.service.progressBar.getProgress();
	}

	@Override
	public final void run() {
		while (true) {
			this.currentProgress = this.service.progressBar.getProgress();
			// wait until the target progress moves ahead of the bar
			if (this.currentProgress > this.service.progress) {
				continue;
			}

			// The exit check comes after the target check, so the thread ends only when both the
			// bar and the target have reached 100.
			if (this.currentProgress == 100) {
				this.service.handler.sendEmptyMessage(3);
				return;
			}

			// For example, with the bar at 30 and a target of 55, the bar climbs to 55 and then
			// loops until OptimizeTask raises the target.
			this.service.progressBar.setProgress(this.currentProgress + 1);
			try {
				Thread.sleep(this.service.scoreLimit);
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			}
		}
	}
}
