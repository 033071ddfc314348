package com.evdazo.f3.android.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database. Its tables are made by the screens that use them (SnscDatabase's
 * create calls), since their names carry the module, the user and the circle.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "f3_ec608716.db";
    /**
     * Raising this runs onUpgrade, which leaves every table as it is.
     */
    private static final int VERSION = 1;

    public DataBaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * Creates no tables, so a new database starts empty.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
