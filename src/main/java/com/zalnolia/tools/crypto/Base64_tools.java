package com.zalnolia.tools.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

/** Base64 (standard alphabet, padded, no line breaks). */
public class Base64_tools {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** The bytes of the text; null for none (an image tag without inline data, say). */
	public static byte[] decodeToBytes(String text) {
		return text == null ? null : Base64.decode(text, Base64.DEFAULT);
	}

	public static String decodeToString(String text) {
		return new String(decodeToBytes(text), Charset.forName("UTF-8"));
	}
}
