package com.mivinor.dreamemo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {

	/**
	 * Expected columns of tb_dreamrecord, already sorted, because columns() sorts what it reads.
	 */
	private static final List<String> VERSION_3_COLUMNS = List.of("_id", "context", "datetime", "dream_result",
			"dream_title", "is_decode", "is_mod", "is_upload", "locate", "mood", "object_id");

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Collects column 0 of each row and closes the cursor, so callers pass only cursors they no
	 * longer need.
	 */
	private static List<Long> ids(Cursor c) {
		List<Long> ids = new ArrayList<>();
		while (c.moveToNext()) {
			ids.add(c.getLong(0));
		}
		c.close();
		return ids;
	}

	@Test
	public void recordsAreCreatedReadUpdatedAndDeleted() {
		DatabaseUtil db = new DatabaseUtil(context).open();
		long first = db.createDreamRecord("欣", "飞过海", 1000L, "家");
		long second = db.createDreamRecord("惊", "掉下楼", 2000L, "宿舍");
		// fetchAllResult must return the later record before the earlier one.
		assertEquals(List.of(second, first), ids(db.fetchAllResult()));

		// All four fields change, and each is read back by column name.
		assertTrue(db.updateRecord((int) first, "宁", "海上日出", 3000L, "海边"));
		Cursor c = db.fetchOneRecord(first);
		assertEquals("宁", c.getString(c.getColumnIndexOrThrow(DatabaseUtil.MOOD)));
		assertEquals("海上日出", c.getString(c.getColumnIndexOrThrow(DatabaseUtil.CONTEXT)));
		assertEquals("海边", c.getString(c.getColumnIndexOrThrow(DatabaseUtil.LOCATE)));
		assertEquals(3000L, c.getLong(c.getColumnIndexOrThrow(DatabaseUtil.DATETIME)));
		c.close();

		assertTrue(db.deleteRecord(second));
		// Deleting the same id a second time returns false.
		assertFalse(db.deleteRecord(second));
		assertEquals(0, db.fetchOneRecord(second).getCount());
		db.close();
	}

	@Test
	public void syncBookkeepingFollowsUploadsAndChanges() {
		DatabaseUtil db = new DatabaseUtil(context).open();
		int first = (int) db.createDreamRecord("欣", "飞过海", 1000L, "家");
		int second = (int) db.createDreamRecord("惊", "掉下楼", 2000L, "宿舍");
		// Both new records start as not uploaded and are listed in id order.
		assertEquals(List.of((long) first, (long) second), ids(db.fetchUnUploadResult()));

		// After setUploaded the record leaves the not-uploaded list, and it is not in the modified
		// list either.
		assertTrue(db.setUploaded(first, "obj-1"));
		assertEquals(List.of((long) second), ids(db.fetchUnUploadResult()));
		assertEquals(List.of(), ids(db.fetchModResult()));

		// updateResult on an uploaded record puts it into fetchModResult with its result, title,
		// decode flag and stored object id.
		assertTrue(db.updateResult(first, "吉", "飞翔", 1));
		Cursor c = db.fetchModResult();
		assertTrue(c.moveToFirst());
		assertEquals(first, c.getInt(0));
		assertEquals("吉", c.getString(c.getColumnIndexOrThrow(DatabaseUtil.DREAM_RESULT)));
		assertEquals("飞翔", c.getString(c.getColumnIndexOrThrow(DatabaseUtil.DREAM_TITLE)));
		assertEquals(1, c.getInt(c.getColumnIndexOrThrow(DatabaseUtil.IS_DECODE)));
		assertEquals("obj-1", c.getString(c.getColumnIndexOrThrow(DatabaseUtil.OBJECTID)));
		assertEquals(1, c.getCount());
		c.close();
		db.close();
	}

	/** The table's column names, sorted, after DatabaseUtil has opened the database. */
	private List<String> columns() {
		DatabaseUtil db = new DatabaseUtil(context).open();
		db.close();
		// The file name must match the one DatabaseUtil uses, or this would read an empty
		// database.
		SQLiteDatabase raw = SQLiteDatabase.openDatabase(
				context.getDatabasePath("student_database").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		List<String> names = new ArrayList<>();
		Cursor c = raw.rawQuery("PRAGMA table_info(tb_dreamrecord)", null);
		while (c.moveToNext()) {
			names.add(c.getString(1));
		}
		c.close();
		raw.close();
		// A null comparator sorts by natural String order, matching VERSION_3_COLUMNS.
		names.sort(null);
		return names;
	}

	@Test
	public void newDatabaseGetsTheVersion3Table() {
		assertEquals(VERSION_3_COLUMNS, columns());
	}

	private void assertUpgradedKeepingRows(int version, String olderColumns) {
		// The databases directory may not exist before any open, so it is created first.
		context.getDatabasePath("student_database").getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("student_database"), null);
		// Base columns shared by every older version, plus olderColumns for the version under
		// test.
		old.execSQL("create table tb_dreamrecord (_id integer primary key autoincrement, context text not null, "
				+ "locate text not null, mood text not null, datetime text not null" + olderColumns + ")");
		old.execSQL("insert into tb_dreamrecord (context, locate, mood, datetime) values (?, ?, ?, ?)",
				new Object[] { "旧梦", "老家", "哀", 500L });
		// The stored version makes DatabaseUtil's open see an older schema and run its upgrade.
		old.setVersion(version);
		old.close();

		assertEquals(VERSION_3_COLUMNS, columns());

		DatabaseUtil db = new DatabaseUtil(context).open();
		// The old row had no upload columns, so after the upgrade it must appear as not uploaded,
		// with its content kept.
		Cursor c = db.fetchUnUploadResult();
		assertTrue(c.moveToFirst());
		assertEquals("旧梦", c.getString(c.getColumnIndexOrThrow(DatabaseUtil.CONTEXT)));
		c.close();
		db.close();
	}

	@Test
	public void version1DatabaseIsUpgradedInPlace() {
		assertUpgradedKeepingRows(1, "");
	}

	@Test
	public void version2DatabaseIsUpgradedInPlace() {
		assertUpgradedKeepingRows(2, ", dream_result text, dream_title text, is_decode INTEGER DEFAULT 0");
	}
}
