package com.evdazo.f3.android.util.base;

import android.util.Base64;

/**
 * Base64 text of the photos that a topic uploads.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        // NO_WRAP keeps the text on one line; three bytes give four characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
