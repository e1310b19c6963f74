/*
 * A MessageNotifier that, for each result, creates a FloatNotifier for TopFloatService. It passes
 * code 8, the video-acceleration status text, the received name and the VideoInfo given at
 * construction.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import com.raltaria.common.data.task.VideoInfo;
import com.raltaria.shitougameoptimize.model.clean.utils.FloatNotifier;
import com.raltaria.shitougameoptimize.model.clean.utils.MessageNotifier;

final class VideoBoostNotifier implements MessageNotifier {
	final AboutRunningTasksService service;
	private final VideoInfo videoInfo;

	VideoBoostNotifier(AboutRunningTasksService service, VideoInfo videoInfo) {
		this.service = service;
		this.videoInfo = videoInfo;
	}

	@Override
	public final void onResult(String name) {
		// The work happens in FloatNotifier's constructor; the new object is not kept.
		new FloatNotifier(this.service, TopFloatService.class, 8, "石头游戏已开启视频加速", "", null, name, this.videoInfo);
	}
}
