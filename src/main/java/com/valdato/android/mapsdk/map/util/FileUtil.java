/*
 * Copies files and directory trees from the app's assets into the file system and deletes files or
 * directory trees from it. copyMapDir walks the top level of an asset folder and passes each
 * subfolder to copyAssetsDir, which recurses and writes every entry whose name contains a dot as a
 * file. The delete helpers come in two forms: recursionDeleteFile ignores results, while
 * deleteFolder, deleteFile and deleteDirectory report success as a boolean. The instance methods
 * are reached through the lazily created getInstance object.
 */
package com.valdato.android.mapsdk.map.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.valdato.android.mapsdk.constant.Dirs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtil {
	/**
	 * Resolved once, when the class loads, from the external storage directory.
	 */
	public static final String SYSTEM_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public static final String APP_NAME = "palm360";// 默认名称

	public static final String POI_Path = Dirs.AIRPORT_ROOT
			+ "/localMap/upload/mappackage/poi_icon";// poi图片的存放路径
	
	public static final String XunLu_Path = Dirs.AIRPORT_ROOT
			+ "/localMap/upload/mappackage/";// 寻路路径的存放路径

	/**
	 * 将Assets文件复制到SD卡上
	 * 
	 */
	public boolean copyAssetsFile(Context context, String from_Filename,
			String to_FilePath) {
		// Stays false unless every chunk was copied and flushed without an IOException.
		boolean flag = false;
		InputStreamReader inputStreamReader = null;
		OutputStreamWriter outputStreamWriter = null;
		try {
			inputStreamReader = new InputStreamReader(context.getAssets()
					.open(from_Filename));
			File file = new File(to_FilePath);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			outputStreamWriter = new OutputStreamWriter(new FileOutputStream(
					file));
			BufferedReader buffReader = new BufferedReader(inputStreamReader);
			// Copies in chunks of up to 512 characters, so the bytes pass through the reader's and
			// writer's character conversion.
			char[] charBuffer = new char[512];
			int charLen;
			while ((charLen = buffReader.read(charBuffer)) != -1) {
				outputStreamWriter.write(charBuffer, 0, charLen);
			}
			outputStreamWriter.flush();
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStreamWriter != null) {
					outputStreamWriter.close();
				}
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	/**
	 * 复制全部的地图路径文件到sd卡上
	 * 
	 * @param context
	 * @param form_FileName
	 * @param to_FilePath
	 */
	public static void copyMapDir(Context context, String form_FileName, String to_FilePath) {
		try {
			String[] fileNameArray = context.getResources().getAssets()
					.list(form_FileName);
			for (int i = 0; i < fileNameArray.length; i++) {
				String filename = fileNameArray[i];
				// Names without a dot are treated as folders, so top-level files here are skipped;
				// for example, the entry "maps" under root "" becomes copyAssetsDir(context,
				// "maps", to_FilePath + "maps/").
				if (!filename.contains(".")) {
					// An empty name means the asset root, where entries are opened without a "/"
					// prefix.
					if (form_FileName.length() == 0) {
						copyAssetsDir(context, filename, to_FilePath + filename
								+ "/");
					} else {
						copyAssetsDir(context, form_FileName + "/" + filename,
										to_FilePath + filename + "/");
					}
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 复制一个文件夹内所有文件到目标文件夹
	 * 
	 * @param context
	 * @param form_FileName
	 * @param to_FilePath
	 */
	public static void copyAssetsDir(Context context, String form_FileName,
			String to_FilePath) {
		// The target folder is created before listing, so even an empty or unlistable asset folder
		// leaves a directory behind.
		File file = new File(to_FilePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		String[] fileNameArray;
		try {
			fileNameArray = context.getResources().getAssets().list(form_FileName);
		} catch (IOException e) {
			// A folder that cannot be listed is skipped silently, and the caller cannot tell that
			// it failed.
			return;
		}
		for (int i = 0; i < fileNameArray.length; i++) {
			try {
				String filename = fileNameArray[i];
				Log.d("test", "copyAssetsDir " + filename);
				// A dot in the name marks a file: any existing target is deleted and then written
				// again from the asset.
				if (filename.contains(".")) {
					File temp = new File(file, filename);
					if (temp.exists()) {
						temp.delete();
					}
					InputStream stream = null;
					if (form_FileName.length() != 0)
						stream = context.getAssets().open(form_FileName + "/"+ filename);
					else
						stream = context.getAssets().open(filename);
					OutputStream os = null;
					try {
						os = new FileOutputStream(temp);
						byte[] buffer = new byte[512];
						while (true) {
							int readLen = stream.read(buffer);
							// Stops on -1 at end of stream, and also on a read of 0 bytes.
							if (readLen <= 0)
								break;
							os.write(buffer, 0, readLen);
						}
					} finally {
						// The nested finally closes the output stream even if closing the input
						// throws.
						try {
							stream.close();
						} finally {
							if (os != null)
								os.close();
						}
					}
				} else {
					if (form_FileName.length() == 0) {
						copyAssetsDir(context, filename, to_FilePath + filename+ "/");
					} else {
						// For "a/" and "b" the target becomes "a//b/", which java.io.File reduces
						// to "a/b".
						copyAssetsDir(context, form_FileName + "/" + filename,
								to_FilePath + "/" + filename + "/");
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 单例模式
	 */
	private static FileUtil instance = null;

	/**
	 * Created on the first call and returned unchanged afterwards.
	 */
	public static FileUtil getInstance() {

		if (instance == null) {
			instance = new FileUtil();
		}
		return instance;
	}

	/**
	 * 创建目录 如果上级目录不存在，则递归创建上级目录
	 * 
	 * @param file
	 */
	public void mkDir(File file) {
		// Walks up to the nearest existing ancestor, then creates each level on the way back down;
		// for /x/y/z with only /x present, y is made first and then z.
		if (file.getParentFile().exists()) {
			file.mkdir();
		} else {
			mkDir(file.getParentFile());
			file.mkdir();
		}

	}
	
	/**
	 * 递归删除文件
	 */
	public static void recursionDeleteFile(File file) {
		// Files are deleted directly, while directories are emptied depth-first and deleted last;
		// a null listing is handled like an empty one.
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (File f : childFile) {
				recursionDeleteFile(f);
			}
			file.delete();
		}
	}
	
	/**
	 * 根据路径删除指定的目录或文件
	 * @param sPath  要删除的目录或文件
	 * @return 删除成功返回 true，否则返回 false。
	 */
	public static boolean deleteFolder(String sPath) {
		File fileFile = new File(sPath);
		// A missing path returns false instead of being treated as already deleted.
		if (!fileFile.exists()) {
			return false;
		}
		if (fileFile.isFile()) {
			return deleteFile(sPath);
		} else {
			return deleteDirectory(sPath);
		}
	}
	
	/**
	 * 删除单个文件
	 * @param sPath  被删除文件的文件名
	 * @return 单个文件删除成功返回true，否则返回false
	 */
	public static boolean deleteFile(String sPath) {
		boolean flag = false;
		File fileFile = new File(sPath);
		// 路径为文件且存在则进行删除
		if (fileFile.isFile() && fileFile.exists()) {
			fileFile.delete();
			// The flag is set after the delete call without reading its result, so it reports only
			// that the path was an existing file.
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 删除目录（文件夹）以及目录下的文件
	 * @param sPath  被删除目录的文件路径
	 * @return   目录删除成功返回true,否则返回false
	 */
	public static boolean deleteDirectory(String sPath) {
		// 如果sPath不以路径分隔符结尾，自动添加路径分隔符
		if (!sPath.endsWith(File.separator)) {
			// The trailing separator is added before the checks that follow.
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在或不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		boolean flag = true;
		File[] files = dirFile.listFiles();
		// 删除文件夹下的所有文件（包括子目录）
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			}  //删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		// The result rests on deleting the directory itself after all of its children were
		// removed.
		return dirFile.delete();
	}
}
