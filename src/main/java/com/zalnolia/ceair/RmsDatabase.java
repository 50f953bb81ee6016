/*
 * Wraps one private SharedPreferences file, opened in the constructor under the given name, with
 * string get, save and delete calls that log and swallow exceptions, plus a protected deleteDB
 * that clears the whole file for subclasses.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 封装SharedPreferences的各种操作方法，将其作为一个小型sqlite数据库使用
 *
 */

public class RmsDatabase {
	public static final String PREFS_NAME = "BOC2";
	private final String dbname_;
	
	Activity app_;
	SharedPreferences store_;
	
	public RmsDatabase(Activity app, String dbname) {
		dbname_ = dbname;
		app_ = app;
		store_= app_.getSharedPreferences(dbname, Activity.MODE_PRIVATE);
	}
	
	String dbname() {
		return dbname_;
	}

	/**
	 * @throws Exception
	 */
	protected void deleteDB() throws Exception {
		store_.edit().clear().commit();
	}
	
	/**
	 * 通过key获取value
	 * @param key
	 * @return 取值失败则返回null
	 */
	public String get(String key){
		String data = null;
		try {
			// A missing key gives an empty string; null comes back only when getString throws.
			data = store_.getString(key, "");
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		
		return data;
	}
	
	/**
	 * 只有key，value都为String类型时才可调用
	 * @param key
	 * @param value
	 */
	public void save(String key, String value){
		try {
			SharedPreferences.Editor editor = store_.edit();
			editor.putString(key, value);
			editor.commit();
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}
	
	/**
	 * 删除某Key，如果Key不存在则不报错
	 * @param key
	 */
	public void delete(String key){
		try {
			SharedPreferences.Editor editor = store_.edit();
			editor.remove(key);
			editor.commit();
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}
}
