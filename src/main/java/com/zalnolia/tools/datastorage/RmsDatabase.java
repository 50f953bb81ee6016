/*
 * Opens a private SharedPreferences file under the given name and offers string get, save and
 * delete on it, each committed at once. Errors in these calls are logged, not thrown.
 */
package com.zalnolia.tools.datastorage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalnolia.tools.utils.Utils;

/**
 * 基础键值对存储操作类
 */
public class RmsDatabase
{
	public final static String PREFS_NAME = "BOC2";
	Activity app_;
	private final String dbname_;
	protected SharedPreferences store_;

	/**
	 * @param act
	 * @param dbname
	 *            SharedPreferences名
	 */
	public RmsDatabase(Activity act, String dbname)
	{
		dbname_ = dbname;
		app_ = act;
		store_ = app_.getSharedPreferences(dbname_, Context.MODE_PRIVATE);
	}

	/**
	 * 获取存储数据库名
	 * 
	 * @return
	 */
	String dbname()
	{
		return dbname_;
	}

	/**
	 * 删除SharePreferences中以数据库名为key的值
	 * 
	 * @throws Exception
	 */
	protected void deleteDB() throws Exception
	{
		// Removes only the entry whose key equals the file name, not the other entries in the
		// file.
		store_.edit().remove(dbname_).commit();
	}

	/**
	 * 获得SharePreferences中key对应的值
	 * 
	 * @param key
	 * @return
	 */
	public String get(String key)
	{
		String obj = null;
		try
		{
			// A missing key gives "". The result is null only when getString throws, for example
			// when the stored value is not a String.
			obj = store_.getString(key, "");
		}
		catch (Exception e)
		{
			Utils.printException(e);
		}
		return obj;
	}

	/**
	 * 保存键值对到SharePreferences中
	 * 
	 * @param key
	 * @param value
	 */
	public void save(String key, String value)
	{
		try
		{
			SharedPreferences.Editor editor = store_.edit();
			editor.putString(key, value);
			// commit writes synchronously, so the value is on disk when save returns.
			editor.commit();
		}
		catch (Exception e)
		{
			Utils.printException(e);
		}
	}

	/**
	 * 删除SharePreferences中key对应的值
	 * 
	 * @param key
	 */
	public void delete(String key)
	{
		try
		{
			SharedPreferences.Editor editor = store_.edit();
			editor.remove(key);
			editor.commit();
		}
		catch (Exception e)
		{
			Utils.printException(e);
		}
	}
}
