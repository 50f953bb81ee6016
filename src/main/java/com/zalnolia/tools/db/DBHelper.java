/*
 * Opens history.db at schema version 1 and creates table history_info, with an autoincrement id
 * and a text value, on first open.
 */
package com.zalnolia.tools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The database behind Dao: its input history in table history_info.
public class DBHelper extends SQLiteOpenHelper {
	public DBHelper(Context context) {
		super(context, "history.db", null, 1);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table history_info(_id integer primary key autoincrement, value text)");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
