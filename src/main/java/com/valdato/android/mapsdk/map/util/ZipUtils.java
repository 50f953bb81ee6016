package com.valdato.android.mapsdk.map.util;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

import unnamed.ZipUtil;

/** Unzips a map package file into a folder, through the app's ZipUtil. */
public class ZipUtils {

	/** Extracts zipFile into folderPath; throws when the archive could not be read. */
	public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
		ZipUtil.unzip(zipFile.getPath(), folderPath.endsWith("/") ? folderPath : folderPath + "/");
		if (!"OK".equals(ZipUtil.lastMessage))
			throw new ZipException(ZipUtil.lastMessage);
	}
}
