package com.raltaria.common.data.way;

import android.content.Context;
import android.content.SharedPreferences;

public final class WayHepler {
    // 最近一次请求时间
    static long lastFetchTime;

    private static int makeIndex = 0;

    // 监听器
    static SharedPreferences.OnSharedPreferenceChangeListener listener;

    static {
        // Set at class load, so lastFetchTime holds a real time even before any fetch has run.
        lastFetchTime = System.currentTimeMillis();
    }

    /** Posts the stored usage counters and fetches the front-end config on a thread of their own. */
    public static void start(Context context) {
        new WayThread(context).start();
    }
}
