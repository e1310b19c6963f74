/*
 * On click, asks the system to uninstall each package name queued in GameApplication.pendingTasks,
 * firing one DELETE intent per package, then sets the activity's cycledByHeadTemp. An empty queue
 * does nothing.
 */
package com.raltaria.shitougameoptimize;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.raltaria.shitougameoptimize.model.GameApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DeleteSelectedAppsListener implements View.OnClickListener
{
	final UserGameActivity activity;

	DeleteSelectedAppsListener(UserGameActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		if (GameApplication.pendingTasks.size() != 0)
		{
			// The queue is copied and then emptied, so the intents are built from a snapshot while
			// the shared list is cleared.
			List list = new ArrayList();
			list.addAll(GameApplication.pendingTasks);
			GameApplication.pendingTasks.removeAll(GameApplication.pendingTasks);
			Iterator iterator = list.iterator();
			while (iterator.hasNext())
			{
				// Each queued entry is a bare package name, wrapped in the package: URI form that
				// the DELETE action reads.
				Uri uri = Uri.parse("package:" + (String) iterator.next());
				Intent intent = new Intent("android.intent.action.DELETE");
				intent.setData(uri);
				this.activity.startActivity(intent);
			}
			this.activity.cycledByHeadTemp = true;
		}
	}
}
