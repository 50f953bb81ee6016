/*
 * Manages SQLite database files kept in a database/ folder under the files directory reached
 * through BCMApplication, and creates or drops tables in them. initDatabase calls
 * createRecentFlightTable, which opens the file named by RecentFlightDao.tableName, creates
 * recent_flight when sqlite_master has no such entry, and closes the handle. Every open goes
 * through openDatabase, which builds the path with getDatabasePath and returns null on failure;
 * callers own the handle and must close it.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.SQLiteInstrumentation;
import com.zalnolia.ceair.BCMApplication;

import java.io.File;

public class DatabaseHelper {
	/** 打印出tag */
	public static String LOG_TAG = "NewDataBaseTool";
	/** 数据库存放的目录 */
	public static final String DATABASE_DIR = "database/";
	
	/**
	 * 初始化数据库
	 */
	public static void initDatabase() {
		//创建最近航班表
		createRecentFlightTable();
	}
	
	/**
	 * 创建最近航班表
	 */
	public static void createRecentFlightTable() {
		// The same name serves as the database file name; a null handle skips table creation
		// silently.
		SQLiteDatabase db = openDatabase(RecentFlightDao.tableName);
		if (db != null) {
			
			String createTableSql = "CREATE TABLE recent_flight("
					+ "_id  integer PRIMARY KEY AUTOINCREMENT,"
					
					+ "airport_go_name TEXT,"//出发机场名称
					
					+ "airport_reach_name TEXT,"//到达机场名称
					
					+ "airport_go_code TEXT,"//出发机场三字码
					
					+ "airport_reach_code TEXT,"//到达机场三字码
					
					+ "airport_go_region TEXT,"//出发机场地区
					
					+ "airport_update_time LONG,"//时间
					
					+ "airport_reach_region TEXT,"//到达机场地区
					
					+ "airport_back_go_code TEXT,"//返回机场三字码
					
					+ "airport_back_go_name TEXT)";//返回机场名称

			// The name passed here must match the CREATE statement, since existence is looked up
			// by this name in sqlite_master.
			createTableIfNotExists(db, "recent_flight",
					createTableSql);
			db.close();
		}
	}
	
	/**
	 * 打开默认数据库
	 * 
	 * @return SQLiteDatabase
	 */
	public static SQLiteDatabase openDefaultDatabase() {

		return openDatabase(RecentFlightDao.tableName);
	}
	
	
	/**
	 * 开启数据库，如果不存在则建立之 <br>
	 * 注 : 请调用SQLiteDatabase.close()释放资源
	 *
	 * @param dbFileName
	 *            数据库文件名称
	 * @return SQLiteDatabase对象
	 */
	public static SQLiteDatabase openDatabase(String dbFileName) {
		SQLiteDatabase database = null;
		try {
			String fullDatabaseName = getDatabasePath(dbFileName);

			// An empty path leaves database null; exceptions from path building or opening are
			// swallowed, so null stands for every failure.
			if (!TextUtils.isEmpty(fullDatabaseName)) {
				// A null cursor factory selects default cursors; the file is created when absent.
				database = SQLiteDatabase.openOrCreateDatabase(
						fullDatabaseName, null);

			}
		} catch (Exception e) {

		}
		return database;
	}

	/**
	 * 获取数据库全路径
	 *
	 * @param dbFileName
	 *            数据库文件名称
	 * @return 数据库全路径
	 */
	public static String getDatabasePath(String dbFileName) {

		String databasePath = new StringBuilder(
				BCMApplication.a()
						.getFilesDir().getAbsolutePath()).append("/")
				.append(DATABASE_DIR).toString();

		if (!TextUtils.isEmpty(databasePath)) {
			File dbDir = new File(databasePath);
			// A plain file sitting at the folder path is deleted and replaced by a directory so
			// database files can be placed inside.
			if (dbDir.isFile()) {
				dbDir.delete();
				dbDir.mkdir();
			} else if (!dbDir.isDirectory()) {
				dbDir.mkdir();
			}
			// A file name x.db yields <files dir>/database/x.db.
			databasePath = new StringBuilder(databasePath).append(dbFileName)
					.toString();
		}
		return databasePath;
	}

	/**
	 * 创建表
	 *
	 * @param db
	 *            SQLiteDatabase对象
	 * @param tableName
	 *            表名
	 * @param createTableSql
	 *            创建表的sql语句
	 * @return 如果成功, 返回true
	 */
	public static boolean createTableIfNotExists(SQLiteDatabase db,
			String tableName, String createTableSql) {
		boolean isSuccess = false;
		if (db != null && !TextUtils.isEmpty(tableName)) {
			try {
				// An existing table counts as success without running the SQL, so a table with an
				// older schema stays as it is.
				if (!tableExists(db, tableName)) {
                    // db is non-null here, so the instanceof test holds and the statement runs
                    // through the instrumentation helper.
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(createTableSql);
                    } else {
                        SQLiteInstrumentation.execSQL(db ,
                                createTableSql);
                    }
				}
				// Also reached when the table already existed; only an exception leaves false.
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	/**
	 * 判断表是否存在
	 *
	 * @param db
	 *            SQLiteDatabase对象
	 * @param tableName
	 *            表名
	 * @return 如果表存在, 返回true
	 */
	public static boolean tableExists(SQLiteDatabase db, String tableName) {
		if (db == null) {
			return false;
		}

		boolean isTableExists = false;
		// The table name is bound as a parameter rather than concatenated into the selection.
		String sql = "type='table' AND name=?";
		Cursor cursor = null;
		try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor =db.query("sqlite_master",
                        new String[] { "name" }, sql, new String[] { tableName }, null, null, null);
            } else {
                cursor = SQLiteInstrumentation.query(db ,
                        "sqlite_master", new String[] { "name" }, sql, new String[] { tableName }, null, null, null);
            }
			// Any matching row means the table exists; query errors are printed and yield false.
			if (cursor != null && cursor.getCount() > 0) {
				isTableExists = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return isTableExists;
	}

	/**
	 * 删除表
	 *
	 * @param db
	 *            SQLiteDatabase对象
	 * @param tableName
	 *            表名
	 * @return 如果成功, 返回true
	 */
	public static boolean dropTable(SQLiteDatabase db, String tableName) {
		boolean isSuccess = false;
		try {
			if (db != null && !TextUtils.isEmpty(tableName)) {
				if (tableExists(db, tableName)) {
					String sql = "drop table " + tableName;
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        SQLiteInstrumentation.execSQL(db , sql);
                    }
				}
				// True when the table was dropped or did not exist; false for a null handle, empty
				// name or an exception.
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
}
