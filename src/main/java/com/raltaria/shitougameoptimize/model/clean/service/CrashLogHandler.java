/*
 * Logs the message of any uncaught throwable under the "CustomExceptionHandler" tag. It then
 * passes the same thread and throwable to the handler that was the default when this object was
 * built.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import android.util.Log;

final class CrashLogHandler implements Thread.UncaughtExceptionHandler {
	final AboutRunningTasksService service;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public CrashLogHandler(AboutRunningTasksService service) {
		this.service = service;
		// The previous default is captured here, so the object must be created before it is
		// installed as the default; otherwise it would capture itself.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		Log.e("CustomExceptionHandler", "------------ uncaughtException ------------ "
				+ throwable.getMessage());
		this.defaultHandler.uncaughtException(thread, throwable);
	}
}
