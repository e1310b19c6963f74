package com.raltaria.common.data.util;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * The usage-counter cipher: UTF-8 bytes XOR a key stream of SHA-256("atv" + index) repeated, then
 * Base64 without line breaks; index is 1..10 and travels beside the data.
 */
public final class CipherUtils {

    private CipherUtils() {
    }

    public static String encrypt(final String text, final int index) {
        try {
            return Base64.encodeToString(xor(text.getBytes("UTF-8"), index), Base64.NO_WRAP);
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(final String text, final int index) {
        try {
            // DEFAULT accepts line breaks, which encrypt never writes; trim drops surrounding
            // whitespace.
            return new String(xor(Base64.decode(text.trim(), Base64.DEFAULT), index), "UTF-8");
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] xor(final byte[] data, final int index) throws Exception {
        // The digest is 32 bytes, so data byte 40 uses key byte 8. XOR is its own inverse, so both
        // directions use this.
        final byte[] key = MessageDigest.getInstance("SHA-256").digest(("atv" + index).getBytes("UTF-8"));
        for (int i = 0; i < data.length; i++) {
            // Changes data in place; both callers pass fresh arrays.
            data[i] ^= key[i % key.length];
        }
        return data;
    }
}
