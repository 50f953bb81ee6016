/*
 * Keeps the most recent 32 log strings in a static ring buffer. error and log write to the next
 * slot and overwrite the oldest entry, and the populate methods read entries back newest first
 * into a String or a Vector. All state is static, so every instance shares one buffer, and any
 * constructor call empties it. next_ at -1 marks an empty buffer.
 */
package com.zalnolia.ceair;

import java.util.Vector;

final class LPLogger {

    private final static int SIZE = 32;

    /**
     * Index of the newest entry, or -1 when empty.
     */
    private static int next_; 

    private static String[] buffer_;

    private static LPLogger instance_;
    
    public static LPLogger instance() {
        if (instance_ == null) {
            instance_ = new LPLogger();
        }
        return instance_;
    }

    /**
     * Resets the shared static buffer, so a direct new LPLogger() discards entries logged through
     * instance().
     */
    public LPLogger() {
    	buffer_ = new String[SIZE];
        next_ = -1;		
	}

    public void clear() {
        next_ = -1;		
        for (int i = 0; i < buffer_.length; i++) {
            buffer_[i] = null;
        }
    }

    public void error(String str) {
        // The pre-increment makes -1 go to 0 and 31 wrap to 0, overwriting the oldest entry.
        next_ = ++next_ % SIZE;
        buffer_[next_] = str;		
    }
    
    public void error(Exception ex) {
        LPUtils.printException(ex);
        instance().error(ex.toString());
    }
    
    public void log(String str) {
        next_ = ++next_ % SIZE;
        buffer_[next_] = str;				
    }


	/**
	 * Walks back from the newest slot, wrapping from 0 to 31, and stops on returning to next_.
	 * Each slot is visited once, and null slots are skipped. Example: with next_ 2 the order is 2,
	 * 1, 0, 31 … 3. appendInfo comes before the entries.
	 */
	public static String populate(String appendInfo) {
	    int index = next_;
	    String result;
	    if (index < 0) {
	        return appendInfo == null ? "No log" : appendInfo; 
	    }
	    StringBuffer strBuff;
	    if (appendInfo != null) {
	        strBuff = new StringBuffer(appendInfo); 
	    } else {
	        strBuff = new StringBuffer(); 
	    }
	    do {
	        String str = buffer_[index];
	        if (str != null) {
	            strBuff.append(str); 
	            strBuff.append("\n");
	        }
	        if (--index < 0) {
	            index += SIZE;
	        }
	    } while (index != next_);
	    // Only reached with null or empty appendInfo and no stored entries.
	    if (strBuff.length() == 0) {
	        result = "No log";
	    } else {
	        result = strBuff.toString();
	    }
	    return result;
	}
    
    /**
     * Same newest-first walk, appending to the caller's Vector; "No log" is added only if the
     * Vector is still empty afterwards.
     */
    public static void populate(Vector strVec, int configNo) {
        int index = next_;
        if (index < 0) {
            strVec.addElement("No log");
        } else {
            do {
                String str = buffer_[index];
                if (str != null) {
                    strVec.addElement(str);
                }
                if (--index < 0) {
                    index += SIZE;
                }
            } while (index != next_);
            if (strVec.size() == 0) {
                strVec.addElement("No log");
            }
        }
    }
}
