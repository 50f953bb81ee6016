package com.valdato.android.mapsdk.map.activity;

public class NumberChange {

	/** Lowercase hex of the bytes; null for null. */
	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
