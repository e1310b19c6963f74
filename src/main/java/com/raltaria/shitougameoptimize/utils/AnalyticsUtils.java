/*
 * Reports a named Umeng event with a map built from alternating key and value strings.
 */
package com.raltaria.shitougameoptimize.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class AnalyticsUtils {
	
	public static void sendEvent(final Context context, final String event, final String... keyValues) {
		final HashMap<String, String> data = new HashMap<String, String>(keyValues.length / 2);
		// Stepping by two turns "a","1","b","2" into {a=1, b=2}.
		for (int i = 0, count = keyValues.length; i < count; i += 2)
			data.put(keyValues[i], keyValues[i + 1]);
		
		MobclickAgent.onEvent(context, event, data);
	}
}
