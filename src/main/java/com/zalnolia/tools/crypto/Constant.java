package com.zalnolia.tools.crypto;

/** Message types and cipher suites of the handshake (ClientHello). */
public class Constant {

	/** Names of the handshake messages; the ordinal indexes HandshakeType. */
	public enum htIndex {
		client_hello, server_hello, certificate, server_key_exchange, certificate_request,
		certificate_verify, client_key_exchange, finished, ChangeCipherSpec, InitContent
	}

	/**
	 * Type byte of each message, by htIndex: the TLS handshake numbers; ChangeCipherSpec and the
	 * init content (the server's first reply text), which TLS does not number, take 21 and 22.
	 */
	public static final byte[] HandshakeType = { 1, 2, 11, 12, 13, 15, 16, 20, 21, 22 };

	public static final byte[] TLS_RSA_WITH_AES_256_CBC_SHA = { 0x00, 0x35 };

	/** Not a TLS suite: numbered in TLS's private-use range. */
	public static final byte[] TLS_RSA_WITH_AES_256_CBC_MD5 = { (byte) 0xFF, 0x35 };
}
