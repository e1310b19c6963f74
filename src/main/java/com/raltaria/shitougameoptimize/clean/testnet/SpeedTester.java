/*
 * Owns the shared state of one speed test and starts its two threads. start creates a fresh speed
 * info and sets running before launching the download and monitor threads. Both threads read and
 * write these package-private fields directly, and clearing running through stop ends both loops.
 */
package com.raltaria.shitougameoptimize.clean.testnet;

import android.content.Context;
import android.os.Handler;

/**
 * 网速主控类<br/>
 * 由该类创建一个下载线程,不间断下载服务器文件,以计算网速<br/>
 * 创建一个线程，扫描上述线程所累积的数据，并显示到view里以形成测速动画。
 */
public final class SpeedTester {
	Context context = null;
	final String errorMessage = "网络不通哦，建议检查下网络";
	CleanNetworkSpeedInfo speedInfo;
	/**
	 * Monitor ticks left. The test ends when this drops below zero, so a budget of N takes N + 1
	 * samples.
	 */
	int remainingTicks = 0;
	SpeedDataView view;
	int mode;
	boolean running = false;
	String testUrl = "http://download.speedtest.example/network/speedtest1.zip";
	Handler handler;
	/**
	 * Bytes read since the monitor's last tick. The download thread adds to it, and the monitor
	 * resets it to 0.
	 */
	double pendingBytes = 0;
	long tickCount = 1;
	int messageWhat;

	public SpeedTester(Context context, int ticks, SpeedDataView view, int mode, Handler handler, int messageWhat) {
		this.context = context;
		this.remainingTicks = ticks;
		this.view = view;
		this.mode = mode;
		this.handler = handler;
		this.messageWhat = messageWhat;
	}

	public final void stop() {
		//这里不需要中断线程,当running=false,各线程会自动结束
		running = false;
	}

	public final void start() {
		// Created before the threads start, so the average's clock begins when the test starts.
		speedInfo = new CleanNetworkSpeedInfo(context);
		running = true;
		DownloadThread downloadThread = new DownloadThread(this);
		downloadThread.start();
		new MonitorThread(this).start();
	}
}
