/*
 * Stores the airport list in the Airport table of the shared airportDB database and looks rows up
 * by threeCode. insertAllAirportToDB parses a JSON array string into AirportDB objects and inserts
 * each one as a row. The getters query the table and either map cursor columns back onto AirportDB
 * fields or return one column. Each method opens the database through the helper and closes it
 * before returning, so no connection is held between calls.
 */
package com.valdato.android.mapsdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.JSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirportDao {
	private DataBaseHelper helper;

	public AirportDao(Context context) {
		// The name and version equal DataBaseHelper.DB_NAME and DB_VERSION, so this opens the same
		// file and tables that HistorySearchDao uses.
		helper = new DataBaseHelper(context, "airportDB", 1);
	}

	/**
	 * The Airport table has no key or unique constraint, so calling this twice with the same list
	 * appends a second copy of each row. Each row is inserted by its own execSQL with bound
	 * arguments.
	 */
	public void insertAllAirportToDB(String allAirport) throws JSONException {
		SQLiteDatabase mSQLiteDatabase = helper.getWritableDatabase();
		ArrayList<AirportDB> allAirportDB = jsonToAirportDBs(allAirport);
		for (AirportDB airportDB : allAirportDB) {
			mSQLiteDatabase
					.execSQL(
							"INSERT INTO Airport( threeCode ,airportname ,airportShort,fourCode )VALUES(?,?,?,?)",
							new Object[] { airportDB.threeCode,
									airportDB.airportname,
									airportDB.airportShort, airportDB.fourCode });
		}

		mSQLiteDatabase.close();
	}

	public ArrayList<AirportDB> getAirportDBs() {
		ArrayList<AirportDB> airportDBs = new ArrayList<AirportDB>();
		AirportDB airportDB;
		SQLiteDatabase mSQLiteDatabase = helper.getWritableDatabase();

		Cursor cursor;
		// For any non-null database the instanceof test holds, so the query goes through
		// SQLiteInstrumentation.query; the same pattern repeats in every method below.
		if (!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			cursor =  mSQLiteDatabase.query("Airport", null, null, null,
					null, null, null);
		} else {
			cursor =  SQLiteInstrumentation.query(mSQLiteDatabase,"Airport", null, null, null,
					null, null, null);
		}

		// Columns are looked up by name, so the mapping does not depend on the column order in the
		// table.
		while (cursor.moveToNext()) {
			airportDB = new AirportDB();
			airportDB.threeCode = cursor.getString(cursor
					.getColumnIndex("threeCode"));
			airportDB.airportname = cursor.getString(cursor
					.getColumnIndex("airportname"));
			airportDB.airportShort = cursor.getString(cursor
					.getColumnIndex("airportShort"));
			airportDB.fourCode = cursor.getString(cursor
					.getColumnIndex("fourCode"));
			airportDBs.add(airportDB);
		}
		cursor.close();
		mSQLiteDatabase.close();
		return airportDBs;
	}

	/**
	 * If no row matches, the returned object still exists but all four fields are null. If several
	 * rows share the code, only the first row the cursor returns is used.
	 */
	public AirportDB getAirportDBBySZM(String SZM) {
		AirportDB airportDB = new AirportDB();
		SQLiteDatabase mSQLiteDatabase = helper.getWritableDatabase();

		Cursor cursor ;
		if (!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			cursor = mSQLiteDatabase.query("Airport", null,
					"threeCode=?", new String[] { SZM }, null, null, null, null);
		} else {
			cursor = SQLiteInstrumentation.query(mSQLiteDatabase,"Airport", null, "threeCode=?",
					new String[] { SZM }, null, null, null, null);
		}
		
		if (cursor.moveToFirst()) {
			airportDB.threeCode = cursor.getString(cursor
					.getColumnIndex("threeCode"));
			airportDB.airportname = cursor.getString(cursor
					.getColumnIndex("airportname"));
			airportDB.airportShort = cursor.getString(cursor
					.getColumnIndex("airportShort"));
			airportDB.fourCode = cursor.getString(cursor
					.getColumnIndex("fourCode"));
		}
		cursor.close();
		mSQLiteDatabase.close();
		return airportDB;
	}

	/**
	 * Only airportname is projected, so index 0 is that column. Returns the empty string when no
	 * row matches, and takes the first row when several match.
	 */
	public String getAirportNameBySZM(String SZM) {
		String airportname = "";
		SQLiteDatabase mSQLiteDatabase = helper.getWritableDatabase();

		Cursor cursor ;
		if (!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			cursor = mSQLiteDatabase.query("Airport",
					new String[] { "airportname" }, "threeCode=?",
					new String[] { SZM }, null, null, null, null);
		} else {
			cursor= SQLiteInstrumentation.query(mSQLiteDatabase,"Airport", new String[] {
							"airportname" }, "threeCode=?",
					new String[] { SZM }, null, null, null, null);
		}
		if (cursor.moveToFirst()) {
			airportname = cursor.getString(0);
		}
		cursor.close();
		mSQLiteDatabase.close();
		return airportname;
	}

	/**
	 * Projects airportShort alone and reads it at index 0; with no match the empty string is
	 * returned.
	 */
	public String getAirportShortNameBySZM(String SZM) {
		String airportShort = "";
		SQLiteDatabase mSQLiteDatabase = helper.getWritableDatabase();

		Cursor cursor ;
		if (!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			cursor = mSQLiteDatabase.query("Airport",
					new String[] { "airportShort" }, "threeCode=?",
					new String[] { SZM }, null, null, null, null);
		} else {
			cursor =  SQLiteInstrumentation.query(mSQLiteDatabase,"Airport", new String[] {
							"airportShort" }, "threeCode=?",
					new String[] { SZM }, null, null, null, null);
		}

		if (cursor.moveToFirst()) {
			airportShort = cursor.getString(0);
		}
		cursor.close();
		mSQLiteDatabase.close();
		return airportShort;
	}

	/**
	 * Returns the fourCode of the first row whose threeCode matches, or the empty string when none
	 * does.
	 */
	public String getAirportSM(String SZM) {
		String fourCode = "";
		SQLiteDatabase mSQLiteDatabase = helper.getWritableDatabase();

		Cursor cursor ;
		if (!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			cursor = mSQLiteDatabase.query("Airport",new String[] { "fourCode" }, "threeCode=?",
							new String[] { SZM }, null, null, null, null);
		} else {
			cursor = SQLiteInstrumentation.query(mSQLiteDatabase,"Airport",new String[] { "fourCode" }, "threeCode=?",
					new String[] { SZM }, null, null, null, null);
		}
		
		if (cursor.moveToFirst()) {
			fourCode = cursor.getString(0);
		}
		cursor.close();
		mSQLiteDatabase.close();
		return fourCode;
	}

	/**
	 * Every array element must be a JSON object, otherwise getJSONObject throws JSONException,
	 * which propagates to the caller of insertAllAirportToDB.
	 */
	private ArrayList<AirportDB> jsonToAirportDBs(String jsonStr)
			throws JSONException {
		ArrayList<AirportDB> AirportDBs = new ArrayList<AirportDB>();
		JSONArray array = JSONArrayInstrumentation.init(jsonStr);

		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			AirportDBs.add(new AirportDB(obj));
		}
		return AirportDBs;
	}
}
