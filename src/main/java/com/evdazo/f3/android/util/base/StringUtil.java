/*
 * Null-safe emptiness test and a hex MD5 digest of text.
 */
package com.evdazo.f3.android.util.base;

import java.security.MessageDigest;

public class StringUtil {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String toMD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking turns a negative byte such as -1 into 255, so it prints as ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure surfaces as an unchecked IllegalStateException carrying the cause.
            throw new IllegalStateException(e);
        }
    }
}
