package com.raltaria.common.data.util;

import java.net.URLDecoder;

/** Text helpers for server values. */
public final class StringUtils {

    private StringUtils() {
    }

    /** URL-decodes text (UTF-8); text that isn't valid URL encoding comes back unchanged. */
    public static String decode(final String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (final Exception e) {
            // A "+" becomes a space; a bad "%" sequence lands here.
            return text;
        }
    }
}
