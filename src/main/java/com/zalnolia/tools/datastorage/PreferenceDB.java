/*
 * Wraps one SharedPreferences file with a Hashtable of name/value records that init fills from the
 * file. Reads come only from that table. A plain write commits only to the file, and save writes
 * the whole table back. History writes keep numbered keys of the form "name&pos" in the table and
 * shift their positions so that at most pagesize entries are kept. Only a newly added history
 * entry is also committed to the file.
 */
package com.zalnolia.tools.datastorage;

import android.app.Activity;

import com.zalnolia.tools.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 存取操作SharePreferences
 */
public class PreferenceDB extends RmsDatabase
{

	/**
	 * 已保存的键值对集合
	 */
	private Hashtable recHash_ = new Hashtable();

	/**
	 * 提交设置(原有记录已删除)，出错时抛出异常
	 * 
	 * @throws Exception
	 */
	void save() throws Exception
	{
		// Any exception ends the loop and is passed on to the caller, so the records after a
		// failing one are not written.
		deleteDB();
		// Records come out in Hashtable order, not insertion order, and each record is committed
		// separately by saveOneRecord.
		Enumeration e = recHash_.elements();
		while (e.hasMoreElements())
		{
			RmsRecord rec = (RmsRecord) e.nextElement();
			saveOneRecord(rec);
		}
	}

	/**
	 * 插入键值对到设置
	 * 
	 * @param rec
	 *            保存键值对数据
	 * @throws Exception
	 */
	private void saveOneRecord(RmsRecord rec) throws Exception
	{
		// The serialized bytes are thrown away. writeUTF acts only as a check: a null name or
		// value, or text longer than 65535 bytes once encoded, throws, and that record is logged
		// and skipped without a commit.
		ByteArrayOutputStream recStream = new ByteArrayOutputStream();
		DataOutputStream outStream = new DataOutputStream(recStream);
		try
		{
			outStream.writeUTF(rec.name());
			outStream.writeUTF(rec.value());
		}
		catch (Exception e)
		{
			Utils.printOutToConsole("Failed to write record " + rec.name() + " value " + rec.value());
			Utils.LogD("LPC","PreferenceDB-saveOneRecord-ignored:" + e);
			return;
		}
		finally
		{
			try
			{
				outStream.close();
			}
			catch (Exception e)
			{
				Utils.LogD("LPC","PreferenceDB-saveOneRecord-e1:" + e);
			}
			try
			{
				recStream.close();
			}
			catch (Exception e)
			{
				Utils.LogD("LPC","PreferenceDB-saveOneRecord-e2:" + e);
			}
		}

		// Reached only when both writeUTF calls succeeded, because the return in the catch still
		// runs the finally block but skips this line.
		store_.edit().putString(rec.name(), rec.value()).commit();
		Utils.printOutToConsole("RMS saved " + rec.name() + " " + rec.value());
	}

	/**
	 * 重复记录异常
	 */
	class DupRecordException extends Exception
	{

		public DupRecordException(String s)
		{
			super(s);
		}

	}

	/**
	 * 键值对类
	 */
	static class RmsRecord
	{
		/**
		 * sortHistory and write rename records by setting this field directly, so it must be kept
		 * equal to the record's Hashtable key.
		 */
		private String name_;

		private String value_;

		public RmsRecord(String name, String value)
		{
			this.name_ = name;
			this.value_ = value;
		}

		public void setValue(String value)
		{
			this.value_ = value;
		}

		public String name()
		{
			return name_;
		}

		public String value()
		{
			return value_;
		}
	}

	/**
	 * @param activity
	 *            Activity listener
	 * @param dbName
	 *            SharedPreferences名
	 * @throws Exception
	 */
	PreferenceDB(Activity activity, String dbName) throws Exception
	{
		super(activity, dbName);
	}

	public void init() throws Exception
	{
		try
		{
			// Every entry's value is turned into text with toString, so a non-string preference is
			// loaded as its string form.
			Map<String,?> map = store_.getAll();
			if(map!=null){
				map.size();
				try{
					Iterator iterator = map.entrySet().iterator();
					if(iterator != null){
						while(iterator.hasNext()){
							Map.Entry entry = (Map.Entry)iterator.next();
							String name = entry.getKey().toString();
							String value = entry.getValue().toString();
							Utils.printOutToConsole("key :    " + name+ "                value:" + value);
							// A key already present, for example from an earlier init, only has
							// its value replaced. Records that readAndDestroy removed come back on
							// the next init.
							RmsRecord rec = (RmsRecord) recHash_.get(name);
							if (rec != null)
							{
								rec.setValue(value);
								Utils.printOutToConsole("*** ERROR *** duplicate record: key " + name);
							}
							else
							{
								rec = new RmsRecord(name, value);
								recHash_.put(name, rec);
								Utils.printOutToConsole("get record: key " + name + " value " + value);
							}
						}
					}
				}catch(Throwable ex){
					// Exceptions go to the outer catch, which logs them. Errors reach the caller.
					throw ex;
				}
			}
		}
		catch (Exception e)
		{

			// Records loaded before the failure stay in the table, so it can be partly filled.
			Utils.LogD("LPC","PreferenceDB-init-ex:" + e.toString());

		}
	}

	/**
	 * 读取并删除对应参数的键值对
	 * 
	 * @param name
	 *            key值
	 * @return
	 */
	public String readAndDestroy(String name)
	{
		// A record removed here is also left out of the next save.
		RmsRecord rec = (RmsRecord) recHash_.get(name);
		if (rec == null)
			return null;
		recHash_.remove(name);
		return rec.value();
	}

	/**
	 * 读取对应参数的值
	 * 
	 * @param name
	 *            key值
	 * @return
	 */
	public String readValue(String name)
	{
		// Unlike readAndDestroy, this leaves the record in the table, so repeated reads return the
		// same value.
		RmsRecord rec = (RmsRecord) recHash_.get(name);
		if (rec == null)
			return null;
		return rec.value();
	}

	/**
	 * History keys have the form "name&pos", and the highest pos is the newest. Every key in keys
	 * must contain "&" followed by an integer, or substring/parseInt throws. Example: for a&0,
	 * b&1, c&2 with key "a&0", b becomes b&0 and c becomes c&1, and a moves to a&2 (keys.length -
	 * 1) with the given value.
	 */
	private void sortHistory(String[] keys, String key, String newKey, String value)
	{
		// 查找&后的数的整型位移，为后面的与其他值进行、---------<br>
		// 与其他的值进行比较来做排序
		int index = key.indexOf("&");
		if (index < 0)
			return;
		int replacepos = Integer.parseInt(key.substring(index + 1));
		// 遍历存有的历史纪录，整理排序、---------<br>
		// 将超出排序的项值进行减一处理、---------<br>
		// 此操作的意义相当于将所有大于被操作的值都进行减一的数据处理、---------<br>
		// 这样最后将会将相同的历史纪录项归零、---------<br>
		// 等待将其更新归零操作、---------<br>
		for (int i = 0; i < keys.length; i++)
		{
			String tempkey = keys[i];
			RmsRecord rec = this.readRmsRecord(tempkey);
			int index2 = tempkey.indexOf("&");
			String tempnewkey = tempkey.substring(0, index2).trim();
			int oldpos = Integer.parseInt(tempkey.substring(index2 + 1));
			if (oldpos > replacepos)
			{
				// The loop runs over the snapshot in keys, so renaming entries in recHash_ during
				// the loop does not disturb it.
				recHash_.remove(tempkey);
				rec.name_ = tempnewkey.concat("&").concat(
						String.valueOf(oldpos - 1));
				recHash_.put(
						tempnewkey.concat("&").concat(
								String.valueOf(oldpos - 1)), rec);
			}
		}
		// 将此项历史纪录从最后一个开始往不存在的新项中添加、---------<br>
		// 其中第一个项是在上面提过的归零项、---------<br>
		// 相当于元素与元素之间进行替换的操作、---------<br>
		// 替换中，不记得原有项的其他值、---------<br>
		RmsRecord rec = this.readRmsRecord(key);
		recHash_.remove(key);
		// Placing the record at keys.length - 1 assumes positions run from 0 with no gaps. Like
		// the renames above, this changes only the table and commits nothing to SharedPreferences.
		rec.name_ = newKey.concat("&").concat(String.valueOf(keys.length - 1));
		rec.setValue(value);
		recHash_.put(
				newKey.concat("&").concat(String.valueOf(keys.length - 1)), rec);
	}

	public RmsRecord readRmsRecord(String name)
	{
		RmsRecord rec = (RmsRecord) recHash_.get(name);
		if (rec == null)
		{

			return null;
		}
		return rec;
	}


	public String[] readKeys()
	{
		// Returns a snapshot array in Hashtable order, so callers can add and remove records while
		// they loop over it.
		Enumeration enkeys = recHash_.keys();
		Vector tempVector = new Vector(2);
		while (enkeys.hasMoreElements())
		{
			tempVector.addElement((String) enkeys.nextElement());
		}
		String[] keys = new String[tempVector.size()];
		for (int i = 0; i < tempVector.size(); i++)
		{
			keys[i] = (String) tempVector.elementAt(i);
		}
		tempVector.removeAllElements();
		return keys;
	}

	/**
	 * Goes to RmsDatabase.save, which logs failures instead of throwing them and does not touch
	 * recHash_.
	 */
	public void write(String name, String value) throws Exception
	{
		save(name,value);
	}

	/**
	 * 写入String值到SharePreferences中
	 * 
	 * @param key
	 * @param value
	 * @param tohistory
	 * @param pagesize
	 * @throws Exception
	 */
	public void write(String key, String value, boolean tohistory, int pagesize)
			throws Exception
	{
		// The branch depends on recHash_.size() compared with pagesize, and that count includes
		// keys without "&". If tohistory is true and pagesize is 0 or less, nothing is written.
		if (tohistory)
		{
			Utils.printOutToConsole("Add key: " + key + " value: " + value);
			boolean isSame = false;
			String[] keys = readKeys();
			// Example with pagesize 5 and a&0, b&1, c&2 in the table: writing key "d" adds d&3,
			// and writing key "b" moves b to the last slot with the new value.
			if (pagesize > 0 && recHash_.size() < pagesize)
			{
				for (int i = 0; i < keys.length; i++)
				{
					String perKey = keys[i];
					String addKey = null;
					int index = perKey.indexOf("&");
					if (index < 0)
					{
						// A key without "&" gets an empty prefix, so it matches only an empty key.
						addKey = "";
					}
					else
					{
						addKey = perKey.substring(0, index);
					}
					if (addKey.equals(key))
					{
						isSame = true;
						// An existing entry is updated only in the table; nothing is committed
						// here.
						sortHistory(keys, perKey, key, value);
						break;
					}
				}
				if (!isSame)
				{
					String newKey = key.concat("&").concat(
							String.valueOf(recHash_.size()));
					// The new entry goes to both the file and the table under its numbered key.
					write(newKey, value);
					recHash_.put(newKey, new RmsRecord(newKey, value));
				}
			}
			else if (pagesize > 0 && recHash_.size() == pagesize)
			{
				for (int i = 0; i < keys.length; i++)
				{
					String perKey = keys[i];
					String addKey = null;
					int index = perKey.indexOf("&");
					if (index < 0)
					{
						addKey = "";
					}
					else
					{
						addKey = perKey.substring(0, index);
					}
					if (addKey.equals(key))
					{
						isSame = true;
						sortHistory(keys, perKey, key, value);
						break;
					}
				}
				if (!isSame)
				{
					// Removes the position-0 entry, the oldest, from the table only; its stored
					// preference stays in the file.
					for (int i = 0; i < keys.length; i++)
					{
						String perKey = keys[i];
						int index = perKey.indexOf("&");
						if (index >= 0)
						{
							int positions = Integer.parseInt(perKey
									.substring(index + 1));
							if (positions == 0)
							{
								recHash_.remove(perKey);
								break;
							}
						}
					}
					String[] keys2 = readKeys();
					for (int i = 0; i < keys2.length; i++)
					{
						String perKey = keys2[i];
						int index = perKey.indexOf("&");
						if (index >= 0)
						{
							String defaultpos = perKey.substring(index + 1);
							String defaultkey = perKey.substring(0, index);
							int positions = Integer.parseInt(defaultpos);
							if (positions > 0)
							{
								RmsRecord rec = (RmsRecord) recHash_
										.get(perKey);
								recHash_.remove(perKey);
								rec.name_ = defaultkey.concat("&").concat(
										String.valueOf(positions - 1));
								recHash_.put(defaultkey.concat("&").concat(
										String.valueOf(positions - 1)), rec);
							}
						}
					}
					// Example with pagesize 5 and a&0 to e&4: a is dropped, b to e become &0 to
					// &3, and the new value is stored as key&4.
					String newKey = key.concat("&").concat(
							String.valueOf(pagesize - 1));
					write(newKey, value);
					recHash_.put(newKey, new RmsRecord(newKey, value));
					String[] keys3 = readKeys();
					for (int i = 0; i < keys3.length; i++)
					{
						String perKey = keys3[i];
						Utils.printOutToConsole("Key: " + perKey + " Value: "
								+ ((RmsRecord) recHash_.get(perKey)).value());
					}
				}
			}
			else if (pagesize > 0 && recHash_.size() > pagesize)
			{
				// This branch removes positions size-pagesize-1 down to 0, moves the rest down to start
				// again at 0 and then writes the value as on a full page. Example: size 7 with
				// pagesize 5 removes positions 1 and 0 and moves 2..6 to 0..4.
				int shift = recHash_.size() - pagesize;
				for (int i = shift - 1; i >= 0; i--)
				{
					for (int j = 0; j < keys.length; j++)
					{
						String perKey = keys[j];
						// 无&的key不参与位置比较
						int defaultpos = -1;
						int index = perKey.indexOf("&");
						if (index >= 0)
						{
							defaultpos = Integer.parseInt(perKey
									.substring(index + 1));
						}
						if (defaultpos == i)
						{
							recHash_.remove(perKey);
							break;
						}
					}
				}
				String[] keys2 = readKeys();
				for (int i = 0; i < keys2.length; i++)
				{
					String perKey = keys2[i];
					int index = perKey.indexOf("&");
					if (index >= 0)
					{
						RmsRecord rec = (RmsRecord) recHash_.get(perKey);
						recHash_.remove(perKey);
						rec.name_ = perKey.substring(0, index).concat("&").concat(
								String.valueOf(Integer.parseInt(perKey
										.substring(index + 1)) - shift));
						recHash_.put(rec.name_, rec);
					}
				}
				// The full-page branch runs only if exactly pagesize records remain. If a position
				// was missing, the size stays above pagesize and the value is not written.
				if (recHash_.size() == pagesize)
					write(key, value, tohistory, pagesize);
			}
		}
		else
		{
			// A write that is not for history bypasses the table and goes straight to the file.
			write(key, value);
		}
	}
}
