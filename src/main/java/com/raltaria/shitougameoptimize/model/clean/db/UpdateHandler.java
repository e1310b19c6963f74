/*
 * Advances DBVideoUpdate's one-at-a-time request loop on the main looper and writes the collected
 * videos once the queue is exhausted.
 */
package com.raltaria.shitougameoptimize.model.clean.db;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.db.video.VideoFactory;
import com.raltaria.common.data.task.AppCheckRequest;

final class UpdateHandler extends Handler {

	final DBVideoUpdate owner;
	
	UpdateHandler(DBVideoUpdate update, Looper looper) {
		super(looper);
		this.owner = update;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		// Message 1 follows each finished request and index is bumped first. With three pending
		// games the requests use 0, 1 and 2, and the fourth message, at index 3, writes the table.
		case 1: {
			// 更新数据库视频推荐表。
			owner.index += 1;
			if (owner.index < owner.pendingGames.size()) {

				// A fresh AppCheckRequest is made per package, wired to the same shared callback.
				owner.updater = new AppCheckRequest();
				owner.updater.setCallback(owner.callback);
				owner.updater
				        .load(((ThirdGameCacheEntry) owner
						.pendingGames.get(owner.index)).getPackageName());
			} else {

				// 更新数据库。
				VideoFactory factory = new VideoFactory(owner.context);
				// Clearing first leaves the table holding only the entries gathered in this run.
				factory.deleteAll();
				factory.insertAll(owner.videoList); // 保存全部更新后的Data。
			}
			break;
		}
		default:
			break;
		}
	}

}
