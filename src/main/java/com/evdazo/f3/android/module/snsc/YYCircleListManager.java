/*
 * Caches the circle list in SQLite per module type, through a DataBaseHelper opened and closed in
 * each static method. saveCircleListToDB deletes every row and inserts the new list inside one
 * transaction. The new rows are therefore committed together, or a failure rolls back to the old
 * list. getCircleListFromDB sorts by _ID, so the server's order only comes back if _ID grows with
 * each insert. Errors inside the try blocks are logged and swallowed: reads give an empty list or
 * 0, and a failed save keeps the previous circles.
 */
package com.evdazo.f3.android.module.snsc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdazo.f3.android.module.snsc.SnscDatabase.SNSC_CIRCLES_TABLE;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.LogManager;

import java.util.LinkedList;
import java.util.List;

/**
 * The circles kept in snsc_circles_table_<moduleType> (made by SnscDatabase.createSNSTable), in
 * the order the server listed them.
 */
public class YYCircleListManager {

    private static String table(int moduleType) {
        // moduleType 2 gives TABLE_NAME + "_2". All three methods build the name this way, so they
        // agree on the table.
        return SNSC_CIRCLES_TABLE.TABLE_NAME + "_" + moduleType;
    }

    /** The kept circles; empty when there are none or no table yet. */
    public static LinkedList<YYCircle> getCircleListFromDB(Context context, int moduleType) {
        LinkedList<YYCircle> list = new LinkedList<YYCircle>();
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        Cursor c = null;
        try {
            c = dbHelper.getReadableDatabase().query(table(moduleType), null, null, null, null, null,
                    SNSC_CIRCLES_TABLE._ID);
            while (c.moveToNext()) {
                // Columns are looked up by name, so their order in the table does not matter. The
                // order of the YYCircle constructor's arguments does.
                list.add(new YYCircle(c.getInt(c.getColumnIndex(SNSC_CIRCLES_TABLE.CID)),
                        c.getString(c.getColumnIndex(SNSC_CIRCLES_TABLE.CNAME)),
                        c.getString(c.getColumnIndex(SNSC_CIRCLES_TABLE.DESCRIPTION)),
                        c.getString(c.getColumnIndex(SNSC_CIRCLES_TABLE.IMG_URL)),
                        c.getInt(c.getColumnIndex(SNSC_CIRCLES_TABLE.USER_COUNT)),
                        c.getInt(c.getColumnIndex(SNSC_CIRCLES_TABLE.AUDITSTATUS)),
                        c.getString(c.getColumnIndex(SNSC_CIRCLES_TABLE.AUDITREMARK)),
                        c.getInt(c.getColumnIndex(SNSC_CIRCLES_TABLE.DEFAULT_CIRCLE)),
                        c.getInt(c.getColumnIndex(SNSC_CIRCLES_TABLE.MAX_MSG_ID)),
                        c.getInt(c.getColumnIndex(SNSC_CIRCLES_TABLE.NO_READ_COUNT))));
            }
        } catch (Exception e) {
            LogManager.d("YYCircleListManager", "查询数据失败");
        } finally {
            if (c != null) {
                c.close();
            }
            dbHelper.close();
        }
        return list;
    }

    /** The newest topic id kept for circle cid, 0 when it is not kept. */
    public static int getCircleMaxMsgId(Context context, int cid, int moduleType) {
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        Cursor c = null;
        try {
            c = dbHelper.getReadableDatabase().query(table(moduleType), new String[]{SNSC_CIRCLES_TABLE.MAX_MSG_ID},
                    SNSC_CIRCLES_TABLE.CID + "=?", new String[]{String.valueOf(cid)}, null, null, null);
            // moveToFirst is false when no row has this cid, which gives 0. If several rows share
            // the cid, whichever row the query returns first is used. The value is computed before
            // finally closes the cursor.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            LogManager.d("YYCircleListManager", "查询数据失败");
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
            dbHelper.close();
        }
    }

    /** Keeps the list in place of the circles kept before. */
    public static void saveCircleListToDB(Context context, List<YYCircle> list, int moduleType) {
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete and every insert share this transaction. endTransaction without
        // setTransactionSuccessful rolls them all back.
        db.beginTransaction();
        try {
            db.delete(table(moduleType), null, null);
            for (YYCircle circle : list) {
                ContentValues cv = new ContentValues();
                cv.put(SNSC_CIRCLES_TABLE.CID, circle.getId());
                cv.put(SNSC_CIRCLES_TABLE.CNAME, circle.getCname());
                cv.put(SNSC_CIRCLES_TABLE.DESCRIPTION, circle.getDescription());
                cv.put(SNSC_CIRCLES_TABLE.IMG_URL, circle.getImgurl());
                cv.put(SNSC_CIRCLES_TABLE.USER_COUNT, circle.getUserCount());
                cv.put(SNSC_CIRCLES_TABLE.AUDITSTATUS, circle.getAuditStatus());
                cv.put(SNSC_CIRCLES_TABLE.AUDITREMARK, circle.getAuditRemark());
                cv.put(SNSC_CIRCLES_TABLE.DEFAULT_CIRCLE, circle.getDefaultCircle());
                cv.put(SNSC_CIRCLES_TABLE.MAX_MSG_ID, circle.getMaxMsgId());
                cv.put(SNSC_CIRCLES_TABLE.NO_READ_COUNT, circle.getNoReadCount());
                // insert returns -1 on a constraint failure instead of throwing. Such a row is
                // skipped, and the rest still commit.
                db.insert(table(moduleType), null, cv);
            }
            // This line is reached only if nothing above threw. An exception skips it, so
            // endTransaction rolls back and the old circles stay.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogManager.d("YYCircleListManager", "保存数据失败");
        } finally {
            db.endTransaction();
            dbHelper.close();
        }
    }
}
