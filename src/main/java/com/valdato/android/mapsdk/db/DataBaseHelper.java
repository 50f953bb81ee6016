/*
 * Defines the SQLite schema shared by the map SDK's DAOs. onCreate creates eight tables, each
 * guarded by IF NOT EXISTS, holding map versions, download lists and states, POIs, search history
 * and airports. SQLiteOpenHelper runs onCreate only when the database file does not exist yet.
 * onUpgrade is empty, so a version change keeps existing tables and rows as they are.
 */
package com.valdato.android.mapsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.SQLiteInstrumentation;

public class DataBaseHelper extends SQLiteOpenHelper{
	
	/**
	 * These match the literals that AirportDao passes, so both DAOs share one database.
	 */
	public static final String DB_NAME="airportDB";
	public static final int DB_VERSION=1;
	
	/**
	 * The name and version come from the caller; the null cursor factory makes SQLiteDatabase use
	 * its default cursors.
	 */
	public DataBaseHelper(Context context,String name,int version){
		super(context,name,null,version);
	}
	
	/**
	 * Here db is non-null, so each instanceof test holds and every statement runs through
	 * SQLiteInstrumentation.execSQL. All columns are declared varchar, which SQLite gives text
	 * affinity, so values such as latitude come back as strings.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {//创建数据表结构
		//建立本地地图版本信息表
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE IF NOT EXISTS MapVersion ( threeCode varchar(20),sdkVersion varchar(20),mapVersion varchar(20))");
		} else {
			SQLiteInstrumentation.execSQL(db,"CREATE TABLE IF NOT EXISTS MapVersion ( threeCode varchar(20),sdkVersion varchar(20),mapVersion varchar(20))");;
		}
		
		//建立地图下载列表
		if (!(db instanceof SQLiteDatabase)) {
			// MapDownLoadList, AllMapDownLoadList and MapAlreadyDownLoadList use the same
			// four-column layout.
			db.execSQL("CREATE TABLE IF NOT EXISTS MapDownLoadList ( threeCode varchar(20),mapVersion varchar(20),downLoadAddress varchar(100),hashCode varchar(50))");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS MapDownLoadList ( threeCode varchar(20),mapVersion varchar(20),downLoadAddress varchar(100),hashCode varchar(50))");
		}
		
		//下载状态
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE IF NOT EXISTS DownloadState ( threeCode varchar(20),mapVersion varchar(20),downLoadState varchar(100))");
		} else {
			SQLiteInstrumentation.execSQL(db,"CREATE TABLE IF NOT EXISTS DownloadState ( threeCode varchar(20),mapVersion varchar(20),downLoadState varchar(100))");
		}
		
		//建立所有地图下载列表
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE IF NOT EXISTS AllMapDownLoadList ( threeCode varchar(20),mapVersion varchar(20),downLoadAddress varchar(100),hashCode varchar(50))");
		} else {
			SQLiteInstrumentation.execSQL(db,"CREATE TABLE IF NOT EXISTS AllMapDownLoadList ( threeCode varchar(20),mapVersion varchar(20),downLoadAddress varchar(100),hashCode varchar(50))");
		}
		
		//建立已下载地图列表
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE IF NOT EXISTS MapAlreadyDownLoadList ( threeCode varchar(20),mapVersion varchar(20),downLoadAddress varchar(100),hashCode varchar(50))");
		} else {
			SQLiteInstrumentation.execSQL(db,"CREATE TABLE IF NOT EXISTS MapAlreadyDownLoadList ( threeCode varchar(20),mapVersion varchar(20),downLoadAddress varchar(100),hashCode varchar(50))");
		}
		
		//建立POI信息表
		if (!(db instanceof SQLiteDatabase)) {
			// POI keeps every attribute as a string column with no key or index, so lookups by
			// threeCode or uid scan the whole table.
			db.execSQL("CREATE TABLE IF NOT EXISTS POI (threeCode varchar(20),terminal varchar(20),floor varchar(20),uid varchar(20),title varchar(20),thumb varchar(20),promotion varchar(20),numstar varchar(20),icon varchar(20),areaStr varchar(20),airportId varchar(20),terminalId varchar(20),floorId varchar(20),latitude varchar(20),longitude varchar(20),primaryStr varchar(20),sub varchar(20),level varchar(20),alias varchar(20))");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS POI (threeCode varchar(20),terminal varchar(20),floor varchar(20),uid varchar(20),title varchar(20),thumb varchar(20),promotion varchar(20),numstar varchar(20),icon varchar(20),areaStr varchar(20),airportId varchar(20),terminalId varchar(20),floorId varchar(20),latitude varchar(20),longitude varchar(20),primaryStr varchar(20),sub varchar(20),level varchar(20),alias varchar(20))");
		}
		
		//历史搜索
		if (!(db instanceof SQLiteDatabase)) {
			// HistorySearchDao reads and writes the table under this exact name, HostorySearch, so
			// a rename must change both places.
			db.execSQL("CREATE TABLE IF NOT EXISTS HostorySearch (searchContent varchar(20),time varchar(20))");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS HostorySearch (searchContent varchar(20),time varchar(20))");
		}
		
		//建立机场信息列表
		if (!(db instanceof SQLiteDatabase)) {
			// The column names match the JSON keys that AirportDB reads and the names that
			// AirportDao queries and inserts.
			db.execSQL("CREATE TABLE IF NOT EXISTS Airport ( threeCode varchar(20),airportname varchar(20),airportShort varchar(20),fourCode varchar(20) )");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS Airport ( threeCode varchar(20),airportname varchar(20),airportShort varchar(20),fourCode varchar(20) )");
		}
		
	}
	/**
	 * Empty, so when a higher version is requested, the existing tables and rows stay as they are.
	 */
	@Override 
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
