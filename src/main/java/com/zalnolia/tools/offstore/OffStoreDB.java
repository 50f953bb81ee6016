/*
 * Opens a named SQLite database that holds one table of name, value and encrypt columns and uses
 * it as a key-value store. Values are encrypted with AESCipher's customer key and IV before they
 * are stored. The static saveToDb methods are the write path: they hand off to the private insert
 * overloads, which encrypt the value and add a new row, while find and getValueByName read one row
 * back and decrypt the value column. Every method gets the database from the helper and closes it
 * in a finally block. The instance methods are synchronized on the helper, so each call finishes
 * before the next begins.
 */
package com.zalnolia.tools.offstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.SQLiteInstrumentation;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OffStoreDB extends SQLiteOpenHelper {
	/**
	 * 存放UM所有 离线功能数据 库
	 */
	public static OffStoreDB OFFLINEDB;
	/**
	 * 存放插件数据库
	 */
	public static OffStoreDB PLUGDB;
	/**
	 * 名字字段
	 */
	public final static String COLUMN_NAME = "name";
	/**
	 * 是否加密字段
	 */
	public final static String COLUMN_ENCRYPT = "encrypt";
	/**
	 * id 字段
	 */
	private final static String COLUMN_ID = "_id";
	/**
	 * 值 字段
	 */
	private final static String COLUMN_VALUE = "value";
	/**
	 * 数据库的名字
	 */
	public static String DATABASE_NAME = "emp.db";
	/**
	 * 数据库的版本号
	 */
	private static int DATABASE_VERSION = 1;
	/**
	 * 缺省的表名
	 */
	private static String TABLE_NAME = "emp_table";

	/**
	 * @param context
	 * @param db_name
	 *            数据库的名字
	 */
	public OffStoreDB(Context context, String db_name) {
		// onUpgrade runs only when an existing file has a lower version than this constant.
		super(context, db_name, null, DATABASE_VERSION);
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The value column is declared varchar(100), but insert stores encrypted byte arrays
		// there. SQLite's dynamic typing keeps them as blobs, which find reads back with getBlob.
		StringBuffer sql = new StringBuffer()
		.append("create table ")
		.append(TABLE_NAME)
		.append("(")
		.append(COLUMN_ID)
		.append(" integer primary key autoincrement,")
		.append(COLUMN_NAME)
		.append(" varchar(20),")
		.append(COLUMN_VALUE)
		.append(" varchar(100),")
		.append(COLUMN_ENCRYPT)
		.append(" varchar(20) )");
		// A non-null database always passes this instanceof test, so statements go through the
		// instrumented wrapper; the same pattern repeats in every method below.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql.toString());
		}else{
			SQLiteInstrumentation.execSQL(db, sql.toString());
		}

	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table with all its stored rows and recreates it empty through
		// onCreate.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		}else{
			SQLiteInstrumentation.execSQL(db, sql);
		}

		onCreate(db);

	}

	/**
	 * @param name
	 *            key
	 * @param value
	 *            value(String 或 byte[],均加密存储)
	 * @param isEncrypt
	 *            加密标记,存入encrypt字段
	 * @return
	 */
	private synchronized long insert(String name, Object value, String isEncrypt) {
		// Stays 0 if an exception is thrown before or during the insert.
		long result = 0;
		SQLiteDatabase db = getWritableDatabase();
		try {
			// A new row is added on every call, even when the name already exists, so one name can
			// map to several rows.
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME, name);
			byte[] objStr = null;
			// Strings are turned into bytes with the platform default charset before encryption.
			// Any type other than String or byte[] leaves objStr null, so the row is stored with a
			// null value.
			if (value instanceof String) {
				objStr = ((String) value).getBytes();
				objStr = AESCipher.encrypt(objStr, AESCipher.customerKey_,
						AESCipher.customerIv_);
			} else if (value instanceof byte[]) {
				objStr = (byte[]) value;
				objStr = AESCipher.encrypt(objStr, AESCipher.customerKey_,
						AESCipher.customerIv_);
			}
			values.put(COLUMN_VALUE, objStr);
			// The flag is stored as given; it is "1" or "0" when this is called through saveToDb.
			values.put(COLUMN_ENCRYPT, isEncrypt);
			if (!(db instanceof SQLiteDatabase)) {
				result = db.insert(TABLE_NAME, null, values);
			} else {
				result = SQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
			}
		} catch (Exception ex) {
			Utils.printException(ex);
		} finally {
			if (db.isOpen()) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * @param name
	 *            key
	 * @param value
	 *            value(String 或 byte[],均加密存储,不写encrypt字段)
	 * @return
	 */
	private synchronized long insert(String name, Object value) {
		long result = 0;
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME, name);
			byte[] objStr = null;
			if (value instanceof String) {
				objStr = ((String) value).getBytes();
				objStr = AESCipher.encrypt(objStr, AESCipher.customerKey_,
						AESCipher.customerIv_);
			} else if (value instanceof byte[]) {
				objStr = (byte[]) value;
				objStr = AESCipher.encrypt(objStr, AESCipher.customerKey_,
						AESCipher.customerIv_);
			}
			values.put(COLUMN_VALUE, objStr);
			// No encrypt column is written here, so rows added this way hold NULL in it.
			if (!(db instanceof SQLiteDatabase)) {
				result = db.insert(TABLE_NAME, null, values);
			} else {
				result = SQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
			}
		} catch (Exception ex) {
			Utils.printException(ex);
		} finally {
			if (db.isOpen()) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * 得到数据库里Column_Name字段的值
	 * 
	 * @return
	 */
	public synchronized List<Object> getListByColumnName() {
		List<Object> list = new ArrayList<Object>();
		String nameString;
		Cursor cursor = null;
		// Returns every stored name in cursor order, duplicates included.
		String strSQL = "SELECT " + COLUMN_NAME + " FROM " + TABLE_NAME;
		SQLiteDatabase db = getReadableDatabase();
		try {
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSQL, null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(db, strSQL, null);
			}
			int columnIndex = cursor.getColumnIndex(COLUMN_NAME);
			while (cursor.moveToNext()) {
				// Re-decodes the name's default-charset bytes as UTF-8. A null name throws here;
				// the exception is caught and the names read so far are returned.
				nameString = new String(cursor.getString(columnIndex)
						.getBytes(), "UTF-8");
				list.add(nameString);
			}
		} catch (Exception ex) {
			Utils.printException(ex);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * @param name
	 *            删除项
	 */
	public synchronized int deleteToDB(String name) {
		// Holds the number of rows deleted, which covers all rows whose name matches, or 0 on
		// failure.
		int index = 0;
		SQLiteDatabase db = getWritableDatabase();
		try {
			if (!(db instanceof SQLiteDatabase)) {
				index = db.delete(TABLE_NAME, COLUMN_NAME + "=?", new String[]{name});
			} else {
				index = SQLiteInstrumentation.delete(db, TABLE_NAME, COLUMN_NAME + "=?", new String[]{name});
			}
		} catch (Exception ex) {
			Utils.printException(ex);
		} finally {
			if (db.isOpen()) {
				db.close();
			}
		}
		return index;
	}

	/**
	 * @param name
	 * @param value
	 * @param isEncrypt
	 *            写入encrypt字段的标记,true为"1",false为"0"
	 */
	public static synchronized void saveToDb(OffStoreDB db, String name,
			Object value, boolean isEncrypt) {
		// Maps true to "1" and false to "0" in the encrypt column; the value is encrypted in both
		// cases.
		db.insert(name, value, isEncrypt ? "1" : "0");
	}

	/**
	 * @param name
	 * @param value
	 */
	public static synchronized void saveToDb(OffStoreDB db, String name,
			Object value) {
		// Works the same way but leaves the encrypt column NULL.
		db.insert(name, value);
	}

	/**
	 * @param name
	 *            查找项
	 */
	public synchronized Object find(String name){
		SQLiteDatabase db = getReadableDatabase();
		byte[] obj = null;
		Cursor cursor = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT").append(" * FROM ").append(TABLE_NAME)
			   .append(" WHERE ").append(COLUMN_NAME).append(" = ?");
			String[] args = new String[]{name};
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql.toString(), args);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(db, sql.toString(), args);
			}
			// Only the first matching row is read. With no ORDER BY, SQLite decides which
			// duplicate of a name comes first. When nothing matches, null is returned.
			if (cursor.moveToFirst()) {
				obj = cursor.getBlob(cursor.getColumnIndex(COLUMN_VALUE));
				obj = AESCipher.decrypt(obj,
						AESCipher.customerKey_, AESCipher.customerIv_);
			}
		} catch (Exception e) {
			Utils.printException(e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close();
			}
		}
		return obj;
	}

	/**
	 * @param columnName（需要取的是哪个字段）
	 * @param findColumn（查询条件字段）
	 * @param findColumnValue（查询条件值）
	 * @return
	 */
	public synchronized Object getValueByName(String columnName,
			String findColumn, String findColumnValue){
		SQLiteDatabase db = getReadableDatabase();
		byte[] obj = null;
		Cursor cursor = null;
		try {
			StringBuffer sql = new StringBuffer();
			// columnName and findColumn go into the SQL text as given, while only findColumnValue
			// is bound as an argument.
			sql.append("SELECT").append(" " + columnName + " ")
			   .append("FROM ").append(TABLE_NAME)
			   .append(" WHERE ").append(findColumn).append(" = ?");
			String[] args = new String[]{findColumnValue};
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql.toString(), args);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(db, sql.toString(), args);
			}
			if (cursor.moveToFirst()) {
				obj = cursor
						.getBlob(cursor.getColumnIndex(columnName));
				// Only the value column is decrypted, matched case-insensitively (so "VALUE" also
				// counts); other columns come back as their raw bytes.
				obj = columnName.equalsIgnoreCase(COLUMN_VALUE)?AESCipher.decrypt(obj,
						AESCipher.customerKey_, AESCipher.customerIv_):obj;
			}
		} catch (Exception e) {
			Utils.printException(e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close();
			}
		}
		return obj;
	}
}
