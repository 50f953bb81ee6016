package com.zalnolia.tools.crypto;

/** Base64 of the ClientHello body: the same encoding as Base64_tools. */
public class EBIBase64 {

	public static String encode(byte[] data) {
		return Base64_tools.encode(data);
	}
}
