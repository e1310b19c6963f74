/*
 * Handles the result of a game black-list check. On success it passes the returned list to a new
 * BlackListManager, which replaces the stored entries. On failure it only logs.
 */
package com.raltaria.shitougameoptimize;

import android.util.Log;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.shitougameoptimize.location.installed.game.BlackListManager;

import java.util.List;

final class BlackListCheckCallback extends BaseDataPanel
{
	final HomeActivity activity;

	BlackListCheckCallback(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFailure()
	{
		Log.i("liangdacan", "checkGameBlackList  fail");
	}

	@Override
	public final void onSuccess(Object result)
	{
		// The result must be a List; any other type fails this cast.
		List blackGames = (List) result;
		Log.i("liangdacan", "checkGameBlackList success");
		new BlackListManager(this.activity).replaceAll(blackGames);
	}
}
