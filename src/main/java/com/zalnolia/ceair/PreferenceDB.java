/*
 * Mirrors a SharedPreferences file in an in-memory table of named string records, and keeps
 * bounded history lists whose keys read prefix&index. init() loads every stored entry into the
 * table, the history form of write() reorders, evicts and appends entries in the table, and save()
 * clears the file and writes the whole table back. Table and file drift apart between calls:
 * readAndDestroy and renumbering change only memory, while the two-argument write goes only to the
 * file, so save() is what makes the file match the table.
 */
package com.zalnolia.ceair;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 为所有Record创建数据库
 * 将所有Record保存到数据库
 * 
 *
 */

public class PreferenceDB extends RmsDatabase {
	
	/**
	 * Each record's name_ must match its key here, because saveOneRecord stores a record under
	 * name(), not under the table key.
	 */
	private Hashtable recHash_ = new Hashtable();
	
	/**
	 * Wipes the store, then writes every record in the table. Exceptions from either step are
	 * passed on to the caller.
	 */
	void save() throws Exception {
		// Because the file is cleared first, a failed commit stops the loop with only the earlier
		// records written, and keys written straight to the file but absent from the table are
		// lost.
		deleteDB();
		// 枚举hashtable中的所有元素
		Enumeration e = recHash_.elements();
		while (e.hasMoreElements()) {
			// 每个元素保存到数据库
			saveOneRecord((RmsRecord) e.nextElement());
		}
	}
	
	/**
	 * Stores the value under the record's name. A string too long for writeUTF lands in the
	 * catch, so that record is logged and skipped.
	 */
	private void saveOneRecord(RmsRecord record) throws Exception {
		// The streams only test that writeUTF accepts the name and value (a null also throws and
		// is skipped); their bytes are discarded.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(record.name());
			dos.writeUTF(record.value());

		} catch (Exception ignored) {
			LPUtils.printOutToConsole("Failed to write record " + record.name()
					+ " value " + record.value());
			LPUtils.LogD("LPC", "PreferenceDB-saveOneRecord-ignored:"+ignored);
			return;
		} finally {
			try {
				dos.close();
			} catch (Exception e1) {
				LPUtils.LogD("LPC", "PreferenceDB-saveOneRecord-e1:"+e1);
			}
			try {
				baos.close();
			} catch (Exception e2) {
				LPUtils.LogD("LPC", "PreferenceDB-saveOneRecord-e2:"+e2);
			}
		}
		
		// write a new record
		if(!store_.edit().putString(record.name(), record.value()).commit())
			throw new Exception("RMS存储空间不足！");
		
		LPUtils.printOutToConsole("RMS saved " + record.name() + " "
				+ record.value());
		return;
	}
	
	PreferenceDB(Activity app_, String dbname) throws Exception {
		super(app_, dbname);
	}
	
	/**
	 * Copies each stored entry into the table, converting values with toString(). A key already
	 * present, as on a second call, just gets the new value. An exception is logged and stops
	 * loading, keeping what was read so far.
	 */
	void init() throws Exception {
		try {
			Map map = store_.getAll();
			if(map != null){
				map.size();
				Iterator iter = map.entrySet().iterator();
				if(iter != null){
					while (iter.hasNext()) {
						
						Map.Entry enter = (Map.Entry)iter.next();
						String key = enter.getKey().toString();
						String data = enter.getValue().toString();
						
						LPUtils.printOutToConsole("key :    "+key+"                value:"+data);
						
						RmsRecord record = (RmsRecord) recHash_.get(key);
						if (record != null) {
							record.setValue(data);
							LPUtils.printOutToConsole("*** ERROR *** duplicate record: key "+ key);
							continue;
						}
						
						record = new RmsRecord(key, data);
						recHash_.put(key, record);
					
						LPUtils.printOutToConsole("get record: key " + key + " value "+ data);
					}
				}
			}
		} catch (Exception ex) {
			LPUtils.LogD("LPC", "PreferenceDB-init-ex:"+ex.toString());
		}
	}
	
	/**
	 * Removes the record from the table only; the file keeps the entry until the next save().
	 */
	public String readAndDestroy(String name)
	{
		RmsRecord record = (RmsRecord) recHash_.get(name);
		if (record == null) return null;
		
		recHash_.remove(name);
		
		return record.value();
	}

	public String readValue(String name)
	{
		RmsRecord record = (RmsRecord) recHash_.get(name);
		if (record == null) return null;
		
		return record.value();
	}
	/**
	 * Moves an existing history entry to the top index and closes the gap it leaves. With A&0,
	 * B&1, C&2 and the match B&1, m is 1, C&2 becomes C&1 and B&1 becomes B&2; the record keeps
	 * its stored value, not the one just passed to write.
	 */
	private void sortHistory(String[] key,String name,String value) {
		int t = name.indexOf("&");
		if(t>=0){
			int m = Integer.parseInt(name.substring(t+1));
			for(int i = 0;i<key.length;i++){
				String name1 = key[i];
				RmsRecord rec = readRmsRecord(name1);
				int j = name1.indexOf("&");
				String names = name1.substring(0, j).trim();
				int x = Integer.parseInt(name1.substring(j+1));
				if(x>m){
					recHash_.remove(name1);
					rec.name_ = names.concat("&").concat(String.valueOf(x-1));
					recHash_.put(names.concat("&").concat(String.valueOf(x-1)), rec);
				}
			}
			RmsRecord rec = readRmsRecord(name);
			recHash_.remove(name);
			rec.name_ = value.concat("&").concat(String.valueOf(key.length-1));
			recHash_.put(value.concat("&").concat(String.valueOf(key.length-1)), rec);
		}
	}
	
	public RmsRecord readRmsRecord(String name)
	{
		return (RmsRecord) recHash_.get(name);
	}
	
	/**
	 * Keys come in Hashtable order, not index order; the array copy lets callers change the table
	 * while they loop over it.
	 */
	public String[] readKeys()
	{	
		// 枚举hashtable中的所有key
		Enumeration e = recHash_.keys();
		Vector v = new Vector();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			v.addElement(key);
		}
		String sz[] = new String[v.size()];
		for (int i = 0; i < v.size(); ++i) {
			sz[i] = (String)v.elementAt(i);
		}
		v.removeAllElements();
		
		return sz;
	}

	
	public void write(String name, String value) throws Exception {
			
		save(name, value);			
	}
/**
 * 带长度参数的替换Rms合并记录
 */
	public void write(String name, String value,  boolean addsave, int maxssize) throws Exception {
		// With addsave set but maxssize of 0 or less, no branch runs and nothing is stored.
		if(addsave){
			LPUtils.printOutToConsole("Add key: " + name + " value: " + value);
			String []key = readKeys();
			//说明存放入库（如果相同则顶到最上面），
			if(maxssize > 0 && recHash_.size() < maxssize){
				// If some key's part before & equals name, that entry is moved to the top instead
				// of being added a second time.
				for (int j = 0; j < key.length; j++) {
					String k = key[j];
					int t = k.indexOf("&");
					String n = "";
					if(t>=0){
					    n = k.substring(0, t);
					}
					if(n.equals(name)){
						sortHistory(key, k,name);
						return;
					}
				}
				// Appends at index size, so with indexes 0 and 1 taken the new key is name&2.
				String hk = name.concat("&").concat(String.valueOf(recHash_.size()));
				recHash_.put(hk, new RmsRecord(hk, value));
				write(hk, value);
			}else if(maxssize > 0 && recHash_.size() == maxssize){
				for (int j = 0; j < key.length; j++) {
					String k = key[j];
					int t = k.indexOf("&");
					String n = "";
					if(t>=0){
					    n = k.substring(0, t);
					    
					}
					if(n.equals(name)){
						sortHistory(key, k,name);
						return;
					}
				}
				for(int i = 0;i<key.length;i++){
					String keys = key[i];
					int m = keys.indexOf("&");
					if(m>=0){
						String t = keys.substring(m+1);
						int pp = Integer.parseInt(t);
						if(pp == 0){
							recHash_.remove(keys);
							break;
						}
						
					}
				}
				key = readKeys();//刷新key
				for(int n = 0;n<key.length;n++){
					String keys = key[n];
					int m = keys.indexOf("&");
					if(m>=0){
						String t = keys.substring(m+1);
						String data = keys.substring(0, m);
						int pp = Integer.parseInt(t);
						if(pp > 0){
							pp = pp - 1;
							RmsRecord re = (RmsRecord) recHash_.get(keys);
							recHash_.remove(keys);
							re.name_ = data.concat("&").concat(String.valueOf(pp));
							recHash_.put(data.concat("&").concat(String.valueOf(pp)), re);
						}
					}
				}
				String hk = name.concat("&").concat(String.valueOf(maxssize-1));
				recHash_.put(hk, new RmsRecord(hk, value));
				// Only the new key reaches the file here; the eviction and renumbering wait for
				// save().
				write(hk, value);
				String []k = readKeys();//刷新key
				for (int i = 0; i < k.length; i++) {
					String kk = k[i];
					RmsRecord rem = (RmsRecord) recHash_.get(kk);
					LPUtils.printOutToConsole("Key: " + kk + " Value: " + rem.value());
				}
				
			}else if(maxssize > 0 && recHash_.size() > maxssize){
				// Over the limit: removes the first key found for each index from size-maxssize-1
				// down to 0, then lowers every remaining index by that count. With 5 entries and
				// maxssize 3, indexes 1 and 0 go and 2, 3, 4 become 0, 1, 2.
				int a = recHash_.size() - maxssize;
				int shift = a;
				a = a - 1;
				while(a>=0){
					for (int i = 0; i < key.length; i++) {
						String key_ = key[i];
						int m = key_.indexOf("&");
						int pp = -1;
						if(m>=0){
							String t = key_.substring(m+1);
							pp = Integer.parseInt(t);
						}
						if(pp == a){
							recHash_.remove(key_);
							break;
						}
					}
					a = a - 1;
				}
				// Remaining indexes move down so they start again at 0, then the new value is added.
				Hashtable h = new Hashtable();
				for (int i = 0; i < key.length; i++) {
					String key_ = key[i];
					RmsRecord re = (RmsRecord) recHash_.get(key_);
					// Keys removed above are still in the snapshot, so they are skipped here.
					if(re == null) continue;
					int m = key_.indexOf("&");
					if(m>=0){
						int pp = Integer.parseInt(key_.substring(m+1)) - shift;
						key_ = key_.substring(0, m).concat("&").concat(String.valueOf(pp));
						re.name_ = key_;
					}
					h.put(key_, re);
				}
				recHash_ = h;
				// At exactly maxssize the call repeats and takes the full branch, which evicts
				// index 0 and adds the new entry.
				if(recHash_.size() == maxssize){
					write(name, value, addsave, maxssize);
				}
			}
		}else{
			write(name, value);
		}
		
	}

	
	private class DupRecordException extends Exception {
		public DupRecordException(String msg) {
			super(msg);
		}
	}

	private static class RmsRecord {
		private String name_;

		private String value_;

		public RmsRecord(String name, String value) {
			name_ = name;
			value_ = value;
		}

		public void setValue(String value) {
			value_ = value;
		}

		public String name() {
			return name_;
		}

		public String value() {
			return value_;
		}
	}
}
