/*
 * On a separate runnable, loads the installed games, waits four seconds, then opens the home
 * screen.
 */
package com.raltaria.shitougameoptimize;

final class SplashDelayRunnable implements Runnable
{
	final FirstActivity activity;

	SplashDelayRunnable(FirstActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		try
		{
			this.activity.loadInstalledGames();
			Thread.sleep(4000L);
		}
		catch (InterruptedException interruptedException)
		{
			// An interrupted wait is only printed; the home screen still opens.
			interruptedException.printStackTrace();
		}
		this.activity.startHomeActivity();
	}
}
