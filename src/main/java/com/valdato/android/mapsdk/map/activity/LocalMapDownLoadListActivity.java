/*
 * Shows two switchable lists of offline airport map packages: an airport list grouped as nearby,
 * popular and all, and a download manager grouped as in progress and completed. When no cached
 * items exist, it asks the server for the package version list using the caller's location,
 * decodes the Base64 JSON reply, and compares each package manifest with the downloads recorded in
 * MapVersionDao to set each item's state. Results are kept in static lists on MapPackageService,
 * so later openings reuse them without a request. Other code drives the screen by sending messages
 * to the static handler, which is published in initData and cleared in onDestroy.
 */
package com.valdato.android.mapsdk.map.activity;

import com.valdato.android.mapsdk.constant.Urls;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.db.MapVersionDao;
import com.valdato.android.mapsdk.encode.Encryption;
import com.valdato.android.mapsdk.map.adapter.DownloadAirportListAdapter;
import com.valdato.android.mapsdk.map.adapter.DownloadManagerListAdapter;
import com.valdato.android.mapsdk.map.localMap.MapPackageService;
import com.valdato.android.mapsdk.map.localMap.MapUtils;
import com.valdato.android.mapsdk.map.localMap.model.LocalMapDownLoadItem;
import com.valdato.android.mapsdk.map.localMap.model.LocalMapDownloadItemState;
import com.valdato.android.mapsdk.map.localMap.model.VersionListItem;
import com.valdato.android.mapsdk.map.model.BDLocationData;
import com.valdato.android.mapsdk.map.model.MapDownloadItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataCallback;

public class LocalMapDownLoadListActivity extends BaseActivity {

	private ListView downloadListView;
	ProgressDialog dialog;

	private TextView downloadManagerTv, airportListTv;

	private ListView downloadManagerLv;
	DownloadManagerListAdapter managerListAdapter;
	DownloadAirportListAdapter airportListAdapter;

	public static final int NOTIFY_AIRPORT_LIST_DEL = 0;
	public static final int NOTIFY_TO_MANAGER_LIST = 1;
	public static final int NOTIFY_REFRESH_MANAGER_LIST = 2;
	/**
	 * Shared entry point for NOTIFY_* messages from other classes. It is null before any instance
	 * runs initData and after the instance that set it is destroyed.
	 */
	public static Handler handler;
	/**
	 * Remembers this instance's handler so onDestroy can tell whether the static field still
	 * belongs to it.
	 */
	private Handler ownHandler;
	private MapVersionDao mapVersionDao;

	private String nearbyAirport;

	private boolean isFirstSwitch = true;
	/**
	 * Default coordinates sent with the version-list request when the starting intent carries no
	 * "obj" location.
	 */
	private String longitude = "116.35";
	private String latitude = "40.04";
	/**
	 * Taken from the "isFirst" extra, passed to the airport adapter and echoed back in the close
	 * broadcast.
	 */
	private boolean isFirstEnter = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "palm360_activity_local_map_download_list"));
		
		Intent intent = getIntent();
		BDLocationData obj =  (BDLocationData) intent
				.getSerializableExtra("obj");
		if (obj!=null) {
			longitude = String.valueOf(obj.getLongitude());
			latitude = String.valueOf(obj.getLatitude());
		}
		
		isFirstEnter = intent.getBooleanExtra("isFirst", false);
		
		// Order matters: views must be looked up before initData sets adapters on them and before
		// setListeners attaches click handlers.
		initViews();
		initData();
		setListeners();
	}

	private void initViews() {
		// 返回上一页
		findViewById(ResourceUtil.getId(this, "palm360_backBtn")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						closeTheActivity();
					}
				});

		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载地图列表...");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);

		downloadListView = (ListView) findViewById(ResourceUtil.getId(this, "palm360_download_lv"));
		downloadManagerTv = (TextView) findViewById(ResourceUtil.getId(this, 
				"palm360_download_manager"));
		airportListTv = (TextView) findViewById(ResourceUtil.getId(this, 
				"palm360_airport_list"));
		downloadManagerLv = (ListView) findViewById(ResourceUtil.getId(this, 
				"palm360_download_manager_lv"));
	}

	/** 初始化数据 */
	private void initData() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 0 refreshes the airport list in place, guarded because the adapter may
				// not exist yet.
				case NOTIFY_AIRPORT_LIST_DEL:
					if (airportListAdapter != null) {
						airportListAdapter.unRegisterReceivers();
						airportListAdapter.notifyDataSetChanged();
					}
					break;
				// Message 1 opens the manager tab; msg.obj must be non-null, and its string is the
				// three-code of the row to select.
				case NOTIFY_TO_MANAGER_LIST:
					String threeCode = msg.obj.toString();
					switchTab(0, threeCode);
					break;
				case NOTIFY_REFRESH_MANAGER_LIST:
					// Message 2 rebuilds the grouped manager list from the current
					// MapPackageService.downLoadItems.
					managerListAdapter.unRegisterReceivers();
					managerListAdapter.notifyDataSetChange(getManagerList());
					break;
				}
			}
		};
		ownHandler = handler;
		mapVersionDao = new MapVersionDao(LocalMapDownLoadListActivity.this);
		// Only a missing or empty cache triggers a network fetch. The adapter first gets the new
		// empty list so the view has an adapter while the request runs, and the callback fills the
		// list later.
		if (MapPackageService.allDownloadItems == null
				|| MapPackageService.allDownloadItems.size() == 0) {
			MapPackageService.allDownloadItems = new ArrayList<LocalMapDownLoadItem>();
			airportListAdapter = new DownloadAirportListAdapter(
					LocalMapDownLoadListActivity.this,
					MapPackageService.allDownloadItems, mapVersionDao,isFirstEnter);
			downloadListView.setAdapter(airportListAdapter);
			getVersionList();
		} else {
			airportListAdapter = new DownloadAirportListAdapter(
					LocalMapDownLoadListActivity.this,
					MapPackageService.allDownloadItems, mapVersionDao,isFirstEnter);
			downloadListView.setAdapter(airportListAdapter);
		}

		// Gets MapPackageService.downLoadItems as it stands now. A later fetch assigns a new list,
		// which reaches this adapter only through getManagerList on a tab switch or a refresh
		// message.
		managerListAdapter = new DownloadManagerListAdapter(
				LocalMapDownLoadListActivity.this,
				MapPackageService.downLoadItems, mapVersionDao);
		downloadManagerLv.setAdapter(managerListAdapter);
	}

	private void setListeners() {
		this.downloadManagerTv
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switchTab(0, "");
					}
				});

		this.airportListTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchTab(1, "");

			}
		});
	}

	final void closeTheActivity(){
		// Broadcasts "changeAirport" before finishing, so receivers learn the list closed and
		// whether it was the first-entry screen.
		Intent intent = new Intent("changeAirport");
		intent.putExtra("isFinishedByFirstEnterAirportListExit", isFirstEnter);
		sendBroadcast(intent);
		finish();
	}
	
	/**
	 * Builds the manager-tab rows. First comes the "正在下载" header, then downloading and stopped
	 * items; next the "下载完成" header, then items with updates and finished items. NONE items are
	 * left out. For example, states [FINISHED, IS_DOWNLOADING, STOPED, NONE] give [header,
	 * downloading, stopped, header, finished].
	 */
	final ArrayList<LocalMapDownLoadItem> getManagerList() {
		long beginTime = System.currentTimeMillis();
		ArrayList<LocalMapDownLoadItem> items = new ArrayList<LocalMapDownLoadItem>();
		ArrayList<LocalMapDownLoadItem> finishItems = new ArrayList<LocalMapDownLoadItem>();
		ArrayList<LocalMapDownLoadItem> updateItems = new ArrayList<LocalMapDownLoadItem>();
		ArrayList<LocalMapDownLoadItem> downloadingItems = new ArrayList<LocalMapDownLoadItem>();

		if (MapPackageService.downLoadItems != null) {
			for (LocalMapDownLoadItem item : MapPackageService.downLoadItems) {
				// Resets every real item to type 0 so only the two header rows built below carry
				// type 1.
				item.setType(0);
				switch (item.getState()) {
				case IS_DOWNLOADING:
					downloadingItems.add(item);
					break;
				case HAS_UPDATE_PKG:
					updateItems.add(item);
					break;
				case FINISHED:
					finishItems.add(item);
					break;
				case STOPED:
					downloadingItems.add(item);
					break;
				default:
					break;
				}
			}
		}

		// Header rows are type-1 items that carry only a name.
		LocalMapDownLoadItem item1 = new LocalMapDownLoadItem();
		item1.setType(1);
		item1.setName("正在下载");

		LocalMapDownLoadItem item2 = new LocalMapDownLoadItem();
		item2.setName("下载完成");
		item2.setType(1);

		items.add(item1);
		items.addAll(downloadingItems);
		items.add(item2);
		items.addAll(updateItems);
		items.addAll(finishItems);

		
		long endTime = System.currentTimeMillis();
		Log.i("msg", "获取管理列表时间：" + endTime + "-" + beginTime + "="
				+ (endTime - beginTime));
		return items;
	}

	/**
	 * 切换标签：0：下载管理，1：机场列表
	 */
	final void switchTab(int number, String threeCode) {

		switch (number) {
		case 0:
			this.downloadListView.setVisibility(View.INVISIBLE);
			this.downloadManagerLv.setVisibility(View.VISIBLE);
			
			ArrayList<LocalMapDownLoadItem> downLoadItems = getManagerList();
			int size = downLoadItems.size();
			int selectedPosition = -1;
			// The loop runs only for a non-empty threeCode. It never breaks, so the last matching
			// row wins, and with no match the selection stays -1. Header rows have no three-code
			// and are skipped by the null check.
			for (int i = 0; i < size && threeCode != null && !"".equals(threeCode); i++) {
				LocalMapDownLoadItem downLoadItem = downLoadItems.get(i);
				if (downLoadItem.getThreeCode() != null) {
					if (threeCode.equals(downLoadItem.getThreeCode())) {
						selectedPosition = i;
					}
				}
			}
			
			managerListAdapter.setSelectedPosition(selectedPosition);
			
			managerListAdapter.unRegisterReceivers();
			managerListAdapter.notifyDataSetChange(downLoadItems);

			// Tab styling swaps: the active tab gets the selected background and white text, the
			// other gets the plain background and the palm360_textColor_a1 color.
			this.downloadManagerTv
					.setBackgroundResource(
							ResourceUtil.getDrawableId(this, 
									"palm360_tab_lc_select_bg"));
			this.downloadManagerTv.setTextColor(Color.WHITE);
			this.airportListTv
					.setBackgroundResource(
							ResourceUtil.getDrawableId(this, 
									"palm360_tab_px_bg"));
			this.airportListTv.setTextColor(getResources().getColor(
					ResourceUtil.getColorId(this, 
							"palm360_textColor_a1")));
			break;
		case 1:
			this.downloadListView.setVisibility(View.VISIBLE);
			this.downloadManagerLv.setVisibility(View.INVISIBLE);
			airportListAdapter.unRegisterReceivers();
			airportListAdapter.notifyDataSetChange(MapPackageService.allDownloadItems);
			this.downloadManagerTv
					.setBackgroundResource(
							ResourceUtil.getDrawableId(this, 
									"palm360_tab_lc_bg"));
			this.downloadManagerTv.setTextColor(getResources().getColor(
					ResourceUtil.getColorId(this, 
							"palm360_textColor_a1")));
			this.airportListTv
					.setBackgroundResource(
							ResourceUtil.getDrawableId(this, 
									"palm360_tab_px_select_bg"));
			this.airportListTv.setTextColor(Color.WHITE);
			break;
		}
	}

	/**
	 * Requests page 1 with 20 entries near the current coordinates. The spinner stays up until the
	 * success or failure callback dismisses it.
	 */
	private void getVersionList() {
		dialog.show();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sdkVersion", "1.0");
		params.put("pageIndex", "1");
		params.put("pageSize", "20");
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/mapPackage/versionList.html", params, 0, new DataCallback() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				dialog.dismiss();
				
				// The response body is Base64 text that decodes to the JSON parsed below.
				String httpResonse = Encryption.getStringFormBase64(responseString);
				Log.i("info", "获取数据："+httpResonse);
				try {
					
					// getJSONObject throws a JSONException when "result" or "rsObject" is missing. That
					// exception is caught below, and the static lists stay as they were, since
					// they are only assigned after parsing.
					JSONObject httpResponse = JSONObjectInstrumentation.init(httpResonse)
							.getJSONObject("result").getJSONObject("rsObject");
					
					ArrayList<VersionListItem> hotItems = new ArrayList<VersionListItem>();
					ArrayList<VersionListItem> globalItems = new ArrayList<VersionListItem>();
					ArrayList<VersionListItem> nearbyItems = new ArrayList<VersionListItem>();
					
					if (httpResponse != null) {
						// optJSONArray returns null for a missing key, so any of the three
						// sections may be absent and its list then stays empty.
						JSONArray  hotList = httpResponse.optJSONArray("hotList");
						JSONArray  globalList = httpResponse.optJSONArray("list");
						JSONArray  nearbyList = httpResponse.optJSONArray("nearList");
					
						int len = 0;

						if (hotList != null) {
							len = hotList.length();
							for (int i = 0; i < len; i++) {
								JSONObject obj = hotList.optJSONObject(i);
								VersionListItem item = new VersionListItem(obj);
								hotItems.add(item);
							}
						}
						if (globalList != null) {
							len = globalList.length();
							for (int i = 0; i < len; i++) {
								JSONObject obj = globalList.optJSONObject(i);
								VersionListItem item = new VersionListItem(obj);
								globalItems.add(item);
							}
						}
						if (nearbyList != null) {
							len = nearbyList.length();
							for (int i = 0; i < len; i++) {
								JSONObject obj = nearbyList.optJSONObject(i);
								VersionListItem item = new VersionListItem(obj);
								nearbyItems.add(item);
							}
						}
						
						// The full "list" section becomes the download set that getManagerList
						// reads. The nearby and hot sections are converted separately and appear
						// only in the airport list.
						MapPackageService.downLoadItems = getDownloadList(globalItems);
						MapPackageService.allDownloadItems = new ArrayList<LocalMapDownLoadItem>();
						
						ArrayList<LocalMapDownLoadItem> nearbyAirPorts = getDownloadList(nearbyItems);
						ArrayList<LocalMapDownLoadItem> hotAirPorts = getDownloadList(hotItems);
						
						// Header rows separate the sections. For example, 2 nearby, 3 hot and 10
						// global entries give 3 + 2 + 3 + 10 = 18 rows.
						LocalMapDownLoadItem category1 = new LocalMapDownLoadItem();
						category1.setName("附近");
						category1.setType(1);
						LocalMapDownLoadItem category2 = new LocalMapDownLoadItem();
						category2.setName("热门");
						category2.setType(1);
						LocalMapDownLoadItem category3 = new LocalMapDownLoadItem();
						category3.setName("全部");
						category3.setType(1);
						
						MapPackageService.allDownloadItems.add(category1);
						MapPackageService.allDownloadItems.addAll(nearbyAirPorts);
						MapPackageService.allDownloadItems.add(category2);
						MapPackageService.allDownloadItems.addAll(hotAirPorts);
						MapPackageService.allDownloadItems.add(category3);
						MapPackageService.allDownloadItems.addAll(MapPackageService.downLoadItems);
						// Only the airport adapter is refreshed here; the manager adapter picks up
						// the new downLoadItems on the next switchTab(0) or refresh message.
						airportListAdapter.notifyDataSetChange(MapPackageService.allDownloadItems);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String string) {
				super.onFailure(error, string);
				// On failure only the dialog closes. The static lists stay unchanged, so an empty
				// cache is fetched again the next time initData runs.
				dialog.dismiss();
				Log.i("info", "versionList返回结果："+ Encryption.getStringFormBase64(string));
			};
		});
	}
	
	
	/**
	 * For each server entry, compares its manifest (download address to hash) with the downloads
	 * recorded locally for that three-code, using MapUtils.getRequiredUpdateList. It builds an
	 * item with a state, the server metadata and one MapDownloadItem per address still needed.
	 */
	final ArrayList<LocalMapDownLoadItem> getDownloadList(
			ArrayList<VersionListItem> list) {
		ArrayList<LocalMapDownLoadItem> localMapItems = new ArrayList<LocalMapDownLoadItem>();
		for (VersionListItem item : list) {
			String threeCode = item.getCode();
			HashMap<String, String> downLoadList = mapVersionDao
					.getDownLoadListByThreeCode(threeCode);
			String downloadState = mapVersionDao.getDownloadState(threeCode);
			
			LocalMapDownLoadItem localItem = new LocalMapDownLoadItem();

			ArrayList<String> requiredDownloads = MapUtils
					.getRequiredUpdateList(item.getManifest(), downLoadList);

			// Nothing recorded locally gives NONE; nothing left to fetch gives FINISHED. Files
			// still needed give STOPED when the saved download state is "1", and HAS_UPDATE_PKG
			// otherwise.
			if (downLoadList.size() == 0) {
				localItem.setState(LocalMapDownloadItemState.NONE);
			} else if (requiredDownloads.size() == 0) {
				localItem.setState(LocalMapDownloadItemState.FINISHED);
			} else if (requiredDownloads.size() > 0) {
				if("1".equals(downloadState)){
					localItem.setState(LocalMapDownloadItemState.STOPED);
				}else{
					localItem.setState(LocalMapDownloadItemState.HAS_UPDATE_PKG);
				}
			} else {
				localItem.setState(LocalMapDownloadItemState.NONE);
			}

			localItem.setDownloadMap(item.getManifest());
			localItem.setMapVersion(item.getMapVersion());
			localItem.setName(item.getName());
			localItem.setThreeCode(item.getCode());
			localItem.setSize(item.getSize());
			localItem.setRequiredDownLoadList(requiredDownloads);
			
			if (localItem.getState()== LocalMapDownloadItemState.STOPED) {
				// Percent is the share of manifest entries already in place, with integer
				// division: 10 entries with 3 still required give (10-3)*100/10 = 70. Only STOPED
				// items get a percent here.
				localItem.setPercent((item.getManifest().size()-requiredDownloads.size())*100/item.getManifest().size());
			}

			ArrayList<MapDownloadItem> mapDownloadItems = new ArrayList<MapDownloadItem>();
			HashMap<String, String> map = item.getManifest();
			Set<String> keySet = map.keySet();
			// Walks the manifest keys rather than requiredDownloads so each download item can take
			// its hash from the manifest.
			for (String string : keySet) {
				if (requiredDownloads.contains(string)) {
					MapDownloadItem downloadItem = new MapDownloadItem();
					downloadItem.setThreeCode(threeCode);
					downloadItem.setDownloadAdress(string);
					downloadItem.setHashCode(map.get(string));
					downloadItem.setMapVersion(item.getMapVersion());
					mapDownloadItems.add(downloadItem);
				}
			}
			localItem.setRequireDownloadItems(mapDownloadItems);

			localItem.setType(0);
			localMapItems.add(localItem);
		}
		return localMapItems;
	}

	@Override
	protected void onDestroy() {
		// Both adapters exist once initData has run, so their receivers are always released here.
		airportListAdapter.unRegisterReceivers();
		managerListAdapter.unRegisterReceivers();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (ownHandler != null) {
			ownHandler.removeCallbacksAndMessages(null);
			// Clears the static handler only if it still points to this instance's handler, so a
			// newer instance that already replaced it keeps receiving messages.
			if (handler == ownHandler) {
				handler = null;
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeTheActivity();
		}
		// Returns false for every key, including Back after closeTheActivity has already called
		// finish.
		return false;
	
	}

}
