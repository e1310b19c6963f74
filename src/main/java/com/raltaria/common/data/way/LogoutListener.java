/*
 * Watches a preferences store and, each time the "isLogouted" key changes, starts a
 * LogoutRefreshThread that fetches the config again through the held WayThread.
 */
package com.raltaria.common.data.way;

import android.content.SharedPreferences;

final class LogoutListener implements
        android.content.SharedPreferences.OnSharedPreferenceChangeListener {
    final WayThread thread;

    LogoutListener(WayThread thread) {
        this.thread = thread;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("isLogouted".equals(key)) {
            new LogoutRefreshThread(this).start();
        }
    }
}
