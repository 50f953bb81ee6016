/*
 * Exposes SQLite access to Lua scripts. The constructor creates a default SqlDb named
 * database.sql, publishes this object as the Lua global luadatabase, and runs a chunk that defines
 * a database table whose colon methods forward here. Lua can open more SqlDb handles with open and
 * pass them back to exec and close, while the key/value methods act only on the default handle.
 * exec builds select results as Lua tables on the shared Component.LUASTATE stack.
 */
package com.zalnolia.luafuction;

import android.database.sqlite.SQLiteDatabase;

import com.zalnolia.tools.datastorage.SqlDb;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

import unnamed.AppGlobals;

/**
 * 数据库操作，提供给 lua 使用的 SQLite 数据库 API
 */
public class LuaDatabase {

	/**
	 * Default database from the constructor; if creating it throws, this stays null, and the
	 * key/value methods then do nothing or return null or false.
	 */
	private SqlDb dbHelper_;

	public LuaDatabase() {
		super();

		try {
			dbHelper_ = new SqlDb(AppGlobals.currentActivity, "database.sql",
					null, 1);
			// Binds this Java object to the Lua name luadatabase, which every wrapper defined
			// below calls.
			Component.LUASTATE.pushObjectValue(this);
			Component.LUASTATE.setGlobal("luadatabase");
			Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("database = {};");
			// Wrappers use colon syntax, so Lua calls database:open(name); the implicit self is
			// ignored and the other arguments pass unchanged.
			sBuilder.append("function database:open(name) local a1 = luadatabase:open(name); return a1; end;");
			sBuilder.append("function database:close(database) luadatabase:close(database); end;");
			sBuilder.append("function database:exec(database,sql) return luadatabase:exec(database,sql); end;");
			sBuilder.append("function database:addData(key, value) luadatabase:addData(key, value); end;");
			sBuilder.append("function database:insertData(key, value) luadatabase:insertData(key, value); end;");
			sBuilder.append("function database:updateData(key, value) luadatabase:updateData(key, value); end;");
			sBuilder.append("function database:getData(key) local a1 = luadatabase:getData(key); return a1; end;");
			sBuilder.append("function database:deleteData(key) local a1 = luadatabase:deleteData(key); return a1; end;");
			
			Component.LUASTATE.LdoString(sBuilder.toString());
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * Each call makes a new SqlDb with version 1 for the current activity; Lua keeps it only as a
	 * handle to pass to exec and close.
	 */
	public Object open(String name){
	    return new SqlDb(AppGlobals.currentActivity, name,
                null, 1);
	}
	
	
	public void  close(Object luaDatabase){
	    try {
            if (luaDatabase instanceof SqlDb) {
                SqlDb sqlDb = (SqlDb) luaDatabase;
                sqlDb.close();
            }
        } catch (Exception e) {
        	Utils.printException(e);
       }
    }
	
	
	 /**
	  * Returns null when sql is null or the handle is not a SqlDb.
	  */
	 public Object exec(Object database, String sql){
	     Object object2 = null;
	     if (sql != null) {
	            if (database instanceof SqlDb) {
	                SqlDb sqlDb = (SqlDb) database;
	                // Both branches use the writable database. A statement is treated as a query
	                // only if its lowercased text starts with select, so leading spaces send it to
	                // the other branch.
	                SQLiteDatabase oQlDatabase = sqlDb.getWritableDatabase();
	                // 查询
	                if (sql.toLowerCase().startsWith("select")) {
	                    try {	                        
	                        List<Map<String, String>> list = sqlDb.executeQuery(
	                                oQlDatabase, sql);
	                        // newTable, getLuaObject(-1), pop and push create the result table,
	                        // keep a Java reference to it and leave it on top. Rows go in under
	                        // integer keys from 0, so the first row is at key 0.
	                        Component.LUASTATE.newTable();
	                        LuaObject arrLuaObject = Component.LUASTATE
	                                .getLuaObject(-1); 
	                        Component.LUASTATE.pop(1);
	                        arrLuaObject.push();
	                        for (int i = 0; i < list.size(); i++) {		                       
	                            Iterator<String> it = list.get(i).keySet()
	                                    .iterator();	                            
	                            
	                            // Same pattern for one row: each column name maps to its string
	                            // value, stored by setTable(-3) into the row beneath the pushed
	                            // pair.
	                            Component.LUASTATE.newTable();
	                            LuaObject arrLuaObject01 = Component.LUASTATE
	                                    .getLuaObject(-1);
	                            Component.LUASTATE.pop(1);
	                            arrLuaObject01.push();
	                            String key = ""; 
	                            while (it.hasNext()){
	                                key = it.next();
	                                
	                                Component.LUASTATE.pushObjectValue(key);
	                                Component.LUASTATE.pushObjectValue(list.get(i).get(key));
	                                Component.LUASTATE.setTable(-3);
	                            }	                    
	                            // The stack now holds result, row, result, i and row. setTable(-3)
	                            // sets result[i] = row, and pop(2) leaves only the result table
	                            // for the next row.
	                            arrLuaObject.push();
	                            Component.LUASTATE.pushObjectValue(i);
	                            Component.LUASTATE.pushObjectValue(arrLuaObject01);
	                            Component.LUASTATE.setTable(-3);
	                            Component.LUASTATE.pop(2);
	                        }
	                        object2 = arrLuaObject;
	                    } catch (LuaException e) {
	                        Utils.printException(e);
	                    } catch (Exception e2) {
	                        Utils.printException(e2);
	                    }
	                }
	                
	                // 其他 增删改
	                else {
	                    // Null or empty results are returned as they are. Otherwise every copy of
	                    // the SQL text is removed and the rest is cut before its last colon; for
	                    // example, S + "done:1", where S is the SQL, gives "done".
	                    String edate = sqlDb.exec(oQlDatabase, sql);
	                    object2 = edate;
	                    if (object2 != null && !"".equals(object2)) {
	                        String aString = edate.replace(sql, "");
	                        object2 = aString.substring(0, aString.lastIndexOf(":"));
	                    }
	                }
	            }
	        }
	        return object2;
	 }
	
	
	/**
	 * 将数据存入数据库
	 */
	public void addData(String key, String value) {
		// Null keys are dropped here; insertData and updateData pass keys straight to SqlDb.
		if (dbHelper_ != null) {
			if (key != null) {
				dbHelper_.addData(key, value);
			}
		}
	}

	/**
	 * 将key和value插入数据库
	 */
	public void insertData(String key, String value) {
		if (dbHelper_ != null) {
			dbHelper_.insertData(key, value);

		}
	}

	/**
	 * 修改key的value值
	 */
	public void updateData(String key, String value) {
		if (dbHelper_ != null) {

			dbHelper_.updateData(key, value);

		}
	}

	/**
	 * 获取key的value值
	 */
	public String getData(String key) {
		if (dbHelper_ != null) {
			return dbHelper_.getData(key);
		}
		return null;
	}

	/**
	 * 根据key值删除该条数据
	 */
	public boolean deleteData(String key)
	{
		if (dbHelper_ != null)
		{
			return dbHelper_.deleteData(key);
		}
		return false;
	}
	
}
