package com.raltaria.common.data.util;

import android.util.Base64;

/** Standard Base64 with padding and no line breaks. */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] encode(final byte[] data) {
        // Returns ASCII bytes, not a String; NO_WRAP keeps the output on one line.
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
