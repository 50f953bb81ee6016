/*
 * Downloads a batch of map files for one package, identified by SZM, and post-processes each file
 * according to its extension. Progress is recorded in the database and reported through a
 * TaskCallBack. start() checks that each relative address stays under the local map base directory
 * and requests one download per item. The success handler copies the file out of its cache
 * location, unpacks or decodes it, stores the task row and POIs, and reports progress. The shared
 * fields abort, downloadFailed and abortCount let the loop and the handlers stop early, and the
 * batch finishes when count reaches the list size captured at construction.
 */
package com.valdato.android.mapsdk.map.localMap;

import android.content.Context;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.JSONArrayInstrumentation;
import com.valdato.android.mapsdk.bussiness.util.FileSystemAPI;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;
import com.valdato.android.mapsdk.constant.Dirs;
import com.valdato.android.mapsdk.constant.Urls;
import com.valdato.android.mapsdk.db.MapVersionDao;
import com.valdato.android.mapsdk.encode.Encryption;
import com.valdato.android.mapsdk.map.GL2JNILib;
import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.model.MapDownloadItem;
import com.valdato.android.mapsdk.map.util.FileUtil;
import com.valdato.android.mapsdk.map.util.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownLoadTask {
	Context context;

	private ArrayList<MapDownloadItem> downLoadList;

	TaskCallBack taskCallBack;

	/**
	 * Fixed from the list size at construction, so replacing the list later does not change when
	 * the batch counts as finished.
	 */
	int requiredDownloadSize;

	/**
	 * Items completed in this run; it is added to alreadyDownloadCount and scaled by allSize for
	 * every progress and abort percentage.
	 */
	int count;

	String SZM;

	int alreadyDownloadCount;

	int allSize;

	boolean abort;

	/**
	 * Nonzero once onAbort has been raised; every abort path checks it first, so later paths do
	 * not repeat the callback.
	 */
	int abortCount;

	boolean downloadFailed;

	public DownLoadTask(Context context, String szm,
			ArrayList<MapDownloadItem> list, int allSize,
			int alreadyDownloadCount, TaskCallBack taskCallBack) {
		this.context = context;
		this.SZM = szm;
		this.allSize = allSize;
		this.alreadyDownloadCount = alreadyDownloadCount;
		this.taskCallBack = taskCallBack;
		// A null list becomes an empty one, and then start() reports onStart and nothing after it.
		setDownLoadList(list);
		requiredDownloadSize = downLoadList.size();
	}

	public String getSZM() {
		return SZM;
	}

	public void setSZM(String sZM) {
		SZM = sZM;
	}

	public TaskCallBack getTaskCallBack() {
		return taskCallBack;
	}

	public void setTaskCallBack(TaskCallBack taskCallBack) {
		this.taskCallBack = taskCallBack;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ArrayList<MapDownloadItem> getDownLoadList() {
		return downLoadList;
	}

	public void setDownLoadList(ArrayList<MapDownloadItem> downLoadList) {
		if (downLoadList != null)
			this.downLoadList = downLoadList;
		else
			this.downLoadList = new ArrayList<MapDownloadItem>();
	}

	public void setAbort(boolean abort) {
		this.abort = abort;
	}

	/**
	 * Sets the flag read by the loop and by each download handler; a download that succeeds after
	 * this is not recorded, and its handler raises onAbort instead.
	 */
	public void abort(boolean abort) {
		Log.i("msg", "暂停：" + SZM);
		setAbort(abort);
	}

	public void start() {
		mkDirs(Dirs.LOCAL_MAP_BASE_DIR + "/upload/mappackage/" + SZM);
		// State "1" marks the package as in progress; the last recorded item overwrites it with
		// "0" and its map version.
		new MapVersionDao(context).insertDownloadState(SZM, "", "1");
		Log.i("msg", "开始下载" + SZM + ":" + System.currentTimeMillis());
		taskCallBack.onStart();
		for (final MapDownloadItem item : downLoadList) {
			if (!abort) {
				final String downloadAdress = item.getDownloadAdress();
				// An address that resolves outside the base directory stops the whole batch rather
				// than skipping the item.
				if (!isInsideBaseDir(downloadAdress)) {
					if (!downloadFailed) {
						doFailed();
					}
					break;
				}
				NetworkRequestAPI.download(Urls.BASE_URL + downloadAdress,
						Dirs.LOCAL_MAP_BASE_DIR + "/" + downloadAdress,
						new NetworkRequestAPI.NetWorkCallBack() {

							@Override
							public void onSuccess() {
								if (abort) {// 如果检测到该任务的终止标志，则掉用该任务中断回调方法
									if (abortCount == 0) {
										abortCount++;
										// Integer percentage: with alreadyDownloadCount 10, count
										// 5 and allSize 40 it is 15 * 100 / 40 = 37; allSize must
										// be nonzero or the division throws.
										taskCallBack
												.onAbort((alreadyDownloadCount + count)
														* 100 / allSize);
									}
								} else {// 如果任务没有被终止，则检测任务是否已失败
									if (!downloadFailed) {// 如果任务尚未失败
										String localPath = Dirs.LOCAL_MAP_BASE_DIR
												+ "/" + downloadAdress;// 本地存放路径
										// The downloaded file is read from the path with
										// Dirs.AIRPORT replaced by Dirs.CACHE; if nothing is there
										// the batch fails, otherwise it is copied to the final
										// path and the cache copy is deleted.
										String cachePath = localPath.replace(
												Dirs.AIRPORT, Dirs.CACHE);
										File file = new File(cachePath);
										if (!file.exists()) {
											doFailed();
											return;
										}
										FileSystemAPI.copy(cachePath, localPath);
										file.delete();

										if (localPath.endsWith(".data")) {
											unZip(localPath);
										}
										if (localPath
												.endsWith("GalleryData.json")
												|| localPath
														.endsWith("SpecialPointData.json")) {// 特殊图标数据
											decodeAndWrite(localPath, localPath);
										}

										// Counting, database updates and the finish check run
										// under the task's lock, and abort is tested again because
										// it may have been set while the file was unpacked.
										synchronized (DownLoadTask.this) {
											if (abort) {// 如果检测到该任务的终止标志，则掉用该任务中断回调方法
												if (abortCount == 0) {
													abortCount++;
													taskCallBack
															.onAbort((alreadyDownloadCount + count)
																	* 100
																	/ allSize);
												}

											} else {// 如果任务没有被中断，则继续下载

												count++;

												insertOneTask(SZM,
														item.getMapVersion(),
														downloadAdress,
														item.getHashCode());// 更新数据库

												if (localPath
														.endsWith("poi.json")) {
													insertPois(localPath);// 如果该任务所下载的内容为poi
																			// 则调用相应方法，更新数据库
												}

												if (localPath.endsWith(".zip")) {
													unZip_zip(localPath);
													// 如果是zip类型的资源，解压
												}

												// Checked again because insertPois and unZip_zip
												// call doFailed on error, which sets abort.
												if (!abort) {// 通知调用者，该任务已经下载成功一个任务
													taskCallBack
															.onProgress(
																	downloadAdress,
																	(alreadyDownloadCount + count) * 100
																			/ allSize);
												}
												// The last success writes state "0" with that item's
												// map version and removes the package from
												// MapPackageService before reporting completion.
												if (count == requiredDownloadSize) {// 如果所有下载任务均已完成
													new MapVersionDao(context)
															.insertDownloadState(
																	SZM,
																	item.getMapVersion(),
																	"0");
													MapPackageService
															.removeTaskByThreeCode(SZM);
													Log.i("msg", "下载完成"
															+ System.currentTimeMillis());
													taskCallBack
															.onTaskFinished();
												}

											}

										}
									}
								}

							}

							@Override
							public void onFailed() {
								if (abort) {
									if (abortCount == 0) {
										abortCount++;
										taskCallBack
												.onAbort((alreadyDownloadCount + count)
														* 100 / allSize);
									}
								} else {
									// doFailed runs here only if nothing has failed yet.
									if (!downloadFailed) {
										doFailed();
									}
								}

							}
						});
			} else {
				// Reached when abort was set before this item, including by doFailed; the
				// remaining items are never requested.
				if (abortCount == 0) {
					abortCount++;
					taskCallBack
							.onAbort((alreadyDownloadCount + count) * 100
									/ allSize);
				}

				break;
			}

		}

	}

	/***
	 * 获取三字码、航站楼、楼层
	 * 
	 * @param path
	 *            路径
	 * @return 三字码、航站楼、楼层
	 */
	private static String[] getThreeCodeTerminalFloor(String path) {
		Log.i("info", "downLoadPath=" + path);
		String fullPath = path;
		// Each lastIndexOf finds the next slash to the left. For "base/AAA/T1/F2/poi.json", s5
		// becomes "AAA/T1/F2" and the result is {"AAA", "T1", "F2"}. A path with fewer than three
		// '/' makes substring throw.
		int five = path.lastIndexOf("/");
		System.out.println(five);

		path = path.substring(0, five);
		int four = path.lastIndexOf("/");
		System.out.println(four);

		path = path.substring(0, four);
		int three = path.lastIndexOf("/");
		System.out.println(three);

		path = path.substring(0, three);
		int two = path.lastIndexOf("/");
		System.out.println(two);

		String s5 = fullPath.substring(two + 1, five);
		System.out.println(s5);
		s5 = s5.replace('/', '#');
		System.out.println("s5=" + s5);
		return s5.split("#");
	}

	final void insertOneTask(String SZM, String version, String path, String hash) {
		new MapVersionDao(context).insertDownloadTask(SZM, version, path, hash);
	}

	final void insertPois(String path) {
		String[] s5 = getThreeCodeTerminalFloor(path);

		try {
			String decodeToJSONPath = path.replace("poi.json", "decodePoi.json");
			decodeAndWrite(path, decodeToJSONPath);

			// The file text is Base64-decoded and parsed as a JSON array; each element becomes a
			// POI tagged with the three directory names. A parse error, an exception or a false
			// result from insert fails the batch.
			JSONArray jsons = JSONArrayInstrumentation.init(Encryption.getStringFormBase64(FileSystemAPI.inputStreamToString(
							new FileInputStream(path), "UTF-8")));
			ArrayList<POI> pois = new ArrayList<POI>();
			int size = jsons.length();
			for (int i = 0; i < size; i++) {
				JSONObject j = jsons.getJSONObject(i);
				String SZM = s5[0];
				String s3 = s5[1];
				String s4 = s5[2];
				pois.add(new POI(SZM, s3, s4, j));
			}

			if (!new MapVersionDao(context).insert(pois)) {
				doFailed();
			}
			FileUtil.deleteFile(decodeToJSONPath);
		} catch (Exception e) {
			doFailed();
			e.printStackTrace();
		}
	}

	/***
	 * 解密数据并写入
	 * 
	 * @param encodePath
	 *            加密文件路径
	 * @param decodePath
	 *            解密后写入路径
	 */
	final void decodeAndWrite(String encodePath, String decodePath) {
		File f = new File(encodePath);
		String datastr = Encryption.getFromFileBASE64(f);// 得到的是一串字符
		Log.i("msg", "解密后文件内容：" + datastr);
		// getBytes() uses the platform default charset; when both paths are equal, as for the
		// special-icon files, the encoded file is replaced by its decoded text.
		FileSystemAPI.writeDataToPath(
				FileSystemAPI.byteToInputStream(datastr.getBytes()), decodePath);
	}

	final void unZip(String path) {
		File zipFile = new File(path);
		// replace removes every ".data" in the path. For ".../F2/map.data" the archive is
		// extracted to ".../F2/map", and each file is decoded by GL2JNILib.xdesdecode into
		// ".../F2/maptmp". The serialized tmp folder is then written as ".../F2/map.dat", and the
		// archive and both folders are removed.
		String desFolder = path.replace(".data", "");
		try {
			ZipUtils.upZipFile(zipFile, desFolder);
			File dataFolder = new File(desFolder);
			// If extraction produced no directory, nothing is converted and the archive is kept.
			if (dataFolder.isDirectory()) {
				String[] names = dataFolder.list();
				String[] sourcePaths = new String[names.length];
				for (int m = 0; m < names.length; m++) {
					sourcePaths[m] = desFolder + File.separator + names[m];
				}
				String targetFolderPath = desFolder + "tmp";
				new File(targetFolderPath).mkdirs();
				for (int m = 0; m < sourcePaths.length; m++) {
					GL2JNILib.xdesdecode(
							sourcePaths[m],
							sourcePaths[m].substring(0,
									sourcePaths[m].lastIndexOf(File.separator))
									+ "tmp" + File.separator + names[m]);
				}
				FileSystemAPI.writeDataToPath(GL2JNILib.serializeMapDataFolder(targetFolderPath), desFolder.substring(0,
						desFolder.lastIndexOf(File.separator))
						+ File.separator + "map.dat");
				FileUtil.deleteFolder(path);
				FileUtil.deleteFolder(desFolder);
				FileUtil.deleteFolder(targetFolderPath);
			}
		} catch (Exception e) {
			doFailed();
			e.printStackTrace();
		}
	}

	final void unZip_zip(String path) {
		File zipFile = new File(path);
		String desFolder = path.replace(".zip", "");
		try {
			ZipUtils.upZipFile(zipFile, desFolder);
		} catch (Exception e) {
			doFailed();
			e.printStackTrace();
		}
		// The archive is deleted even when extraction threw.
		FileUtil.deleteFolder(path);
	}

	final void doFailed() {
		// Setting abort as well makes the loop and any later download handlers stop recording
		// items.
		abort = true;
		downloadFailed = true;
		taskCallBack.onTaskFailed();
	}

	private static boolean isInsideBaseDir(String relativePath) {
		if (relativePath == null) {
			return false;
		}
		try {
			String base = new File(Dirs.LOCAL_MAP_BASE_DIR + "/")
					.getCanonicalPath();
			String target = new File(Dirs.LOCAL_MAP_BASE_DIR + "/"
					+ relativePath).getCanonicalPath();
			// Canonical paths resolve "..", so "../x" lands outside and is rejected. The trailing
			// separator keeps a sibling such as "base2" from passing as inside "base". A null path
			// or an IOException also returns false.
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private void mkDirs(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 任务回调接口
	 */
	public static interface TaskCallBack {
		/***
		 * 任务开始下载
		 */
		void onStart();

		/***
		 * 具体的某一项下载任务已经下载完成
		 * 
		 * @param currentFilePath
		 *            该项任务的路径
		 * @param progress
		 *            下载过程
		 */
		void onProgress(String currentFilePath, int progress);

		/***
		 * 整个批量下载任务已经下载完成
		 */
		void onTaskFinished();

		/***
		 * 整个批量下载任务被终止
		 * 
		 * @param progress
		 *            下载过程
		 */
		void onAbort(int progress);

		/***
		 * 下载任务失败
		 */
		void onTaskFailed();
	}
}
