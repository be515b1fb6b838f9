/*
 * Stores dream records in one SQLite table and tracks their sync state with flag columns. Call
 * open() before any other method, because every query and update uses mDb, which only open()
 * assigns. A new row starts with is_upload 0 and is_mod 1. setUploaded makes it uploaded and
 * unmodified, and updateRecord or updateResult set is_mod back to 1. A row therefore moves between
 * fetchUnUploadResult and fetchModResult as it is edited and synced.
 */
package com.mivinor.dreamemo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseUtil {

	public static final String KEY_ROWID = "_id";
	public static final String DATETIME = "datetime";
	public static final String CONTEXT = "context";
	public static final String MOOD = "mood";
	public static final String LOCATE = "locate";
	public static final String DREAM_RESULT = "dream_result";
	public static final String DREAM_TITLE="dream_title";
	public static final String IS_DECODE="is_decode";
	public static final String IS_UPLOAD="is_upload";
	public static final String OBJECTID="object_id";
	public static final String IS_MOD="is_mod";
	private static final String TAG = "DatabaseUtil";

	private static final String DATABASE_NAME = "student_database";
	private static final String DATABASE_TABLE = "tb_dreamrecord";
	/**
	 * Raising this makes DatabaseHelper.onUpgrade run on devices holding an older file, so the
	 * ALTER steps there must add every column the new schema introduces.
	 */
	private static final int DATABASE_VERSION = 3;

	/**
	 * The column defaults set the starting state: is_decode 0, is_upload 0 and is_mod 1, so a
	 * fresh insert counts as not uploaded.
	 */
	private static final String CREATE_RECORD_TABLE =
			"create table "
					+ DATABASE_TABLE
					+ " (_id integer primary key autoincrement, "
					+ CONTEXT
					+ " text not null, "
					+ LOCATE
					+ " text not null, "
					+ MOOD
					+ " text not null, "
					+ DATETIME
					+ " text not null,"
					+ "dream_result text,"
					+ "dream_title text,"
					+"is_decode INTEGER DEFAULT 0,"
					+"is_mod INTEGER DEFAULT 1,"
					+"object_id text,"
					+"is_upload INTEGER DEFAULT 0 );";
	private final Context mCtx;
	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;

	public DatabaseUtil(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Returns this so construction and opening can be chained; getWritableDatabase may run
	 * onCreate or onUpgrade on first access.
	 */
	public DatabaseUtil open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Valid only after open(), since mDbHelper is assigned there.
	 */
	public void close() {
		mDbHelper.close();
	}

	/**
	 * Returns the new row id, or -1 if SQLite rejects the insert, for example when a null string
	 * is passed for a not-null column.
	 */
	public long createDreamRecord(String mood, String context, long datetime,
			String locate) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(DATETIME, datetime);
		initialValues.put(CONTEXT, context);
		initialValues.put(MOOD, mood);
		initialValues.put(LOCATE, locate);
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteRecord(long rowId) {
		// The id is joined into the where clause; the result is true when at least one row was
		// removed.
		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	/**
	 * Newest first, ordered by descending _id.
	 */
	public Cursor fetchAllResult() {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, MOOD,
				CONTEXT, LOCATE, DATETIME, DREAM_RESULT, IS_DECODE,DREAM_TITLE },
				null, null, null, null, KEY_ROWID+" DESC");
	}
	/**
	 * Rows never marked by setUploaded; no order is applied.
	 */
	public Cursor fetchUnUploadResult() {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, MOOD,
						CONTEXT, LOCATE, DATETIME, DREAM_RESULT, IS_DECODE,DREAM_TITLE },
				IS_UPLOAD+"=0", null, null, null, null, null);
	}
	/**
	 * The cursor is moved to its first row so callers can read columns at once. If no row matches,
	 * moveToFirst leaves the cursor past the end and column getters throw.
	 */
	public Cursor fetchOneRecord(long id) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {
				KEY_ROWID, MOOD, CONTEXT, LOCATE, DATETIME, DREAM_RESULT,
				IS_DECODE,DREAM_TITLE }, KEY_ROWID + "=" + id, null, null, null,
				null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	/**
	 * Rows uploaded once and edited since. object_id, the value saved by setUploaded, is included
	 * so the caller has it when syncing the row again.
	 */
	public Cursor fetchModResult() {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, MOOD,
						CONTEXT, LOCATE, DATETIME, DREAM_RESULT, IS_DECODE,DREAM_TITLE,IS_UPLOAD,IS_MOD,OBJECTID },
				IS_MOD+"=1 and "+IS_UPLOAD+"=1", null, null, null, null,null);
	}

	public boolean updateRecord(int id, String mood, String context,
			long datetime, String locate) {

		ContentValues args = new ContentValues();
		args.put(DATETIME, datetime);
		args.put(CONTEXT, context);
		args.put(MOOD, mood);
		args.put(LOCATE, locate);
		// Marks the row as changed so an already uploaded row reappears in fetchModResult.
		args.put(IS_MOD,1);
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + id, null) > 0;
	}
	public boolean updateResult(int id, String result, String title, int state) {

		ContentValues args = new ContentValues();
		args.put(DREAM_RESULT, result);
		args.put(DREAM_TITLE, title);
		args.put(IS_DECODE, state);
		args.put(IS_MOD, 1);
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + id, null) > 0;
	}
	/**
	 * Stores objid and clears is_mod, which keeps the row out of both fetchUnUploadResult and
	 * fetchModResult until it is edited again.
	 */
	public boolean setUploaded(int id, String objid){
		ContentValues args = new ContentValues();
		args.put(IS_UPLOAD,1);
		args.put(OBJECTID,objid);
		args.put(IS_MOD,0);
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + id, null) > 0;
	}
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			Log.i(TAG, "Creating DataBase: " + CREATE_RECORD_TABLE);
			// Runs only when no database file exists, so the string must hold the full current
			// schema.
			db.execSQL(CREATE_RECORD_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion);
			// Each branch adds the columns missing from that old version, and only versions 1 and
			// 2 are handled. The branches do not fall through, so the version 1 branch repeats the
			// three ALTERs of version 2.
			if(oldVersion==1){
				String ALTER_DREAM_RESULT = "ALTER TABLE "+DATABASE_TABLE +" ADD COLUMN "+DREAM_RESULT+" TEXT;";
				String ALTER_DREAM_TITLE = "ALTER TABLE tb_dreamrecord ADD COLUMN dream_title TEXT;";
				String ALTER_IS_DECODE = "ALTER TABLE tb_dreamrecord ADD COLUMN is_decode INTEGER DEFAULT 0;";
				String ALTER_IS_UPLOAD = "ALTER TABLE tb_dreamrecord ADD COLUMN is_upload INTEGER DEFAULT 0;";
				String ALTER_IS_MOD = "ALTER TABLE tb_dreamrecord ADD COLUMN is_mod INTEGER DEFAULT 1;";
				String ALTER_OBJECT_ID = "ALTER TABLE tb_dreamrecord ADD COLUMN object_id TEXT;";
				db.execSQL(ALTER_DREAM_RESULT);
				db.execSQL(ALTER_DREAM_TITLE);
				db.execSQL(ALTER_IS_DECODE);
				db.execSQL(ALTER_IS_UPLOAD);
				db.execSQL(ALTER_IS_MOD);
				db.execSQL(ALTER_OBJECT_ID);
			}
			else if(oldVersion==2){

				String ALTER_IS_UPLOAD = "ALTER TABLE tb_dreamrecord ADD COLUMN is_upload INTEGER DEFAULT 0;";
				String ALTER_IS_MOD = "ALTER TABLE tb_dreamrecord ADD COLUMN is_mod INTEGER DEFAULT 1;";
				String ALTER_OBJECT_ID = "ALTER TABLE tb_dreamrecord ADD COLUMN object_id TEXT;";
				db.execSQL(ALTER_IS_UPLOAD);
				db.execSQL(ALTER_IS_MOD);
				db.execSQL(ALTER_OBJECT_ID);
			}
		}
	}
}
