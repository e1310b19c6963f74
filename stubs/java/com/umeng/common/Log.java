// Stand-in for the analytics SDK's Log helper, which no registry serves: it hands on to android.util.Log.
package com.umeng.common;

public final class Log {

	public static void e(final String tag, final String msg, final Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
