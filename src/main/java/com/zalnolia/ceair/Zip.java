package com.zalnolia.ceair;

import unnamed.ZipUtil;

/** Unpacks a downloaded zip archive into a folder, through the app's ZipUtil. */
public class Zip {

	/**
	 * Writes the entries of zipFile below destDir (a trailing '/' is added when missing). Errors
	 * are not thrown; they are logged, and the entries written before them stay.
	 */
	public static void Ectract(String zipFile, String destDir) {
		ZipUtil.unzip(zipFile, destDir.endsWith("/") ? destDir : destDir + "/");
		if (!"OK".equals(ZipUtil.lastMessage))
			LPUtils.printOutToConsole("unzip " + zipFile + ": " + ZipUtil.lastMessage);
	}
}
