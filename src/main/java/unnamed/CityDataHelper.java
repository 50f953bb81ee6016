/*
 * Reads airports, cities and routes from a SQLite file named newb2m.db and returns them as vectors
 * of CityAirportItem or ProfileData for region-based and route-based lists. open() must run first
 * to set the shared database handle, and close() clears it. Each query method picks its SQL from
 * the region string, and some also from the global AppGlobals.searchExpanded. It runs that SQL
 * through SQLiteInstrumentation.rawQuery and copies each row into an item by column position. When
 * the exchangeVersion preference read in the constructor equals "B2G", the entries coded SHA1,
 * PEK1 and CAN1 are removed before returning.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.SQLiteInstrumentation;

import java.io.File;
import java.util.Vector;

/**
 * Each instance holds at most one database handle, set by open() and cleared by close(). Every
 * query method reads that field, so open() has to run before any of them.
 */
public class CityDataHelper {

	/**
	 * These region keys are compared with equals() to choose a query branch. The SQL text carries
	 * its own 'CN' and 'TH' literals, so reassigning these public fields changes which branch a
	 * string selects but not which rows that branch filters on. A string matching none of them
	 * falls to the last else branch of each method that tests it.
	 */
	public static String chinaRegion = "CN";
	public static String internationalRegion = "INTERAL";
	public static String thailandRegion = "TH";
	static private final String dbName = "newb2m.db";
	static private final String cityTable = "city";
	static private final String airportTable = "airport";
	static private final String routeTable = "route";
	/**
	 * Passed to DbHelper. Its onUpgrade does nothing, so raising this number would not change any
	 * table.
	 */
	static private final int dbVersion = 1;
	/**
	 * Filled from ApplicationInfo.dataDir in the constructor. openDatabase checks for the database
	 * file directly inside this directory.
	 */
	private String dataDir;
	/**
	 * Joined to dataDir to form the path that openDatabase tests and opens. dbName holds the same
	 * file name but goes to SQLiteOpenHelper instead.
	 */
	private final String dbPath = "newb2m.db";
	private Context context = null;
	/**
	 * Null until open() succeeds and again after close(). All the queries run against this handle.
	 */
	private SQLiteDatabase database = null;
	/**
	 * close() closes and clears this helper when it is set. openDatabase keeps its own helper in a
	 * local variable rather than here.
	 */
	private DbHelper dbHelper = null;
	/**
	 * Read once in the constructor, so later edits to the preference are not seen by this
	 * instance. When equal to "B2G", each query strips the SHA1, PEK1 and CAN1 entries from its
	 * result.
	 */
	private String exchangeVersion;

	public CityDataHelper(Context con) {
		this.context = con;
		dataDir = con.getApplicationInfo().dataDir;
		// A missing key yields the empty default, which never equals "B2G", so in that case no
		// entries are removed.
		SharedPreferences prefs = context.getSharedPreferences("shared", Context.MODE_PRIVATE);
		exchangeVersion = prefs.getString("exchangeVersion", "");
	}

	/**
	 * openDatabase catches its own exceptions and returns null on failure. In that case this call
	 * leaves database null rather than throwing.
	 */
	public void open() throws SQLException {
		database = openDatabase();
	}

	/**
	 * If newb2m.db already exists in dataDir, it is opened directly by path. Otherwise a DbHelper
	 * opens the same name, writable first and readable if that throws SQLiteException. Any other
	 * exception is printed, and null is returned.
	 */
	private SQLiteDatabase openDatabase() {
		File file;
		SQLiteDatabase sqliteDatabase = null;
		try {
			file = new File(dataDir);
			// mkdir creates only the last directory level, and its boolean result is ignored.
			if (!file.exists()) {
				file.mkdir();
			}
			file = new File(dataDir + "/" + dbPath);
			// Whether the file exists decides the path taken. A missing file goes through
			// SQLiteOpenHelper, whose onCreate here creates no tables.
			if (!file.exists()) {
				DbHelper dbh = new DbHelper(context);
				try {
					SQLiteDatabase db = dbh.getWritableDatabase();
					sqliteDatabase = db;
				} catch (SQLiteException e) {
					SQLiteDatabase db = dbh.getReadableDatabase();
					sqliteDatabase = db;
				}
			} else {
				// A null factory selects the default cursor. openOrCreateDatabase opens read-write
				// and would create the file if it vanished after the exists check.
				sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(dataDir + "/" + dbPath,
						null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sqliteDatabase;
	}

	/**
	 * Both references are nulled after closing, so a second close() finds nothing to close and a
	 * later open() starts fresh.
	 */
	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		dbHelper = null;
		if (database != null) {
			database.close();
		}
		database = null;
	}

	/**
	 * Lists airports in the region that appear as the departure of at least one route, one row per
	 * departure code, ordered by HOT_AIRPORT ascending. It returns null only when no cursor came
	 * back; a query with no matches gives an empty vector.
	 */
	public Vector<CityAirportItem> queryAirportsByRegion(String region) {
		Vector<CityAirportItem> airportVec = new Vector<CityAirportItem>();
		Cursor cursor = null;
		// region.equals is called on the argument, so region must be non-null.
		if (region.equals(chinaRegion)) {
			// Any non-null database is an SQLiteDatabase, so this test sends the query to
			// SQLiteInstrumentation.rawQuery with the same SQL and arguments. The same two-way
			// pattern repeats in every query below.
			if (!(database instanceof SQLiteDatabase)) {
				// The first half keeps CN airports that appear as a route departure. The second
				// half pairs SHA1 with routes departing SHA, PEK1 with PEK and CAN1 with CAN, so
				// for example any route row leaving SHA yields both an SHA row and an SHA1 row.
				// The ORDER BY applies to the whole UNION.
				cursor = database
		.rawQuery(
						"SELECT * FROM airport,city,route WHERE AIRPORT.CITY_CODE=CITY.CODE AND AIRPORT.REGION='CN' AND ROUTE.DEP_CD=AIRPORT.CODE GROUP BY ROUTE.DEP_CD UNION SELECT * FROM AIRPORT,CITY,ROUTE WHERE AIRPORT.CITY_CODE=CITY.CODE AND AIRPORT.REGION='CN' AND ((AIRPORT.CODE='SHA1' AND ROUTE.DEP_CD='SHA') OR (ROUTE.DEP_CD='PEK' AND AIRPORT.CODE='PEK1')OR (ROUTE.DEP_CD='CAN' AND AIRPORT.CODE='CAN1')) GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",
						null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database,
						"SELECT * FROM airport,city,route WHERE AIRPORT.CITY_CODE=CITY.CODE AND AIRPORT.REGION='CN' AND ROUTE.DEP_CD=AIRPORT.CODE GROUP BY ROUTE.DEP_CD UNION SELECT * FROM AIRPORT,CITY,ROUTE WHERE AIRPORT.CITY_CODE=CITY.CODE AND AIRPORT.REGION='CN' AND ((AIRPORT.CODE='SHA1' AND ROUTE.DEP_CD='SHA') OR (ROUTE.DEP_CD='PEK' AND AIRPORT.CODE='PEK1')OR (ROUTE.DEP_CD='CAN' AND AIRPORT.CODE='CAN1')) GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
			}
		} else if(region.equals(internationalRegion)) {
			if (!(database instanceof SQLiteDatabase)) {
				// International here means any airport whose region is neither CN nor TH, whatever
				// other value it holds.
				cursor = database.rawQuery(
						"SELECT * FROM airport,city,route WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.REGION != 'CN' AND AIRPORT.REGION != 'TH' GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",
						null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database,
						"SELECT * FROM airport,city,route WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.REGION != 'CN' AND AIRPORT.REGION != 'TH' GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
			}
		} else if (region.equals(thailandRegion)) {
			if (!(database instanceof SQLiteDatabase)) {
				// Thailand rows use the same route requirement, grouping and order as the other
				// branches, with no combined entries added.
				cursor = database.rawQuery(
						"SELECT * FROM airport,city,route WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.REGION='TH' GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",
						null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database,
						"SELECT * FROM airport,city,route WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.REGION='TH' GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
			}
		} else {
			// An unmatched region string lands here, which keeps every region but the same route
			// requirement and order.
			if (!(database instanceof SQLiteDatabase)) {
				cursor = database
						.rawQuery(
								"SELECT * FROM airport,city,route WHERE  ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.CITY_CODE=CITY.CODE   GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",
								null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city,route WHERE  ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.CITY_CODE=CITY.CODE   GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
			}
		}
		CityAirportItem airport = null;
		if (cursor != null) {
			// On an empty result moveToFirst returns false and isAfterLast is already true. The
			// loop is then skipped and an empty vector is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				airport = new CityAirportItem();
				// The indices are not in setter order. 8 and 9 feed the city name and pinyin, and 5
				// and 6 feed hotAirport and region. Only these ten columns are read.
				airport.setCode(cursor.getString(0));
				airport.setName(cursor.getString(1));
				airport.setPinyin(cursor.getString(2));
				airport.setEnglishName(cursor.getString(3));
				airport.setCityCode(cursor.getString(4));
				airport.setCityName(cursor.getString(8));
				airport.setCityPinyin(cursor.getString(9));
				airport.setHotAirport(cursor.getString(5));
				airport.setRegion(cursor.getString(6));
				// With SELECT *, columns come table by table in FROM order: airport, then city,
				// then route. A column added to airport or city would therefore shift indices 8, 9
				// and 11.
				airport.setWeatherKey(cursor.getString(11));
				airportVec.addElement(airport);
				cursor.moveToNext();
			}
			airport = null;
			cursor.close();
			cursor = null;
			// B2G builds drop the combined-city entries (SHA1, PEK1, CAN1)
			if (exchangeVersion.equals("B2G")) {
				// Removing at i shifts the next element into slot i, so i-- makes the loop test
				// that slot again. For [SHA1, PEK1, X]: SHA1 is removed at 0 and i returns to 0,
				// then PEK1 is removed at 0, then X is kept.
				for (int i = 0; i < airportVec.size(); i++) {
					if (airportVec.get(i).getCode().equals("SHA1") || airportVec.get(i).getCode().equals("PEK1") || airportVec.get(i).getCode().equals("CAN1")) {
						airportVec.remove(i);
						i--;
					}
				}
			}
			return airportVec;
		} else {
			// Null here means no cursor was returned. This is distinct from the empty vector given
			// for zero rows.
			return null;
		}
	}

	/**
	 * Returns one item per airport whose city code matches a city in the region, without requiring
	 * any route. There is no ORDER BY, so the order is whatever SQLite yields.
	 */
	public Vector<CityAirportItem> queryCities(String region) {
		Vector<CityAirportItem> cities = new Vector<CityAirportItem>();
		Cursor cursor = null;
		if (region.equals(chinaRegion)) {
			if (!(database instanceof SQLiteDatabase)) {
				cursor = database.rawQuery(
						"SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='CN'",
						null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database,
						"SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='CN'", null);
			}
		} else if (region.equals(internationalRegion)) {
			if (!(database instanceof SQLiteDatabase)) {
				// Uses the same CN and TH exclusion as the international branches elsewhere, but
				// without the route join.
				cursor = database.rawQuery(
						"SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION != 'CN' and AIRPORT.REGION != 'TH'",
						null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database,
						"SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION != 'CN' and AIRPORT.REGION != 'TH'", null);
			}
		} else if (region.equals(thailandRegion)) {
			if (!(database instanceof SQLiteDatabase)) {
				cursor = database.rawQuery(
						"SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='TH'",
						null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database,
						"SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='TH'", null);
			}
		} else {
			// An unmatched region string gives every airport-city pair.
			if (!(database instanceof SQLiteDatabase)) {
				cursor = database
						.rawQuery(
								"SELECT * FROM airport,city WHERE CITY.CODE=airport.CITY_code",
								null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database,
						"SELECT * FROM airport,city WHERE CITY.CODE=airport.CITY_code", null);
			}
		}
		CityAirportItem city = null;
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				city = new CityAirportItem();
				// These positions read the same columns as in the three-table queries, because
				// route's columns come after airport and city there.
				city.setCode(cursor.getString(0));
				city.setName(cursor.getString(1));
				city.setPinyin(cursor.getString(2));
				city.setEnglishName(cursor.getString(3));
				city.setCityCode(cursor.getString(4));
				city.setCityName(cursor.getString(8));
				city.setCityPinyin(cursor.getString(9));
				city.setHotAirport(cursor.getString(5));
				city.setRegion(cursor.getString(6));
				city.setWeatherKey(cursor.getString(11));
				cities.addElement(city);
				cursor.moveToNext();
			}
			city = null;
			cursor.close();
			cursor = null;
			// Both branches return the same vector. The B2G test only decides whether the combined
			// codes are removed first.
			if (exchangeVersion.equals("B2G")) {
				for (int i = 0; i < cities.size(); i++) {
					if (cities.get(i).getCode().equals("SHA1") || cities.get(i).getCode().equals("PEK1") || cities.get(i).getCode().equals("CAN1")) {
						cities.remove(i);
						i--;
					}
				}
				return cities;
			} else {
				return cities;
			}
		} else {
			return null;
		}
	}

	/**
	 * AppGlobals.searchExpanded decides the source. When it is set, every airport in the region is
	 * returned in unspecified order. When it is clear, only airports with departing routes are
	 * returned, grouped and ordered as in queryAirportsByRegion.
	 */
	public Vector<CityAirportItem> queryAirportsWithRoutes(String region) {
		// Each region branch tests searchExpanded first. The expanded SQL matches queryCities and
		// the other SQL matches queryAirportsByRegion, so for a given flag the results follow
		// those methods.
		Vector<CityAirportItem> airportVec = new Vector<CityAirportItem>();
		Cursor cursor = null;
		if (region.equals(chinaRegion)) {
			// searchExpanded is a shared global read at call time, so the same region can give
			// different lists between calls if the flag changes.
			if (AppGlobals.searchExpanded) {
				if (!(database instanceof SQLiteDatabase)) {
					cursor = database.rawQuery(
							"SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='CN'",
							null);
				} else {
					cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='CN'", null);
				}
			} else {
				if (!(database instanceof SQLiteDatabase)) {
					cursor = database.rawQuery(
							"SELECT * FROM airport,city,route WHERE AIRPORT.CITY_CODE=CITY.CODE AND AIRPORT.REGION='CN' AND ROUTE.DEP_CD=AIRPORT.CODE GROUP BY ROUTE.DEP_CD UNION SELECT * FROM AIRPORT,CITY,ROUTE WHERE AIRPORT.CITY_CODE=CITY.CODE AND AIRPORT.REGION='CN' AND ((AIRPORT.CODE='SHA1' AND ROUTE.DEP_CD='SHA') OR (ROUTE.DEP_CD='PEK' AND AIRPORT.CODE='PEK1')OR (ROUTE.DEP_CD='CAN' AND AIRPORT.CODE='CAN1')) GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",
							null);
				} else {
					cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city,route WHERE AIRPORT.CITY_CODE=CITY.CODE AND AIRPORT.REGION='CN' AND ROUTE.DEP_CD=AIRPORT.CODE GROUP BY ROUTE.DEP_CD UNION SELECT * FROM AIRPORT,CITY,ROUTE WHERE AIRPORT.CITY_CODE=CITY.CODE AND AIRPORT.REGION='CN' AND ((AIRPORT.CODE='SHA1' AND ROUTE.DEP_CD='SHA') OR (ROUTE.DEP_CD='PEK' AND AIRPORT.CODE='PEK1')OR (ROUTE.DEP_CD='CAN' AND AIRPORT.CODE='CAN1')) GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
				}
			}
		} else if(region.equals(internationalRegion)) {
			if (AppGlobals.searchExpanded) {
				if (!(database instanceof SQLiteDatabase)) {
					cursor = database.rawQuery(
							"SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION!='CN' AND AIRPORT.REGION!='TH'",
							null);
				} else {
					cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION!='CN' AND AIRPORT.REGION!='TH'", null);
				}
			} else {
				if (!(database instanceof SQLiteDatabase)) {
					cursor = database.rawQuery(
							"SELECT * FROM airport,city,route WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.REGION!= 'CN' and AIRPORT.REGION != 'TH' GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",
							null);
				} else {
					cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city,route WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.REGION!= 'CN' and AIRPORT.REGION != 'TH' GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
				}
			}
		} else if (region.equals(thailandRegion)) {
			if (AppGlobals.searchExpanded) {
				if (!(database instanceof SQLiteDatabase)) {
					cursor = database.rawQuery(
							"SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='TH'",
							null);
				} else {
					cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='TH'", null);
				}
			} else {
				if (!(database instanceof SQLiteDatabase)) {
					cursor = database.rawQuery(
							"SELECT * FROM airport,city,route WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.REGION='TH' GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",
							null);
				} else {
					cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city,route WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.REGION='TH' GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
				}
			}
		} else {
			// An unmatched region string with the flag set lists every airport joined to its city,
			// in no set order.
			if (AppGlobals.searchExpanded) {
				if (!(database instanceof SQLiteDatabase)) {
					cursor = database.rawQuery(
							"SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE ",
							null);
				} else {
					cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE ", null);
				}
			} else {
				if (!(database instanceof SQLiteDatabase)) {
					cursor = database
							.rawQuery(
									"SELECT * FROM airport,city,route WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE  GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",
									null);
				} else {
					cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city,route WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE  GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
				}

			}
		}
		CityAirportItem airport = null;
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				airport = new CityAirportItem();
				airport.setCode(cursor.getString(0));
				airport.setName(cursor.getString(1));
				airport.setPinyin(cursor.getString(2));
				airport.setEnglishName(cursor.getString(3));
				airport.setCityCode(cursor.getString(4));
				airport.setCityName(cursor.getString(8));
				airport.setCityPinyin(cursor.getString(9));
				airport.setHotAirport(cursor.getString(5));
				airport.setRegion(cursor.getString(6));
				airport.setWeatherKey(cursor.getString(11));
				airportVec.addElement(airport);
				cursor.moveToNext();
			}
			airport = null;
			cursor.close();
			cursor = null;

			// The expanded branches list every airport in the region, so combined entries present
			// in the airport table reach this pass too.
			if (exchangeVersion.equals("B2G")) {
				for (int i = 0; i < airportVec.size(); i++) {
					if (airportVec.get(i).getCode().equals("SHA1") || airportVec.get(i).getCode().equals("PEK1") || airportVec.get(i).getCode().equals("CAN1")) {
						airportVec.remove(i);
						i--;
					}
				}
				return airportVec;
			} else {
				return airportVec;
			}
		} else {
			return null;
		}
	}

	/**
	 * Lists departure airports in the region that have a route arriving at arrirport. A combined
	 * code covers two airports: SHA1 means SHA or PVG, PEK1 means PEK or NAY, and CAN1 means CAN
	 * or FUO. No ORDER BY is applied.
	 */
	public Vector<CityAirportItem> queryAirportsByArrival(String arrirport, String region) {
		Vector<CityAirportItem> airportVec = new Vector<CityAirportItem>();
		Cursor cursor = null;
		// arrirport.equals runs first, so arrirport must be non-null. The three combined-code
		// branches ignore searchExpanded.
		if (arrirport.equals("SHA1")) {
			if (!(database instanceof SQLiteDatabase)) {
				// The subquery groups route rows by dep_cd, so a departure flying to both SHA and
				// PVG still gives one row. region is bound directly into airport.region = ?, so it
				// matches only rows whose region column equals the passed string, with no CN/TH
				// exclusion as in the other methods.
				cursor = database.rawQuery("SELECT * FROM airport,city,(SELECT * FROM route where (arr_cd ='SHA' OR arr_cd ='PVG') group by dep_cd) route where  airport.code = route.dep_cd and airport.region = ? and airport.city_code = city.code", new String[] { String.valueOf(region) });
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city,(SELECT * FROM route where (arr_cd ='SHA' OR arr_cd ='PVG') group by dep_cd) route where  airport.code = route.dep_cd and airport.region = ? and airport.city_code = city.code", new String[] { String.valueOf(region) });
			}
		} else if (arrirport.equals("PEK1")) {
			if (!(database instanceof SQLiteDatabase)) {
				cursor = database.rawQuery("SELECT * FROM airport,city,(SELECT * FROM route where (arr_cd ='PEK' OR arr_cd ='NAY') group by dep_cd) route where  airport.code = route.dep_cd and airport.region = ? and airport.city_code = city.code", new String[] { String.valueOf(region) });
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city,(SELECT * FROM route where (arr_cd ='PEK' OR arr_cd ='NAY') group by dep_cd) route where  airport.code = route.dep_cd and airport.region = ? and airport.city_code = city.code", new String[] { String.valueOf(region) });
			}
		} else if (arrirport.equals("CAN1")) {
			if (!(database instanceof SQLiteDatabase)) {
				cursor = database.rawQuery("SELECT * FROM airport,city,(SELECT * FROM route where (arr_cd ='CAN' OR arr_cd ='FUO') group by dep_cd) route where  airport.code = route.dep_cd and airport.region = ? and airport.city_code = city.code", new String[] { String.valueOf(region) });
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city,(SELECT * FROM route where (arr_cd ='CAN' OR arr_cd ='FUO') group by dep_cd) route where  airport.code = route.dep_cd and airport.region = ? and airport.city_code = city.code", new String[] { String.valueOf(region) });
			}
		} else {
			// For a non-combined code, the expanded flag drops the route requirement and returns
			// every airport in the region.
			if (AppGlobals.searchExpanded) {
				if (!(database instanceof SQLiteDatabase)) {
					cursor = database.rawQuery("SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND airport.region = ? ", new String[] { String.valueOf(region) });
				} else {
					cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND airport.region = ? ", new String[] { String.valueOf(region) });
				}
			} else {
				if (!(database instanceof SQLiteDatabase)) {
					// The two bound values go in order: arrirport for arr_cd, then region for
					// airport.region.
					cursor = database.rawQuery("SELECT * FROM airport,city,(SELECT * FROM route where arr_cd = ? group by dep_cd) route where  airport.code = route.dep_cd and airport.region = ? and airport.city_code = city.code", new String[] { String.valueOf(arrirport), String.valueOf(region) });
				} else {
					cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city,(SELECT * FROM route where arr_cd = ? group by dep_cd) route where  airport.code = route.dep_cd and airport.region = ? and airport.city_code = city.code", new String[] { String.valueOf(arrirport), String.valueOf(region) });
				}
			}
		}
		CityAirportItem airport = null;
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				airport = new CityAirportItem();
				airport.setCode(cursor.getString(0));
				airport.setName(cursor.getString(1));
				airport.setPinyin(cursor.getString(2));
				airport.setEnglishName(cursor.getString(3));
				airport.setCityCode(cursor.getString(4));
				airport.setCityName(cursor.getString(8));
				airport.setCityPinyin(cursor.getString(9));
				airport.setHotAirport(cursor.getString(5));
				airport.setRegion(cursor.getString(6));
				airport.setWeatherKey(cursor.getString(11));
				airportVec.addElement(airport);
				cursor.moveToNext();
			}
			airport = null;
			cursor.close();
			cursor = null;

			if (exchangeVersion.equals("B2G")) {
				for (int i = 0; i < airportVec.size(); i++) {
					if (airportVec.get(i).getCode().equals("SHA1") || airportVec.get(i).getCode().equals("PEK1") || airportVec.get(i).getCode().equals("CAN1")) {
						airportVec.remove(i);
						i--;
					}
				}
				return airportVec;
			} else {
				return airportVec;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * dep is a departure code, and the result lists the arrival
	 * airports reachable from it. If dep is empty or searchExpanded is set, the departure filter
	 * is dropped and region-wide lists are used.
	 */
	public Vector<ProfileData> queryArrivalsFrom(String dep, String region) {
		// Builds ProfileData rows for the arrival side. The result is null when the main query
		// gives no cursor or when one of the combined-entry lookups below gives none; otherwise it
		// may be empty.
		Vector<ProfileData> routes = new Vector<ProfileData>();
		Cursor cursor = null;
		// Set by the international query that reads airport and city alone, whose columns the
		// mapping below reads at their own positions.
		boolean airportCityColumns = false;
		// "".equals(dep) lets an empty dep select the region-wide lists further down. Only a
		// non-empty dep with searchExpanded clear takes the per-departure queries.
		if (!"".equals(dep) && !AppGlobals.searchExpanded) {
			if (!AppGlobals.searchExpanded) {
				if (region.equals(chinaRegion)) {
					// A combined departure expands to both of its airports. GROUP BY ARR_CD then
					// keeps one row per arrival even when both airports fly there.
					if (dep.equals("SHA1")) {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where AIRPORT.REGION = 'CN' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='SHA' OR route.DEP_CD='PVG') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",null);
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where AIRPORT.REGION = 'CN' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='SHA' OR route.DEP_CD='PVG') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
						}
					} else if (dep.equals("PEK1")) {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where AIRPORT.REGION = 'CN' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='PEK' OR route.DEP_CD='NAY') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",null);
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where AIRPORT.REGION = 'CN' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='PEK' OR route.DEP_CD='NAY') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
						}
					} else if (dep.equals("CAN1")) {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where AIRPORT.REGION = 'CN' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='CAN' OR route.DEP_CD='FUO') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",null);
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where AIRPORT.REGION = 'CN' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='CAN' OR route.DEP_CD='FUO') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
						}
					} else {
						if (!(database instanceof SQLiteDatabase)) {
							// Any other dep is bound as route.DEP_CD, so it must match the
							// departure codes stored in route.
							cursor = database.rawQuery("select * from city,airport,route where AIRPORT.REGION = 'CN' AND route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", new String[] { String.valueOf(dep) });
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where AIRPORT.REGION = 'CN' AND route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", new String[] { String.valueOf(dep) });
						}
					}
				} else if(region.equals(internationalRegion)) {
					if (dep.equals("SHA1")) {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where AIRPORT.REGION != 'CN' and AIRPORT.REGION != 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='SHA' OR route.DEP_CD='PVG') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",null);
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where AIRPORT.REGION != 'CN' and AIRPORT.REGION != 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='SHA' OR route.DEP_CD='PVG') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
						}
					} else if (dep.equals("PEK1")) {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where AIRPORT.REGION != 'CN' and AIRPORT.REGION != 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='PEK' OR route.DEP_CD='NAY') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",null);
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where AIRPORT.REGION != 'CN' and AIRPORT.REGION != 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='PEK' OR route.DEP_CD='NAY') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
						}
					} else if (dep.equals("CAN1")) {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where AIRPORT.REGION != 'CN' and AIRPORT.REGION != 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='CAN' OR route.DEP_CD='FUO') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",null);
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where AIRPORT.REGION != 'CN' and AIRPORT.REGION != 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='CAN' OR route.DEP_CD='FUO') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
						}
					} else {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where AIRPORT.REGION != 'CN' and AIRPORT.REGION != 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", new String[] { String.valueOf(dep) });
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where AIRPORT.REGION != 'CN' and AIRPORT.REGION != 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", new String[] { String.valueOf(dep) });
						}
					}
				} else if (region.equals(thailandRegion)) {
					if (dep.equals("SHA1")) {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where AIRPORT.REGION = 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='SHA' OR route.DEP_CD='PVG') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",null);
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where AIRPORT.REGION = 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='SHA' OR route.DEP_CD='PVG') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
						}
					} else if (dep.equals("PEK1")) {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where AIRPORT.REGION = 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='PEK' OR route.DEP_CD='NAY') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",null);
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where AIRPORT.REGION = 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='PEK' OR route.DEP_CD='NAY') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
						}
					} else if (dep.equals("CAN1")) {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where AIRPORT.REGION = 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='CAN' OR route.DEP_CD='FUO') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",null);
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where AIRPORT.REGION = 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='CAN' OR route.DEP_CD='FUO') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
						}
					} else {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where AIRPORT.REGION = 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", new String[] { String.valueOf(dep) });
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where AIRPORT.REGION = 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", new String[] { String.valueOf(dep) });
						}
					}
				} else {
					// For a region string matching none of the constants, this lists arrivals from
					// dep in every region.
					if (dep.equals("SHA1")) {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='SHA' OR route.DEP_CD='PVG') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",null);
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='SHA' OR route.DEP_CD='PVG') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
						}
					} else if (dep.equals("PEK1")) {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='PEK' OR route.DEP_CD='NAY') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",null);
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='PEK' OR route.DEP_CD='NAY') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
						}
					} else if (dep.equals("CAN1")) {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='CAN' OR route.DEP_CD='FUO') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC",null);
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where route.ARR_CD=airport.code and airport.city_code = city.code and (route.DEP_CD='CAN' OR route.DEP_CD='FUO') GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
						}
					} else {
						if (!(database instanceof SQLiteDatabase)) {
							cursor = database.rawQuery("select * from city,airport,route where route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", new String[] { String.valueOf(dep) });
						} else {
							cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", new String[] { String.valueOf(dep) });
						}
					}
				}
			} else {
				cursor = null;
			}
		} else if (region.equals(chinaRegion)) {
			if (!(database instanceof SQLiteDatabase)) {
				cursor = database.rawQuery("select * from city,airport,route where AIRPORT.REGION = 'CN' AND route.ARR_CD=airport.code and airport.city_code = city.code GROUP BY airport.code ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where AIRPORT.REGION = 'CN' AND route.ARR_CD=airport.code and airport.city_code = city.code GROUP BY airport.code ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
			}
		} else if (region.equals(internationalRegion)) {
			// Switches the row mapping below to the two-table positions. This is the only branch
			// that sets the flag.
			airportCityColumns = true;
			if (!(database instanceof SQLiteDatabase)) {
				// This branch uses only airport and city, so its columns are laid out differently.
				// The mapping below reads it with its own indices.
				cursor = database.rawQuery("SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION!='CN' AND AIRPORT.REGION!='TH'", null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION!='CN' AND AIRPORT.REGION!='TH'", null);
			}
		} else if (region.equals(thailandRegion)) {
			if (!(database instanceof SQLiteDatabase)) {
				cursor = database.rawQuery("select * from city,airport,route where  AIRPORT.REGION = 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code GROUP BY airport.code ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where  AIRPORT.REGION = 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code GROUP BY airport.code ORDER BY AIRPORT.HOT_AIRPORT ASC", null);
			}
		} else {
			// An unmatched region with an empty dep or with searchExpanded set still binds dep as
			// DEP_CD. An empty dep then matches only route rows whose DEP_CD is empty.
			if (!(database instanceof SQLiteDatabase)) {
				cursor = database.rawQuery("select * from city,airport,route where route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", new String[] { String.valueOf(dep) });
			} else {
				cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC", new String[] { String.valueOf(dep) });
			}
		}
		ProfileData airport = null;
		if (cursor == null) {
			// A null cursor gives a null result instead of the empty vector built at the start.
			routes = null;
		} else {
			// The two mappings read different column positions for the same fields.
			if (airportCityColumns) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					airport = new ProfileData();
					airport.setToken(cursor.getString(3));
					airport.setCode(cursor.getString(7));
					// Index 0 here is the column that queryCities stores as code, and it is
					// written into name. Message, hint, status and type get empty strings.
					airport.setName(cursor.getString(0));
					airport.setUrl(cursor.getString(1));
					airport.setTitle(cursor.getString(2));
					airport.setMessage("");
					airport.setLabel(cursor.getString(8));
					airport.setTip(cursor.getString(9));
					airport.setHint("");
					airport.setStatus("");
					airport.setType("");
					airport.setTicket(cursor.getString(6));
					airport.setFlag(cursor.getString(11));
					airport.setRemark(cursor.getString(5));
					routes.addElement(airport);
					cursor.moveToNext();
				}
				airport = null;
				cursor.close();
				cursor = null;
			} else {
				cursor.moveToFirst();
				// These three flags record, for CN only, whether any arrival returned is one of
				// SHA/PVG, PEK/NAY or CAN/FUO. They decide which combined entries are inserted
				// after the loop.
				boolean checkSha = false;
				boolean checkPek = false;
				boolean checkCan = false;
				while (!cursor.isAfterLast()) {
					airport = new ProfileData();
					airport.setToken(cursor.getString(3));
					airport.setCode(cursor.getString(12));
					// Because city comes first in this FROM clause, the positions differ from the
					// two-table mapping. Index 13 is written to name and is also the value tested
					// by the pair checks below.
					airport.setName(cursor.getString(13));
					airport.setUrl(cursor.getString(6));
					airport.setTitle(cursor.getString(7));
					airport.setMessage("");
					airport.setLabel(cursor.getString(1));
					airport.setTip(cursor.getString(2));
					airport.setHint(cursor.getString(14));
					airport.setStatus("");
					airport.setType("");
					airport.setTicket(cursor.getString(11));
					airport.setFlag(cursor.getString(4));
					airport.setRemark(cursor.getString(10));
					routes.addElement(airport);
					// The pair checks run only for the CN region, so other regions never get
					// combined entries.
					if (region.equals(chinaRegion)) {
						if (cursor.getString(13).equals("SHA") || cursor.getString(13).equals("PVG")) {
							checkSha = true;
						}
						if (cursor.getString(13).equals("PEK") || cursor.getString(13).equals("NAY")) {
							checkPek = true;
						}
						if (cursor.getString(13).equals("CAN") || cursor.getString(13).equals("FUO")) {
							checkCan = true;
						}
					}
					cursor.moveToNext();
				}
				airport = null;
				cursor.close();
				cursor = null;

				// Put the combined-city entry in front when one of its airports was found
				if (region.equals(chinaRegion) && checkSha && !AppGlobals.searchExpanded) {
					// Looks up the SHA1 row itself from airport and city, so it is mapped with the
					// two-table positions rather than the route ones.
					if (!(database instanceof SQLiteDatabase)) {
						cursor = database.rawQuery("SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='CN'  AND ( AIRPORT.CODE='SHA1' )",null);
					} else {
						cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='CN'  AND ( AIRPORT.CODE='SHA1' )", null);
					}
					// A missing cursor for this lookup makes the whole method return null, and the
					// rows already gathered are dropped.
					if (cursor == null) {
						return null;
					} else {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							airport = new ProfileData();
							airport.setToken(cursor.getString(3));
							airport.setCode(cursor.getString(6));
							airport.setName(cursor.getString(0));
							airport.setUrl(cursor.getString(1));
							airport.setTitle(cursor.getString(2));
							airport.setMessage("");
							airport.setLabel(cursor.getString(8));
							airport.setTip(cursor.getString(9));
							airport.setHint("");
							airport.setStatus("");
							airport.setType("");
							airport.setTicket(cursor.getString(6));
							airport.setFlag(cursor.getString(11));
							airport.setRemark(cursor.getString(5));
							// Inserted at index 0, so SHA1 leads the list.
							routes.add(0,airport);
							cursor.moveToNext();
						}
						airport = null;
						cursor.close();
						cursor = null;
					}
				}
				if (region.equals(chinaRegion) && checkPek && !AppGlobals.searchExpanded) {
					if (!(database instanceof SQLiteDatabase)) {
						cursor = database.rawQuery("SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='CN'  AND ( AIRPORT.CODE='PEK1' )",null);
					} else {
						cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='CN'  AND ( AIRPORT.CODE='PEK1' )", null);
					}
					if (cursor == null) {
						return null;
					} else {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							airport = new ProfileData();
							airport.setToken(cursor.getString(3));
							airport.setCode(cursor.getString(6));
							airport.setName(cursor.getString(0));
							airport.setUrl(cursor.getString(1));
							airport.setTitle(cursor.getString(2));
							airport.setMessage("");
							airport.setLabel(cursor.getString(8));
							airport.setTip(cursor.getString(9));
							airport.setHint("");
							airport.setStatus("");
							airport.setType("");
							airport.setTicket(cursor.getString(6));
							airport.setFlag(cursor.getString(11));
							airport.setRemark(cursor.getString(5));
							// Inserted at index 1, right after SHA1 when that was added. The list
							// is non-empty here because checkPek was set from a row already added,
							// so add(1) stays in range.
							routes.add(1,airport);
							cursor.moveToNext();
						}
						airport = null;
						cursor.close();
						cursor = null;
					}
				}
				if (region.equals(chinaRegion) && checkCan && !AppGlobals.searchExpanded) {
					if (!(database instanceof SQLiteDatabase)) {
						cursor = database.rawQuery("SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='CN'  AND ( AIRPORT.CODE='CAN1' )",null);
					} else {
						cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM airport,city WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='CN'  AND ( AIRPORT.CODE='CAN1' )", null);
					}
					if (cursor == null) {
						return null;
					} else {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							airport = new ProfileData();
							airport.setToken(cursor.getString(3));
							airport.setCode(cursor.getString(6));
							airport.setName(cursor.getString(0));
							airport.setUrl(cursor.getString(1));
							airport.setTitle(cursor.getString(2));
							airport.setMessage("");
							airport.setLabel(cursor.getString(8));
							airport.setTip(cursor.getString(9));
							airport.setHint("");
							airport.setStatus("");
							airport.setType("");
							airport.setTicket(cursor.getString(6));
							airport.setFlag(cursor.getString(11));
							airport.setRemark(cursor.getString(5));
							// Also inserted at index 1, which puts it ahead of PEK1. With all
							// three found the list goes [SHA1, rest] to [SHA1, PEK1, rest] to
							// [SHA1, CAN1, PEK1, rest].
							routes.add(1,airport);
							cursor.moveToNext();
						}
						airport = null;
						cursor.close();
						cursor = null;
					}
				}
			}

			// The filter tests name, not code. In the route mapping name comes from index 13, the
			// value tested against SHA and PVG above. In the two-table mappings it comes from
			// index 0, the column queryCities stores as code.
			if (exchangeVersion.equals("B2G")) {
				for (int i = 0; i < routes.size(); i++) {
					if (routes.get(i).getName().equals("SHA1") || routes.get(i).getName().equals("PEK1") || routes.get(i).getName().equals("CAN1")) {
						routes.remove(i);
						i--;
					}
				}
			}
			
		}
		// This is either null from the missing main cursor or the vector built above. Failed
		// combined lookups have already returned null earlier.
		return routes;
	}

	/**
	 * Matches city.name_cn exactly against the bound city string. Every airport of that city is
	 * returned, whether or not it has routes.
	 */
	public Vector<CityAirportItem> queryAirportsByCity(String city) {
		Vector<CityAirportItem> airportVec = new Vector<CityAirportItem>();
		Cursor cursor = null;
		if (!(database instanceof SQLiteDatabase)) {
			cursor = database
					.rawQuery(
							"select * from airport,city where airport.CITY_code=city.code and city.name_cn=?",
							new String[] { String.valueOf(city) });
		} else {
			cursor = SQLiteInstrumentation.rawQuery(database, "select * from airport,city where airport.CITY_code=city.code and city.name_cn=?", new String[] { String.valueOf(city) });
		}
		CityAirportItem airport = null;
		// Uses the same null-versus-empty rule and the same column positions as queryCities.
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				airport = new CityAirportItem();
				airport.setCode(cursor.getString(0));
				airport.setName(cursor.getString(1));
				airport.setPinyin(cursor.getString(2));
				airport.setEnglishName(cursor.getString(3));
				airport.setCityCode(cursor.getString(4));
				airport.setCityName(cursor.getString(8));
				airport.setCityPinyin(cursor.getString(9));
				airport.setHotAirport(cursor.getString(5));
				airport.setRegion(cursor.getString(6));
				airport.setWeatherKey(cursor.getString(11));
				airportVec.addElement(airport);
				cursor.moveToNext();
			}
			airport = null;
			cursor.close();
			cursor = null;

			if (exchangeVersion.equals("B2G")) {
				for (int i = 0; i < airportVec.size(); i++) {
					if (airportVec.get(i).getCode().equals("SHA1") || airportVec.get(i).getCode().equals("PEK1") || airportVec.get(i).getCode().equals("CAN1")) {
						airportVec.remove(i);
						i--;
					}
				}
				return airportVec;
			} else {
				return airportVec;
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns one item per route row leaving departure, carrying the arrival airport and its city.
	 * With no GROUP BY, two route rows to the same arrival give two items. There is no region
	 * filter and no combined-code expansion, so SHA1 is bound as-is.
	 */
	public Vector<ProfileData> queryRoutesByDeparture(String departure) {
		Vector<ProfileData> routes = new Vector<ProfileData>();
		Cursor cursor = null;

		if (!(database instanceof SQLiteDatabase)) {
			cursor = database
					.rawQuery(
							"select * from city,airport,route where route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=?",
							new String[] { String.valueOf(departure) });
		} else {
			cursor = SQLiteInstrumentation.rawQuery(database, "select * from city,airport,route where route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=?", new String[] { String.valueOf(departure) });
		}

		ProfileData airport = null;
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				airport = new ProfileData();
				// Uses the same positions as the per-departure mapping in queryArrivalsFrom, since
				// both select from city, airport and route in that order.
				airport.setToken(cursor.getString(3));
				airport.setCode(cursor.getString(12));
				airport.setName(cursor.getString(13));
				airport.setUrl(cursor.getString(6));
				airport.setTitle(cursor.getString(7));
				airport.setMessage("");
				airport.setLabel(cursor.getString(1));
				airport.setTip(cursor.getString(2));
				airport.setHint(cursor.getString(14));
				airport.setStatus("");
				airport.setType("");
				airport.setTicket(cursor.getString(11));
				airport.setFlag(cursor.getString(4));
				airport.setRemark(cursor.getString(10));
				routes.addElement(airport);
				cursor.moveToNext();
			}
			airport = null;
			cursor.close();
			cursor = null;

			// Uses the same index-rewinding removal as the other methods, tested on name because
			// name holds index 13 here.
			if (exchangeVersion.equals("B2G")) {
				for (int i = 0; i < routes.size(); i++) {
					if (routes.get(i).getName().equals("SHA1") || routes.get(i).getName().equals("PEK1") || routes.get(i).getName().equals("CAN1")) {
						routes.remove(i);
						i--;
					}
				}
				return routes;
			} else {
				return routes;
			}
		} else {
			return null;
		}
	}

	/**
	 * openDatabase uses this helper only when the database file is absent. onCreate and onUpgrade
	 * are empty, so it creates no schema and performs no migration.
	 */
	static class DbHelper extends SQLiteOpenHelper {
		public DbHelper(Context context) {
			super(context, dbName, null, dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}
	}
}
