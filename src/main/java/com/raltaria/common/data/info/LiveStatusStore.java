/*
 * Holds one LiveStatus for the whole process in a static field; getStatus returns null until
 * setStatus is first called.
 */
package com.raltaria.common.data.info;

import com.raltaria.common.data.status.LiveStatus;

/** Holds the live-channel status read at start. */
public final class LiveStatusStore {

    private static LiveStatus status;

    private LiveStatusStore() {
    }

    public static void setStatus(final LiveStatus liveStatus) {
        status = liveStatus;
    }

    public static LiveStatus getStatus() {
        return status;
    }
}
