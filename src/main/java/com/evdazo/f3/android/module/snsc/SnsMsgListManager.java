/*
 * Stores a user's message list in SQLite through DataBaseHelper, with one table per module type
 * and user id. Each static method opens its own helper, does one query, insert loop or delete, and
 * closes the helper in finally, so callers hold no connection. Errors inside the try blocks are
 * caught and logged, not thrown. saveMsgListToDB uses no transaction, so rows written before a
 * failing insert stay. Its getWritableDatabase call sits outside the try, so a failure to open
 * reaches the caller.
 */
package com.evdazo.f3.android.module.snsc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdazo.f3.android.module.snsc.SnscDatabase.SNSC_MESSAGE_TABLE;
import com.evdazo.f3.android.module.snsc.entity.SnsNewMsgEntity;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages about the user kept in snsc_message_table_<moduleType>_<uid> (made by
 * SnscDatabase.createSNSMsgTable), newest first.
 */
public class SnsMsgListManager {

    /**
     * The table name is plain concatenation of two ints: moduleType 3 and uid 42 give TABLE_NAME +
     * "_3_42". Every method here builds it the same way, so they all address the same table.
     */
    private static String table(int moduleType, int uid) {
        return SNSC_MESSAGE_TABLE.TABLE_NAME + "_" + moduleType + "_" + uid;
    }

    /** The kept messages, newest first; empty when there are none or no table yet. */
    public static List<SnsNewMsgEntity> getCircleListFromDB(Context context, int moduleType, int uid) {
        List<SnsNewMsgEntity> list = new ArrayList<SnsNewMsgEntity>();
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        Cursor c = null;
        try {
            c = dbHelper.getReadableDatabase().query(table(moduleType, uid), null, null, null, null, null,
                    SNSC_MESSAGE_TABLE.SNSC_MESSAGE_COMMENT_ID + " DESC");
            while (c.moveToNext()) {
                SnsNewMsgEntity e = new SnsNewMsgEntity();
                e.setMcid(c.getInt(c.getColumnIndex(SNSC_MESSAGE_TABLE.SNSC_MESSAGE_COMMENT_ID)));
                e.setMid(c.getInt(c.getColumnIndex(SNSC_MESSAGE_TABLE.SNSC_MESSAGE_ID)));
                e.setUid(c.getInt(c.getColumnIndex(SNSC_MESSAGE_TABLE.SNSC_USER_ID)));
                e.setUname(c.getString(c.getColumnIndex(SNSC_MESSAGE_TABLE.SNSC_USER_NAME)));
                e.setHeadphoto(c.getString(c.getColumnIndex(SNSC_MESSAGE_TABLE.SNSC_HEAD_PHOTO)));
                e.setAddtime(c.getString(c.getColumnIndex(SNSC_MESSAGE_TABLE.SNSC_ADD_TIME)));
                e.setComments(c.getString(c.getColumnIndex(SNSC_MESSAGE_TABLE.SNSC_COMMENTS)));
                e.setMcontent(c.getString(c.getColumnIndex(SNSC_MESSAGE_TABLE.SNSC_MSG_CONTENT)));
                e.setMimgurl0(c.getString(c.getColumnIndex(SNSC_MESSAGE_TABLE.SNSC_MSG_IMG_URL)));
                list.add(e);
            }
        } catch (Exception e) {
            LogManager.d("SnsMsgListManager", "查询数据失败");
        } finally {
            if (c != null) {
                c.close();
            }
            // Closing the helper releases the database it opened. This runs after the cursor is
            // closed, even when the query failed.
            dbHelper.close();
        }
        return list;
    }

    /** Keeps the messages; one already kept (same mcid) is replaced. */
    public static void saveMsgListToDB(Context context, List<SnsNewMsgEntity> list, int moduleType, int uid) {
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            for (SnsNewMsgEntity e : list) {
                ContentValues cv = new ContentValues();
                cv.put(SNSC_MESSAGE_TABLE.SNSC_MESSAGE_COMMENT_ID, e.getMcid());
                cv.put(SNSC_MESSAGE_TABLE.SNSC_MESSAGE_ID, e.getMid());
                cv.put(SNSC_MESSAGE_TABLE.SNSC_USER_ID, e.getUid());
                cv.put(SNSC_MESSAGE_TABLE.SNSC_USER_NAME, e.getUname());
                cv.put(SNSC_MESSAGE_TABLE.SNSC_HEAD_PHOTO, e.getHeadphoto());
                cv.put(SNSC_MESSAGE_TABLE.SNSC_ADD_TIME, e.getAddtime());
                cv.put(SNSC_MESSAGE_TABLE.SNSC_COMMENTS, e.getComments());
                cv.put(SNSC_MESSAGE_TABLE.SNSC_MSG_CONTENT, e.getMcontent());
                cv.put(SNSC_MESSAGE_TABLE.SNSC_MSG_IMG_URL, e.getMimgurl0());
                // With CONFLICT_REPLACE, a row that clashes with a kept one on a unique or primary
                // key deletes the old row and is inserted in its place, rather than the insert
                // failing.
                db.insertWithOnConflict(table(moduleType, uid), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            LogManager.d("SnsMsgListManager", "保存数据失败");
        } finally {
            // Closing in finally releases the connection even when one insert throws. Any rows
            // inserted before that point remain.
            db.close();
            dbHelper.close();
        }
    }

    /** Removes every kept message of the user. */
    public static void clearDataBase(Context context, int moduleType, int uid) {
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        try {
            // A null where clause deletes every row but keeps the table, so later saves need no
            // table creation.
            dbHelper.getWritableDatabase().delete(table(moduleType, uid), null, null);
        } catch (Exception e) {
            LogManager.d("SnsMsgListManager", "删除数据失败");
        } finally {
            dbHelper.close();
        }
    }
}
