package com.evdazo.f3.android.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogManager {

    private static final String TAG = "F3";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Logs a server exchange: the URL or reply, whether it is a request, and what it is.
     */
    public static void logSysConnect(String content, boolean isRequest, String what) {
        // Requests are marked " >> " and replies " << ": what "login" with a request reads "login
        // >> " followed by the content.
        Log.d(TAG, what + (isRequest ? " >> " : " << ") + content);
    }

    public static void logEx(Exception e) {
        // Logs at error level with the full stack trace, and the exception's text as the message.
        Log.e(TAG, e.toString(), e);
    }
}
