/*
 * Thin wrapper over one SharedPreferences file, opened in the constructor with the given name and
 * mode. Reads return the given default when the key is missing, and the one-argument getString
 * returns null. Writes use apply, so a saved value is visible to reads in this process at once but
 * reaches disk later.
 */
package com.evdazo.f3.android.module.snsc;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one preferences file, named when it is made.
 */
public class AppPreferencesManager {

    private final SharedPreferences mPreferences;

    public AppPreferencesManager(Context context, String name, int mode) {
        mPreferences = context.getSharedPreferences(name, mode);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void savePreference(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void savePreference(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
