/*
 * Runs raw SQL against the local SQLite database airport360. Queries return their rows as
 * column-to-value maps, and updates report 1 on success or 0 when an exception is thrown. The
 * create and upgrade hooks are empty, so this class makes no tables. Each constructor call stores
 * the new instance in the static mOpenHelper, and query and update work through that field.
 */
package com.valdato.android.mapsdk.bussiness.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseQueryHelper  extends SQLiteOpenHelper {
	Context context; 
	
	private static final String DATABASE_NAME = "airport360"; 
	private static final int DATABASE_VERSION = 1;
	
	public DatabaseQueryHelper(Context context) { 
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		mOpenHelper = this; 
		} 
	
	@Override 
	public void onCreate(SQLiteDatabase db) { 
		 
	} 
	
	
	@Override 
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
		 
	}
	
	/*
	 * 根据sql从db获取数据集
	 */
	static DatabaseQueryHelper mOpenHelper;
	public ArrayList<HashMap<String,String>>  query(String sql){
		Log.e("SQLite", "----query----");
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();  
		Cursor query=null;
		ArrayList<HashMap<String,String>>list = new ArrayList<HashMap<String,String>>();
		query = db.rawQuery(sql, null);
		while (query.moveToNext()) {
			HashMap<String,String>dataMap = new HashMap<String,String>();
			String[] columnNames = query.getColumnNames();
			for(int i=0;i<columnNames.length;i++){
				// Every column is read with getString whatever its SQLite type, so all values come
				// back as String.
				String value = query.getString(query.getColumnIndex(columnNames[i]));
				dataMap.put(columnNames[i], value);
			}
			list.add(dataMap);
		}
		query.close(); 
		db.close();
		if(list.size()==0)Log.e("SQLite","****表中无数据****");
		return list; 
	}
	
	/*
	 * 执行sql语句，更新数据库
	 */ 
	public int update(String sql){
		Log.e("SQLite", "----update----");
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();  
		db.beginTransaction();
		try{
			db.execSQL(sql);  
			// execSQL must succeed before setTransactionSuccessful runs, and only then does
			// endTransaction commit. When execSQL throws, the method returns 0 and endTransaction
			// in the finally block rolls the change back.
			db.setTransactionSuccessful();
		}catch(Exception e){
			return 0;
		}finally{
			db.endTransaction();
		}
		db.close();
		return 1;
	}
	 
}
