/*
 * Hashes text with MD5 over its UTF-8 bytes; toHex is shared with Md5Util.
 */
package com.raltaria.common.data.util;

import java.security.MessageDigest;

/** MD5 of text. */
public final class Md5Utils {

    private Md5Utils() {
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of text. */
    public static String md5(final String text) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(final byte[] digest) {
        final StringBuilder hex = new StringBuilder(digest.length * 2);
        for (final byte b : digest) {
            // Masking with 0xf drops sign extension; the byte 0xff (-1) gives digits 15 and 15, so
            // "ff".
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
