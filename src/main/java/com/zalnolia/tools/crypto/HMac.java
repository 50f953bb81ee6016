package com.zalnolia.tools.crypto;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Hashes, HMAC and the TLS 1.0 PRF of the handshake (ClientHello). */
public class HMac {

	/** PRF label of the master secret (from the pre-master secret). */
	public static byte[] TLS_MD_MASTER_SECRET_CONST() {
		return label("master secret");
	}

	/** PRF label of the second master secret (from the server's pre-master secret). */
	public static byte[] TLS_MD_MASTER_SECRET2_CONST() {
		return label("master secret2");
	}

	/** PRF label of the pre-master secret (older engine). */
	public static byte[] TLS_MD_PREMASTER_SECRET_CONST() {
		return label("pre master secret");
	}

	/** PRF label of the client's finished message. */
	public static byte[] TLS_MD_CLIENT_FINISH_CONST() {
		return label("client finished");
	}

	/** PRF label of the server's finished message. */
	public static byte[] TLS_MD_SERVER_FINISH_CONST() {
		return label("server finished");
	}

	/** PRF label of the key block (client and server AES key, iv and HMAC key). */
	public static byte[] TLS_MD_CLIENT_SERVER_KEYIVMAC_CONST() {
		return label("key expansion");
	}

	/** PRF label of a one-time key (form values sent with a dynamic key). */
	public static byte[] TLS_ONCE_SECRET_CONST() {
		return label("once secret");
	}

	private static byte[] label(String s) {
		return s.getBytes();
	}

	public static byte[] MD5(byte[] data) throws Exception {
		return MessageDigest.getInstance("MD5").digest(data);
	}

	public static byte[] SHA1(byte[] data) throws Exception {
		return MessageDigest.getInstance("SHA-1").digest(data);
	}

	public static byte[] encryptHMAC(byte[] data, byte[] key, String algorithm) throws Exception {
		Mac mac = Mac.getInstance(algorithm);
		mac.init(new SecretKeySpec(key, algorithm));
		return mac.doFinal(data);
	}

	/** HMAC of the UTF-8 text, as Base64. */
	public static String encryptHMAC(String data, byte[] key, String algorithm) throws Exception {
		return Base64_tools.encode(encryptHMAC(data.getBytes("UTF-8"), key, algorithm));
	}

	/**
	 * TLS 1.0 PRF: P_MD5 over the first half of the secret XOR P_SHA1 over the second half (the
	 * halves share the middle byte when the length is odd), each on label + seed.
	 */
	public static byte[] PRF(byte[] secret, byte[] label, byte[] seed, int length) throws Exception {
		int half = (secret.length + 1) / 2;
		byte[] s1 = new byte[half];
		byte[] s2 = new byte[half];
		System.arraycopy(secret, 0, s1, 0, half);
		System.arraycopy(secret, secret.length - half, s2, 0, half);
		byte[] labelSeed = new byte[label.length + seed.length];
		System.arraycopy(label, 0, labelSeed, 0, label.length);
		System.arraycopy(seed, 0, labelSeed, label.length, seed.length);
		byte[] out = pHash("HmacMD5", s1, labelSeed, length);
		byte[] sha = pHash("HmacSHA1", s2, labelSeed, length);
		for (int i = 0; i < length; i++) {
			out[i] ^= sha[i];
		}
		return out;
	}

	/** P_hash(secret, seed) = HMAC(secret, A(1) + seed) + HMAC(secret, A(2) + seed) + ..., A(i) = HMAC(secret, A(i-1)). */
	private static byte[] pHash(String algorithm, byte[] secret, byte[] seed, int length) throws Exception {
		Mac mac = Mac.getInstance(algorithm);
		mac.init(new SecretKeySpec(secret, algorithm));
		byte[] out = new byte[length];
		byte[] a = seed;
		for (int pos = 0; pos < length;) {
			a = mac.doFinal(a);
			mac.update(a);
			byte[] block = mac.doFinal(seed);
			int n = Math.min(block.length, length - pos);
			System.arraycopy(block, 0, out, pos, n);
			pos += n;
		}
		return out;
	}

	public static String byteArrayToHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(Character.forDigit((b[i] >> 4) & 0xF, 16)).append(Character.forDigit(b[i] & 0xF, 16));
		}
		return sb.toString();
	}
}
