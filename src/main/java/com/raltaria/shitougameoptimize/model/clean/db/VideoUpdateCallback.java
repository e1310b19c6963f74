/*
 * Receives each AppCheckRequest result for DBVideoUpdate and, on success or failure alike, posts
 * message 1 so the loop moves on to the next package.
 */
package com.raltaria.shitougameoptimize.model.clean.db;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.task.VideoInfo;
import com.raltaria.common.data.task.AppInfo;

final class VideoUpdateCallback extends BaseDataPanel {

	final DBVideoUpdate owner;

	VideoUpdateCallback(DBVideoUpdate update) {
		this.owner = update;
	}

	@Override
	public final void onFailure() {

		owner.handler.sendEmptyMessage(1);
	}

	@Override
	public final void onSuccess(Object obj) {

		// 获取到服务回传信息后，
		// 将该信息保存得到本地数据库，供下一次使用。
		AppInfo data = (AppInfo) obj;

		// Only level-1 results are added to videoList; other levels add nothing, but the loop
		// still advances.
		if (data.getLevel() == 1) {

			VideoInfo info = data instanceof VideoInfo ?
					 (VideoInfo) data : null;
			owner.videoList.add(info); // 加入推荐视频列表。
		}
		owner.handler.sendEmptyMessage(1);
	}
}
