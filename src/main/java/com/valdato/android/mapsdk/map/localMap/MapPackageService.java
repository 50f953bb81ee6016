/*
 * Downloads and updates offline map packages identified by a threeCode string, and tracks their
 * progress in static shared state. Each network path sends sdkVersion and threeCode to the
 * mapVersion endpoint, Base64-decodes the reply through Encryption and parses it into a
 * MapVersion. MapUtils then works out which files are missing or outdated, and the code builds a
 * DownLoadTask from them. Running tasks go into the static downLoadTasks registry, and progress is
 * reported either through a listener and dialog or through broadcasts whose action is the
 * threeCode or "update_" plus it. checkLocalMapVersion only prepares update tasks in updateDic;
 * downloadUpdatePackage must be called afterwards to start one.
 */
package com.valdato.android.mapsdk.map.localMap;

import com.valdato.android.mapsdk.constant.Urls;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;
import com.valdato.android.mapsdk.constant.Dirs;
import com.valdato.android.mapsdk.db.MapVersionDao;
import com.valdato.android.mapsdk.encode.Encryption;
import com.valdato.android.mapsdk.map.localMap.model.LocalMapDownLoadItem;
import com.valdato.android.mapsdk.map.localMap.model.LocalMapDownloadItemState;
import com.valdato.android.mapsdk.map.localMap.model.MapPackageData;
import com.valdato.android.mapsdk.map.localMap.model.MapVersion;
import com.valdato.android.mapsdk.map.model.MapDownloadItem;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

import unnamed.DataCallback;

public class MapPackageService {

	/**
	 * Not initialised here; setDownloadState and setDownloadItemStateNone loop over these lists
	 * without a null check, so they must be assigned before those calls.
	 */
	public static ArrayList<LocalMapDownLoadItem> downLoadItems;
	public static ArrayList<LocalMapDownLoadItem> allDownloadItems;
	/**
	 * Registry of tasks started through mapVersion and downloadByThreeCode, matched by getSZM;
	 * addToTasks does no duplicate check, so one code can appear more than once.
	 */
	private static ArrayList<DownLoadTask> downLoadTasks = new ArrayList<DownLoadTask>();

	/**
	 * Used by mapVersion's callback and by the methods that open a MapVersionDao or build a
	 * DownLoadTask.
	 */
	Context context;

	public MapPackageService(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * @param szm 
	 * @param state 下载状态管理
	 * @param conut 下载的进度管理
	 */
	public static void setDownloadState(String szm,LocalMapDownloadItemState state,int conut){
		// Every item whose code matches is updated. The count is used only for IS_DOWNLOADING,
		// STOPED and IS_UPDATING; FINISHED forces 100, NONE resets to 0 and HAS_UPDATE_PKG keeps
		// the old percent. szm must be non-null because equals is called on it.
		for (LocalMapDownLoadItem item : MapPackageService.allDownloadItems) {
			if (szm.equals(item.getThreeCode())) {
				switch (state) {
				case IS_DOWNLOADING:
					item.setState(LocalMapDownloadItemState.IS_DOWNLOADING);
					item.setPercent(conut);
					break;
				case STOPED:
					item.setState(LocalMapDownloadItemState.STOPED);
					item.setPercent(conut);
					break;
				case FINISHED:
					item.setState(LocalMapDownloadItemState.FINISHED);
					item.setPercent(100);
					break;
				case HAS_UPDATE_PKG: //有可以更新的数据包
					item.setState(LocalMapDownloadItemState.HAS_UPDATE_PKG);
					break;
				case IS_UPDATING:
					item.setState(LocalMapDownloadItemState.IS_UPDATING);
					item.setPercent(conut);
					break;
				case NONE:
					item.setState(LocalMapDownloadItemState.NONE); //恢复初始状态
					item.setPercent(0);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * @param szm
	 * 将对应的下载项状态设为NONE
	 */
	public static void setDownloadItemStateNone(String szm) {
		// Resets the matching items in both lists, so views built over either list show the same
		// state.
		for (LocalMapDownLoadItem item : downLoadItems) {
			if (szm.equals(item.getThreeCode())) {
				item.setState(LocalMapDownloadItemState.NONE);
			}
		}
		for (LocalMapDownLoadItem item : MapPackageService.allDownloadItems) {
			if (szm.equals(item.getThreeCode())) {
				item.setState(LocalMapDownloadItemState.NONE);
			}
		}
	}

	/**
	 * @param szm
	 *            将对应的下载项状态设为FINISHED
	 */
	public static void setDownloadItemStateFinish(String szm) {
		// Unlike setDownloadItemStateNone, only downLoadItems is changed, and a null list is
		// tolerated.
		if (downLoadItems != null) {
			for (LocalMapDownLoadItem item : downLoadItems) {
				if (szm.equals(item.getThreeCode())) {
					item.setState(LocalMapDownloadItemState.FINISHED);
				}
			}
		}
	}

	/**
	 * mapVersion calls fail on a request failure and success when nothing needs downloading;
	 * otherwise it hands the listener to MapUtils.downLoadByMapVersionResult.
	 */
	public interface MapDownLoadlistener {
		public void success();

		public void fail();
	}

	public static void addToTasks(DownLoadTask task) {
		downLoadTasks.add(task);
	}

	public void removeTask(String threeCode) {

		// The break is required: removing from the list and then continuing the for-each would
		// throw ConcurrentModificationException. Only the first match is removed.
		for (DownLoadTask tmp : downLoadTasks) {
			if (threeCode.equals(tmp.getSZM())) {
				downLoadTasks.remove(tmp);
				break;
			}
		}

	}
	
	public static void abortTaskByThreeCode(String threeCode){
		DownLoadTask task = null;
		// Every matching task is aborted, but only the last match found is removed from the
		// registry after the loop.
		for (DownLoadTask tmp : downLoadTasks) {
			if (threeCode.equals(tmp.getSZM())) {
				tmp.abort(true);
				task = tmp;
			}
		}
		downLoadTasks.remove(task);
	}

	/**
	 * Removes the last matching task, then marks the code FINISHED in downLoadItems whether or not
	 * a task was found.
	 */
	public static void removeTaskByThreeCode(String threeCode){
		DownLoadTask task = null;
		for (DownLoadTask tmp : downLoadTasks) {
			if (threeCode.equals(tmp.getSZM())) {
				task = tmp;
			}
		}
		if (null != task) {
			downLoadTasks.remove(task);
		}
		setDownloadItemStateFinish(threeCode);
	}

	public static boolean containsTask(String threeCode) {
		for (DownLoadTask tmp : downLoadTasks) {
			if (threeCode.equals(tmp.getSZM())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the dialog before the request. Once a response arrives, the dialog is dismissed here
	 * only on failure or when nothing is missing; otherwise the dialog and listener go to MapUtils
	 * with the task.
	 */
	public  void mapVersion(final String sdkVersion, final String threeCode,
			final ProgressDialog dialog, final MapVersionDao dao,
			final MapDownLoadlistener loadlistener) {

		dialog.show();

		HashMap<String, String> paramFirst = new HashMap<String, String>();
		paramFirst.put("sdkVersion", sdkVersion);
		paramFirst.put("threeCode", threeCode);

		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/mapPackage/mapVersion.html",
				paramFirst, 0, new DataCallback() {

			@Override
			public void onSuccess(int actionFlag, Header[] headers, String content) {
				
				super.onSuccess(actionFlag,headers, content);
				// The reply is Base64 text, so it is decoded before MapVersion parses it; the full
				// list is stored before the missing files are computed.
				content = Encryption.getStringFormBase64(content);
				final MapVersion version = new MapVersion(content);
				dao.insertMapVersionAllDownLoadlist(version);
				ArrayList<MapDownloadItem> downLoadList = MapUtils
						.getRequiredDownLoadList(version, threeCode, dao,
								context);
				if (downLoadList.size() > 0) {
					DownLoadTask task = MapUtils.downLoadByMapVersionResult(
							version, downLoadList, threeCode, dao, context,
							loadlistener, dialog);
					addToTasks(task);
				}else{
					dialog.dismiss();
					loadlistener.success();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				dialog.dismiss();
				loadlistener.fail();
			}
		});

	}

	/**
	 * Uses a fixed sdkVersion of "1.0" and reports everything by broadcasting on the action
	 * threeCode with a "state" extra, so callers need a receiver registered for that action.
	 */
	public static void downloadByThreeCode(final String threeCode,final Context context) {

		final MapVersionDao dao = new MapVersionDao(context);
		HashMap<String, String> paramFirst = new HashMap<String, String>();
		paramFirst.put("sdkVersion", "1.0");
		paramFirst.put("threeCode", threeCode);
		
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/mapPackage/mapVersion.html",
				paramFirst, 0, new DataCallback() {

			@Override
			public void onSuccess(int actionFlag, String content) {
				super.onSuccess(actionFlag, content);
				content = Encryption.getStringFormBase64(content);
				try {
					// Reads result.errMessage. If it is non-blank, the server has no package for
					// this code, so "notExist" is broadcast and processing stops. A JSONException,
					// for example when "result" is absent, is only printed, and the code goes on
					// parsing the content.
					String str = JSONObjectInstrumentation.init(content).getJSONObject("result").optString("errMessage");
					if(StringUtils.isNotBlank(str)){
						Intent intent = new Intent(threeCode);
						intent.putExtra("state", "notExist");
						context.sendBroadcast(intent);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				final MapVersion version = new MapVersion(content);

				ArrayList<MapDownloadItem> downloadItems = MapUtils
						.getRequiredDownLoadList(version, threeCode, dao,
								context);
				// When every file is already present, this returns without any broadcast, so
				// receivers get no "finish" for this code.
				if (downloadItems.size() == 0) {
					return;
				}
				// Example: 10 entries in the temporary map with 3 files missing gives totalCounts
				// 10 and completeCounts 7 for the task.
				final int totalCounts = version.getTemporary().size();
				final int completeCounts = totalCounts - downloadItems.size();
				
				DownLoadTask.TaskCallBack callBack = new DownLoadTask.TaskCallBack() {

					@Override
					public void onStart() {
						Intent intent = new Intent(threeCode);
						intent.putExtra("state", "start");
						context.sendBroadcast(intent);
					}

					@Override
					public void onProgress(String address, int processed) {
						Intent intent = new Intent(threeCode);
						intent.putExtra("state", "progress");
						intent.putExtra("progress", processed);
						context.sendBroadcast(intent);
					}

					@Override
					public void onAbort(int successed) {
						Intent intent = new Intent(threeCode);
						intent.putExtra("state", "abort");
						context.sendBroadcast(intent);
					}

					@Override
					public void onTaskFinished() {
						// Stores the new version in the dao before broadcasting "finish", so a
						// receiver that reads the dao sees the updated record.
						final MapVersion mapVersionTemp = new MapVersion();
						mapVersionTemp.setMapVersion(version.getMapVersion());
						mapVersionTemp.setThreeCode(threeCode);
						mapVersionTemp.setSdkVersion("1.0");
						mapVersionTemp.setTemporary(version.getTemporary());
						dao.insert(mapVersionTemp);
						Intent intent = new Intent(threeCode);
						intent.putExtra("state", "finish");
						context.sendBroadcast(intent);
					}

					@Override
					public void onTaskFailed() {
						// Drops the task from the registry and marks the item FINISHED in
						// downLoadItems before the "fail" broadcast; onTaskFinished does not
						// remove the task.
						removeTaskByThreeCode(threeCode);
						Intent intent = new Intent(threeCode);
						intent.putExtra("state", "fail");
						context.sendBroadcast(intent);
					}

				};

				DownLoadTask task = new DownLoadTask(context, threeCode,
						downloadItems, totalCounts, completeCounts, callBack);
				// Registered before start, so containsTask and abortTaskByThreeCode can find it
				// while it runs.
				addToTasks(task);
				task.start();
			}

			@Override
			public void onFailure(Throwable error) {
				// A request failure broadcasts "fail" without creating or registering any task.
				Intent intent = new Intent(threeCode);
				intent.putExtra("state", "fail");
				context.sendBroadcast(intent);
			}
		});
	}

	public ArrayList<MapPackageData> getMapPackages() {

		// Always returns a new empty list.
		ArrayList<MapPackageData> result = new ArrayList<MapPackageData>();

		return result;
	}

	public MapPackageData getPackageWithCode(String code) {

		// Opens a new dao on each call and returns its result unchanged.
		MapVersionDao dao = new MapVersionDao(context);
		MapPackageData one = dao.getMapPackageDataBySZM(code);

		return one;
	}

	public ArrayList<String> ckeckPackageDateWithCode(String code) {

		MapVersionDao dao = new MapVersionDao(context);
		ArrayList<String> download = dao
				.getDownLoadListByThreeCodeOnlyAddress(code);
		ArrayList<String> result = new ArrayList<String>();

		// Keeps only the addresses with no file under Dirs.LOCAL_MAP_BASE_DIR; for example, with
		// addresses a and b and only a on disk, the result is [b]. The result is empty when every
		// file exists.
		for (String address : download) {
			String path = Dirs.LOCAL_MAP_BASE_DIR + "/" + address;
			File file = new File(path);

			if (!file.exists()) {
				result.add(address);
			}
		}

		return result;
	}

	public void downloadPackage(MapPackageData data, DownLoadTask.TaskCallBack callBack) {

		// The total comes from getDownLoadMap while completed starts at 0; the task is not added
		// to downLoadTasks, so containsTask and abortTaskByThreeCode do not see it.
		DownLoadTask task = new DownLoadTask(context, data.getThreeCode(),
				data.getDownloadItems(), data.getDownLoadMap().size(), 0,
				callBack);
		task.start();
	}

	public void updatePackage(MapPackageData data, DownLoadTask.TaskCallBack callBack) {

		// Unlike downloadPackage, the total here is the number of download items.
		DownLoadTask task = new DownLoadTask(context, data.getThreeCode(),
				data.getDownloadItems(), data.getDownloadItems().size(), 0,
				callBack);
		task.start();
	}

	/**
	 * 本地地图数据检查，如果有更新，通过广播返回结果
	 * @param threeCode
	 * @param context
	 * @param dao
	 * @param intentFlag
	 */
	public static void  checkLocalMapVersion(final String threeCode,final Context context, final MapVersionDao dao ,final String intentFlag){
		// The result goes out as one broadcast on intentFlag, with ssPois always attached; any
		// update task is only prepared in updateDic, not started. No onFailure is overridden here.
		final String sdkVersion = "1.0";
		HashMap<String, String> paramFirst = new HashMap<String, String>();
		paramFirst.put("sdkVersion", sdkVersion);
		paramFirst.put("threeCode", threeCode);

		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/mapPackage/mapVersion.html",
				paramFirst, 0, new DataCallback() {

			@Override
			public void onSuccess(int actionFlag, String content) {
				super.onSuccess(actionFlag, content);
				content = Encryption.getStringFormBase64(content);
				final MapVersion version = new MapVersion(content);
				Intent intent = new Intent(intentFlag);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ssPois", (Serializable) version.getSsPois());
				intent.putExtras(bundle);
				// A reply with threeCode, sdkVersion and downloadItems all null is treated as an
				// error, and "has_errorcod_32" is set instead of "has_update".
				if (version.getThreeCode() == null && version.getSdkVersion() == null && version.getDownloadItems() == null) {
					intent.putExtra("has_errorcod_32", "true");
				}else {
					HashMap<String,String> p_result = version.getTemporary();
					// Compares the server's temporary map with the one stored for this code; an
					// empty comparison result means "has_update" is "false".
					HashMap<String, String> p_result_version_old = dao.getDownLoadListByThreeCode(threeCode);
					ArrayList<String> needToUpdateVersionDatas = MapUtils.getRequiredUpdateList(
							p_result, p_result_version_old);
					if (needToUpdateVersionDatas.size() < 1) {
						intent.putExtra("has_update", "false");
					}else {
						final ArrayList<MapDownloadItem> downloadItems = MapUtils.getDownLoadItemList(
								needToUpdateVersionDatas, version);

						// If no items are built, "has_update" is still "true" but no task is
						// created, and updateDic keeps whatever it already held for this code.
						if (downloadItems.size() > 0) {
							final int totalCounts = p_result.size();
							final int completeCounts = totalCounts - downloadItems.size();
							DownLoadTask updateTask = new DownLoadTask(context, threeCode,
									downloadItems, totalCounts, completeCounts, new DownLoadTask.TaskCallBack(){

								@Override
								public void onStart() {
									// Update events use the action "update_" plus threeCode, so
									// receivers can tell them apart from first-time downloads.
									Intent intent = new Intent("update_"+threeCode);
									intent.putExtra("state", "start");
									context.sendBroadcast(intent);
								}

								@Override
								public void onProgress(String address, int processed) {
									Intent intent = new Intent("update_"+threeCode);
									intent.putExtra("state", "progress");
									intent.putExtra("progress", processed);
									context.sendBroadcast(intent);
								}

								@Override
								public void onAbort(int successed) {
									Intent intent = new Intent("update_"+threeCode);
									intent.putExtra("state", "abort");
									context.sendBroadcast(intent);
								}

								@Override
								public void onTaskFinished() {
									final MapVersion mapVersionTemp = new MapVersion();
									mapVersionTemp.setMapVersion(version.getMapVersion());
									mapVersionTemp.setThreeCode(threeCode);
									mapVersionTemp.setSdkVersion(sdkVersion);
									mapVersionTemp.setTemporary(version.getTemporary());
									dao.insert(mapVersionTemp);
									Intent intent = new Intent("update_"+threeCode);
									intent.putExtra("state", "finish");
									context.sendBroadcast(intent);
								}

								@Override
								public void onTaskFailed() {
									Intent intent = new Intent("update_"+threeCode);
									intent.putExtra("state", "fail");
									context.sendBroadcast(intent);
								}

							});
							if (MapPackageService.updateDic == null) {
								MapPackageService.updateDic = new HashMap<String, DownLoadTask>();
							}
							// Both branches end with updateTask as the only entry for threeCode,
							// since put replaces any existing mapping.
							if (MapPackageService.updateDic.containsKey(threeCode)) {
								MapPackageService.updateDic.put(threeCode, updateTask);
							}else {
								MapPackageService.updateDic.remove(threeCode);
								MapPackageService.updateDic.put(threeCode, updateTask);
							}
						}
						intent.putExtra("has_update", "true");
					}
				}
				context.sendBroadcast(intent);
			}
		});
	}

	/**
	 * Holds update tasks prepared by checkLocalMapVersion but not yet started; it stays null until
	 * the first one is prepared, and its tasks are never added to downLoadTasks.
	 */
	static HashMap<String , DownLoadTask> updateDic;

	public static boolean downloadUpdatePackage(String threeCode) {
		// Returns false when checkLocalMapVersion has prepared nothing for this code; otherwise
		// starts the stored task, which stays in updateDic afterwards.
		if (updateDic == null || !updateDic.containsKey(threeCode)) {
			return false;
		}
		DownLoadTask downLoadTask = updateDic.get(threeCode);
		downLoadTask.start();
		return true;
	}

}
