/*
 * Screen for trying out parts of the map SDK by hand. onCreate inflates the "test" layout, then
 * initViews builds a spinner dialog and a terminal-floor grid for airport PEK, and then initData
 * creates the version DAO, a download listener and a Handler. Later code dismisses the dialog that
 * initViews creates, so initViews must run first. Each private helper tries one feature: local map
 * directories, unzipping a floor package, the version list request, a rating view, two parallel
 * downloads and saving a fetched POI file. The network helpers show the shared dialog before their
 * requests, and their callbacks dismiss it.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.util.FileSystemAPI;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;
import com.valdato.android.mapsdk.bussiness.views.RatingView;
import com.valdato.android.mapsdk.constant.Dirs;
import com.valdato.android.mapsdk.db.MapVersionDao;
import com.valdato.android.mapsdk.encode.Encryption;
import com.valdato.android.mapsdk.map.adapter.TerminalFloorGridAdapter;
import com.valdato.android.mapsdk.map.localMap.MapPackageService;
import com.valdato.android.mapsdk.map.localMap.model.AirportData;
import com.valdato.android.mapsdk.map.model.TerminalFloorItem;
import com.valdato.android.mapsdk.map.util.ZipUtils;

import org.apache.http.Header;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipException;

import unnamed.DataCallback;

public class TestActivity extends BaseActivity {

	/**
	 * Created in initData with this activity as its context.
	 */
	private MapVersionDao mapVersionDao;
	/**
	 * Reports a map package download result to the user as a short "success" or "failure" message.
	 */
	private MapPackageService.MapDownLoadlistener downLoadlistener;

	/**
	 * Spinner created in initViews and shared by the network helpers and the handler, which show
	 * and dismiss it.
	 */
	ProgressDialog dialog;
	private ExpandableListView expandableListView;
	private GridView gridView;

	/**
	 * Messages with what 0 report success and with what 1 report failure; both dismiss the dialog
	 * first. Any other what value is ignored.
	 */
	private Handler handler;
	
	RatingView ratingView;

	/**
	 * initViews must come before initData and any test helper, because they all use the dialog it
	 * creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "test"));
		Log.i("info", "路径：" + Dirs.SD_CADR_ROOT);

		initViews();

		initData();

		setListeners();

	}

	private void initViews() {

		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("正在加载...");
		dialog.setCanceledOnTouchOutside(false);

		expandableListView = (ExpandableListView) findViewById(ResourceUtil
				.getId(this, "palm360_expand_list"));

		gridView = (GridView) findViewById(ResourceUtil.getId(this, "gridview"));

		// Grid data for airport code PEK: one column per terminal, with the floor items supplied
		// by AirportData.
		AirportData data = AirportData.getAirportDataBySZM("PEK");
		ArrayList<TerminalFloorItem> floorItem = AirportData.getTerminalFloorGrid(data);

		// The cast assumes the grid's parent is a LinearLayout; any other parent would throw
		// ClassCastException.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        int count = data.getTerminalDatas().size();
        // Side margins are in pixels. With 3 terminals each side gets 20; with 1 or 2 terminals
        // each side gets 100, which keeps a narrow grid centred.
        if(count > 2) {
        	linearParams.setMargins(20, 0, 20, 0);
        } else {
        	linearParams.setMargins(100, 0, 100, 0);
        }
        
        gridView.setLayoutParams(linearParams);

		gridView.setHorizontalSpacing(0);//设置间距
		// Column count equals the terminal count, and the adapter receives the same count, so each
		// terminal fills one column.
		gridView.setNumColumns(count);
		
		gridView.setAdapter(new TerminalFloorGridAdapter(this,floorItem,count));
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}});
	}

	private void initData() {

		mapVersionDao = new MapVersionDao(this);
		downLoadlistener = new MapPackageService.MapDownLoadlistener() {

			@Override
			public void success() {
				ShowInfoUtils.showInfo(TestActivity.this, "成功");
			}

			@Override
			public void fail() {
				ShowInfoUtils.showInfo(TestActivity.this, "失败");

			}

		};

		// Built during onCreate on the main thread, so handleMessage runs on the UI thread and may
		// touch the dialog.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					dialog.dismiss();
					ShowInfoUtils.showInfo(TestActivity.this, "成功");
					break;
				case 1:
					dialog.dismiss();
					ShowInfoUtils.showInfo(TestActivity.this, "失败");
					break;
				default:
					break;
				}
			}

		};

	}

	private void setListeners() {

	}

	public void doClick(View view) {

	}

	/**
	 * Builds LOCAL_MAP_BASE_DIR/upload/mappackage/PEK, creating any missing parent directories; an
	 * existing directory is left as is.
	 */
	private void mkDirs() {
		String path = Dirs.LOCAL_MAP_BASE_DIR + "/upload/mappackage/"
				+ "PEK";

		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Extracts PEK T1 1F map.data into a "map" directory beside it. Zip and IO errors are only
	 * printed, so the method returns normally either way.
	 */
	private void unZip() {

		File from = new File(Dirs.LOCAL_MAP_BASE_DIR
				+ "/upload/mappackage/PEK/T1/1F/map.data");
		try {
			ZipUtils.upZipFile(
					from,
					Dirs.LOCAL_MAP_BASE_DIR + "/upload/mappackage/PEK/T1/1F/map");
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests page 1 of the version list, 10 entries per page, for sdkVersion 1.0. The raw body
	 * is logged, then logged again after Base64 decoding.
	 */
	private void versionListTest() {
		String versionUrl = "http://sdk.mapservice.example//mapPackage/versionList.html";
		HashMap<String, String> arg = new HashMap<String, String>();
		arg.put("sdkVersion", "1.0");
		arg.put("pageIndex", "1");
		arg.put("pageSize", "10");

		NetworkRequestAPI.getDataFromURLWithQueryData(versionUrl, arg,
				0, new DataCallback() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						Log.i("info", "versionList返回结果未解密：" + responseBody);

						Log.i("info",
								"versionList返回结果1："
										+ Encryption
												.getStringFormBase64(responseBody));

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);

						// The failure content is also passed through the Base64 decoder before it
						// is logged.
						Log.i("info", "versionList返回结果："
								+ Encryption.getStringFormBase64(content));
					}

				});

	}

	/**
	 * 测试查询POI数据
	 */
	private void queryPOIS(String key, String terminal, String floor) {

		MapVersionDao dao = new MapVersionDao(this);

	}
	
	/**
	 * 测试星级评分控件
	 */
	private void starTest(){
		
		// The rating view is appended to the view with id "layout" at its natural size, and its
		// rate is then set to 1.5.
		LinearLayout layout = (LinearLayout)findViewById(ResourceUtil.getId(this, "layout"));
		
		ratingView = new RatingView(this, 7, 3.5f);
		ratingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(ratingView);
		
		ratingView.setRate(1.5f);
		
	}
	
	/**
	 * 测试网络文件下载
	 */
	private void netDownLoadTest(){
		// Starts two downloads that share one dialog. Each success goes through dis(), which
		// closes the dialog only after both succeed; a failure closes it at once.
		dialog.show();
		
		NetworkRequestAPI.download(
				"http://zhangmenshiting.baidu.com/data2/music/10494811/10493669104400128.mp3?xcode=041b9c96197d1b954f7d1d3a53c9a16ca473d166ee919d96", 
				Dirs.SD_CADR_ROOT + "/AirportTest/a.mp3", new NetworkRequestAPI.NetWorkCallBack() {
					
					@Override
					public void onSuccess() {
						dis();
						Log.i("info", "下载成功1");
					}
					
					@Override
					public void onFailed() {
						dialog.dismiss();
						Log.i("info", "下载失败1");
					}
				});
		
		
		
		NetworkRequestAPI.download(
				"http://zhangmenshiting.baidu.com/data2/music/64313822/126259821600320.mp3?xcode=3f7e5d75cf7b11b080b2efb80fc8abdc3aa164b4017bbcc1", 
				Dirs.SD_CADR_ROOT + "/AirportTest/b.mp3", new NetworkRequestAPI.NetWorkCallBack() {
					
					@Override
					public void onSuccess() {
						dis();
						Log.i("info", "下载成功2");
					}
					
					@Override
					public void onFailed() {
						dialog.dismiss();
						Log.i("info", "下载失败2");
					}
				});
	}
	/**
	 * Counts successful downloads reported through dis(). It is a field and is separate from the
	 * local count in initViews.
	 */
	private int count = 0;
	// 两个下载都成功后才关闭对话框
	 final void dis() {
			// The increment and the check happen under the activity's lock, so two callbacks
			// cannot both see the same value. First success: count 1, dialog stays open. Second:
			// count 2, dialog closes.
			synchronized (this) {
				count++;
				if(count == 2) {
					dialog.dismiss();
				}
			}
		}

	/**
	 * 测试网络请求,以及编码问题？？
	 */
	private void netQueryTest(){
		dialog.show();
		
		// Fetches poi.json with no query arguments. Only onSuccess is overridden here, and its
		// finally block dismisses the dialog even if writing fails.
		NetworkRequestAPI.getDataFromURLWithQueryData("http://192.168.1.160:8088/" +
				"AirportBack/upload/mappackage/PEK/T1/1F/poi.json", 
				null, 0, new DataCallback() {
					
					@Override
					public void onSuccess(String content) {
						try {
							InputStream in = FileSystemAPI.stringToInputStream(content);
							
							// Logs the body in two halves split at length/2; an 11-character body
							// logs characters 0–4, then 5–10.
							Log.i("info", "内容1："+content.substring(0, content.length()/2));
							Log.i("info", "内容2："+content.substring(content.length()/2));
							
							// The stream made from the content is written to atest/a.txt under
							// SD_CADR_ROOT.
							FileSystemAPI.writeDataToPath(in,  Dirs.SD_CADR_ROOT+"/atest/a.txt");
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							dialog.dismiss();
						}
					}
				});
		
	}
}
