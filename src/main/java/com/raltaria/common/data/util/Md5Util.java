/*
 * Computes the MD5 of a file's bytes by streaming it through a MessageDigest in 8 KB blocks and
 * formats the digest with the hex helper shared with Md5Utils.
 */
package com.raltaria.common.data.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 of files. */
public final class Md5Util {

    private Md5Util() {
    }

    /** Lower-case hex MD5 of the file's bytes, or "" when it can't be read. */
    public static String getFileMd5(final String path) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final InputStream in = new FileInputStream(path);
            try {
                final byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1;) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                // Closes the file even when a read fails, before the catch turns the failure into
                // "".
                in.close();
            }
            return Md5Utils.toHex(digest.digest());
        } catch (final Exception e) {
            // A missing or unreadable file gives "", which never equals a real 32-character hash.
            return "";
        }
    }
}
