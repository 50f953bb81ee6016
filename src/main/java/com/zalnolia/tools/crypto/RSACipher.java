package com.zalnolia.tools.crypto;

import android.content.Context;

import com.zalnolia.tools.utils.Utils;

import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/** X.509 certificates and RSA of the handshake (ClientHello) and of encrypted form values. */
public class RSACipher {

	public static X509Certificate getCertificate(InputStream in) throws Exception {
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		} finally {
			in.close();
		}
	}

	/** Whether the certificate is signed by the key (the root certificate's public key). */
	public static boolean verifySign(X509Certificate cert, PublicKey key) {
		try {
			cert.verify(key);
			return true;
		} catch (Exception e) {
			Utils.printException(e);
			return false;
		}
	}

	public static byte[] doEncrypt(byte[] data, RSAPublicKey key, String transformation) throws Exception {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	/**
	 * Makes this client's RSA key pair (two-way handshake) and keeps it in the app's files:
	 * public key "pk.dat", private key "sk.dat" (read back by Utils.readFromFile).
	 * The key comes from the platform's own random source: seeded by the caller, a source may give the same
	 * key for the same seed, so the seed is not used.
	 */
	public void genKeys(Context context, String seed) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048, new SecureRandom());
		KeyPair pair = generator.generateKeyPair();
		Utils.saveFile(context, pair.getPublic(), "pk.dat");
		Utils.saveFile(context, pair.getPrivate(), "sk.dat");
	}
}
