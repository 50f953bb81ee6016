/*
 * Keeps one shared instance that reads and writes strings in the value column of the history_info
 * table. Every method opens its own writable database through getConnection, which builds a new
 * DBHelper on each call, and closes it in a finally block, so no connection outlives a call. The
 * synchronized methods lock the shared instance, so calls on it run one at a time. saveHistroy
 * first asks isHasInfors, so a value already stored is not inserted a second time.
 */
package com.zalnolia.tools.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;

public class Dao {
	/**
	 * 上下文对象
	 */
	private Context context;
	private Dao(Context context) {
		this.context = context;
	}

	/**
	 * 实例
	 */
	private static Dao instance = null;

	/**
	 * 获取实例
	 * @param context
	 * @return
	 */
	public static Dao getInstance(Context context) {
		// The context from the first call is kept for every later call, and contexts passed
		// afterwards are ignored.
		if (instance == null)
			instance = new Dao(context);
		return instance;
	}

	/**
	 * 获取可写数据库
	 * @return
	 */
	public SQLiteDatabase getConnection() {
		SQLiteDatabase connection = null;
		try {
			// Any failure while creating or opening the database is swallowed here, so callers get
			// null and must cope with it.
			DBHelper dbHelper = new DBHelper(context);
			connection = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			// 打开失败时返回 null
		}
		return connection;
	}

	/**
	 * 获取历史记录信息
	 * @return
	 */
	public synchronized ArrayList<String> getInfos() {
		ArrayList<String> history = new ArrayList<String>();
		SQLiteDatabase connection = getConnection();
		Cursor cursor = null;
		try {
			// Rows with the highest _id come first.
			String sql = "select *  from history_info order by _id desc";
			// A non-null connection always passes this instanceof test, so the instrumented query
			// runs. A null one falls to the direct call, whose exception is caught below and
			// leaves the list empty.
			if (!(connection instanceof SQLiteDatabase)) {
				cursor = connection.rawQuery(sql, null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(connection, sql, null);
			}
			while (cursor.moveToNext()) {
				// The column is looked up by name, so the order of columns in the query does not
				// matter.
				String value = cursor.getString(cursor.getColumnIndex("value"));
				history.add(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return history;
	}

	/**
	 * 存入 历史记录信息
	 * @param value
	 */
	public synchronized void saveHistroy(String value) {
		SQLiteDatabase connection = getConnection();
		try {
			if (!isHasInfors(value)) {
				ContentValues values = new ContentValues();
				values.put("value", value);
				if (!(connection instanceof SQLiteDatabase)) {
					connection.insert("history_info", null, values);
				} else {
					SQLiteInstrumentation.insert(connection, "history_info", null, values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.close();
			}
		}

	}
	/**
	 * 存入五条历史记录信息
	 * @param value
	 */
	public synchronized void initHistroy(String value) {
		SQLiteDatabase connection = getConnection();
		try {
			// Writes five rows with the loop index appended: value "a" stores "a0" through "a4".
			// These rows skip the duplicate check that saveHistroy uses.
			for (int i = 0; i < 5; i++) {
				ContentValues values = new ContentValues();
				values.put("value", value+i);
				if (!(connection instanceof SQLiteDatabase)) {
					connection.insert("history_info", null, values);
				} else {
					SQLiteInstrumentation.insert(connection, "history_info", null, values);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.close();
			}
		}

	}

	/**
	 * 是否拥有 历史记录信息
	 * @param infor
	 * @return
	 */
	public synchronized boolean isHasInfors(String infor) {
		SQLiteDatabase connection = getConnection();
		Cursor cursor = null;
		// Starting at -1 makes any failure, including a null connection, report false.
		int count = -1;
		try {
			String sql = "select count(*)  from history_info where value=?";
			String[] args = {infor};
			if (!(connection instanceof SQLiteDatabase)) {
				cursor = connection.rawQuery(sql, args);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(connection, sql, args);
			}
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return count > 0 ? true : false;
	}

	/**
	 * 删除全部 历史记录
	 */
	public synchronized void deleteAll() {
		SQLiteDatabase connection = getConnection();
		try {
			// A null where clause and null arguments delete every row of the table.
			if (!(connection instanceof SQLiteDatabase)) {
				connection.delete("history_info", null, null);
			} else {
				SQLiteInstrumentation.delete(connection, "history_info", null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	/**
	 * 删除 历史记录
	 */
	public synchronized void deleteItem(String item) {
		SQLiteDatabase connection = getConnection();
		try {
			// Removes every row whose value equals item, not only the first.
			String[] args = {item};
			if (!(connection instanceof SQLiteDatabase)) {
				connection.delete("history_info", "value=?", args);
			} else {
				SQLiteInstrumentation.delete(connection, "history_info", "value=?", args);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}
}
