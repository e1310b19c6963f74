/*
 * Runs one named EventMessage against the home screen, mapping each event name to a masterLayout
 * reload method. The HOMEUPDATE event only sets GameApplication flags. Any name not listed is
 * ignored.
 */
package com.raltaria.shitougameoptimize;

import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.model.GameApplication;

final class HomeEventRunnable implements Runnable
{
	final HomeActivity activity;
	private final EventMessage event;

	HomeEventRunnable(HomeActivity activity, EventMessage event)
	{
		this.activity = activity;
		this.event = event;
	}

	public final void run()
	{
		if (this.event.getName().equals("HOME"))
		{
			// Only the HOME branch checks masterLayout for null; the other branches call it
			// directly and need the layout to exist.
			if (this.activity.masterLayout != null) {
				this.activity.masterLayout.reload();
			}
		}
		else if (this.event.getName().equals("HOMEUPDATE"))
		{
			GameApplication.isRunning = true;
			// isReportSent is set only while isLoading is already true.
			if (GameApplication.isLoading == true) {
				GameApplication.isReportSent = true;
			}
		}
		else if (this.event.getName().equals("HOMEINSTALL"))
		{
			this.activity.masterLayout.reloadInstall();
		}
		else if (this.event.getName().equals("HOMEUNINSTALL"))
		{
			this.activity.masterLayout.reloadUnInstall();
		}
		else if (this.event.getName().equals("HOMEDOWNLOAD"))
		{
			this.activity.masterLayout.reloadDownload();
		}
		else if (this.event.getName().equals("HOMEDOWNLOADING"))
		{
			this.activity.masterLayout.reloadDownloading();
		}
		else if (this.event.getName().equals("HOMEFIRSTRELOAD"))
		{
			this.activity.masterLayout.reloadFirstReload();
		}
		else if (this.event.getName().equals("CLEANOPTIMIZE"))
		{
			this.activity.masterLayout.cleanUpdateView();
		}
	}
}
