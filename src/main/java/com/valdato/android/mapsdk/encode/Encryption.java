/*
 * Decodes Base64 text as UTF-8, either from a string or from a whole file's contents, and turns a
 * string into a lowercase MD5 hex digest.
 */
package com.valdato.android.mapsdk.encode;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.valdato.android.mapsdk.bussiness.util.FileSystemAPI;

/** The SDK's encodings: server replies and map files come Base64-encoded; md5 as lowercase hex. */
public class Encryption {

	public static String getStringFormBase64(String data) {
		try {
			return new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a standard charset on every Java platform, so this branch is not expected
			// to run.
			throw new RuntimeException(e);
		}
	}

	/** The file's text, Base64-decoded; null if it can't be read. */
	public static String getFromFileBASE64(File file) {
		try {
			// An IOException, including a missing file, yields null; malformed Base64 raises
			// IllegalArgumentException from Base64.decode, which is not caught here.
			return getStringFormBase64(FileSystemAPI.inputStreamToString(new FileInputStream(file), "UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String md5(String s) throws NoSuchAlgorithmException {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Each byte is masked to 0–255 and written as two hex digits, so the digest is always
			// 32 characters; byte -1 becomes "ff".
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
