/*
 * Startup fixes an order: CONTEXT is set first, then preferences and the image loader, and the
 * image loader is ready before Constants.InitValue runs and before any screen asks ImageLoader for
 * its instance. The receiver is registered once, here, and stays for as long as the application
 * object lives.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.evdazo.f3.android.corea.listener.NotifyCallBackManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the application context for code that has none, and prepares the image
 * loader and the values of Constants before any screen starts. The photo picker's end-of-pick
 * broadcast is handed on to NotifyCallBackManager's listeners.
 */
public class App extends Application {

    public static Context CONTEXT;

    private PreferencesManager mPreferencesManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is used rather than this activity-less object, so it stays valid
        // for the whole process and leaks no screen.
        CONTEXT = getApplicationContext();
        mPreferencesManager = new PreferencesManager(this);
        // Universal Image Loader refuses to display before init, so this must run before any
        // screen loads an image.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(ImageLoaderOptions.getGlobalLoadOptions())
                .build());
        Constants.InitValue(this);
        BroadcastReceiver imageChosen = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NotifyCallBackManager.notifyListeners();
            }
        };
        // The action must match the one that the photo picker broadcasts when a pick ends.
        IntentFilter filter = new IntentFilter("com.evdazo.f3.android.LOCAL.IMAGE.CHOOSE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a receiver must state whether it is exported; not exported keeps
            // other apps' broadcasts out.
            registerReceiver(imageChosen, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(imageChosen, filter);
        }
    }

    public PreferencesManager getPreferencesManager() {
        return mPreferencesManager;
    }
}
