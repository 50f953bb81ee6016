/*
 * Records search strings with a millisecond timestamp in the HostorySearch table and lists them
 * newest first. Both methods catch and print any exception and close what they opened in finally.
 * A failure therefore leaves the row uninserted or yields a partial or empty list, and no
 * exception reaches the caller.
 */
package com.valdato.android.mapsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;

public class HistorySearchDao {
	private DataBaseHelper helper;
	
	public HistorySearchDao(Context context) {
		helper=new DataBaseHelper(context, DataBaseHelper.DB_NAME, DataBaseHelper.DB_VERSION);
	}
	
	/**
	 * Repeated keys are not merged; each call adds a new row, so the history can hold the same
	 * text several times.
	 */
	public void insert(String searchKey){
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase=helper.getWritableDatabase();
			ContentValues values=new ContentValues();
			values.put("searchContent", searchKey);
			// The time is stored as a decimal string, so "time desc" compares text. That matches
			// numeric order only while the timestamps have the same number of digits.
			values.put("time", String.valueOf(System.currentTimeMillis()));
			if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
				sqLiteDatabase.insert("HostorySearch", null, values);
			} else {
				SQLiteInstrumentation.insert(sqLiteDatabase, "HostorySearch",null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(sqLiteDatabase!=null){sqLiteDatabase.close();}
		}
	}
	
	public ArrayList<String>getHistorySearchList(){
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		ArrayList<String> list = new ArrayList<String>();
		try {
			sqLiteDatabase=helper.getReadableDatabase();
			String[] columns = {"searchContent"};
			if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
				cursor = sqLiteDatabase.query("HostorySearch", columns, null, null, null, null, "time desc");
			} else {
				cursor = SQLiteInstrumentation.query(sqLiteDatabase,"HostorySearch", columns, null, null, null, null, "time desc");
			}
			
			while(cursor.moveToNext()){
				String searchKey=cursor.getString(0);
				list.add(searchKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(null!=cursor){cursor.close();}
			if(null!=sqLiteDatabase){sqLiteDatabase.close();}
		}
		
		return list;
	}
}
