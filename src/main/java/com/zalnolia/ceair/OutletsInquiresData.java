package com.zalnolia.ceair;

/** A sales office of the office search result (page tag outletsitem). */
public class OutletsInquiresData {
	String city, tel, address, fax;
}
