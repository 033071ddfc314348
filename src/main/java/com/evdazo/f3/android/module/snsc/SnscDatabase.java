/*
 * Defines the names and column sets of the SNS module's SQLite tables and creates them on demand.
 * Each nested class holds a table's name prefix, its default sort order and its column names. The
 * three static methods build CREATE TABLE statements from those constants and add suffixes to the
 * prefixes, so callers must query with the same suffixes. createSNSTable leaves the given database
 * open, while createSNSMsgTable and createTopicTable close it before returning.
 */
package com.evdazo.f3.android.module.snsc;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class SnscDatabase {

	/**
	 * TABLE_NAME is only a prefix: createSNSTable appends "_" and the module type, so module 3
	 * reads and writes snsc_circles_table_3.
	 */
	public final static class SNSC_CIRCLES_TABLE implements BaseColumns {
		public final static String TABLE_NAME = "snsc_circles_table";
		/**
		 * _id is declared INTEGER PRIMARY KEY, which makes it the rowid, so this order returns the
		 * rows with the largest _id first.
		 */
		public static final String DEFAULT_SORT_ORDER = "_id DESC";

		/**
		 * Declared INTEGER UNIQUE, so a second row with the same cid is rejected unless the insert
		 * names a conflict algorithm.
		 */
		public static final String CID = "cid";
		/**
		 * SQLite matches column names without regard to case, so this column and the contacts
		 * table's msisdn differ only in type: INTEGER here, TEXT there.
		 */
		public static final String MSISDN = "Msisdn";
		public static final String CNAME = "cname";
		public static final String DESCRIPTION = "description";
		/**
		 * This column and NO_READ_COUNT are declared TEXT, so they are read back as strings and
		 * sort as text, with "10" coming before "9".
		 */
		public static final String USER_COUNT = "user_count";
		public static final String NO_READ_COUNT = "no_read_count";
		public static final String DEFAULT_CIRCLE = "default_circle";
		public static final String MAX_MSG_ID = "max_msg_id";
		public static final String IMG_URL = "img_url";
		public static final String AUDITSTATUS = "auditStatus";
		public static final String AUDITREMARK = "auditremark";
	}

	/**
	 * A prefix as well: createSNSTable appends "_" and the module type, giving t_contacts_3 for
	 * module 3.
	 */
	public final static class SNSC_CONTACTS_TABLE implements BaseColumns {
		public final static String TABLE_NAME = "t_contacts";
		public static final String DEFAULT_SORT_ORDER = "_id DESC";

		/**
		 * uid has no UNIQUE constraint, so repeated inserts for one user add rows rather than
		 * replacing them.
		 */
		public static final String UID = "uid";
		public static final String MSISDN = "msisdn";
		public static final String USER_NAME = "user_name";
		// 头像
		public static final String USER_AVATAR = "user_avatar";
		public static final String GENDER = "gender";
		public static final String USER_TYPE = "user_type";
		public static final String ISCLIENTUSER = "isclientuser";

		public static final String CITY = "city";
		public static final String COMPANY = "company";
		public static final String ADDRESS = "address";
		public static final String POSITION = "position";
		public static final String QQ = "qq";
		public static final String EMAIL = "email";

	}

	/**
	 * A prefix: createSNSMsgTable appends the module type and the uid.
	 */
	public final static class SNSC_MESSAGE_TABLE implements BaseColumns {
		public final static String TABLE_NAME = "snsc_message_table";
		public static final String DEFAULT_SORT_ORDER = "_id DESC";

		/**
		 * The only UNIQUE column in the message table. SNSC_MESSAGE_ID is not unique, so many rows
		 * can share one message id.
		 */
		public static final String SNSC_MESSAGE_COMMENT_ID = "snsc_mc_id";

		public static final String SNSC_MESSAGE_ID = "snsc_m_id";

		public static final String SNSC_USER_ID = "snsc_u_id";

		public static final String SNSC_USER_NAME = "snsc_uname";

		public static final String SNSC_MSISDN = "snsc_msisdn";

		public static final String SNSC_MESSAGE_TYPE = "snsc_msg_type";

		public static final String SNSC_MSG_CONTENT = "snsc_msg_content";

		public static final String SNSC_COMMENTS = "snsc_comments";

		/**
		 * Stored as TEXT, so ordering by this column compares strings, not numbers.
		 */
		public static final String SNSC_ADD_TIME = "snsc_add_time";

		public static final String SNSC_HEAD_PHOTO = "snsc_head_photo";

		public static final String SNSC_PARENT_ID = "snsc_parent_id";

		public static final String SNSC_MSG_IMG_URL = "snsc_msg_img_url0";
	}

	/**
	 * A prefix: createTopicTable appends the module type, the uid and the cid.
	 */
	public final static class SNSC_TOPIC_TABLE implements BaseColumns {
		public final static String TABLE_NAME = "snsc_topic_table";
		public static final String DEFAULT_SORT_ORDER = "_id DESC";

		/**
		 * Unlike the message table, this column is UNIQUE, so each topic table keeps at most one
		 * row per message id.
		 */
		public static final String SNSC_MESSAGE_ID = "snsc_m_id";

		public static final String SNSC_USER_ID = "snsc_u_id";

		public static final String SNSC_USER_NAME = "snsc_uname";

		public static final String SNSC_MSISDN = "snsc_msisdn";

		public static final String SNSC_CONTENT = "snsc_content";

		public static final String SNSC_ADD_TIME = "snsc_add_time";

		/**
		 * Declared INTEGER, as is SNSC_IS_THUMBUP, while most other columns in this table are
		 * TEXT.
		 */
		public static final String SNSC_IS_TOP = "snsc_is_top";

		public static final String SNSC_IS_THUMBUP = "snsc_is_thumbup";

		public static final String SNSC_TOPIC_URL = "snsc_topic_url";

		public static final String SNSC_HEAD_PHOTO = "snsc_head_photo";

		public static final String SNSC_COMS_COUNT = "snsc_coms_count";

		public static final String SNSC_SHARE_COUNT = "snsc_share_count";

		public static final String SNSC_THUMBUP_COUNT = "snsc_thumbup_count";

		public static final String SNSC_IMG_URL = "snsc_img_url";

	}

	/**
	 * 创建圈子表和群组通讯录表
	 * 
	 * @param module_type
	 * @param db
	 */
	public static void createSNSTable(int module_type, SQLiteDatabase db) {
		// Both statements use IF NOT EXISTS, so calling this again with the same module type
		// changes nothing. The database is left open, so the caller can keep using it.
		db.execSQL(" CREATE TABLE  IF NOT EXISTS  "
				+ SNSC_CIRCLES_TABLE.TABLE_NAME
				+ "_"
				+ module_type
				+ " ("
				+ SNSC_CIRCLES_TABLE._ID
				+ " INTEGER PRIMARY KEY, "
				+ SNSC_CIRCLES_TABLE.CID
				+ " INTEGER UNIQUE, "
				+ SNSC_CIRCLES_TABLE.MSISDN
				+ " INTEGER, "
				+ SNSC_CIRCLES_TABLE.CNAME
				+ " TEXT, "
				+ SNSC_CIRCLES_TABLE.DESCRIPTION
				+ " TEXT, "
				+ SNSC_CIRCLES_TABLE.USER_COUNT
				+ " TEXT, "
				+ SNSC_CIRCLES_TABLE.NO_READ_COUNT
				+ " TEXT, "
				+ SNSC_CIRCLES_TABLE.DEFAULT_CIRCLE
				+ " INTEGER, "
				+ SNSC_CIRCLES_TABLE.MAX_MSG_ID
				+ " INTEGER, "
				+ SNSC_CIRCLES_TABLE.IMG_URL
				+ " TEXT ,"
				+ SNSC_CIRCLES_TABLE.AUDITSTATUS
				+ " INTEGER,"
				+ SNSC_CIRCLES_TABLE.AUDITREMARK + " TEXT);");

		// 群组通讯录表格
		db.execSQL("CREATE TABLE  IF NOT EXISTS "
				+ SNSC_CONTACTS_TABLE.TABLE_NAME + "_" + module_type + " ("
				+ SNSC_CONTACTS_TABLE._ID + " INTEGER PRIMARY KEY,"
				+ SNSC_CONTACTS_TABLE.UID + " INTEGER, "
				+ SNSC_CONTACTS_TABLE.MSISDN + " TEXT, "
				+ SNSC_CONTACTS_TABLE.USER_NAME + " TEXT, "
				+ SNSC_CONTACTS_TABLE.USER_AVATAR + " TEXT, "
				+ SNSC_CONTACTS_TABLE.GENDER + " TEXT, "
				+ SNSC_CONTACTS_TABLE.USER_TYPE + " TEXT, "
				+ SNSC_CONTACTS_TABLE.ISCLIENTUSER + " TEXT, "
				+ SNSC_CONTACTS_TABLE.CITY + " TEXT, "
				+ SNSC_CONTACTS_TABLE.COMPANY + " TEXT, "
				+ SNSC_CONTACTS_TABLE.ADDRESS + " TEXT, "
				+ SNSC_CONTACTS_TABLE.POSITION + " TEXT, "
				+ SNSC_CONTACTS_TABLE.QQ + " TEXT, "
				+ SNSC_CONTACTS_TABLE.EMAIL + " TEXT );");
	}

	/**
	 * The caller passes an open database, and this method closes it before returning, so that
	 * handle cannot be used afterwards.
	 */
	public static void createSNSMsgTable(int module_type, SQLiteDatabase db,
			int uid) {
		// The table name carries module_type and uid. For example, module 3 and uid 7 give
		// snsc_message_table_3_7. IF NOT EXISTS makes a repeat call do nothing, so an existing
		// table never gains columns added here later.
		db.execSQL("CREATE TABLE  IF NOT EXISTS "
				+ SNSC_MESSAGE_TABLE.TABLE_NAME + "_" + module_type + "_" + uid
				+ " (" + SNSC_MESSAGE_TABLE._ID + " INTEGER PRIMARY KEY ,"
				+ SNSC_MESSAGE_TABLE.SNSC_MESSAGE_COMMENT_ID
				+ " INTEGER UNIQUE, " + SNSC_MESSAGE_TABLE.SNSC_MESSAGE_ID
				+ " INTEGER , " + SNSC_MESSAGE_TABLE.SNSC_USER_ID
				+ " INTEGER, " + SNSC_MESSAGE_TABLE.SNSC_USER_NAME + " TEXT, "
				+ SNSC_MESSAGE_TABLE.SNSC_MSISDN + " TEXT, "
				+ SNSC_MESSAGE_TABLE.SNSC_MESSAGE_TYPE + " TEXT, "
				+ SNSC_MESSAGE_TABLE.SNSC_MSG_CONTENT + " TEXT, "
				+ SNSC_MESSAGE_TABLE.SNSC_COMMENTS + " TEXT, "
				+ SNSC_MESSAGE_TABLE.SNSC_ADD_TIME + " TEXT, "
				+ SNSC_MESSAGE_TABLE.SNSC_HEAD_PHOTO + " TEXT, "
				+ SNSC_MESSAGE_TABLE.SNSC_PARENT_ID + " TEXT, "
				+ SNSC_MESSAGE_TABLE.SNSC_MSG_IMG_URL + " TEXT " + ");");

		// This close is not in a finally block, so if execSQL throws, the exception propagates and
		// the database stays open.
		db.close();
	}

	/**
	 * This method takes an open database and closes it at the end, as createSNSMsgTable does.
	 */
	public static void createTopicTable(int module_type, SQLiteDatabase db,
			int uid, int cid) {
		// The table name carries module_type, uid and cid, so each module, user and circle has its
		// own topic table. For example, 3, 7 and 42 give snsc_topic_table_3_7_42. The ints are
		// joined into the SQL as they are, so a negative value puts a '-' into an unquoted name
		// and the statement fails.
		String TOPIC_TABLE = SNSC_TOPIC_TABLE.TABLE_NAME + "_" + module_type
				+ "_" + uid + "_" + cid;
		// A repeat call for the same three ids finds the table already present and leaves its rows
		// untouched.
		db.execSQL("CREATE TABLE  IF NOT EXISTS "
				+ TOPIC_TABLE
				+ " ("
				+ SNSC_TOPIC_TABLE._ID
				+ " INTEGER PRIMARY KEY ,"
				+ SNSC_TOPIC_TABLE.SNSC_MESSAGE_ID
				+ " INTEGER UNIQUE, "
				+ SNSC_TOPIC_TABLE.SNSC_USER_ID
				+ " INTEGER, "
				+ SNSC_TOPIC_TABLE.SNSC_USER_NAME
				+ " TEXT, "
				+ SNSC_TOPIC_TABLE.SNSC_MSISDN
				+ " TEXT, "
				+ SNSC_TOPIC_TABLE.SNSC_CONTENT
				+ " TEXT, "
				+ SNSC_TOPIC_TABLE.SNSC_ADD_TIME
				+ " TEXT, "
				+ SNSC_TOPIC_TABLE.SNSC_IS_TOP
				+ " INTEGER, "
				+ SNSC_TOPIC_TABLE.SNSC_IS_THUMBUP
				+ " INTEGER, "
				+ SNSC_TOPIC_TABLE.SNSC_TOPIC_URL
				+ " TEXT, "
				+ SNSC_TOPIC_TABLE.SNSC_HEAD_PHOTO
				+ " TEXT, "
				+ SNSC_TOPIC_TABLE.SNSC_COMS_COUNT
				+ " INTEGER, "
				+ SNSC_TOPIC_TABLE.SNSC_SHARE_COUNT
				+ " INTEGER, "
				+ SNSC_TOPIC_TABLE.SNSC_THUMBUP_COUNT + " INTEGER, "
				+ SNSC_TOPIC_TABLE.SNSC_IMG_URL + " TEXT " + ");");

		// This runs only after the CREATE statement succeeds, so a failed statement leaves the
		// handle open for the caller.
		db.close();
	}
}
