package com.zalnolia.ceair;

/**
 * 电话号码
 * 
 *
 */
class TelephoneNum {
	/**
	 * Plain holder. No format or length is checked.
	 */
	public String telnum;   //电话号码
}
