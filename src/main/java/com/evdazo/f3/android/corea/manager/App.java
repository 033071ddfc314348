package com.evdazo.f3.android.corea.manager;

import android.app.Application;
import android.content.Context;

import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the application context for code that has none, and prepares the image
 * loader and the values of Constants before any screen starts.
 */
public class App extends Application {

    public static Context CONTEXT;

    private PreferencesManager mPreferencesManager;

    @Override
    public void onCreate() {
        super.onCreate();
        CONTEXT = getApplicationContext();
        mPreferencesManager = new PreferencesManager(this);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(ImageLoaderOptions.getGlobalLoadOptions())
                .build());
        Constants.InitValue(this);
    }

    public PreferencesManager getPreferencesManager() {
        return mPreferencesManager;
    }
}
