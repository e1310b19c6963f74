/*
 * Handles the lookup result for one game. When the result is a level-2 ThirdGameCacheEntry, it is
 * merged with the activity's installed games. If the merge returns an entry, that entry is
 * appended to GameApplication.blackList. Success and failure both end by sending message code 1 to
 * the activity's handler, so the activity moves on the same way in either case.
 */
package com.raltaria.shitougameoptimize;

import android.os.Message;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.task.AppInfo;
import com.raltaria.shitougameoptimize.location.installed.game.ObtainLocationGameInfomation;
import com.raltaria.shitougameoptimize.model.GameApplication;

import java.util.ArrayList;

final class GameLocationCallback extends BaseDataPanel
{
	final FirstActivity activity;

	GameLocationCallback(FirstActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFailure()
	{
		Message failMessage = new Message();
		failMessage.what = 1;
		this.activity.handler.sendMessage(failMessage);
	}

	@Override
	public final void onSuccess(Object result)
	{
		AppInfo appInfo = (AppInfo) result;
		ThirdGameCacheEntry thirdGame = null;
		// Only level 2 passes this test. A null result, or any other level, skips straight to the
		// handler message.
		if ((appInfo != null) && (appInfo.getLevel() != 1) && (appInfo.getLevel() == 2))
		{
			if ((appInfo instanceof ThirdGameCacheEntry)) {
				thirdGame = (ThirdGameCacheEntry) appInfo;
			}
			if (thirdGame != null)
			{
				ArrayList<ThirdGameCacheEntry> blackGameList = new ArrayList<ThirdGameCacheEntry>();
				blackGameList.add(thirdGame);
				ThirdGameCacheEntry mergedItem = ObtainLocationGameInfomation.mergeInstalledGame(FirstActivity.gameName, this.activity.installedGames, blackGameList);
				if (mergedItem != null) {
					GameApplication.blackList.add(mergedItem);
				}
			}
		}
		Message doneMessage = new Message();
		doneMessage.what = 1;
		this.activity.handler.sendMessage(doneMessage);
	}
}
