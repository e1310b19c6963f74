/*
 * Background thread that drives MemoryProgressView's segment count. It first fills all 18
 * segments, then steps back to the count for progressValue, redrawing through postInvalidate at
 * each step. When it reaches the target it clears animating and sends message 1 to the handler.
 */
package com.raltaria.shitougameoptimize.view.clean;

import android.os.Handler;

/**
 * 动画线程
 */
final class MemoryAnimThread extends Thread {
	final MemoryProgressView view;
	private final Handler handler;
	private final int progressValue;
	int step = 0;
	int delay = 40;

	MemoryAnimThread(MemoryProgressView arcProgressView, int value, Handler handler) {
		view = arcProgressView;
		progressValue = value;
		this.handler = handler;
	}

	public final void run() {
		int max = 18;
		// 先转满一圈，再回退到目标格数
		int target = max - (int) (progressValue / 5.5) + max;

		while (view.animating) {
			if (step != target) {
				step++;
				if (step <= max) {
					/*
					当前步 <= 一圈
					progress = 当前步
					*/
					view.progress = step;
					view.postInvalidate();// 请求重新绘制，执行onDraw()函数
					try {
						sleep(delay);// 每步休眠40ms
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}

				// With progressValue 55, target is 18 - 10 + 18 = 26, so steps 19 to 26 show 17
				// down to 10.
				view.progress = max - (step - max);// 回退
				view.postInvalidate();
				try {
					sleep(delay = delay + 25);// 每步休眠时间递增25ms
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			view.animating = false;

			handler.sendEmptyMessage(1);
			break;
		}
	}
}
