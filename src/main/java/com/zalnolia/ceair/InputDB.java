/*
 * Keeps one text record per channel in an RmsDatabase, keyed by CHANNEL_ID plus the channel id,
 * with the stored value repeating that key before the record. getRecord and restoreRecord each set
 * prefix_, which matches then reads, so matches checks whichever channel was last read or written.
 */
package com.zalnolia.ceair;

import android.app.Activity;

class InputDB extends RmsDatabase {
	private String prefix_;
	private final String CHANNEL_ID = "CHANNEL_ID";

	InputDB(Activity app_, String dbname) throws Exception {
		super(app_, dbname);
	}

	String getRecord(String channelID) {
		String record = null;

		try {

			prefix_ = CHANNEL_ID + channelID;
			String s = get(prefix_);

			if (s != null && !s.equalsIgnoreCase("")) {

				// Example: channel "3" with record "abc" is stored as "CHANNEL_ID3abc"; removing
				// the 11-character key and trimming returns "abc", and a blank remainder returns
				// null.
				record = s.substring(prefix_.length()).trim();
				if (record.equals("")) {
					record = null;
				}
			} else {
				record = null;
			}

		} catch (Exception ex) {
			LPUtils.printException(ex);
		}

		return record;
	}

	void restoreRecord(String channelID, String record) {

		try {

			// A null or empty record is not saved, so any earlier record stays.
			if (record != null && !record.equals("")) {
				String newrecord = CHANNEL_ID + channelID + record;
				prefix_ = CHANNEL_ID + channelID;

				byte[] byt = newrecord.getBytes("UTF-8");
				save(prefix_, new String(byt));
			}

		} catch (Exception ex) {
			LPUtils.printException(ex);
		}

	}

	public boolean matches(byte[] b) {

		if (b == null || b.length < 1) {
			return false;
		}

		String s;

		try {

			s = new String(b, "UTF-8");
			if (s == null) {
				throw new NullPointerException();
			}

		} catch (Exception ex) {
			LPUtils.printException(ex);
			return false;
		}

		// The record stored under the channel's key matches; a prefix test would also take
		// channel 12's "CHANNEL_ID12..." for channel 1.
		return (s.equals(get(prefix_)) ? true : false);
	}
}
