/*
 * Opens the app's SQLite database through SQLiteOpenHelper and defines its single news table in
 * createQuery. onCreate builds that table and onUpgrade drops and rebuilds it, so raising
 * DB_VERSION discards every stored row. The other methods are thin wrappers over SQLiteDatabase
 * insert, delete, count, update and raw query calls. Each of them gets the database from
 * getReadableDatabase, and NewsDataHelper calls them.
 */
package com.norrotra.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrotra.android.database.helpers.NewsDataHelper;
import com.norrotra.android.utils.Logger;

public class CGENDatabase extends SQLiteOpenHelper {
	private static final String TAG = CGENDatabase.class.getSimpleName();
	public static String DB_PATH = "/data/data/in.gov.cgenapp/databases/";
	public static String DB_NAME = "CGEN_DATABASE";
	/**
	 * SQLiteOpenHelper compares this value with the version stored in the file; a higher value
	 * runs onUpgrade.
	 */
	public static int DB_VERSION = 4;

	/**
	 * Every column except id is declared varchar, so dates and comment counts are stored and
	 * compared as text.
	 */
	String createQuery = "create table " + NewsDataHelper.NEWS_TABLE + " " + "(id integer primary key autoincrement," + "title varchar,"
			+ "link varchar," + "comments varchar," + "pubDate varchar," + "category varchar," + "description varchar,"
			+ "content varchar," + "commentRss varchar," + "guid varchar," + "commentsCount varchar);";

	public CGENDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The helper always opens DB_NAME at DB_VERSION, whatever name, factory and version the
		// caller passes.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		CreateNewsTable(db);
	}

	private void CreateNewsTable(SQLiteDatabase db) {
		// Errors are printed and not rethrown, so onCreate returns normally even if the table was
		// not created.
		try {

			db.execSQL(createQuery);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		db.execSQL("DROP TABLE IF EXISTS " + NewsDataHelper.NEWS_TABLE);
		onCreate(db);
	}

	public void insert(String tableName, boolean allowNull, ContentValues values) {

		// SQLiteDatabase.insert returns the new row id, or -1 on failure, and the result is only
		// logged.
		long rowId = this.getReadableDatabase().insert(tableName,
				null,
				values);
		Logger.d(TAG, "Inserted Row ID : " + rowId);
	}

	public void deleteAllRecords(String tableName) {
		SQLiteDatabase db = this.getReadableDatabase();

		// A null where clause deletes every row, and the return value is the number of rows
		// removed.
		long noOfRowsDeleted = db.delete(tableName, null, null);

		Logger.d(TAG, "NoOfRowsDeleted : " + noOfRowsDeleted);

	}

	public int getCount(String tableName, String selection, String[] selectionArgs) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Counts by loading all matching rows into a cursor; a null selection counts the whole
		// table.
		Cursor c = db.query(tableName, null, selection, selectionArgs, null, null, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	public void update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getReadableDatabase();
		db.update(tableName, values, whereClause, whereArgs);
	}

	public Cursor executeQuery(String sql, String[] selectionArgs) {

		SQLiteDatabase db = this.getReadableDatabase();

		// The caller owns the returned cursor and must close it.
		return db.rawQuery(sql, selectionArgs);
	}
}
