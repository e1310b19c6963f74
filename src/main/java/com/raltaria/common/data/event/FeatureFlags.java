package com.raltaria.common.data.event;

/** Switch of the optional second home layout. */
public final class FeatureFlags {

    /**
     * Nothing assigns it, so isEnabled always returns true.
     */
    private static boolean enabled = true;

    private FeatureFlags() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
