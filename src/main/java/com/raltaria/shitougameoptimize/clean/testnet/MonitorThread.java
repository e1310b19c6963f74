/*
 * While the tester runs, samples the download progress every 40 ms, converts it into an
 * instantaneous speed and an average speed, and pushes both to the view as a new point. It also
 * counts down the tester's tick budget. When the budget runs out, it stops the test and, in
 * speed-view mode, sends the formatted average through the handler.
 */
package com.raltaria.shitougameoptimize.clean.testnet;

import android.os.Message;
import android.util.Log;

import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;

import java.text.DecimalFormat;

/**
 * 扫描累积的网络数据,并显示在View上
 */
final class MonitorThread extends Thread {
	final SpeedTester tester;

	MonitorThread(SpeedTester speedTester) {
		super();
		tester = speedTester;
	}

	@Override
	public final void run() {
		while (tester.running) {
			try {
				Thread.sleep(40L);
			} catch (InterruptedException exception) {
				Log.i("nena", "InterruptedException by sleep : ", exception);
			}

			float speed;
			// Bytes since the last tick are divided by the 0.04 s interval, so 4096 bytes give
			// 4096 / 0.04 / 1024 = 100 kb/s. Resetting the counter afterwards makes each tick
			// count only new bytes.
			speed = (float) (tester.pendingBytes / 0.04 / 1024);
			tester.pendingBytes = 0;

			float avgSpeed = tester.speedInfo.getSpeed();
			tester.view.addPoint(speed, avgSpeed);

			tester.remainingTicks--;
			if (tester.remainingTicks < 0) {
				tester.stop();
				if(tester.mode == AUtils.speedViewOption){
					Message msg = Message.obtain();
					// The "#.0" pattern keeps one decimal, so 12.34 becomes "12.3".
					DecimalFormat df = new DecimalFormat("#.0");
					msg.obj = df.format(avgSpeed);
					msg.what = tester.messageWhat;
					tester.handler.sendMessage(msg);
				}
				break;
			}
		}
	}
}
