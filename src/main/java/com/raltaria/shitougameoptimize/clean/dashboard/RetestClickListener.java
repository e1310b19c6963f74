/*
 * Restarts the speed test when the retry button is clicked. It hides the result label, split line
 * and button, calls startTest, then shows the live speed label, data view and average layout
 * again.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.view.View;

final class RetestClickListener implements android.view.View.OnClickListener {
	final NetSpeedController controller;

	RetestClickListener(NetSpeedController netspeedcontroller)
	{
		controller = netspeedcontroller;
	}

	@Override
	public final void onClick(View view)
	{
		controller.resultLabel.setVisibility(View.INVISIBLE);
		controller.splitLabel.setVisibility(View.INVISIBLE);
		controller.retryButton.setVisibility(View.INVISIBLE);
		controller.startTest();
		controller.speedLabel.setVisibility(View.VISIBLE);
		controller.dataView.setVisibility(View.VISIBLE);
		controller.avgLayout.setVisibility(View.VISIBLE);
	}
}
