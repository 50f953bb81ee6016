/*
 * Stores data in one SQLite table that is used in two ways. Rows keyed by the id column hold a
 * version, a blob and a timestamp; insert, update, delete and select work on these. Name/value
 * rows are handled by insertData, addData, getData, updateData and deleteData, and the web view
 * variants report back by loading a javascript: URL into the page. Table and column names live in
 * mutable static fields that each call reads, so setSQlAttribute changes them for every instance.
 * open(path), exec and executeQuery instead work on whatever database object the caller passes in.
 */
package com.zalnolia.tools.datastorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.SQLiteInstrumentation;
import com.zalnolia.tools.ui.LPWebView;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqlDb extends SQLiteOpenHelper {

	/**
	 * These column names are final, so setSQlAttribute never changes them.
	 */
	public static final String FIELD_VERSION = "version";
	public static final String FIELD_TEXT = "todo_text";
	public static final String FIELD_DATE = "date";
	public static String DATABASE_NAME = "database.sql";
	public static int DATABASE_VERSION = 1;
	public static String TABLE_NAME = "databuffer";
	public static String COLUMN_NAME = "name";
	public static String COLUMN_VALUE = "value";
	/**
	 * FIELD_id and COLUMN_ID start out equal, but setSQlAttribute rewrites only COLUMN_ID.
	 * onCreate names the key column with COLUMN_ID, while insert, delete and update address it as
	 * FIELD_id.
	 */
	public static String FIELD_id = "_id";
	public static String COLUMN_ID = "_id";

	public SqlDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table ";
		sql += TABLE_NAME + "(";
		sql += COLUMN_ID + " text primary key,";
		sql += FIELD_VERSION + " text,";
		sql += FIELD_TEXT + " blob,";
		sql += FIELD_DATE + " integer,";
		sql += COLUMN_NAME + " varchar(20),";
		sql += COLUMN_VALUE + " varchar(100)";
		sql += ")";
		// The statement goes through the instrumentation wrapper's execSQL, and the same pattern
		// repeats for the queries and writes below.
		if (db instanceof SQLiteDatabase) {
			SQLiteInstrumentation.execSQL(db, sql);
		} else {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table with all its rows, then recreates it from the static names
		// current at that moment.
		String dropSql = new StringBuffer().append("DROP TABLE IF EXISTS ").append(TABLE_NAME).toString();
		if (db instanceof SQLiteDatabase) {
			SQLiteInstrumentation.execSQL(db, dropSql);
		} else {
			db.execSQL(dropSql);
		}
		onCreate(db);
	}

	//重新设置数据库属性
	public static void setSQlAttribute(String dataname, int dataversion, String tablename, String columnid, String columnname, String columnvalue) {
		DATABASE_NAME = dataname;
		DATABASE_VERSION = dataversion;
		TABLE_NAME = tablename;
		COLUMN_ID = columnid;
		COLUMN_NAME = columnname;
		COLUMN_VALUE = columnvalue;
	}

	/**
	 * Returns a cursor over every row and column, and the caller must close it. The database stays
	 * open.
	 */
	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		if (db instanceof SQLiteDatabase) {
			cursor = SQLiteInstrumentation.query(db, TABLE_NAME, null, null, null, null, null, null);
		} else {
			cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		}
		return cursor;
	}

	/**
	 * Returns the row id from SQLite insert, which is -1 when the insert fails, for example on a
	 * duplicate primary key. Returns 0 if an exception is thrown first.
	 */
	public long insert(String text, String version, byte[] buffer) {
		long nid = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(FIELD_id, text);
			values.put(FIELD_VERSION, version);
			values.put(FIELD_TEXT, buffer);
			// The date is stored as epoch milliseconds.
			values.put(FIELD_DATE, System.currentTimeMillis());
			if (db instanceof SQLiteDatabase) {
				nid = SQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
			} else {
				nid = db.insert(TABLE_NAME, null, values);
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
		return nid;
	}

	//插入一条 name=key value=value 的记录后调用网页中的js函数fun
	public void insertData(LPWebView.MyLPWebView mywebview, String key, String value, String fun) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_NAME, key);
			cv.put(COLUMN_VALUE, value);
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.insert(db, TABLE_NAME, null, cv);
			} else {
				db.insert(TABLE_NAME, null, cv);
			}
			mywebview.loadUrl("javascript:" + fun + "();");
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * The name column has no unique constraint, so calling this twice with the same key leaves two
	 * rows.
	 */
	public void insertData(String key, String value) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_NAME, key);
			cv.put(COLUMN_VALUE, value);
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.insert(db, TABLE_NAME, null, cv);
			} else {
				db.insert(TABLE_NAME, null, cv);
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	//插入数据并回调当前网页的js函数fun
	public void addData(LPWebView.MyLPWebView mywebview, String key, String value, String fun) {
		insertData(mywebview, key, value, fun);
	}

	/**
	 * Does the same work as insertData(key, value), without a callback.
	 */
	public void addData(String key, String value) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_NAME, key);
			cv.put(COLUMN_VALUE, value);
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.insert(db, TABLE_NAME, null, cv);
			} else {
				db.insert(TABLE_NAME, null, cv);
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * The loop overwrites strvalue on each row, so with several rows for one key it returns the
	 * value of the last row visited. It returns null when nothing matches.
	 */
	public String getData(String key) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cu = null;
		String sql = "select " + COLUMN_VALUE + " from " + TABLE_NAME + " where " + COLUMN_NAME + " = ?";
		if (db instanceof SQLiteDatabase) {
			cu = SQLiteInstrumentation.rawQuery(db, sql, new String[]{key});
		} else {
			cu = db.rawQuery(sql, new String[]{key});
		}
		String strvalue = null;
		try {
			while (cu.moveToNext()) {
				int index = cu.getColumnIndex(COLUMN_VALUE);
				strvalue = cu.getString(index);
			}
		} catch (Exception e) {
			Utils.printException(e);
		} finally {
			// Closing the helper's database is harmless for later calls, because
			// getReadableDatabase and getWritableDatabase reopen it.
			cu.close();
			db.close();
		}
		return strvalue;
	}

	//调用当前网页的js函数buffer 并携带key对应的value
	public void getData(LPWebView.MyLPWebView mywebview, String key, String buffer) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cu = null;
		String sql = "select " + COLUMN_VALUE + " from " + TABLE_NAME + " where " + COLUMN_NAME + " = ?";
		if (db instanceof SQLiteDatabase) {
			cu = SQLiteInstrumentation.rawQuery(db, sql, new String[]{key});
		} else {
			cu = db.rawQuery(sql, new String[]{key});
		}
		try {
			if (cu.moveToNext()) {
				int index = cu.getColumnIndex(COLUMN_VALUE);
				String strvalue = cu.getString(index);
				mywebview.loadUrl("javascript:" + buffer + "(" + toJsString(strvalue) + ");");
			}
		} catch (Exception e) {
			Utils.printException(e);
		} finally {
			cu.close();
			db.close();
		}
	}

	/**
	 * Wraps the value in single quotes and escapes it so it forms one JavaScript string literal.
	 * Null becomes the bare literal null.
	 */
	private static String toJsString(String s) {
		if (s == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default:
					if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '\u2028' || c == '\u2029') {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.append('\'').toString();
	}

	/**
	 * Deletes the id-keyed row whose FIELD_id equals text.
	 */
	public void delete(String text) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String where = FIELD_id + " = ?";
			String[] whereValue = {text};
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.delete(db, TABLE_NAME, where, whereValue);
			} else {
				db.delete(TABLE_NAME, where, whereValue);
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	//根据key删除一条数据记录
	public boolean deleteData(String key) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			boolean flag = false;
			String where = COLUMN_NAME + " = ?";
			String[] whereValue = {key};
			if (db instanceof SQLiteDatabase) {
				//返回删除成功的条数
				flag = SQLiteInstrumentation.delete(db, TABLE_NAME, where, whereValue) > 0;
			} else {
				flag = db.delete(TABLE_NAME, where, whereValue) > 0;
			}
			if (flag) {
				return true;
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
		return false;
	}

	//更新指定的数据并回调MyLPWebView已加载网页的js函数
	public void updateData(LPWebView.MyLPWebView mywebview, String text, String id, String buffer) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String where = COLUMN_NAME + " = ?";
			String[] whereValue = {text};
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_VALUE, id);
			cv.put(FIELD_DATE, System.currentTimeMillis());
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.update(db, TABLE_NAME, cv, where, whereValue);
			} else {
				db.update(TABLE_NAME, cv, where, whereValue);
			}
			mywebview.loadUrl("javascript:" + buffer + "();");
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * Unlike the callback variant, this leaves the date column unchanged.
	 */
	public void updateData(String key, String value) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String where = COLUMN_NAME + "=?";
			String[] whereValue = {key};
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_VALUE, value);
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.update(db, TABLE_NAME, cv, where, whereValue);
			} else {
				db.update(TABLE_NAME, cv, where, whereValue);
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * Replaces version, blob and date on the row whose FIELD_id equals text. When no such row
	 * exists nothing changes, and no row is created.
	 */
	public void update(String text, String version, byte[] buffer) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String where = FIELD_id + " = ?";
			String[] whereValue = {text};
			ContentValues cv = new ContentValues();
			cv.put(FIELD_VERSION, version);
			cv.put(FIELD_TEXT, buffer);
			cv.put(FIELD_DATE, System.currentTimeMillis());
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.update(db, TABLE_NAME, cv, where, whereValue);
			} else {
				db.update(TABLE_NAME, cv, where, whereValue);
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * Forces the database to be opened, which runs onCreate or onUpgrade now rather than on the
	 * first query.
	 */
	public void open() {
		this.getWritableDatabase();
	}

	/**
	 * Opens a database file apart from this helper and returns null on failure. The flags are
	 * distinct bits, so + gives the same result as a bitwise OR. The caller owns the result and
	 * can release it with close(Object).
	 */
	public SQLiteDatabase open(String path) {
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE + SQLiteDatabase.CREATE_IF_NECESSARY);
		} catch (SQLiteException e) {
			Utils.printException(e);
		}
		return db;
	}

	/**
	 * Ignores objects that are not databases and databases that are already closed.
	 */
	public void close(Object object) {
		if (object instanceof SQLiteDatabase) {
			SQLiteDatabase db = (SQLiteDatabase) object;
			if (db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Returns null on success and the exception message on failure. A non-database object also
	 * returns null, without running anything. An SQLiteException is returned without being logged,
	 * while other exceptions are logged.
	 */
	public String exec(Object object, String sql) {
		String buffer = null;
		try {
			if (object instanceof SQLiteDatabase) {
				SQLiteDatabase db = (SQLiteDatabase) object;
				if (db instanceof SQLiteDatabase) {
					SQLiteInstrumentation.execSQL(db, sql);
				} else {
					db.execSQL(sql);
				}
			}
		} catch (SQLiteException e) {
			buffer = e.getMessage();
		} catch (Exception e) {
			buffer = e.getMessage();
			Utils.printException(e);
		}
		return buffer;
	}

	/**
	 * Turns each row into a map from column name to string value, so two result columns with the
	 * same name keep only the later value. Returns an empty list for a non-database object or no
	 * rows, and a partial list if reading fails part way through. It closes the cursor but leaves
	 * the database open.
	 */
	public List<Map<String, String>> executeQuery(Object object, String sql) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (object instanceof SQLiteDatabase) {
			SQLiteDatabase db = (SQLiteDatabase) object;
			Cursor cursor = null;
			try {
				if (db instanceof SQLiteDatabase) {
					cursor = SQLiteInstrumentation.rawQuery(db, sql, null);
				} else {
					cursor = db.rawQuery(sql, null);
				}
				while (cursor.moveToNext()) {
					Map<String, String> model = new HashMap<String, String>();
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						model.put(cursor.getColumnName(i), cursor.getString(i));
					}
					list.add(model);
				}
			} catch (Exception e) {
				Utils.printException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}
}
