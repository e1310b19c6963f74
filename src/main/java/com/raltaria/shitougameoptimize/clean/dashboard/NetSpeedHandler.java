/*
 * Receives the measured speed as code 1 text and stores it as currentSpeed. It shows the failure
 * result when the text contains 异常 and otherwise starts the comparison load; other codes are
 * ignored.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.os.Handler;
import android.os.Message;

final class NetSpeedHandler extends Handler {

	final NetSpeedController controller;

	NetSpeedHandler(NetSpeedController netSpeedController)
	{
		controller = netSpeedController;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 1:
			controller.currentSpeed = (String)message.obj;
			if(controller.currentSpeed.contains("异常"))
			{
				controller.showResult(controller.currentSpeed);
			} else
			{
				controller.speedTester.load(controller.currentSpeed);
			}
			break;
		default:
			break;
		}
	}
}
