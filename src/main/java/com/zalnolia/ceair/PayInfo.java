package com.zalnolia.ceair;

/** A bank card of the quick payment list (page tag card). */
public class PayInfo {
	String userBankCardId, bankName, cardNo, logo;
}
