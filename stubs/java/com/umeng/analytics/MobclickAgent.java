// Stand-in for the analytics SDK's MobclickAgent, which no registry serves: it only logs what the app hands it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onResume(final Context context) {
		Log.d(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(final Context context) {
		Log.d(TAG, "onPause " + context.getClass().getName());
	}

	public static void onEvent(final Context context, final String event, final Map<String, String> data) {
		Log.d(TAG, "onEvent " + event + " " + data);
	}
}
