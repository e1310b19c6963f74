package com.raltaria.common.data.util;

/** Lenient checks and conversions of server text. */
public final class StringChecker {

    private StringChecker() {
    }

    /** False for null, blank and the text "null". */
    public static boolean isValid(final String text) {
        return text != null && text.trim().length() > 0 && !"null".equalsIgnoreCase(text.trim());
    }

    /** The number in text, or 0 when there is none. */
    public static int parseInt(final String text) {
        try {
            // Null, overflow and "1.5" all throw a RuntimeException here and give 0.
            return Integer.parseInt(text.trim());
        } catch (final RuntimeException e) {
            return 0;
        }
    }

    /** True for "true" (any case) and "1". */
    public static boolean toBoolean(final String text) {
        // Anything else, "yes" and "2" included, gives false.
        return text != null && ("true".equalsIgnoreCase(text.trim()) || "1".equals(text.trim()));
    }
}
