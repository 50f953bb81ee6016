/*
 * Keeps a short list of recent flight searches in an SQLite table, one row per origin and
 * destination code pair. Both public operations share one lazily opened static database and are
 * synchronized on the class. saveFlight refreshes the time of a repeated pair; otherwise it drops
 * the oldest row once five or more exist and inserts the new one.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class RecentFlightDao {
	public static final String RECENT_FLIGHT_TABLE = "recent_flight";
	public final static String COL_GO_NAME = "airport_go_name";
	public final static String COL_REACH_NAME = "airport_reach_name";
	public final static String COL_GO_CODE = "airport_go_code";
	public final static String COL_REACH_CODE = "airport_reach_code";
	public final static String COL_GO_REGION = "airport_go_region";
	public final static String COL_REACH_REGION = "airport_reach_region";
	public final static String COL_BACK_GO_NAME = "airport_back_go_name";
	public final static String COL_BACK_GO_CODE = "airport_back_go_code";
	public final static String COL_UPDATE_TIME = "airport_update_time";
	/**
	 * Table schema; the update time holds System.currentTimeMillis and decides which row is the
	 * oldest.
	 */
	public final static String CREATE_TABLE_SQL = "CREATE TABLE "
			+ RECENT_FLIGHT_TABLE + "("
			+ "_id"
			+ "  integer PRIMARY KEY AUTOINCREMENT," + COL_GO_NAME + " TEXT,"
			+ COL_REACH_NAME + " TEXT," + COL_GO_CODE + " TEXT,"
			+ COL_REACH_CODE + " TEXT," + COL_GO_REGION + " TEXT,"
			+ COL_UPDATE_TIME + " LONG," + COL_REACH_REGION + " TEXT,"
			+ COL_BACK_GO_CODE + " TEXT," + COL_BACK_GO_NAME + " TEXT"
			+ ")";
	private static String TAG = "RencentFlightDao";
	public static String tableName = "recent_flight";

	/**
	 * Opened on first use by getDatabase; it stays null if opening throws, and the next call tries
	 * again.
	 */
	private static SQLiteDatabase database = null;

	public static SQLiteDatabase getDatabase() {
		try {
			if (database == null) {
				database = DatabaseHelper.openDefaultDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return database;
	}

	// 查询所有航班搜索记录
	public static synchronized ArrayList<AirportInfo> queryAllFlights() {

		SQLiteDatabase database = getDatabase();
		Cursor cursor = null;
		ArrayList<AirportInfo> infoList = new ArrayList<AirportInfo>();
		// There is no order by clause, so rows come back in whatever order SQLite returns them;
		// the update time is not read into the result.
		String sql = "select *  from " + RECENT_FLIGHT_TABLE;
		try {
			cursor = database.rawQuery(sql, null);
			// A null database or cursor ends with an empty list; an exception partway returns the
			// rows read so far, and the cursor is closed in the finally block.
			int count = (cursor != null) ? cursor.getCount() : -1;

			if (count > 0) {
				while (cursor.moveToNext()) {
					AirportInfo info = new AirportInfo();
					info.goName = cursor.getString(cursor
							.getColumnIndex(COL_GO_NAME));
					info.reachName = cursor.getString(cursor
							.getColumnIndex(COL_REACH_NAME));
					info.goCode = cursor.getString(cursor
							.getColumnIndex(COL_GO_CODE));
					info.reachCode = cursor.getString(cursor
							.getColumnIndex(COL_REACH_CODE));
					info.goRegion = cursor.getString(cursor
							.getColumnIndex(COL_GO_REGION));
					info.reachRegion = cursor.getString(cursor
							.getColumnIndex(COL_REACH_REGION));
					info.backGoName = cursor.getString(cursor
							.getColumnIndex(COL_BACK_GO_NAME));
					info.backGoCode = cursor.getString(cursor
							.getColumnIndex(COL_BACK_GO_CODE));
					infoList.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return infoList;
	}

	public static synchronized boolean saveFlight(AirportInfo info) {
		SQLiteDatabase database = getDatabase();
		Cursor cursor = null;
		Cursor cursor2 = null;
		try {
			ContentValues values = new ContentValues();

			// The time is put first so the same values serve both the update of an existing pair
			// and the insert below.
			values.put(COL_UPDATE_TIME, System.currentTimeMillis());
			String sql = "select count(*)  from "
					+ RECENT_FLIGHT_TABLE
					+ " where airport_go_code=? and airport_reach_code=? ";
			String[] arr = new String[] { info.goCode, info.reachCode };
			cursor2 = database.rawQuery(sql, arr);
			int count = (cursor2 != null && cursor2.moveToFirst()) ? cursor2
					.getInt(0) : -1;
			// A repeated pair only gets its time refreshed, because the values hold nothing else
			// yet; false is returned here, as for a failure.
			if (count > 0) {
				String whereClause = "airport_go_code=? and airport_reach_code=?";
				String[] whereArgs = { info.goCode, info.reachCode };
				database.update(RECENT_FLIGHT_TABLE, values, whereClause, whereArgs);
				return false;
			}
			sql = "select *  from " + RECENT_FLIGHT_TABLE + " order by "
					+ COL_UPDATE_TIME + " desc";
			cursor = database.rawQuery(sql, null);
			count = (cursor != null) ? cursor.getCount() : -1;
			// Rows are sorted newest first, so the last one is the oldest. With five or more rows,
			// every row with its code pair is deleted before the insert: a table of 5 rows loses
			// one and gains one, staying at 5.
			if (count > 4 && null != cursor && cursor.moveToLast()) {
				// 删除最尾部的记录
				String goCode = cursor.getString(cursor
						.getColumnIndex(COL_GO_CODE));
				String reachCode = cursor.getString(cursor
						.getColumnIndex(COL_REACH_CODE));
				String whereClause = "airport_go_code=? and airport_reach_code=?";
				String[] whereArgs = { goCode, reachCode };
				database.delete(RECENT_FLIGHT_TABLE, whereClause, whereArgs);
			}
			values.put(COL_GO_NAME, info.goName);
			values.put(COL_REACH_NAME, info.reachName);
			values.put(COL_GO_CODE, info.goCode);
			values.put(COL_REACH_CODE, info.reachCode);
			values.put(COL_GO_REGION, info.goRegion);
			values.put(COL_REACH_REGION, info.reachRegion);
			values.put(COL_BACK_GO_NAME, info.backGoName);
			values.put(COL_BACK_GO_CODE, info.backGoCode);
			// insert returns -1 on failure, so true means a row was added.
			long bigId = database.insert(RECENT_FLIGHT_TABLE, null, values);
			if (bigId != -1) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor2 != null)
				cursor2.close();
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

}
