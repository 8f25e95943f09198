/*
 * SQLite helper for a version-1 database file that holds a single event table with autoincrement
 * id, url and time columns. onCreate builds the table on first open, and onUpgrade does nothing.
 */
package com.lecloud.js.event.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JsEventDbHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "SDKPlayerEvent.db";
	public static final String TABLE_NAME = "event";

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_TIME = "time";

	public JsEventDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With the constants above, the statement reads CREATE TABLE event(id integer primary key
		// autoincrement,url varchar(50),time long).
		String sql = "CREATE TABLE " + TABLE_NAME + "(" + COLUMN_ID + " integer primary key autoincrement,"
				+ COLUMN_URL + " varchar(50)," + COLUMN_TIME + " long" + ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
