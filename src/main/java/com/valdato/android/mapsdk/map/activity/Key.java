/*
 * Reads the running app's signing certificate from the package manager and turns it into a string.
 * getKey returns the modulus text parsed from the certificate's public key, and getKey2 returns
 * the raw certificate bytes as hex.
 */
package com.valdato.android.mapsdk.map.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class Key {
	public static String getKey(Context context) {
		return getPublicKey(getSign(context));
	}
	public static String getKey2(Context context) {
		return NumberChange.bytesToHexString(getSign(context));
	}
	/**
	 * Scans every installed package for the one whose name equals this app's and returns the
	 * encoded bytes of its first signature; returns null when no package matches.
	 */
	public static byte[] getSign(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(
				PackageManager.GET_SIGNATURES);
		for (PackageInfo p : packs) {
			if (p.packageName.equals(ctx.getPackageName())) {
				return p.signatures[0].toByteArray();
			}
		}
		return null;
	}

	/**
	 * Decodes the bytes as an X.509 certificate and cuts from the public key's string form the
	 * text between "modulus: " and the next newline; a CertificateException is printed and yields
	 * null.
	 */
	public static String getPublicKey(byte[] sign) {
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(sign));
			String pubKey = cert.getPublicKey().toString();
			String signNumber = pubKey.substring(
					pubKey.indexOf("modulus: ") + 9,
					pubKey.indexOf("\n", pubKey.indexOf("modulus:")));
			return signNumber;
		} catch (CertificateException e) {
			e.printStackTrace();
			return null;
		}
	}
}
