package com.valdato.android.mapsdk.bussiness.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/** Stream and file helpers of the SDK. */
public class FileSystemAPI {

	public static String inputStreamToString(InputStream in) throws IOException {
		return inputStreamToString(in, "UTF-8");
	}

	public static String inputStreamToString(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
		} finally {
			in.close();
		}
		return out.toString(charset);
	}

	public static InputStream stringToInputStream(String s) throws UnsupportedEncodingException {
		return new ByteArrayInputStream(s.getBytes("UTF-8"));
	}

	public static InputStream byteToInputStream(byte[] bytes) {
		return new ByteArrayInputStream(bytes);
	}

	public static InputStream readDataWithPath(String path) throws FileNotFoundException {
		return new FileInputStream(path);
	}

	/** Writes the stream to path, making its folders, and closes it; false if that failed. */
	public static boolean writeDataToPath(InputStream in, String path) {
		try {
			File file = new File(path);
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				in.close();
				throw e;
			}
			byte[] buf = new byte[4096];
			int n;
			try {
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean writeDataToPath(byte[] data, String path) {
		return writeDataToPath(byteToInputStream(data), path);
	}

	/** Copies the file at from to to; false if it could not be read or written. */
	public static boolean copy(String from, String to) {
		try {
			return writeDataToPath(new FileInputStream(from), to);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
}
