package com.zalnolia.tools.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256-CBC (PKCS5 padding). The text forms carry the cipher text as Base64 of the UTF-8 text.
 */
public class AESCipher {

	/** Session key and iv of what the client sends, set by the handshake (ClientHello). */
	public static byte[] clientKey_;
	public static byte[] clientIv_;

	/** Session key and iv of what the server sends, set by the handshake (ClientHello). */
	public static byte[] serverKey_;
	public static byte[] serverIv_;

	/** Key and iv of the offline store (OffStoreDB). */
	public static byte[] customerKey_;
	public static byte[] customerIv_;

	public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
		return getCipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
	}

	public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
		return getCipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data);
	}

	public static String encrypt(String text, byte[] key, byte[] iv) throws Exception {
		return Base64_tools.encode(encrypt(text.getBytes("UTF-8"), key, iv));
	}

	public static String decrypt(String text, byte[] key, byte[] iv) throws Exception {
		return new String(decrypt(Base64_tools.decodeToBytes(text), key, iv), "UTF-8");
	}

	private static Cipher getCipher(int mode, byte[] key, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
