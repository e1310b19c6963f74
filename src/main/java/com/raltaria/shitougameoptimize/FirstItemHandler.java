/*
 * Takes the first StartingItem from a successful load and starts downloading it into the
 * activity's startScreenDir; a failure is ignored.
 */
package com.raltaria.shitougameoptimize;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.cms.starting.StartingItem;
import com.raltaria.shitougameoptimize.model.download.Downloader;

import java.util.ArrayList;

final class FirstItemHandler extends BaseDataPanel
{
	final FirstActivity activity;

	FirstItemHandler(FirstActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFailure() {}

	@Override
	public final void onSuccess(Object result)
	{
		// Assumes a non-empty ArrayList; an empty result throws IndexOutOfBoundsException.
		StartingItem item = (StartingItem) ((ArrayList) result).get(0);
		new Downloader(item, this.activity.startScreenDir).startDownload();
	}
}
