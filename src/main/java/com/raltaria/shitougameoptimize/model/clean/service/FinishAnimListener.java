/*
 * When the parent layout's animation ends, this listener either starts the optimize threads or,
 * when the status is the video-acceleration text, goes straight to message 4 (text fade-out). In
 * both cases it then clears the animation from parentLayout.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import android.view.animation.Animation;

final class FinishAnimListener implements Animation.AnimationListener {
	final TopFloatService service;

	FinishAnimListener(TopFloatService service) {
		this.service = service;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// statusText is static and is compared with equals, so it must be non-null by the time
		// this runs.
		if (!TopFloatService.statusText.equals("石头游戏已开启视频加速")) {
			this.service.startOptimizeThreads();
		} else {
			this.service.handler.sendEmptyMessage(4);
		}
		this.service.parentLayout.clearAnimation();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
