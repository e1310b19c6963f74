/*
 * Fetches the remote config again on its own thread after a logout change, using the WayThread
 * held by the listener. If the reply has a non-empty ppi whose lower-cased first letter differs
 * from HomeState.ppiPrefix, it stores the new letter and posts a "HOME" event. Otherwise nothing
 * changes.
 */
package com.raltaria.common.data.way;

import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.common.data.info.HomeState;
import com.raltaria.common.data.way.payload.WayGetObj;

final class LogoutRefreshThread extends Thread {
    final LogoutListener listener;

    LogoutRefreshThread(LogoutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            WayGetObj obj = listener.thread.fetchConfig();
            if (obj != null) {
                String ppi = obj.getPpi();
                if (ppi != null && ppi.length() > 0) {
                    // For example, ppi "Bq" gives "b", and the event is posted only if the stored
                    // prefix was not already "b".
                    String ppis = ppi.toLowerCase().substring(0, 1);

                    if (ppis != null) {
                        // 台前配置发生改变
                        if (!ppis.equals(HomeState.ppiPrefix)) {
                            HomeState.ppiPrefix = ppis;
                            EventBus.getInstance().post(new EventMessage("HOME"));
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure in fetchConfig, JSON errors included, ends the thread with only a stack
            // trace.
            e.printStackTrace();
        }
    }
}
