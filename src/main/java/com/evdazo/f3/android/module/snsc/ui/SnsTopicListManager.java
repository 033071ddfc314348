/*
 * Caches circle topics in SQLite, one table per module, user and circle triple, and converts
 * between table rows and SnsTopicDetailsEntity objects. getCV flattens an entity into
 * ContentValues and joins its image URLs with commas. getTopicListByCursor reverses this,
 * splitting the stored string back into a list. The public methods open a fresh DataBaseHelper per
 * call and close the database and helper in finally. Exceptions thrown inside their try blocks are
 * printed and swallowed, so callers see an empty or partial list, or no change, rather than an
 * error.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evdazo.f3.android.module.snsc.entity.SnsTopicDetailsEntity;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.LogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * topic_table 读取数据的集合管理类
 */
public class SnsTopicListManager {
	/**
	 * Every public method here takes this one static lock, so reads and writes on the topic
	 * tables never overlap across threads within this process.
	 */
	private static final Object dbLock = "dblock"; // 数据库操作锁
	/**
	 * 从数据库中读取出数据
	 * 
	 * @param c
	 * @return SnsTopicDetailsEntity
	 */
	private static SnsTopicDetailsEntity getTopicListByCursor(Cursor c) {
		// Returns null only for a null cursor; if a column read throws, the partly filled entity
		// is still returned after the trace is printed.
		SnsTopicDetailsEntity se = null;
		if (c != null) {
			try {
				se = new SnsTopicDetailsEntity();
				se.setMid(c.getInt(c.getColumnIndex("snsc_m_id")));
				se.setUid(c.getInt(c.getColumnIndex("snsc_u_id")));
				se.setUname(c.getString(c.getColumnIndex("snsc_uname")));
				se.setMsisdn(c.getString(c.getColumnIndex("snsc_msisdn")));
				se.setMcontent(c.getString(c.getColumnIndex("snsc_content")));
				se.setAddtime(c.getString(c.getColumnIndex("snsc_add_time")));
				se.setIstop(c.getInt(c.getColumnIndex("snsc_is_top")));
				se.setIsthumbup(c.getInt(c.getColumnIndex("snsc_is_thumbup")));
				se.setTopicUrl(c.getString(c.getColumnIndex("snsc_topic_url")));
				se.setHeadphoto(c.getString(c
						.getColumnIndex("snsc_head_photo")));
				se.setComscount(c.getInt(c.getColumnIndex("snsc_coms_count")));
				se.setSharecount(c
						.getInt(c.getColumnIndex("snsc_share_count")));
				se.setThumbup(c.getInt(c.getColumnIndex("snsc_thumbup_count")));
				// String.split drops trailing empty parts, so "a.jpg,b.jpg," becomes [a.jpg,
				// b.jpg]; a null or empty column gives an empty list rather than null.
				String imgUrls = c.getString(c.getColumnIndex("snsc_img_url"));
				if (!TextUtils.isEmpty(imgUrls)) {
					String[] urls = imgUrls.split(",");
					ArrayList<String> imgUrlList = new ArrayList<String>(Arrays.asList(urls));
					se.setImgurl(imgUrlList);
				}else{
					se.setImgurl(new ArrayList<String> ());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return se;
	}

	
	/**
	 * 删除数据库中置顶消息以外的所有数据
	 */
	public static void removeTopicListFromDB(Context context,int moduleType,int uid,int cid) {
		DataBaseHelper dbHelper = null;
		SQLiteDatabase db = null;
		synchronized (dbLock) {
			try {
				dbHelper = new DataBaseHelper(context);
				// Each moduleType/uid/cid triple has its own table. For example, module 3, user
				// 12, circle 7 uses snsc_topic_table_3_12_7.
				String TABLE = "snsc_topic_table_" + moduleType + "_" + uid
						+ "_" + cid;
				// Only rows whose snsc_is_top is 0 are removed, so pinned topics stay cached
				// across a refresh.
				String[] whereValue = { "0" };
				db = dbHelper.getReadableDatabase();
				db.delete(TABLE, "snsc_is_top= ?", whereValue);
			} catch (Exception e) {
				e.printStackTrace();
				LogManager.d("SnsTopicListManager", "查询数据失败");
			} finally {
				if (db != null)
					db.close();
				if (dbHelper != null)
					dbHelper.close();
			}
		}
	}

	/**
	 * 从数据库读取数据
	 */
	public static List<SnsTopicDetailsEntity> getTopicPageListFromDB(Context context, int moduleType,int uid,int cid,int pageIndex, int count){
		// Created before the lock so a failed query still returns an empty list, or the rows read
		// before the failure, never null.
		List<SnsTopicDetailsEntity> topicList = new ArrayList<SnsTopicDetailsEntity>();
		SnsTopicDetailsEntity se;
		DataBaseHelper dbHelper = null;
		Cursor cursor = null;
		synchronized (dbLock) {
			try {
				dbHelper = new DataBaseHelper(context);
				String TABLE = "snsc_topic_table_" + moduleType + "_" + uid + "_" + cid;
				// Pinned rows sort first, then the highest message id; pageIndex is zero-based, so
				// pageIndex 2 with count 10 gives LIMIT 20,10, rows 21 to 30, and pinned rows take
				// slots on the first page.
				String sql = "SELECT * FROM " + TABLE + " ORDER BY snsc_is_top DESC ,snsc_m_id DESC LIMIT " + (pageIndex*count) +"," + count;
				cursor = dbHelper.getReadableDatabase().rawQuery(sql, null);
				while (cursor.moveToNext()) {
					se = getTopicListByCursor(cursor);
					topicList.add(se);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogManager.d("SnsTopicListManager", "查询数据失败");
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (dbHelper != null)
					dbHelper.close();
			}
		}
		LogManager.d("数据库中读取的topicList: " + topicList.toString());
		return topicList;
	}

	/**
	 * Every column is written, snsc_m_id included, so updateTopic overwrites the whole row with
	 * the entity's current values.
	 */
	private static ContentValues getCV(SnsTopicDetailsEntity sc) {
		ContentValues cv = new ContentValues();
		cv.put("snsc_m_id", sc.getMid());
		cv.put("snsc_u_id", sc.getUid());
		cv.put("snsc_uname", sc.getUname());
		cv.put("snsc_add_time", sc.getAddtime());
		cv.put("snsc_msisdn", sc.getMsisdn());
		cv.put("snsc_head_photo", sc.getHeadphoto());
		cv.put("snsc_content", sc.getMcontent());
		cv.put("snsc_is_top", sc.getIstop());
		cv.put("snsc_is_thumbup", sc.isthumbup());
		cv.put("snsc_coms_count", sc.getComscount());
		cv.put("snsc_share_count", sc.getSharecount());
		cv.put("snsc_thumbup_count", sc.getThumbup());
		cv.put("snsc_topic_url", sc.getTopicUrl());
		
		List<String> imgUrls = sc.getImgurl();
		// [a, b, c] is stored as "a,b,c"; a null or empty list stores "", which
		// getTopicListByCursor reads back as an empty list.
		StringBuffer sb = new StringBuffer();
		if(imgUrls != null && imgUrls.size() > 0){
			int size = imgUrls.size();
			for (int i = 0; i < size; i++) {
				sb.append(imgUrls.get(i));
				if(i != (size -1)){
					sb.append(",");
				}
			}
		}
		cv.put("snsc_img_url", sb.toString());
		
		return cv;
	}

	/**
	 * 将主题列表保存到数据库中
	 */
	public static int saveTopicListToDB(Context context,
			List<SnsTopicDetailsEntity> topicList, int moduleType, int uid, int cid) {

		int resultSize = 0;
		DataBaseHelper dbHelper = null;
		SQLiteDatabase db = null;
		ContentValues cv = null;
		String TABLE = "snsc_topic_table_" + moduleType + "_" + uid + "_" + cid;
		SnsTopicDetailsEntity sc = null;
		synchronized (dbLock) {
			try {
				dbHelper = new DataBaseHelper(context);
				db = dbHelper.getWritableDatabase();
				// The whole batch commits only if setTransactionSuccessful is reached; an
				// exception mid-loop, such as a null topicList, makes endTransaction in finally
				// roll back every insert.
				db.beginTransaction();
				for (int i = 0, size = topicList.size(); i < size; i++) {
					sc = topicList.get(i);
					// Null entries are skipped. SQLiteDatabase.insert reports a failed row by
					// returning -1 instead of throwing, so one rejected row does not undo the
					// batch.
					if (sc != null) {
						cv = getCV(sc);
						db.insert(TABLE, null, cv);
					}
				}
				db.setTransactionSuccessful();
				LogManager.d("数据库中topicList: " + topicList.toString());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
				if (dbHelper != null)
					dbHelper.close();
			}
		}
		return resultSize;
	}

	/**
	 * 插入主题
	 */
	public static int insertTopicToDB(Context context,
			SnsTopicDetailsEntity topic, int moduleType, int uid, int cid) {
		int resultSize = 0;
		DataBaseHelper dbHelper = null;
		SQLiteDatabase db = null;
		ContentValues cv = null;
		String TABLE = "snsc_topic_table_" + moduleType + "_" + uid + "_" + cid;
		synchronized (dbLock) {
			try {
				dbHelper = new DataBaseHelper(context);
				db = dbHelper.getWritableDatabase();
				// A single insert still runs in a transaction, so it is committed only after
				// setTransactionSuccessful.
				db.beginTransaction();
				cv = getCV(topic);
				db.insert(TABLE, null, cv);
				db.setTransactionSuccessful();
				LogManager.d("保存topic成功 " + TABLE);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
				if (dbHelper != null)
					dbHelper.close();
			}
		}
		return resultSize;
	}

	/**
	 * 更新指定的主题
	 * 
	 * @param topicEntity
	 */
	public static void updateTopic(Context mContext, int moduleType, int uid,
			int cid, SnsTopicDetailsEntity topicEntity) {
		synchronized (dbLock) {
			DataBaseHelper dbHelper = new DataBaseHelper(mContext);

			String TABLE = "snsc_topic_table_" + moduleType + "_" + uid + "_"
					+ cid;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Built outside the try, so a null topicEntity throws to the caller. The update
			// matches on snsc_m_id and inserts nothing when no row has that id.
			ContentValues values = getCV(topicEntity);
			try {
				db.update(TABLE, values, "snsc_m_id = ?",
						new String[] { String.valueOf(topicEntity.getMid()) });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
				if (dbHelper != null)
					dbHelper.close();
			}
		}
	}

	/**
	 * uid is a String here but is concatenated the same way, so "12" names the same table as the
	 * int 12 elsewhere; only the row with the given message id is deleted.
	 */
	public static void deleteTopic(Context mContext, int moduleType,
			String uid, int cid, int mid) {
		synchronized (dbLock) {
			DataBaseHelper dbHelper = new DataBaseHelper(mContext);
			String TABLE = "snsc_topic_table_" + moduleType + "_" + uid + "_"
					+ cid;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String[] whereValue = { String.valueOf(mid) };
			try {
				db.delete(TABLE, "snsc_m_id= ?", whereValue);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
				if (dbHelper != null)
					dbHelper.close();
			}
		}
	}
}
