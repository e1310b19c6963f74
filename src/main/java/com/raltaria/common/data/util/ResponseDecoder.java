package com.raltaria.common.data.util;

import android.util.Base64;

/** Undoes the transport encoding of a reply: JSON text passes, anything else is Base64 of UTF-8. */
public final class ResponseDecoder {

    private ResponseDecoder() {
    }

    /**
     * A null body throws; an empty body goes to the Base64 branch.
     */
    public static String decode(final String body) {
        final String text = body.trim();
        if (text.startsWith("{")) {
            return text;
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
        } catch (final Exception e) {
            // Text that isn't valid Base64 comes back trimmed but otherwise unchanged.
            return text;
        }
    }
}
