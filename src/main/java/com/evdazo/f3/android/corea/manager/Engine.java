package com.evdazo.f3.android.corea.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;

import com.evdazo.f3.android.module.snsc.ui.YYCircleHomeUI;
import com.evdazo.f3.android.util.LogManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Calls into the device and the system that several screens share.
 */
public class Engine {

    /**
     * The device id; the Android id when the telephony id may not be read.
     */
    public static String getIMEI(Context context) {
        // getDeviceId may throw when the phone-state permission is missing; a failure or a null id
        // falls through to the Android id.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            if (id != null) {
                return id;
            }
        } catch (Exception e) {
            LogManager.logEx(e);
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null: an empty string when neither id is available.
        return androidId == null ? "" : androidId;
    }

    /**
     * Hands the image file at path to the system share, through a chooser with the given title.
     */
    public static void shareImg(Activity activity, String title, String path) {
        // The authority must be that of the app's FileProvider, and path must lie under one of its
        // configured roots, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Opens the image at position of urls in the system's image viewer.
     */
    public static void viewImage(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // position must be a valid index of urls, or get throws.
        intent.setDataAndType(Uri.parse(urls.get(position)), "image/*");
        // Needed because context may not be an activity, and such a context cannot start an
        // activity outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Goes back to the app's first screen, the circle home, closing the screens above it.
     */
    public static void showAppHome(Activity activity) {
        Intent intent = new Intent(activity, YYCircleHomeUI.class);
        // CLEAR_TOP closes the screens above an existing home; SINGLE_TOP hands the intent to that
        // home instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
