package com.evdazo.f3.android.util;

import android.widget.Toast;

import com.evdazo.f3.android.corea.manager.App;

/**
 * Short toasts shown through the application context, so a caller needs no context of its own.
 */
public class EasyToast {

    public static void showShort(int resId) {
        // App.CONTEXT must be set before the first call, and a toast must be shown from the main
        // thread.
        Toast.makeText(App.CONTEXT, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String msg) {
        Toast.makeText(App.CONTEXT, msg, Toast.LENGTH_SHORT).show();
    }
}
