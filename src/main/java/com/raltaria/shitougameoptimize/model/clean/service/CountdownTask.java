/*
 * Counts refreshPeriod down once a second on a background thread. When it reaches zero and the
 * service has not been stopped, it sets the state to "3" and the result to 99, removes the float
 * view and stops TopFloatService.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

final class CountdownTask implements Runnable {
	final TopFloatService service;

	CountdownTask(TopFloatService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// refreshPeriod is a shared field, so raising it from elsewhere extends the wait; a value
		// of zero or less skips the wait entirely.
		while (this.service.refreshPeriod > 0) {
			this.service.refreshPeriod--;
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			}
		}

		if (!TopFloatService.isStopped) {
			this.service.optimizeState = "3";
			this.service.optimizeResult = 99;
			this.service.windowManager.removeView(this.service.floatView);
			this.service.stopSelf();
		}
	}
}
