/*
 * Opens the SQLite file newb2m.db and turns rows from its airport, city and route tables into
 * Airport or Route lists. open() must run before any select method, since each one reads airportDb
 * directly, and close() releases it. Each select picks one of several fixed SQL texts from the
 * region code: CN, TH, INTERAL meaning neither of those, and anything else meaning all regions. It
 * runs that SQL and copies columns by position into new objects, so the table order in each FROM
 * clause fixes which index holds which value. Some branches also depend on the lock flag of the
 * application object reached through the context.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.Vector;

/**
 * 航空常用工具类
 */
public class AirportDbAdppter {
	/**
	 * Folder checked and created by openDatabase; the file path is this folder plus "/" plus
	 * DATABASE_FILENAME.
	 */
	private final String DATABASE_PATH = "/data/data/com.zalnolia.ceair";
	private final String DATABASE_FILENAME = "newb2m.db";
	private Context mContext = null;
	private static final String DATABASE_NAME = "newb2m.db";	// 数据库名称
	private static final int DATABASE_VERSION = 1;	// 数据库版本
	/**
	 * Set by open() and cleared by close(); every select method dereferences it, so it must be
	 * non-null when they run.
	 */
	private SQLiteDatabase airportDb = null;	// 数据源句柄
	private SqlDb sqlDb = null;
	//国内城市
	private static final String TABLE_CITY = "city";
	//机场地址
	private static final String TABLE_AIRPORT = "airport";
	//航线
	private static final String TABLE_ROUTE = "route";

	/**
	 * Region codes compared with equals() by the select methods, and any other value selects all
	 * regions. They are not final, so reassigning one changes which SQL branch matches.
	 */
	public static String REGION_CN = "CN";
	public static String REGION_INTERAL = "INTERAL";
	public static String REGION_TH = "TH";

	public AirportDbAdppter(Context context){
		mContext = context;
	}

	/**
	 * 打开数据库
	 *
	 * return void
	 * throws SQLException
	 */
	public void open() throws SQLException {
		// openDatabase swallows its exceptions, so a failure shows up as airportDb being null
		// rather than as an SQLException, and the next select call then throws
		// NullPointerException.
		airportDb = openDatabase();
	}

	/**
	 * 打开数据库(数据库不存在时，通过SQLiteOpenHelper创建)
	 *
	 * return SQLiteDatabase 数据源句柄
	 */
	private SQLiteDatabase openDatabase() {
		// 初始化返回值
		SQLiteDatabase db = null;
		// Any exception in this block is printed and swallowed, and db stays null.
		try{
			String path = DATABASE_PATH + "/" + DATABASE_FILENAME;
			File dir = new File(DATABASE_PATH);

			if(!dir.exists()) {	// 如果文件夹不存在
				dir.mkdir();	// 创建文件夹
			}
			// When the file is missing, the helper opens or creates its own database; SqlDb adds
			// no tables in onCreate.
			if(!(new File(path).exists())) {	// 如果文件不存在
				SqlDb helper = new SqlDb(mContext);
				// If the writable open throws SQLiteException, a read-only open is tried with the
				// same helper; an exception there reaches the outer catch.
				try{
					db = helper.getWritableDatabase();	// 打开为可写数据库
				}catch(SQLiteException e){
					db = helper.getReadableDatabase();	// 打开为只读数据库
				}
			}
			else
				// 打开已存在的数据库
				db = SQLiteDatabase.openOrCreateDatabase(path, null);
		}catch(Exception e){
			e.printStackTrace();
		}

		// Null when opening failed.
		return db;	// 返回数据源句柄
	}

	/**
	 * 关闭数据库
	 *
	 * return void
	 */
	public void close(){
		// Both handles are set to null even when already null, so a second close() does nothing
		// and a later open() starts from a new handle.
		if(sqlDb != null)
			sqlDb.close();
		sqlDb = null;

		if(airportDb != null)
			airportDb.close();
		airportDb = null;
	}

	/**
	 * 按地区选择城市
	 *
	 * param reg
	 * return Vector<Airport>
	 */
	public Vector<Airport> selectCityByRegion(String reg ){
		Cursor c;
		Vector<Airport> vctAirport = new Vector<Airport>();
		// reg must not be null, since equals is called on it. Each branch joins airport, city and
		// route, so only airports that are the departure of at least one route appear. GROUP BY
		// city.name_cn keeps one row per city name, and SQLite takes the other columns from one
		// row of that group.
		if(reg.equals(REGION_CN)){
			c = airportDb
				.rawQuery(
					"SELECT * FROM "+ TABLE_AIRPORT +","+ TABLE_CITY +","+ TABLE_ROUTE +" WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.REGION='CN' GROUP BY city.name_cn"
								,null);
		}else if(reg.equals(REGION_INTERAL)){
			c = airportDb
				.rawQuery(
					"SELECT * FROM "+ TABLE_AIRPORT +","+ TABLE_CITY +","+ TABLE_ROUTE +" WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.REGION!= 'CN' and AIRPORT.REGION != 'TH' GROUP BY city.name_cn"
								,null);
		}else if(reg.equals(REGION_TH)){
			c = airportDb
				.rawQuery(
					"SELECT * FROM "+ TABLE_AIRPORT +","+ TABLE_CITY +","+ TABLE_ROUTE +" WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.REGION='TH' GROUP BY city.name_cn"
								,null);
		}else{
			c = airportDb
				.rawQuery(
					"SELECT * FROM "+ TABLE_AIRPORT +","+ TABLE_CITY +","+ TABLE_ROUTE +" WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE  GROUP BY city.name_cn"
								,null);
		}
		// An empty result gives an empty vector: moveToFirst finds no row, and isAfterLast is
		// already true.
		if(c != null){
			// 数据库遍历开始
			c.moveToFirst();
			// 数据库遍历循环
			while(!c.isAfterLast()){
				Airport airport = new Airport();
				// Indices assume the airport columns come first, at 0 to 6, with the city's
				// Chinese and pinyin names at 8 and 9 and its weather key at 11; putting city
				// first in the FROM clause would shift every value.
				airport.setCode( c.getString(0) );
				airport.setName_cn( c.getString(1) );
				airport.setName_py( c.getString(2) );
				airport.setName_en( c.getString(3) );
				airport.setCity_code( c.getString(4) );
				airport.setCity_cn( c.getString(8) );
				airport.setCity_py( c.getString(9) );
				airport.setHot_airport( c.getString(5) );
				airport.setRegion( c.getString(6) );
				airport.setWeather_key( c.getString(11) );
				vctAirport.addElement(airport);
				// 数据库遍历下一条
				c.moveToNext();
			}
			// 数据库遍历结束
			c.close();
			return vctAirport;
		} else
			return null;
	}

	/**
	 * 机场数据检索
	 *
	 * param reg
	 * return Vector<Airport>
	 */
	public Vector<Airport> selectAirport(String reg ){
		Cursor c;
		Vector<Airport> vctAirport = new Vector<Airport>();
		// Unlike selectCityByRegion, route is not joined and nothing is grouped, so airports
		// without routes are included and a city with two airports yields two entries.
		if(reg.equals(REGION_CN)){
			c = airportDb
				.rawQuery("SELECT * FROM " + TABLE_AIRPORT + "," +TABLE_CITY + " WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='CN'"
								,null);
		}else if(reg.equals(REGION_INTERAL)){
			c = airportDb
						.rawQuery("SELECT * FROM " + TABLE_AIRPORT + "," +TABLE_CITY + " WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION != 'CN' and AIRPORT.REGION != 'TH'"
										,null);
		}else if(reg.equals(REGION_TH)){
			c = airportDb
						.rawQuery("SELECT * FROM " + TABLE_AIRPORT + "," +TABLE_CITY + " WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='TH'"
										,null);
		}else{
			c = airportDb
						.rawQuery("SELECT * FROM " + TABLE_AIRPORT + "," +TABLE_CITY + " WHERE CITY.CODE=airport.CITY_code"
										,null);
		}
		if(c != null){
			// 数据库遍历开始
			c.moveToFirst();
			// 数据库遍历循环
			while(!c.isAfterLast()){
				Airport airport = new Airport();
				airport.setCode( c.getString(0) );
				airport.setName_cn( c.getString(1) );
				airport.setName_py( c.getString(2) );
				airport.setName_en( c.getString(3) );
				airport.setCity_code( c.getString(4) );
				airport.setCity_cn( c.getString(8) );
				airport.setCity_py( c.getString(9) );
				airport.setHot_airport( c.getString(5) );
				airport.setRegion( c.getString(6) );
				airport.setWeather_key( c.getString(11) );
				vctAirport.addElement(airport);
				// 数据库遍历下一条
				c.moveToNext();
			}
			// 数据库遍历结束
			c.close();
			return vctAirport;
		} else
			return null;
	}

	/**
	 * 获取地区内的机场
	 *
	 * param reg
	 * return Vector<Airport>
	 */
	public Vector<Airport> selectAirportByRegion(String reg ){
		Cursor c;
		Vector<Airport> vctAirport = new Vector<Airport>();
		if(reg.equals(REGION_CN)){
			// Casts the context, so this adapter must be built with a BaseView. When its
			// application's lock flag is set, the CN list drops the route join and returns every
			// CN airport; otherwise it returns only CN airports that depart on some route.
			if(((BaseView)mContext).app_.isLockOpen()){
				c = airportDb
					.rawQuery(
								"SELECT * FROM "+ TABLE_AIRPORT +","+ TABLE_CITY +" WHERE airport.CITY_code=CITY.CODE AND AIRPORT.REGION='CN'"
										,null);
			}else{
				// GROUP BY ROUTE.DEP_CD leaves one row per departure airport however many routes
				// it has, and ORDER BY HOT_AIRPORT ASC sorts by that text value.
				c = airportDb
					.rawQuery(
								"SELECT * FROM " + TABLE_AIRPORT + "," + TABLE_CITY + "," + TABLE_ROUTE + " WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.REGION='CN' GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC"
										,null);
			}
		}else if(reg.equals(REGION_INTERAL)){
			// The other regions ignore the lock flag and always require a departing route.
			c = airportDb
				.rawQuery(
					"SELECT * FROM "+ TABLE_AIRPORT +","+ TABLE_CITY +","+ TABLE_ROUTE +" WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.REGION!= 'CN' and AIRPORT.REGION != 'TH' GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC"
							,null);
		}else if(reg.equals(REGION_TH)){
			c = airportDb
				.rawQuery(
					"SELECT * FROM "+ TABLE_AIRPORT +","+ TABLE_CITY +","+ TABLE_ROUTE +" WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE AND AIRPORT.REGION='TH' GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC"
							,null);
		}else{
			c = airportDb
				.rawQuery(
					"SELECT * FROM "+ TABLE_AIRPORT +","+ TABLE_CITY +","+ TABLE_ROUTE +" WHERE AIRPORT.CITY_CODE=CITY.CODE AND ROUTE.DEP_CD=AIRPORT.CODE  GROUP BY ROUTE.DEP_CD ORDER BY AIRPORT.HOT_AIRPORT ASC"
							,null);
		}
		if(c != null){
			// 数据库遍历开始
			c.moveToFirst();
			// 数据库遍历循环
			while(!c.isAfterLast()){
				Airport airport = new Airport();
				airport.setCode( c.getString(0) );
				airport.setName_cn( c.getString(1) );
				airport.setName_py( c.getString(2) );
				airport.setName_en( c.getString(3) );
				airport.setCity_code( c.getString(4) );
				airport.setCity_cn( c.getString(8) );
				airport.setCity_py( c.getString(9) );
				airport.setHot_airport( c.getString(5) );
				airport.setRegion( c.getString(6) );
				airport.setWeather_key( c.getString(11) );
				vctAirport.addElement(airport);
				// 数据库遍历下一条
				c.moveToNext();
			}
			// 数据库遍历结束
			c.close();
			return vctAirport;
		} else
			return null;
	}

	/**
	 * 获取地区内有航线到达指定机场的出发机场
	 *
	 * @param arr_code
	 * @param reg
	 * @return Vector<Airport>
	 */

	public Vector<Airport> selectAirportGoAndReach(String arr_code,String reg){
		Cursor c;
		Vector<Airport> vctAirport = new Vector<Airport>();


		// Here reg is bound and matched exactly, except that REGION_INTERAL selects every region
		// other than CN and TH. The subquery keeps one route row per
		// departure for the given arrival. A null argument is bound as the text "null".
		boolean interal = REGION_INTERAL.equals(reg);
		// With reg "TH" the bound array is {arr_code, "TH"}, filling the two ? marks in order;
		// with "INTERAL" the region test has no ?, so only arr_code is passed. The derived table
		// is named route and listed last, so the same column indices as the airport and city
		// queries apply.
		c = airportDb
				.rawQuery(
					"SELECT * FROM "+ TABLE_AIRPORT +","+ TABLE_CITY +","+ "(SELECT * FROM route where arr_cd = ? group by dep_cd) route"+
					" where  "+
                            "airport.code = route.dep_cd and " + (interal ? "airport.region != 'CN' and airport.region != 'TH'" : "airport.region = ?") + " and airport.city_code = city.code"
							,interal ? new String[]{ String.valueOf(arr_code) } : new String[]{ String.valueOf(arr_code), String.valueOf(reg) });
		if(c != null){
			// 数据库遍历开始
			c.moveToFirst();
			// 数据库遍历循环
			while(!c.isAfterLast()){

                Airport airport = new Airport();
				airport.setCode( c.getString(0) );
				airport.setName_cn( c.getString(1) );
				airport.setName_py( c.getString(2) );
				airport.setName_en( c.getString(3) );
				airport.setCity_code( c.getString(4) );
				airport.setCity_cn( c.getString(8) );
				airport.setCity_py( c.getString(9) );
				airport.setHot_airport( c.getString(5) );
				airport.setRegion( c.getString(6) );
				airport.setWeather_key( c.getString(11) );
				vctAirport.addElement(airport);
				// 数据库遍历下一条
				c.moveToNext();
			}
			// 数据库遍历结束
			c.close();
			return vctAirport;
		} else{
			return null;
		}

	}

	/**
	 * 机场数据检索
	 * 根据出发机场，获取到达机场数据
	 * param reg
	 * return Vector<Route>
	 */
	public Vector<Route> selectAirportByDepCode(String dep_code, String reg ){
		// Each path below assigns c, so the null return is reached only if rawQuery yields null.
		Cursor c = null;

		Vector<Route> arrRoute = new Vector<Route>();
		// The route-filtered branches run when dep_code is non-empty and the lock flag is clear.
		// Otherwise the else branch runs: its CN query lists every CN airport that is the arrival
		// of any route, while its other regions still bind dep_code. A null dep_code is not equal
		// to "", so with the lock clear it is bound as the text "null".
		if(!"".equals(dep_code) && !((BaseView)mContext).app_.isLockOpen()){
			if(!((BaseView)mContext).app_.isLockOpen()){
				if(reg.equals(REGION_CN)){
					// GROUP BY ARR_CD keeps one row per arrival airport reachable from dep_code,
					// sorted by the hot flag text.
					c = airportDb.rawQuery(
									"select * from "+ TABLE_CITY +","+ TABLE_AIRPORT +","+ TABLE_ROUTE +" where AIRPORT.REGION = 'CN' AND route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC"
												, new String[]{ String.valueOf(dep_code) });
				}else if(reg.equals(REGION_INTERAL)){
					c = airportDb.rawQuery(
									"select * from "+ TABLE_CITY +","+ TABLE_AIRPORT +","+ TABLE_ROUTE +" where AIRPORT.REGION != 'CN' and AIRPORT.REGION != 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC"
													, new String[]{ String.valueOf(dep_code) });
				}else if(reg.equals(REGION_TH)){
					c = airportDb.rawQuery(
									"select * from "+ TABLE_CITY +","+ TABLE_AIRPORT +","+ TABLE_ROUTE +" where AIRPORT.REGION = 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC"
													, new String[]{ String.valueOf(dep_code) });
				}else{
					c = airportDb.rawQuery(
									"select * from "+ TABLE_CITY +","+ TABLE_AIRPORT +","+ TABLE_ROUTE +" where route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC"
													, new String[]{ String.valueOf(dep_code) });
				}
			}
		}else{
			if(reg.equals(REGION_CN)){
				// This query has no ? and passes null arguments, so dep_code has no effect here
				// and the rows are grouped per arrival airport.
				c = airportDb.rawQuery(
								"select * from "+ TABLE_CITY +","+ TABLE_AIRPORT +","+ TABLE_ROUTE +" where AIRPORT.REGION = 'CN' AND route.ARR_CD=airport.code and airport.city_code = city.code GROUP BY airport.code ORDER BY AIRPORT.HOT_AIRPORT ASC"
												, null);
			}else if(reg.equals(REGION_INTERAL)){
				c = airportDb.rawQuery(
								"select * from "+ TABLE_CITY +","+ TABLE_AIRPORT +","+ TABLE_ROUTE +" where AIRPORT.REGION != 'CN' and AIRPORT.REGION != 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC"
												, new String[]{ String.valueOf(dep_code) });
			}else if(reg.equals(REGION_TH)){
				c = airportDb.rawQuery(
								"select * from "+ TABLE_CITY +","+ TABLE_AIRPORT +","+ TABLE_ROUTE +" where AIRPORT.REGION = 'TH' AND route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC"
												, new String[]{ String.valueOf(dep_code) });
			}else{
				c = airportDb.rawQuery(
								"select * from "+ TABLE_CITY +","+ TABLE_AIRPORT +","+ TABLE_ROUTE +" where route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=? GROUP BY ARR_CD ORDER BY AIRPORT.HOT_AIRPORT ASC"
												, new String[]{ String.valueOf(dep_code) });
			}
		}

		if(c != null){
			// 数据库遍历开始
			c.moveToFirst();
			// 数据库遍历循环
			while(!c.isAfterLast()){
				Route route = new Route();
				// Indices follow the FROM order city, airport, route: city values sit at 1, 2 and
				// 4, airport values at 6, 7, 10 and 11, and route values at 12 to 14. Swapping the
				// table order in any query here would load the wrong fields.
				route.setDep_cd( c.getString(12) );	// 出发机场
				route.setArr_cd( c.getString(13) );	// 到达机场
				route.setArr_cn( c.getString(6) );	// 到达机场名称
				route.setArr_py( c.getString(7) );
				// City code, the interal flag and the OD flag are not read from the row and are
				// set to empty strings.
				route.setCity_code("");
				route.setCity_cn( c.getString(1) );
				route.setCity_py( c.getString(2) );
				route.setRoute_type( c.getString(14) );
				route.setIs_interal("");
				route.setOd_flag("");
				route.setArr_region( c.getString(11) );
				route.setWeather_key( c.getString(4) );
				route.setHot_airport( c.getString(10) );
				arrRoute.addElement(route);
				// 数据库遍历下一条
				c.moveToNext();
			}
			// 数据库遍历结束
			c.close();
			return arrRoute;
		} else
			return null;
	}
	
	/**
	 * 机场数据检索
	 * 根据城市中文名，获取该城市的机场数据
	 * param cityCn
	 * return Vector<Airport>
	 */
	public Vector<Airport> selectAirportByCityCN(String cityCn ){
		// Matches city.name_cn exactly through a bound argument, so a city with several airports
		// returns several entries and an unknown name returns an empty vector.
		Cursor c;
		Vector<Airport> vctAirport = new Vector<Airport>();
		c = airportDb.rawQuery(
						"select * from "+ TABLE_AIRPORT +"," + TABLE_CITY + " where airport.CITY_code=city.code and city.name_cn=?"
											, new String[]{ String.valueOf(cityCn) });
		if(c != null){
			// 数据库遍历开始
			c.moveToFirst();
			// 数据库遍历循环
			while(!c.isAfterLast()){
				Airport airport = new Airport();
				airport.setCode( c.getString(0) );
				airport.setName_cn( c.getString(1) );
				airport.setName_py( c.getString(2) );
				airport.setName_en( c.getString(3) );
				airport.setCity_code( c.getString(4) );
				airport.setCity_cn( c.getString(8) );
				airport.setCity_py( c.getString(9) );
				airport.setHot_airport( c.getString(5) );
				airport.setRegion( c.getString(6) );
				airport.setWeather_key( c.getString(11) );
				vctAirport.addElement(airport);
				// 数据库遍历下一条
				c.moveToNext();
			}
			// 数据库遍历结束
			c.close();
			return vctAirport;
		} else
			return null;
	}
	/**
	 * Same row mapping as selectAirportByDepCode, but without a region filter, grouping or
	 * ordering, so one Route is produced per matching route row, including repeated pairs if the
	 * table holds them.
	 */
	public Vector<Route> selectAirportByGoDepCode(String dep_code ){
		Cursor c;
		Vector<Route> arrRoute = new Vector<Route>();
		c = airportDb.rawQuery(
					"select * from "+ TABLE_CITY +","+ TABLE_AIRPORT +","+ TABLE_ROUTE +" where route.ARR_CD=airport.code and airport.city_code = city.code and route.DEP_CD=?"
										, new String[]{ String.valueOf(dep_code) });
		if(c != null){
			// 数据库遍历开始
			c.moveToFirst();
			// 数据库遍历循环
			while(!c.isAfterLast()){
				Route route = new Route();
				route.setDep_cd( c.getString(12) );	// 出发机场
				route.setArr_cd( c.getString(13) );	// 到达机场
				route.setArr_cn( c.getString(6) );	// 到达机场名称
				route.setArr_py( c.getString(7) );
				route.setCity_code("");
				route.setCity_cn( c.getString(1) );
				route.setCity_py( c.getString(2) );
				route.setRoute_type( c.getString(14) );
				route.setIs_interal("");
				route.setOd_flag("");
				route.setArr_region( c.getString(11) );
				route.setWeather_key( c.getString(4) );
				route.setHot_airport( c.getString(10) );
				arrRoute.addElement(route);
				// 数据库遍历下一条
				c.moveToNext();
			}
			// 数据库遍历结束
			c.close();
			return arrRoute;
		} else
			return null;
	}
	
	/**
	 * 继承于SQLiteOpenHelper类
	 */
	private static class SqlDb extends SQLiteOpenHelper {
		// 构造
		public SqlDb(Context context) {
			// Opens DATABASE_NAME through the platform helper at version DATABASE_VERSION;
			// onCreate and onUpgrade add no schema.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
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
