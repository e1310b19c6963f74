/*
 * Finds installed non-system packages that have no row in the installed-games table and queries
 * each one in turn through AppCheckRequest. The constructor builds the queue and starts the first
 * request. VideoUpdateCallback then signals UpdateHandler after each reply, and the handler
 * advances index. It either starts the next request or, after the last one, replaces the video
 * table with videoList, so only one request is in flight at a time.
 */
package com.raltaria.shitougameoptimize.model.clean.db;

import android.content.Context;
import android.os.Handler;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.db.blackList.InstalledLocalGamesFactory;
import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.task.AppCheckRequest;
import com.raltaria.shitougameoptimize.location.installed.game.ObtainLocationGameInfomation;

import java.util.ArrayList;
import java.util.List;

/**
 * 补充视频推荐列表。
 */
public class DBVideoUpdate {

	Context context = null;

	List pendingGames = null;

	List videoList = null;

	AppCheckRequest updater = null;

	/**
	 * Position in pendingGames of the request in flight; starts at 0 and is advanced only by
	 * UpdateHandler.
	 */
	int index = 0;

	Handler handler = null;

	BaseDataPanel callback = new VideoUpdateCallback(this); // 添加Callback。

	public DBVideoUpdate(Context context) {

		this.context = context;
		// The handler uses the main looper, so each step after a reply runs on the main thread.
		handler = new UpdateHandler(this, context.getMainLooper());

		collectPendingGames();

	}

	private void collectPendingGames() {

		pendingGames = new ArrayList(); // 待处理的应用Package。

		List infos = ObtainLocationGameInfomation
				.listNonSystemPackages(context);

		InstalledLocalGamesFactory factory = new 
			     InstalledLocalGamesFactory(context);

		for (int i = 0; i < infos.size(); i++) {

			ThirdGameCacheEntry info = (ThirdGameCacheEntry) infos.get(i);

			ThirdGameCacheEntry existed = factory
						.findByKey("PackageName", info.getPackageName());

			if (existed == null) {

				pendingGames.add(info); // 待更新列表。
			}
		}
		// With nothing pending no request is made, videoList stays null and the video table is
		// left as it was.
		if(pendingGames.size() > 0) {
		videoList = new ArrayList();
		updater = new AppCheckRequest(); // 服务接口。
		updater.setCallback(callback); // 设置自己的过程回调。
		updater.load(
			   ((ThirdGameCacheEntry) pendingGames.get(index)).getPackageName());
		}
	}
}
