/*
 * Timer task that starts a new speed test for a view, passing the view's column count as the
 * tester's tick budget.
 */
package com.raltaria.shitougameoptimize.clean.testnet;

import java.util.TimerTask;

final class RestartTask extends TimerTask {
	final SpeedDataView view;

	RestartTask(SpeedDataView view) {
		super();
		this.view = view;
	}

	@Override
	public final void run() {
		SpeedTester speedTester = new SpeedTester(view.getContext(), view.columnCount, view, view.mode, view.handler, view.messageWhat);
		speedTester.start();
	}
}
