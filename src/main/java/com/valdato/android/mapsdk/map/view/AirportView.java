/*
 * Hosts an airport indoor map inside a FrameLayout: construction inflates the layout, registers
 * broadcast receivers and starts a local map version check, with the waiting screen shown until
 * data is ready. When checkLocalData finds the airport's data downloaded, initMapView builds the
 * MapView and wires the category bar, the terminal/floor picker, the POI popup and the
 * route-finding panels; otherwise it listens for download broadcasts and may start a download.
 * Route finding moves from start/end choice (poiStart/poiEnd and the dialogs) into RouteNode tags
 * on two text views, then through routeFind, routeFindResult and changeSelectedRoute. Shared state
 * includes mapLocation, the selection flags, rlr/items and the receivers list. Most handlers use
 * mMapView directly and are attached only after initMapView has created it; destroy unregisters
 * the collected receivers.
 */
package com.valdato.android.mapsdk.map.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdato.android.mapsdk.bussiness.activity.BusinessADlistActivity;
import com.valdato.android.mapsdk.bussiness.biz.ADQueryService;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.views.ADButton;
import com.valdato.android.mapsdk.db.AirportDao;
import com.valdato.android.mapsdk.db.MapVersionDao;
import com.valdato.android.mapsdk.map.adapter.MapCategoryAdapter;
import com.valdato.android.mapsdk.map.adapter.MapFindWayListViewAdapter;
import com.valdato.android.mapsdk.map.adapter.MapFindWayViewPageAdapter;
import com.valdato.android.mapsdk.map.adapter.TerminalFloorGridAdapter;
import com.valdato.android.mapsdk.map.listener.PMSensorEventListener;
import com.valdato.android.mapsdk.map.localMap.MapPackageService;
import com.valdato.android.mapsdk.map.localMap.model.AirportData;
import com.valdato.android.mapsdk.map.localMap.model.FloorData;
import com.valdato.android.mapsdk.map.localMap.model.MapLocation;
import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.localMap.model.TerminalData;
import com.valdato.android.mapsdk.map.model.AirportMapUpdateStates;
import com.valdato.android.mapsdk.map.model.BDLocationData;
import com.valdato.android.mapsdk.map.model.PathLineRoute;
import com.valdato.android.mapsdk.map.model.PathLineRouteItem;
import com.valdato.android.mapsdk.map.model.RouteNode;
import com.valdato.android.mapsdk.map.model.TerminalFloorItem;
import com.valdato.android.mapsdk.map.util.LocationTool;
import com.valdato.android.mapsdk.util.SDKInit;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.DataCallback;

/**
 * Also receives compass headings through PMSensorEventListenerCallBack; onChange passes them to
 * the map once it exists.
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AirportView extends FrameLayout implements PMSensorEventListener.PMSensorEventListenerCallBack {
	
	// Static, so it is shared by every AirportView in the process. init, reset, mapLocationReset
	// and the download branch of checkLocalData overwrite it, and the reload button and
	// DOWNLOAD_FINISH read it back.
	public static String currentAirport;//当前机场的三字码表示
	/**地图状态，取值 1、2、3*/
	int mapStatusModel = 1;
	
	// Filled by changeAirportCallBack from AirportDao; shown in the title and used in the "not in
	// airport" toasts of setMapStatusModel.
	private String currentAirportName = "";
	
	/**广告按钮*/
	public ADButton adButton;
	
	/**地图ui图层*/
	private RelativeLayout viewBase;
	/**当前所在位置去某地或者某地去当前位置显示的图层*/
	View poiView;
	
	/**起点本质是POI*/
	protected POI poiStart;
	/**终点也是POI*/
	protected POI poiEnd;
	
	// Looked up in initViews, so changeAirportCallBack may run before it exists and must check it
	// for null.
	protected TextView titleAirportNameTv;
	
	
	// Created only in initMapView and set to null by destroy. The lifecycle methods guard against
	// null, but click handlers and delegates call it directly because they are attached after it
	// is built.
	public MapView mMapView;
	//当前地图的位置信息
	MapLocation mapLocation;
	//当前用户的位置信息
	BDLocationData bdLocationData;
	//保存当前航站楼
	TerminalData currentTerminalData;
	//每个航站楼的楼层信息
	FloorData currentFloor;
	//当前航站楼的楼层列表
	ArrayList<FloorData> floors;
	//用于保存该机场信息航站楼信息
	ArrayList<TerminalData> ters = null;
	
	//卫星图顶部的title条，
	RelativeLayout title_info_bar;
	
	int offSet;
	//请求获取广告时间
	public final static int START_GET_AD_TIMESTAMP = 1;
	//下载完成标志
	public final static int DOWNLOAD_FINISH=0;
	
	
	// Given a CloseClickListener in init, and only if the layout contains the button.
	public Button backBtn;
	//显示机场分类类型条目
	private MapCategoryAdapter cateAdapter;
	
	/**切换航站楼和楼层时的界面上的按钮*/
	Button switchFloorBtn;
	/**选择航站楼和楼层*/
	PopupWindow switchFloorPopWin;
	/**去商圈点击控件*/
	private Button toShangQuanBtn;
	/**下载地图列表按钮*/
	private Button downloadListBtn;
	/**定位点*/
	private Button location_btn;
	/**帮助按钮*/
	private Button helpBtn;
	/** 巡路按钮*/
	private Button xunLubtn;
	/** 倾斜按钮*/
	Button incline_btn;
	/**搜索按钮*/
	private Button searchBtn;
	
	/**地图根布局*/
	View parent;
	
	/**寻路图层*/
	public View find_way_layout;
	/**底部按钮图层*/
	View bottomView;
	
	/** 切换楼层按钮  */
	View mTerminalAndFloorSelectView;
	/** 航站楼层切换按钮  */
	private GridView mGridView;
	
	/** 当前gridview分类类别  */
	private GridView category;
	/** 当前gridview分类类别的滚动条图层  */
	private HorizontalScrollView category_layout;
	
	/**去地图下载按钮*/
	Button toMapBtn;
	/**等待页面*/
	View waitingView;
	/**下载进度条数字*/
	TextView progressTv;
	/**下载进度条图标*/
	TextView loadedBytesTv;
	/**下载进度条显示百分比*/
	TextView progressPercent;
	/**重新下载按钮*/
	 Button reDownloadBtn;
	 
	 /** 机场切换监听器  */
	private ChangeAirportListener changeAirportListener; 
	 
	/** 开始寻路按钮**/
	private Button find_btn;
	
	/**地图更新状态*/
	AirportMapUpdateStates airportUpdateStates;
	
	// Root of the inflated layout; most lookups by resource name go through it, and checkLocalData
	// gets it back from init and from the reload button.
	View view;
	
	/**进度条动画*/
	private ImageView loadingTextAnim;
	
	// Built in init on the constructing thread's looper, so replies from asyncHttpResponseHandler
	// are processed there. START_GET_AD_TIMESTAMP and DOWNLOAD_FINISH are the only cases it
	// handles.
	Handler handler;
	
	// Every receiver this view registers is appended here so that destroy can unregister it; a new
	// registerReceiver call should also add to this list.
	private ArrayList<BroadcastReceiver> receivers;
	
	// Cast to Activity in initMapView and refreshGridView to read display metrics, so the view has
	// to be created with an Activity context.
	Context context;
	
	/** 起点终点交换按钮**/
	private ImageView findway_swap_btn;
	// While false, choosing start/end or swapping them calls mMapView.handleFindWayGo; initStart
	// sets it back to false.
	boolean isFindWay = false;
	// Steps of the current route. routeFindResult replaces it, backResult sets it to an empty
	// array, and changeSelectedRoute indexes it with currentStep.
	private PathLineRouteItem[] items;
	// Besides its label, the tag of this view holds the start RouteNode that find_btn reads, so
	// label and tag are updated together everywhere.
	TextView findway_start_txt;
	// The tag holds the end RouteNode; a null tag makes find_btn do nothing.
	TextView findway_end_txt;
	
	// Start icon in the POI popup; it reads the tapped POI from the popup's tag.
	private ImageView wayfinding_start;
	// End icon in the POI popup, handled the same way as the start icon.
	private ImageView wayfinding_end;
	
	// Last route returned by routeFind. changeFloor and chooseFloorClick2 treat a non-empty items
	// array here as an active route; naviDidEnd clears it.
	PathLineRoute rlr;
	
	// Rebuilt with the current items by routeFindResult and backResult.
	MapFindWayViewPageAdapter viewPageAdapter;
	
	// List version of the same steps; both adapters always get the same items array.
	MapFindWayListViewAdapter listViewAdapter;
	
	// Tells chooseFloorClick that the picked floor fills the start; it is checked before
	// isEnd_select.
	boolean isStart_select = false;
	
	// Used by chooseFloorClick when isStart_select is false.
	boolean isEnd_select = false;
	
	// Fallback when neither select flag is set: true sends the picked floor to the start, false to
	// the end.
	boolean isStart_click = true;
	
	/** 巡路结果*/
	public View find_way_result_layout;
	
	// Page view of the steps; hidden at first and toggled against result_list by result_arrow.
	ViewPager result_viewpager;
	
	// Row view of the steps; tapping a row sets currentStep like a page change does.
	ListView result_list;
	
	// Shows which of the two step views is open and switches between them.
	ImageView result_arrow;
	
	// Index into items; set from page or row selection and reset to 0 by backResult.
	int currentStep;
	
	// Set by routeFindResult with the rounded distance and walking time.
	private TextView result_summary;
	
	/** 是否已显示广告提醒 */
	private static boolean mbADRemind = false;
	
	/**
	 * 是否首次进入本地地图下载列表
	 */
	boolean isFirstEnterLocalMapDownLoadListActivity = false;
	
	// Keeps the business POI so that initMapView can show it as a result once the map exists.
	public AirportView(Context context,
			MapLocation mapLocation,POI poi) {
		super(context);
		this.mapLocation = mapLocation;
		// Stored before init so it is in place whenever initMapView runs.
		this.bussPoi = poi;

		init(context);
	}

	// Without a POI, bussPoi stays null and initMapView skips the result marker.
	public AirportView(Context context,
			MapLocation mapLocation) {
		super(context);
		this.mapLocation = mapLocation;

		init(context);
	}
	

	// The constructor already calls changeAirportCallBack, so a listener set here only hears later
	// airport changes.
	public void setChangeAirportListener(ChangeAirportListener listener){
		this.changeAirportListener = listener;
	}
	
	// Receives the display name looked up by changeAirportCallBack, not the airport code.
	public static interface ChangeAirportListener{
		public void onChangeAirport(String airportName);
	}
	
	// Network replies are turned into Messages and handed to handler, so the JSON parsing and
	// button changes happen on the handler's thread.
	private final DataCallback asyncHttpResponseHandler = new DataCallback() {
		
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onFailure(Throwable throwable, byte[] errorResponse) {
			super.onFailure(throwable, errorResponse);
			// Message.obtain reuses a pooled Message instead of allocating one.
			Message message = Message.obtain();
			// The handler's switch has no case for 2, so a failed request changes nothing on
			// screen.
			message.what = 2;
			message.obj = null;
			//交给handler处理
			handler.sendMessage(message);
		}
		
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// The raw response string travels in obj and is cast back to String by the handler.
			Message message = Message.obtain();
			message.what = START_GET_AD_TIMESTAMP;
			message.obj = content;
			//交给handler处理
			handler.sendMessage(message);
		}
	};
	
	/**
	 * 重置地图位置和商家POI
	 */
	
	public void reset(MapLocation mapLocation, POI poi) {
		// Updates the fields at once; the map itself is changed 200 ms later.
		this.mapLocation = mapLocation;
		// The static code changes before the delayed work runs, so code reading currentAirport
		// sees the new airport right away.
		currentAirport = mapLocation.getAirport();
		this.bussPoi = poi;
		// Hides the popup of a POI that belongs to the old airport.
		if (poiView != null) {
			poiView.setVisibility(View.GONE);
		}
		// The Handler is bound to the caller's thread; nothing is done if the map is still not
		// built when the delay ends.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mMapView != null) {
					// Normal map mode (route panels and title bar all hidden) takes the full
					// location change; if any of them is showing, changeAirportFromAllButAirport
					// is used instead.
					if (find_way_layout.getVisibility() == View.GONE
							&& find_way_result_layout.getVisibility() == View.GONE
							&& title_info_bar.getVisibility() == View.GONE) {
						setMapLocation(mapLocation);
						changeAirportCallBack(mapLocation.getAirport());
						mMapView.setMapLocationDelayed(mapLocation);
					} else {
						// 当前正在巡路 直接换机场
						changeAirportCallBack(mapLocation.getAirport());
						mMapView.changeAirportFromAllButAirport(mapLocation);
					}
				}
			}

		}, 200);
	}
	
	// Replaces only the field; the map view is not told about it.
	public void setMapLocation(MapLocation mapLocation) {
		this.mapLocation = mapLocation;
	}
	
	POI bussPoi;
	
	// Every airport change starts back in status model 1 and looks the name up with a fresh
	// AirportDao.
	public void changeAirportCallBack(String airport) {
		// 1 is the plain mode shown by the palm360_location icon in setMapStatusModel.
		mapStatusModel = 1;
		AirportDao dao = new AirportDao(context);
		currentAirportName =  dao.getAirportNameBySZM(airport);
		if (changeAirportListener != null) {
			changeAirportListener.onChangeAirport(currentAirportName);
		}
		if (titleAirportNameTv != null) {
			titleAirportNameTv.setText(currentAirportName);
		}
	}
	
	/**
	 * 初始化
	 */
	private void init(Context context) {
		// Order matters: the SDK is set up before any DAO is used, and the fields needed by the
		// handlers are filled before the version check that may lead to initMapView.
		this.context = context;
		
		SDKInit.init(context);
		
		// Singleton holding a "true"/"false" string per airport, read by checkMapUpdate to decide
		// whether to check for updates again.
		airportUpdateStates = AirportMapUpdateStates.getInstance();
		
		// mapLocation must already be set by the constructor; a null value would fail here.
		currentAirport = mapLocation.getAirport();
		
		changeAirportCallBack(currentAirport);
		
		//获取定位
		LocationTool.getLocation(context, new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				AirportView.this.bdLocationData = (BDLocationData) msg.obj;
			}
		}, false, mapLocation);
		
		// Layouts and ids are resolved by name through ResourceUtil rather than through a
		// generated R class.
		view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "palm360_map_layout"), null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		adButton = (ADButton)view.findViewById(ResourceUtil.getId(context, "palm360_ad_lay"));
		// The listener reads the mapLocation field at click time, so it opens the ad list for the
		// airport shown at that moment.
		adButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public  void onClick(View v) {
				Intent intent = new Intent(context, BusinessADlistActivity.class);
				intent.putExtra(BusinessADlistActivity.START_TYPE_KEY, mapLocation.getAirport());
				context.startActivity(intent);
			}
		});
		
		find_way_layout = view.findViewById(ResourceUtil.getId(context, "find_way_layout"));
		find_way_result_layout = view.findViewById(ResourceUtil.getId(context, "find_way_result_layout"));
		viewBase = (RelativeLayout) view
				.findViewById(ResourceUtil.getId(context, "map_base_view"));
		category = (GridView)view.findViewById(ResourceUtil.getId(context, "palm360_poi_category"));
		waitingView = view.findViewById(ResourceUtil.getId(context, "palm360_waiting_layout"));
		reDownloadBtn = (Button) view.findViewById(ResourceUtil.getId(context, "palm360_reload_btn"));
		toMapBtn = (Button)view.findViewById(ResourceUtil.getId(context, "palm360_to_map_download"));
		toShangQuanBtn = (Button)view.findViewById(ResourceUtil.getId(context, "palm360_to_shangquan"));
		progressTv = (TextView)view.findViewById(ResourceUtil.getId(context, "palm360_progressTv"));
		loadedBytesTv = (TextView)view.findViewById(ResourceUtil.getId(context, "palm360_iv"));
		progressPercent = (TextView)view.findViewById(ResourceUtil.getId(context, "palm360_progresspercent"));
		// Centres the percentage text inside its box.
		progressPercent.setGravity(Gravity.CENTER);
		backBtn = (Button)view.findViewById(ResourceUtil.getId(context, "palm360_backBtn"));
		
		if (backBtn != null) {
			backBtn.setOnClickListener(new CloseClickListener(this, context));
		}
		
		// Handles the ad timestamp reply and the end of a map download.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case START_GET_AD_TIMESTAMP:
					//解析请求状态返回的json字符串，成功时提示有新广告
					try {
						// Expects {"status":{"success":...}}; a missing key or bad JSON throws
						// JSONException, which is printed and otherwise ignored.
						JSONObject json = new JSONObject((String) msg.obj);
						JSONObject statusJson = json.getJSONObject("status");
						// mbADRemind is static, so the reminder is started at most once per
						// process, whichever AirportView gets the reply.
						if (statusJson.getBoolean("success") && !mbADRemind) {
							startADRemind();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Resets the download UI, then builds or switches the map for currentAirport and
				// marks its package finished.
				case DOWNLOAD_FINISH:
					changeDownloadBtnState(false);
					//重置初始显示
					reDownloadBtn.setVisibility(View.VISIBLE);
					progressTv.setText("下载完成，点击开始使用");
					// as AirportView$11 does: load the downloaded map, mark the package done
					checkLocalData(currentAirport, context, view, true);
					// Must come after checkLocalData, which shows the waiting view again on entry.
					waitingView.setVisibility(View.GONE);
					MapPackageService.setDownloadItemStateFinish(mapLocation.getAirport());
					break;
				}	
			}
		};
		
		// Captured once; the first version check and VersionCheckReceiver keep using this airport
		// even if currentAirport changes later.
		final String threeCode = mapLocation.getAirport();
		// Passes mMapView != null so that a map already on screen is switched rather than rebuilt.
		reDownloadBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				reDownloadBtn.setVisibility(View.GONE);
				checkLocalData(currentAirport, context, view, mMapView != null);
			}
		});
		
		
		// Created before the first registerReceiver so every receiver can be tracked.
		receivers = new ArrayList<BroadcastReceiver>();
		
		BroadcastReceiver changeReceiver = new AirportChangeReceiver(this);
		// Listens for the "changeAirport" broadcast action.
		context.registerReceiver(changeReceiver, new IntentFilter("changeAirport"));
		receivers.add(changeReceiver);
		
		BroadcastReceiver firstSDKCheckReceiver = new VersionCheckReceiver(this, threeCode);
		// Registered before the check starts so that its broadcast cannot arrive unheard.
		context.registerReceiver(firstSDKCheckReceiver, new IntentFilter("FirstEnterSDKCheckThreeCode"));
		receivers.add(firstSDKCheckReceiver);
		
		// The result is broadcast with the action "FirstEnterSDKCheckThreeCode", the one the
		// receiver above listens for.
		MapPackageService.checkLocalMapVersion(threeCode, context, new MapVersionDao(context), "FirstEnterSDKCheckThreeCode");
		// Stays visible until map data is ready; checkLocalData hides it when it finds the data.
		waitingView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示广告提醒
	 */
	final void startADRemind() {
		// mbADRemind is set only when the button exists.
		if (adButton != null) {
			mbADRemind = true;
			adButton.setVisibility(View.VISIBLE);
			adButton.setIcon(ResourceUtil.getDrawableId(context, "ad_btn_light_icon"));
			adButton.startRemind();
		}
	}
	
	final void startGetADtask(){
		// Runs on every attach to a window; the reply reaches handler through
		// asyncHttpResponseHandler.
		ADQueryService.getInstance().getTimestam(mapLocation.getAirport(), asyncHttpResponseHandler);
	}
	
	/**
	 * 检查当前机场 threeCode数据是否存在
	 * 
	 * 本地数据已下载就初始化或切换地图，否则监听下载进度，没有下载任务时启动下载
	 */
	final void checkLocalData(String airport, Context context, View view, boolean isChangeAirport) {
		// Shows the waiting screen and restarts its animation before deciding.
		waitingView.setVisibility(View.VISIBLE);
		setProgressBarAnima();
		
		// True when MapPackageService already has a download task for this airport.
		boolean flag = MapPackageService.containsTask(airport);
		
		MapVersionDao db = new MapVersionDao(context);
		
		// Only a stored state of "0" with no running task counts as ready; any other value,
		// including null, takes the download branch.
		if ("0".equals(db.getDownloadState(airport)) && !flag) {
			waitingView.setVisibility(View.GONE);
			// Reuses the existing MapView when asked to change airport; otherwise initMapView
			// builds a new one and adds it to the content view.
			if (isChangeAirport && mMapView != null) {
				changeAirport(airport);
			} else {
				initMapView(view, true, airport);
			}
		}else {
			// Recorded so that the reload button and DOWNLOAD_FINISH work on this airport.
			currentAirport = airport;
			BroadcastReceiver receiver = new DownloadStateReceiver(this);
			
			// The intent action equals the airport string itself; every call registers another
			// receiver and keeps it in receivers.
			context.registerReceiver(receiver, new IntentFilter(airport));
			receivers.add(receiver);
			
			// With a task already running, the view only listens for its progress instead of
			// starting a second download.
			if (!flag) {
				progressTv.setVisibility(View.VISIBLE);
				MapPackageService.downloadByThreeCode(airport, context);
			}
		}
	}
	
	/**
	 * 初始化地图等信息
	 */
	private void initMapView(View view, boolean checkUpdate, String airport) {
		// Sets airport, default terminal and floor (and the title) before the MapView is created
		// from mapLocation.
		mapLocationReset(airport);
		mapLocation.reloadDefaultTerminalAndFloor();
		mMapView = new MapView(context, mapLocation, this);

		// Has to come after the MapView exists, because setResultPOI delegates to it.
		if (bussPoi != null) {
			setResultPOI(bussPoi, true);
		}
		
		// ters is later scanned by isInsideTerminal and alertSelectStartDialog to find the user's
		// terminal.
		ters = AirportData.getAirportDataBySZM(mapLocation.getAirport()).getTerminalDatas();
		
		//获取机场入口信息
		rukouPOI = AirportData.getStartPOI(mapLocation.getAirport(), mapLocation.getTerminal(), mapLocation.getFloor());
		
		// The entrance POI gets a fixed alias, used as the end label when onEndClick picks it.
		if (rukouPOI != null) {
			rukouPOI.setAlias("航站楼入口");
		}
		//将控制地图分类gridview加载进来
		category_layout = (HorizontalScrollView) view.findViewById(ResourceUtil.getId(context, "category_layout"));
		// The adapter gets mMapView, so the category bar can only be built after the map.
		cateAdapter = new MapCategoryAdapter(context, category, mMapView);
		category.setAdapter(cateAdapter);
		category.setStretchMode(GridView.NO_STRETCH);
		//根据设备默认的像素类型
		DisplayMetrics dm = new DisplayMetrics();
		Activity activity = (Activity) context;
	    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    float scale = dm.density;		
		// Category cells are 50 dp. At density 2.0, cateBtnWidth = 100 px and the grid width is
		// 100 × 12 + 48 = 1248 px, enough for 12 columns in the horizontal scroller.
		int cateBtnWidth = (int)(50 * scale);
		category.setHorizontalSpacing(2);
		// The cast requires the grid's parent in the layout to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) category.getLayoutParams();
	    layoutParams.width = cateBtnWidth * 12 + (int)(24 * scale);
	    category.setLayoutParams(layoutParams); 
	    category.setColumnWidth(cateBtnWidth);
	    category.setNumColumns(12);
	    // Called after width, column width and column count are set.
	    cateAdapter.init();
		
	    //将地图加入内容区域
		ViewGroup contentView = ((ViewGroup)view.findViewById(ResourceUtil.getId(context, "map_content_view")));
		
		// The map is added to the map_content_view container.
		contentView.addView(mMapView);
		// addPOIView installs the map's listener adapter, so it needs mMapView.
		addPOIView();
		// initViews finds the buttons that setListeners uses, so it must run first.
		initViews(view);
		setListeners();
		// With checkUpdate false the airport is marked "true", which makes later checkMapUpdate
		// calls return at once.
		if (checkUpdate) {
			checkMapUpdate();
		}else {	
			String airportZMS = mapLocation.getAirport();
			if (!airportUpdateStates.hasAirportState(airportZMS)) {
				airportUpdateStates.put(airportZMS, "true");
			}else {
				if (airportUpdateStates.get(airportZMS) == "false") {
					airportUpdateStates.changeValue(airportZMS, "true");
				}
			}
		}
	}
	
	
	/**
	 * 初始化地图等信息
	 */
	private void initMapView(View view, boolean checkUpdate) {
		// Same as the three-argument version, but it keeps the current airport and does not
		// refresh the title or notify the listener.
		mapLocation.reloadDefaultTerminalAndFloor();

		// The location is reloaded before construction so the map opens on the default terminal
		// and floor.
		mMapView = new MapView(context, mapLocation, this);

		if (bussPoi != null) {
			setResultPOI(bussPoi, true);
		}
		ters = AirportData.getAirportDataBySZM(mapLocation.getAirport()).getTerminalDatas();
		
		// Entrance for the terminal and floor the map now shows.
		rukouPOI = AirportData.getStartPOI(mapLocation.getAirport(), mapLocation.getTerminal(), mapLocation.getFloor());
		if (rukouPOI != null) {
			rukouPOI.setAlias("航站楼入口");
		}
		
		
		category_layout = (HorizontalScrollView) view.findViewById(ResourceUtil.getId(context, "category_layout"));
		cateAdapter = new MapCategoryAdapter(context, category, mMapView);
		category.setAdapter(cateAdapter);
		category.setStretchMode(GridView.NO_STRETCH);
		DisplayMetrics dm = new DisplayMetrics();
		Activity activity = (Activity) context;
	    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    float scale = dm.density;		
		// 50 dp per category cell, computed as in the three-argument version.
		int cateBtnWidth = (int)(50 * scale);
		category.setHorizontalSpacing(2);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) category.getLayoutParams();
	    layoutParams.width = cateBtnWidth * 12 + (int)(24 * scale);
	    category.setLayoutParams(layoutParams); 
	    category.setColumnWidth(cateBtnWidth);
	    category.setNumColumns(12);
	    cateAdapter.init();

		((ViewGroup)view.findViewById(ResourceUtil.getId(context, "map_content_view"))).addView(mMapView);
		// Needs mMapView, as in the other version.
		addPOIView();
		// Must come before setListeners for the same reason as above.
		initViews(view);
		setListeners();
		// With checkUpdate false the airport is marked as checked, so checkMapUpdate skips it
		// later.
		if (checkUpdate) {
			checkMapUpdate();
		}else {
			String airportZMS = mapLocation.getAirport();
			if (!airportUpdateStates.hasAirportState(airportZMS)) {
				airportUpdateStates.put(airportZMS, "true");
			}else {
				if (airportUpdateStates.get(airportZMS) == "false") {
					airportUpdateStates.changeValue(airportZMS, "true");
				}
			}
		}
	}
	
	/**
	 * 添加POI弹出视图，包含设为起点和设为终点按钮
	 */
	
	final void addPOIView() {
		
		// Removes the earlier popup so that repeated map builds do not stack popups in viewBase.
		if (poiView != null) {
			// 移除、隐藏pop view
			viewBase.removeView(poiView);
		}
		
		// The popup is added to viewBase and stays hidden until shown with a POI in its tag.
		poiView = (RelativeLayout) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "palm360_map_poi_view"), null);
		viewBase.addView(poiView);
		wayfinding_start = (ImageView) poiView.findViewById(ResourceUtil.getId(context, "wayfinding_start"));
		wayfinding_end = (ImageView) poiView.findViewById(ResourceUtil.getId(context, "wayfinding_end"));
		poiView.setVisibility(View.GONE);
		// With no end chosen yet, the tap records isStart_click and asks for the end first.
		// Otherwise the tapped POI becomes the start, both markers are redrawn and the route panel
		// opens.
		wayfinding_start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideCategoryView();
				if (poiEnd == null) {
					isStart_click = true;
					alertSelectEndDialog();
				} else {
					isStart_select = true;
					
					find_way_layout.setVisibility(View.VISIBLE);
					setFunctionBtnVisibility(false);
					
					// The popup's tag holds the POI it is showing; without a tag the start is left
					// empty and its label asks the user to choose.
					poiStart = poiView.getTag() == null ? null : (POI)poiView.getTag();
					
					// Clears old markers before the new start and end are drawn.
					mMapView.cleanStartAndEnd();
					
					if (poiStart == null) {
						findway_start_txt.setText("请选择起点  >");
					}else {
						findway_start_txt.setText(poiStart.getTerminal() + "-" + poiStart.getFloor() + " " + poiStart.getAlias());
						mMapView.addPMPoiViewToEngine(poiStart, true);
					}
					// getNodeByPOI returns null for a null POI, so find_btn stays inactive until a
					// start is set.
					findway_start_txt.setTag(getNodeByPOI(poiStart));
					
					findway_end_txt.setText(poiEnd.getTerminal() + "-" + poiEnd.getFloor() + " " + poiEnd.getAlias());
					findway_end_txt.setTag(getNodeByPOI(poiEnd));
					
					mMapView.addPMPoiViewToEngine(poiEnd, false);
					
                    // Enters route mode only once; later taps only replace markers.
                    if (!isFindWay) {
                    	mMapView.handleFindWayGo();
                    }
                     //隐藏图底部图层
					bottomView.setVisibility(View.GONE);
				}
			}
		});
		
		// Mirror of the start icon: without a start the user is asked for one first, otherwise the
		// tapped POI becomes the end.
		wayfinding_end.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideCategoryView();
				if (poiStart == null) {
					isStart_click = false;
					alertSelectStartDialog();
				} else {
					
					isEnd_select = true;
					
					find_way_layout.setVisibility(View.VISIBLE);
					setFunctionBtnVisibility(false);
					// The popup's tag is the POI being shown; null leaves the end empty.
					poiEnd = poiView.getTag() == null ? null : (POI)poiView.getTag();
					
					mMapView.cleanStartAndEnd();
					
					if (poiEnd == null) {
						findway_end_txt.setText("请选择终点  >");
					}else {
						findway_end_txt.setText(poiEnd.getTerminal() + "-" + poiEnd.getFloor() + " " + poiEnd.getAlias());
						mMapView.addPMPoiViewToEngine(poiEnd, false);
					}
					// A null tag keeps find_btn inactive until an end is chosen.
					findway_end_txt.setTag(getNodeByPOI(poiEnd));
					
					findway_start_txt.setText(poiStart.getTerminal() + "-" + poiStart.getFloor() + " " + poiStart.getAlias());
					findway_start_txt.setTag(getNodeByPOI(poiStart));
					
					mMapView.addPMPoiViewToEngine(poiStart, true);
					
					if (!isFindWay) {
						mMapView.handleFindWayGo();
					}
					//隐藏图底部图层
					bottomView.setVisibility(View.GONE);
				}
			}
		});
		
		// Consumes taps on the popup so they do not reach the map below.
		poiView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 拦截点击事件
			}
		});
		
		// The incline button later replaces this adapter with ones that only clear the category
		// selection.
		setMapViewListenerAdapter(new PoiInfoListener(this));
	}
	
	
	/**
	 * 绘制各种按钮 那个按钮在导航界面 不在导航界面都需要控制隐藏
	 * 初始化地图列表 ，倾斜图标，巡路图表，位置图片
	 * @param view
	 */
	private void initViews(View view) {
		// Also assigns the find-way views through initFindWay and initFindWayResult, so it must
		// run before anything reads those fields.
		searchBtn = (Button) view.findViewById(ResourceUtil.getId(context, "palm360_search_btn"));
		
		//寻路
		xunLubtn = (Button) view.findViewById(ResourceUtil.getId(context, "palm360_xunlu_btn"));
		// Hidden at start.
		xunLubtn.setVisibility(View.GONE);
		//倾斜按钮
		incline_btn = (Button) view.findViewById(ResourceUtil.getId(context, "palm360_incline_btn"));
		incline_btn.setTag(true);
		// These three are looked up through this view's tree, which also contains the inflated
		// layout.
		downloadListBtn = (Button) findViewById(ResourceUtil.getId(context, "palm360_map_list_btn"));
		helpBtn = (Button)findViewById(ResourceUtil.getId(context, "palm360_help_btn"));
		location_btn = (Button)findViewById(ResourceUtil.getId(context, "palm360_location_btn"));
		parent = view.findViewById(ResourceUtil.getId(context, "map_layout"));
		bottomView = view.findViewById(ResourceUtil.getId(context, "palm360_bottom_btns_lay"));
		
		switchFloorBtn = (Button) view.findViewById(ResourceUtil.getId(context, "palm360_floor_select_btn"));
		// Label format is terminal, a hyphen, then floor, as also used by changeFloor and
		// chooseFloorClick2.
		switchFloorBtn.setText(mapLocation.getTerminal() + "-" + mapLocation.getFloor());
		
		
		// Content of the PopupWindow built in setListeners; a tap on its background dismisses that
		// window.
		mTerminalAndFloorSelectView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "palm360_terminal_floor_sel_layout"), null);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTerminalAndFloorSelectView.setLayoutParams(p);
		mTerminalAndFloorSelectView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFloorPopWin.dismiss();
			}
		});
		
		mGridView = (GridView) mTerminalAndFloorSelectView.findViewById(ResourceUtil.getId(context, "gridview"));
		// Fills the picker grid for the current airport and selects the current terminal/floor.
		refreshGridView(mapLocation);
		
		// Needs both ends set and a start inside the airport currently shown; otherwise it falls
		// back to the start dialog.
		xunLubtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideCategoryView();
				if (poiStart == null || poiEnd == null
						|| !poiStart.getThreeCode().equals(mapLocation.getAirport())) {
					alertSelectStartDialog();
				} else {
					isStart_select = true;
					isEnd_select = true;
					setFunctionBtnVisibility(false);

					mMapView.cleanStartAndEnd();
					
					mMapView.addPMPoiViewToEngine(poiStart, true);
					mMapView.addPMPoiViewToEngine(poiEnd, false);
					
					findway_start_txt.setText(poiStart.getTerminal() + "-" + poiStart.getFloor() + " " +poiStart.getAlias());
					findway_start_txt.setTag(getNodeByPOI(poiStart));
					findway_end_txt.setText(poiEnd.getTerminal() + "-" + poiEnd.getFloor() + " " +poiEnd.getAlias());
					findway_end_txt.setTag(getNodeByPOI(poiEnd));
					
					// 显示标志
					if (!isFindWay) {
						mMapView.handleFindWayGo();
						mMapView.changeMapStatusModel();
					}

					bottomView.setVisibility(View.GONE);
					title_info_bar.setVisibility(View.GONE);
					find_way_layout.setVisibility(View.VISIBLE);
					find_btn.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// 倾斜按钮，切换2D和3D地图
		incline_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideCategoryView();
				// Toggles between 3D and 2D, and in both directions installs an adapter whose
				// single tap on empty map clears the selected category.
				boolean is3D = mMapView.is3DMap();
				if (is3D) {
					// 显示3d图标
					incline_btn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_btn_3d"));
				    // 2d
				    mMapView.set3DFor2d();
				    setMapViewListenerAdapter(new MapView.MapViewListenerAdapter() {

						@Override
						public void singleTapAtNone(MapView mapView) {
							cateAdapter.autoCleanSelectedCategory();
						}

						@Override
						public void doubleTapAtNone(MapView mapView) {

						}

						@Override
						public void doubleTapAtMapView(MapView mapView) {
						}
					});
				    
				} else {
					//显示2d图标
					incline_btn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_btn_2d"));

				    mMapView.set2DFor3d();

				    setMapViewListenerAdapter(new MapView.MapViewListenerAdapter() {

						@Override
						public void singleTapAtNone(MapView mapView) {
							cateAdapter.autoCleanSelectedCategory();
						}

						@Override
						public void doubleTapAtMapView(MapView mapView) {
						}

						@Override
						public void doubleTapAtNone(MapView mapView) {

						}
					});
				}
			}
		});
		//显示当前位置
		location_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 切换地图状态
				switch (mapStatusModel) {
				case 1:
					setMapStatusModel(2);
					break;
				default:
					setMapStatusModel(1);
					break;
				}
			}
		});
		
		// Removes any click listener from the route panel.
		find_way_layout.setOnClickListener(null);
		
		titleAirportNameTv = (TextView) view.findViewById(ResourceUtil.getId(context, "category_title"));
		if (titleAirportNameTv != null) {
			titleAirportNameTv.setText(currentAirportName);
		}
		
		// The local variable shadows the field; both refer to the same layout id, and setListeners
		// sets a listener on the field as well.
		Button toShangQuanBtn = (Button) view.findViewById(ResourceUtil.getId(context, "palm360_to_shangquan"));
		if (toShangQuanBtn != null ) {
			toShangQuanBtn.setOnClickListener(new ShopHomeClickListener(this));
		}
		
		// initFindWay assigns title_info_bar, which xunLubtn and reset read.
		initFindWay(view);
		initFindWayResult();
		// category_layout was assigned in initMapView before this method runs.
		showCategoryView();
	}
	
	// The grid has one column per terminal, so a position maps to terminal position % size. Its
	// width is the screen width minus a fixed pixel margin: for example a 1080 px screen gives 960
	// px for three or more terminals, 740 px for two and 670 px for one.
	private void refreshGridView(MapLocation params) {
		
		AirportData data = AirportData.getAirportDataBySZM(params.getAirport());
		
		ArrayList<String> terminals = AirportData.getTerminals(data);
		int size =  data.getTerminalDatas().size();
		
		final ArrayList<TerminalFloorItem> terminalFloorGrid = AirportData.getTerminalFloorGrid(data);
		final TerminalFloorGridAdapter adapter = new TerminalFloorGridAdapter(context, terminalFloorGrid, size);
		// Index of the cell matching the current terminal and floor, shown as selected.
		int position = AirportData.getPosition(terminalFloorGrid, params.getTerminal(), params.getFloor(), size);
		
		adapter.setSelectedPosition(position);
		
		
		// The cast requires the grid's parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		int width = dm.widthPixels;
		
		if (size > 2) {
			width = width - 120;
			layoutParams.width = width;
		}else if (size == 2) {
			width = width - 340;
			layoutParams.width = width;
		}else {
			width = width - 410;
			layoutParams.width = width;
		}
		
		mGridView.setLayoutParams(layoutParams);
		
		mGridView.setNumColumns(size); 
		mGridView.setAdapter(adapter);
		// Final copies so the anonymous listener can capture them.
		final int size1 = size;
		final ArrayList<String> terminals2 = terminals;
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				changeFloor(position, size1, terminals2, terminalFloorGrid);
			}
		});
	}
	
	// Wires the route panel: the start/end rows open the choice dialogs, the swap button exchanges
	// the ends, and find_btn runs the search.
	public void initFindWay(View view) {
		
		View start_btn = find_way_layout.findViewById(ResourceUtil.getId(context, "start_btn"));
		View end_btn = find_way_layout.findViewById(ResourceUtil.getId(context, "end_btn"));
		findway_start_txt = (TextView) find_way_layout.findViewById(ResourceUtil.getId(context, "findway_start_txt"));
		findway_end_txt = (TextView) find_way_layout.findViewById(ResourceUtil.getId(context, "findway_end_txt"));
		find_btn = (Button) find_way_layout.findViewById(ResourceUtil.getId(context, "find_btn"));
		TextView titleInfo = (TextView) view.findViewById(ResourceUtil.getId(context, "title_info"));
		title_info_bar = (RelativeLayout) view.findViewById(ResourceUtil.getId(context, "title_info_bar"));
		findway_swap_btn = (ImageView) find_way_layout.findViewById(ResourceUtil.getId(context, "findway_swap_btn"));
		
		findway_swap_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing unless both ends are set.
				if (poiStart != null && poiEnd != null) {
					POI temp = poiStart;
					poiStart = poiEnd;
					poiEnd = temp;
					
					// Clears both markers before they are redrawn in swapped roles.
					mMapView.cleanStartAndEnd();
					
					findway_start_txt.setText(poiStart.getTerminal() + "-" + poiStart.getFloor() + " " + poiStart.getAlias());
					findway_start_txt.setTag(getNodeByPOI(poiStart));
					mMapView.addPMPoiViewToEngine(poiStart, true);
					findway_end_txt.setText(poiEnd.getTerminal() + "-" + poiEnd.getFloor() + " " + poiEnd.getAlias());
					findway_end_txt.setTag(getNodeByPOI(poiEnd));
					mMapView.addPMPoiViewToEngine(poiEnd, false);
					
					if (!isFindWay) {
						mMapView.handleFindWayGo();
						mMapView.changeMapStatusModel();
					}
					
				}
			}
		});
		
		start_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertSelectStartDialog();
			}
		});
		
		end_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertSelectEndDialog();
			}
		});
		
		find_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The RouteNode tags set along with the labels are the only input to the search.
				RouteNode start = (RouteNode) findway_start_txt.getTag();
				RouteNode end = (RouteNode) findway_end_txt.getTag();
				if (start == null || end == null) {
					return;
				}
				// No strategy name or option is passed.
				rlr = routeFind(mapLocation.getAirport(), start, end, null, null);
				// changeSelectedRoute runs only when routeFindResult found at least one step.
				if (rlr != null && routeFindResult(rlr)) {
					changeSelectedRoute();
				}
			}
		});
	}
	
	// The pager starts hidden, so the list shows the steps first.
	private void initFindWayResult() {
		result_viewpager = (ViewPager) find_way_result_layout.findViewById(ResourceUtil.getId(context, "result_viewpager"));
		result_list = (ListView) find_way_result_layout.findViewById(ResourceUtil.getId(context, "result_list"));
		
		result_arrow = (ImageView) find_way_result_layout.findViewById(ResourceUtil.getId(context, "result_arrow"));
		result_summary = (TextView) find_way_result_layout.findViewById(ResourceUtil.getId(context, "result_summary"));
		
		palm360_back = (ImageView) find_way_result_layout.findViewById(ResourceUtil.getId(context, "palm360_back"));
		
		result_viewpager.setVisibility(View.GONE);
		
		// Moving to another page moves the map to that step.
		result_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentStep = position;
				mMapView.changePosByDirectSel(currentStep);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		result_arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows one of the two step views and hides the other, with the arrow drawable
				// matching.
				if (result_list.getVisibility() == View.VISIBLE) {
					result_viewpager.setVisibility(View.VISIBLE);
					result_list.setVisibility(View.GONE);
					result_arrow.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_arrow_down"));
				}else {
					result_list.setVisibility(View.VISIBLE);
					result_viewpager.setVisibility(View.GONE);
					result_arrow.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_arrow_up"));
				}
			}
		});
		
		palm360_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// backResult already calls naviDidEnd; the second call finds rlr null and only
				// ends navigation on the map again.
				backResult();
				naviDidEnd();
			}
		});
		
		result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// A tapped row drives the map like a page change does.
				currentStep = position;
				mMapView.changePosByDirectSel(currentStep);
			}
			
		});
		
	}
	
	final void changeSelectedRoute() {
		
		mMapView.cleanStartAndEnd();
		
		// currentStep is 0 after backResult, so a new search starts from its first step.
		PathLineRouteItem plri = items[currentStep];
		
		// The map moves to the terminal and floor where the selected step starts.
		mapLocation.setTerminal(plri.fromTerminal);
		mapLocation.setFloor(plri.fromFloor);
		
		mapLocation.resetResource(context);
		
		// Runs 200 ms later and only if the map still exists.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {

				if (mMapView != null) {

					setMapLocation(mapLocation);

					// routeFindResult has already shown the result panel, so this branch runs only
					// if it was hidden again during the delay.
					if (find_way_result_layout
							.getVisibility() == View.GONE) {
						mapLocation.resetResource(context);
						changeAirportCallBack(mapLocation.getAirport());
						mMapView.changeAirportFromAllButAirport(mapLocation);//mapLocation为起始位置
					}
					
					switchFloorBtn.setText(mapLocation.getTerminal()+"-"+mapLocation.getFloor());
					mMapView.startOrientation();
					mMapView.changeMapStatusModel();
					mMapView.handleFindWayGo();
					
					// The download list button stays hidden during navigation.
					downloadListBtn.setVisibility(View.INVISIBLE);
					
					find_way_layout.setVisibility(View.GONE);
					find_way_result_layout.setVisibility(View.VISIBLE);
					bottomView.setVisibility(View.GONE);
				}
				
			}

		}, 200);
		
	}
	
	// Returns to plain map mode: both route panels hidden, search button shown and empty adapters
	// set so that no old steps remain.
	public void backResult() {
		result_viewpager.setVisibility(View.GONE);
		currentStep = 0;
		find_way_layout.setVisibility(View.GONE);
		find_way_result_layout.setVisibility(View.GONE);
		
		setFunctionBtnVisibility(true);

		// A new empty array, not null, so the adapters and later indexing get a valid array.
		items = new PathLineRouteItem[0];
		listViewAdapter = new MapFindWayListViewAdapter(context, items);
		viewPageAdapter = new MapFindWayViewPageAdapter(context, items, this);
		
		result_list.setAdapter(listViewAdapter);
		result_viewpager.setAdapter(viewPageAdapter);
		
		// Clears the flags chooseFloorClick uses to pick start or end.
		isStart_select = false;
		isEnd_select = false;
		
		naviDidEnd();
	}
	
	// A null items array is treated as empty. With no steps it shows a toast naming both ends and
	// returns false; otherwise it fills the summary and both adapters, opens the result panel and
	// returns true.
	final boolean routeFindResult(PathLineRoute rlr) {
		
		boolean isFind = false;
		
		if (rlr.items == null) {
			items = new PathLineRouteItem[0];
		}else {
			items = rlr.items;
		}
		
		
		
		if (items.length == 0) {
			
			// Both tags are non-null here, because find_btn returns early otherwise.
			RouteNode start = (RouteNode) findway_start_txt.getTag();
			RouteNode end = (RouteNode) findway_end_txt.getTag();
			
			Toast.makeText(context, "从 \""+start.terminalName + "-" + start.floorName + start.name+"\" 无法到达 \"" +end.terminalName + "-" + end.floorName + end.name + "\".", Toast.LENGTH_LONG).show();
		}else {
			isFind = true;
			
			// Rounded half up to whole numbers: a length of 123.5 shows 124 metres and a cost time
			// of 2.4 shows 2 minutes.
			BigDecimal Decimallength = new BigDecimal(rlr.length);
			BigDecimal finaldistance = Decimallength.setScale(0, BigDecimal.ROUND_HALF_UP);
			 
			BigDecimal Decimaltime = new BigDecimal(rlr.costTime);
			BigDecimal finaltime = Decimaltime.setScale(0, BigDecimal.ROUND_HALF_UP);
			result_summary.setText("全程距离约"+finaldistance.intValue()+"米，步行约" + finaltime.intValue() + "分钟");
			
			listViewAdapter = new MapFindWayListViewAdapter(context, items);
			viewPageAdapter = new MapFindWayViewPageAdapter(context, items, this);
			
			result_list.setAdapter(listViewAdapter);
			result_viewpager.setAdapter(viewPageAdapter);
			
			find_way_layout.setVisibility(View.GONE);
			find_way_result_layout.setVisibility(View.VISIBLE);
		}
		
		return isFind;
	}
	
	// Delegates to mMapView, so it can only be called after initMapView.
	public void setMapViewListenerAdapter(MapView.MapViewListenerAdapter adapter) {
		mMapView.setMapViewListenerAdapter(adapter);
	}
	
	private void setListeners() {
		
		// A new focusable PopupWindow is made on each tap, sized to the map content width and
		// viewBase height and dropped below the map; changeFloor and the picker dismiss the latest
		// one.
		switchFloorBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideCategoryView();
				switchFloorPopWin = new PopupWindow(mTerminalAndFloorSelectView, ((ViewGroup)view.findViewById(ResourceUtil.getId(context, "map_content_view"))).getWidth(), viewBase.getHeight(), true);
				switchFloorPopWin.showAsDropDown(view.findViewById(ResourceUtil.getId(context, "map_content_view")));
			}
		});
		
		searchBtn.setOnClickListener(new ShopSearchClickListener(this));
		
		// The download list button and toMapBtn open the same offline map list.
		downloadListBtn.setOnClickListener(new OfflineMapClickListener(this));
		
		helpBtn.setOnClickListener(new MapHelpClickListener(this));
		
		toMapBtn.setOnClickListener(new OfflineMapClickListener(this));
		toShangQuanBtn.setOnClickListener(new ShopHomeClickListener(this));
	}

	public boolean isShowCategoryView() {
		// category_layout is assigned in initMapView, so these three work only after the map is
		// built.
		return category_layout.getVisibility() == View.VISIBLE;
	}
	
	public void showCategoryView() {
		category_layout.setVisibility(View.VISIBLE);
	}
	
	public void hideCategoryView() {
		category_layout.setVisibility(View.GONE);
	}

	public MapLocation getMapLocation() {
		return mapLocation;
	}
	
	/**
	 * 切换楼层
	 */
	
	final void changeFloor(final int position, int size, ArrayList<String> terminals, ArrayList<TerminalFloorItem> floorNoList) {
		// Closes the picker before the map changes.
		switchFloorPopWin.dismiss();
		// Each grid row lists the terminals in order. With 2 terminals, position 5 gives terminal
		// index 5 % 2 = 1, and the floor name comes from item 5.
		mapLocation.setTerminal(terminals.get(position  % size));
		mapLocation.setFloor(floorNoList.get(position).getName());
		
		// The entrance is looked up again only when the terminal changes or none is known yet.
		if (rukouPOI == null || !rukouPOI.getTerminal().equals(mapLocation.getTerminal())) {
			rukouPOI = AirportData.getStartPOI(mapLocation.getAirport(), mapLocation.getTerminal(), mapLocation.getFloor());
			if (rukouPOI != null) {
				rukouPOI.setAlias("航站楼入口");
			}
		}
		switchFloorBtn.setText(mapLocation.getTerminal()+"-" + mapLocation.getFloor());
		// The map gets the updated location at once.
		mMapView.setMapLocation(mapLocation);
		
		// With an active route only the route line is hidden; otherwise markers of chosen ends are
		// cleared.
		if (rlr != null && rlr.items != null && rlr.items.length > 0) {
			mMapView.hideRouteLine();
		}else {
			if (isStart_select && poiStart != null || isEnd_select && poiEnd != null) {
				mMapView.cleanStartAndEnd();
			}
		}
	}
	
	/**
	 * 刷新整个地图
	 */
	
	final void changeAirport(String airport) {
		
		// Any route and its panels are cleared first, then the location, label, picker grid and
		// map are moved to the new airport.
		backResult();
		
		mapLocationReset(airport);
		
		switchFloorBtn.setText(mapLocation.getTerminal()+"-" + mapLocation.getFloor());
		
		refreshGridView(mapLocation);
		
		// The map gets the new location; checkMapUpdate then checks the new airport's map version.
		mMapView.setMapLocationDelayed(mapLocation);
		
		checkMapUpdate();
	}
	
	private void mapLocationReset(String currentAirpotr) {
		// The static code, title and listener are updated before mapLocation.
		currentAirport = currentAirpotr;
		changeAirportCallBack(currentAirport);
		mapLocation.setAirport(currentAirport);
		// Element 0 is the default terminal and element 1 its default floor.
		String[] terminalInfo = AirportData.getDefaultTerminalAndFloor(currentAirpotr);
		
		mapLocation.setTerminal(terminalInfo[0]);
		mapLocation.setFloor(terminalInfo[1]);
		
	}
	
	final void alertSelectStartDialog() {
		// Finds the first terminal whose box contains the user and records it in
		// currentTerminalData.
		boolean isInside = false;
		
		if (ters != null) {
			for (Iterator<TerminalData> iterator = ters.iterator(); iterator.hasNext();) {
				TerminalData terminalData = iterator.next();
				if (isInsideTerminalWithTerminalData(terminalData)) {
					currentTerminalData = terminalData; 
					isInside = true;
					break;
				}
			}
		}
		
		// Inside a terminal, the menu offers the current position (handled by onStartClick);
		// outside, a different menu goes to onStartClick2.
		if (isInside) {
			String[] items_polish = context.getResources().getStringArray(ResourceUtil.getStringArray(context, "palm360_map_xunlu_menu_values"));
			
			// The original text is kept so the label is built from it and not from an earlier
			// suffix.
			String temp = items_polish[0];
			
			if (currentTerminalData != null) {
				
				// Adds the terminal in parentheses, and also the floor once chooseFloorClick2 has
				// set currentFloor.
				items_polish[0] = temp + "("+currentTerminalData.getName()+")";
				
				if (currentFloor != null) {
					items_polish[0] = temp + "("+currentTerminalData.getName()+"-"+ currentFloor.getName()+")";
				}
			}
			new AlertDialog.Builder(context).setTitle("请您设置起点位置").setItems(items_polish, onStartClick).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create().show();
		}else {
			String[] items3 = context.getResources().getStringArray(ResourceUtil.getStringArray(context, "palm360_map_xunlu_menu_values2"));
			
			new AlertDialog.Builder(context).setTitle("请您设置起点位置").setItems(
					items3, onStartClick2).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create().show();
		}
	}

	// Item 0 starts at the user's position; items 1 and 2 open the floor list.
	DialogInterface.OnClickListener onStartClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				initStart();
				break;
			case 1:
				alertChooseFloor();
				break;
			case 2:
				alertChooseFloor();
				break;
			}
		}
		
		/**
		 * 楼层选择 
		 */
		private void alertChooseFloor() {
			// Fills the shared floors field, which chooseFloorClick indexes with the tapped
			// position, so it must hold this same list.
			floors = AirportData.getCurrentTerminalFloors(mapLocation.getAirport(), mapLocation.getTerminal());
			if (floors == null) {
				return;
			}
			
			String[] items = new String[floors.size()];
			
			// Each entry reads terminal, a hyphen, then floor name, for the terminal the map
			// shows.
			for (int i = 0; i < items.length; i++) {
				items[i] = mapLocation.getTerminal()+"-"+ floors.get(i).getName();
			}
			
			new AlertDialog.Builder(context).setTitle("请您选择当前楼层").setItems(
					items, chooseFloorClick).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create().show();
		}
	};
	
	
	// Reached only from the inside-terminal menu, where alertSelectStartDialog has set
	// currentTerminalData and bdLocationData cannot be null.
	final void initStart() {
		POI poi = new POI();
		poi.setTerminal(currentTerminalData.getName());
		// Uses the floor the user chose for their position if any, otherwise the floor on the map.
		poi.setFloor(currentFloor != null ? currentFloor.getName() : mapLocation.getFloor());
		poi.setAlias("当前位置");
		poi.setTitle("当前位置");
		// Coordinates are stored as strings and parsed back to doubles by getNodeByPOI.
		poi.setLongitude(bdLocationData.getLongitude() + "");
		poi.setLatitude(bdLocationData.getLatitude() + "");
		
		RouteNode node = getNodeByPOI(poi);
		
		isStart_select = true;
		mMapView.addPMPoiViewToEngine(poi, true);
		
		findway_start_txt.setText(node.terminalName +"-"+node.floorName + " "+node.name);
		findway_start_txt.setTag(node);
		// Clears isFindWay so the next start/end choice calls handleFindWayGo again.
		setIsFindWay(false);
	}
	
	// Both entries of this menu open the floor list.
	DialogInterface.OnClickListener onStartClick2 = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				alertChooseFloor();
				break;
			case 1:
				alertChooseFloor();
				break;
			}
		}
		
		/**
		 * 楼层选择 
		 */
		private void alertChooseFloor() {
			// Sets floors, which chooseFloorClick reads.
			floors = AirportData.getCurrentTerminalFloors(mapLocation.getAirport(), mapLocation.getTerminal());
			if (floors == null) {
				return;
			}
			
			String[] items = new String[floors.size()];
			
			for (int i = 0; i < items.length; i++) {
				items[i] = mapLocation.getTerminal()+"-"+ floors.get(i).getName();
			}
			
			new AlertDialog.Builder(context).setTitle("请您选择当前楼层").setItems(
					items, chooseFloorClick).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create().show();
		}
	};

	// Entrance POI of the terminal on the map, kept in step with terminal changes by changeFloor
	// and chooseFloorClick2.
	POI rukouPOI;
	
	// Item 0 uses the entrance as end and item 2 opens the floor list; other items do nothing.
	DialogInterface.OnClickListener onEndClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				// With no entrance known for this terminal, nothing happens.
				if (rukouPOI == null) {
					break;
				}
				
				poiEnd = rukouPOI;
				isEnd_select = true;
				
				// The marker is drawn in the start role when the start label is hidden.
				if (findway_start_txt.getVisibility() == View.GONE) {
					mMapView.addPMPoiViewToEngine(poiEnd, true);
				}else {
					mMapView.addPMPoiViewToEngine(poiEnd, false);
				}
				
				findway_end_txt.setText(poiEnd.getTerminal()+"-"+ poiEnd.getFloor()+ " " + poiEnd.getAlias());
				findway_end_txt.setTag(getNodeByPOI(poiEnd));
				
				break;
			case 2:
				alertChooseFloor();
				break;
			}
		}
		
		/**
		 * 楼层选择 
		 */
		private void alertChooseFloor() {
			// Sets floors for chooseFloorClick, like the start menus.
			floors = AirportData.getCurrentTerminalFloors(mapLocation.getAirport(), mapLocation.getTerminal());
			if (floors == null) {
				return;
			}
			
			String[] items = new String[floors.size()];
			
			for (int i = 0; i < items.length; i++) {
				items[i] = mapLocation.getTerminal()+"-"+ floors.get(i).getName();
			}
			
			new AlertDialog.Builder(context).setTitle("请您选择当前楼层").setItems(
					items, chooseFloorClick).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create().show();
		}
	};
	
	/**
	 * 将POI转为路径节点
	 */
	
	final RouteNode getNodeByPOI(POI poi) {
		
		if (poi == null) {
			return null;
		}
		
		RouteNode node = new RouteNode();
		
		node.terminalName = poi.getTerminal();
		node.floorName = poi.getFloor();
		node.name = poi.getAlias();
		// Coordinates that do not parse as numbers become 0, 0 instead of failing.
		try {
			node.latitude = Double.parseDouble(poi.getLatitude());
			node.longitude = Double.parseDouble(poi.getLongitude());
		} catch (NumberFormatException e) {
			node.latitude = 0;
			node.longitude = 0;
		}
		return node;
	}
	
	/**
	 * 切换地图状态并更新定位按钮
	 */
	
	public void setMapStatusModel(int mapStatusModel) {
		this.mapStatusModel = mapStatusModel;
		mMapView.statusDidChangeFromSatus(this.mapStatusModel);
		switch (this.mapStatusModel) {
		case 1:
			location_btn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_location"));
			break;
		case 2:
			if (isInsideTerminal()) {
				location_btn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_location2"));
				// isInsideTerminal has just set currentTerminalData and ensured that
				// bdLocationData is set.
				if (mapLocation.getTerminal().equals(currentTerminalData.getName())) {
					// 更新位置
					mMapView.updateLocation(bdLocationData.getLongitude(), bdLocationData.getLatitude(), bdLocationData.getRadius());
				}else {
					// Floors of the user's terminal, which may differ from the one shown on the
					// map.
					floors = AirportData.getCurrentTerminalFloors(mapLocation.getAirport(), currentTerminalData.getName());
					if (floors == null) {
						// The call back with 1 resets the icon and the map before the toast.
						this.mapStatusModel = 1;
						setMapStatusModel(this.mapStatusModel);
						Toast.makeText(context, "您不在"+currentAirportName, Toast.LENGTH_LONG).show();
						break;
					}
					String[] items_polish = new String[floors.size()];
					for (int i = 0; i < items_polish.length; i++) {
						items_polish[i] = currentTerminalData.getName()+"-"+ floors.get(i).getName();
					}
					// The chosen floor is handled by chooseFloorClick2, which moves the map there
					// and switches to mode 3.
					new AlertDialog.Builder(context).setTitle("请选择您的当前楼层").setItems(
							items_polish, chooseFloorClick2).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
				}
			}else {
				Toast.makeText(context, "您不在"+currentAirportName, Toast.LENGTH_LONG).show();
				// Only the field is reset; the icon and the map stay as set for mode 2.
				this.mapStatusModel = 1;
			}
			break;
		case 3:
			location_btn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_location3"));
			break;
		default:
			break;
		}
	}
	
	// The chosen floor becomes a custom start or end placed at that floor's top-left coordinates.
	DialogInterface.OnClickListener chooseFloorClick = new DialogInterface.OnClickListener() {
		
		FloorData selectedFloorData;
		
		public void onClick(DialogInterface dialog, int which) {
			
			// Clears markers before the new custom point is added.
			mMapView.cleanStartAndEnd();
			
			// Start selection is checked first, then end, then the isStart_click fallback.
			if (isStart_select) {
				if (findway_start_txt.getVisibility() == View.VISIBLE) {
					selectedFloorData = floors.get(which);
					findway_start_txt.setText(mapLocation.getTerminal() + "-" + selectedFloorData.getName());
					initCustomStart();
				}
			}else if (isEnd_select){
				if (findway_end_txt.getVisibility() == View.VISIBLE) {
					selectedFloorData = floors.get(which);
					findway_end_txt.setText(mapLocation.getTerminal() + "-" + selectedFloorData.getName());
					initCustomEnd();
				}
			}else {
				if (isStart_click) {
					selectedFloorData = floors.get(which);
					findway_start_txt.setText(mapLocation.getTerminal() + "-" + selectedFloorData.getName());
					initCustomStart();
				}else {
					selectedFloorData = floors.get(which);
					findway_end_txt.setText(mapLocation.getTerminal() + "-" + selectedFloorData.getName());
					initCustomEnd();
				}
			}
			
		}
		
		/**
		 * 以所选楼层为自定义起点
		 */
		private void initCustomStart() {
			// The custom point is the top-left corner of the chosen floor's bounds.
			POI poi = new POI();
			poi.setFloor(selectedFloorData.getName());
			poi.setAlias("自定义起点");
			poi.setTitle("自定义起点");
			poi.setLongitude(selectedFloorData.getLongitudeTopleftDouble() + "");
			poi.setLatitude(selectedFloorData.getLatitudeTopleftDouble() + "");
			poi.setTerminal(mapLocation.getTerminal());
			
			RouteNode node = getNodeByPOI(poi);
			
			isStart_select = true;
			mMapView.addPMPoiViewToEngine(poi, true);
			// Only the tag changes; onClick has already set the label to terminal and floor.
			findway_start_txt.setTag(node);
		}
		
		/**
		 * 以所选楼层为自定义终点
		 */
		private void initCustomEnd() {
			// Same placement as the custom start, but drawn in the end role.
			POI poi = new POI();
			poi.setFloor(selectedFloorData.getName());
			poi.setAlias("自定义终点");
			poi.setTitle("自定义终点");
			poi.setLongitude(selectedFloorData.getLongitudeTopleftDouble() + "");
			poi.setLatitude(selectedFloorData.getLatitudeTopleftDouble() + "");
			poi.setTerminal(mapLocation.getTerminal());
			
			RouteNode node = getNodeByPOI(poi);
			
			isEnd_select = true;
			mMapView.addPMPoiViewToEngine(poi, false);
			findway_end_txt.setTag(node);
		}
	};
	
	// The user's own floor is picked: the map moves to the user's terminal and that floor, and
	// currentFloor is kept for the start dialog label and initStart.
	DialogInterface.OnClickListener chooseFloorClick2 = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			FloorData floorData = floors.get(which);
			currentFloor = floorData;
			mapLocation.setTerminal(currentTerminalData.getName());
			mapLocation.setFloor(floorData.getName());
			mapLocation.resetResource(context);
			
			if (rukouPOI != null) {
				// The entrance is refreshed only when the terminal changed.
				if (!rukouPOI.getTerminal().equals(mapLocation.getTerminal())) {
					rukouPOI = AirportData.getStartPOI(mapLocation.getAirport(), mapLocation.getTerminal(), mapLocation.getFloor());
				}
			}
			
			switchFloorBtn.setText(mapLocation.getTerminal()+"-" + mapLocation.getFloor());
			mMapView.startOrientation();
			// Mode 3 sets the last location icon.
			setMapStatusModel(3);
			mMapView.changeMapStatusModel();
			downloadListBtn.setVisibility(View.INVISIBLE);
			
			// Same route or marker handling as changeFloor.
			if (rlr != null && rlr.items != null && rlr.items.length > 0) {
				mMapView.hideRouteLine();
			}else {
				if (isStart_select && poiStart != null || isEnd_select && poiEnd != null) {
					mMapView.cleanStartAndEnd();
				}
			}
		}
	};
	
	/**
	 * 选择终点对话框
	 */
	
	final void alertSelectEndDialog() {
		// Uses the same menu as the outside-terminal start dialog, handled by onEndClick.
		String[] items3 = context.getResources().getStringArray(ResourceUtil.getStringArray(context, "palm360_map_xunlu_menu_values2"));
		
		new AlertDialog.Builder(context).setTitle("选择终点").setItems(
				items3, onEndClick).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create().show();
	}
	
	/**
	 * 判断当前用户位置是否在航站楼内
	 */
	
	final boolean isInsideTerminal() {
		boolean isInside = false;
		if (bdLocationData == null) {
			return false;
		}
		
		if (ters != null) {
			for (Iterator<TerminalData> iterator = ters.iterator(); iterator.hasNext();) {
				TerminalData terminalData = iterator.next();
				if (isInsideTerminalWithTerminalData(terminalData)) {
					currentTerminalData = terminalData; 
					isInside = true;
					break;
				}
			}
		}
		return isInside;
	}
	
	/**
	 * 是否在当前航站楼数据范围内
	 */
	final boolean isInsideTerminalWithTerminalData(TerminalData terminalData) {
		boolean flag = false;
		if (bdLocationData != null) {
			if (bdLocationData.getLatitude() < terminalData.getLatitudeTopleftDouble() && bdLocationData.getLongitude() > terminalData.getLongitudeTopleftDouble()
					&& bdLocationData.getLatitude() > terminalData.getLatitudeBottomRightDouble() && bdLocationData.getLongitude() < terminalData.getLonitudeBottomRightDouble()) {
				flag =  true;
			}
		}
		return flag;
	}
	
	public boolean isFindWay() {
		return isFindWay;
	}

	public void setIsFindWay(boolean isFindWay) {
		this.isFindWay = isFindWay;
	}
	
	
	private ImageView palm360_back;
	
	
	/**关闭硬件加速*/
	@SuppressLint("NewApi")
	private void closeHardwareAccelerate() {
	 
		if (Build.VERSION.SDK_INT >= 11) {
			if (isHardwareAccelerated() == true) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
	}
	
	// The host has to call these from its own lifecycle; before the map is built they do nothing.
	public void onPause(){
		if (mMapView != null) {
			mMapView.onPause();
		}
	}
	
	public void onResume(){
		if (mMapView != null) {
			mMapView.onResume();
		}
	}
	
	// The map is destroyed and set to null so that later lifecycle calls skip it. Receivers are
	// then unregistered in order; an exception ends the loop and is printed.
	public void destroy() {
		if (mMapView != null) {
			mMapView.destroy();
			mMapView = null;
		}
		
		try {
			if (receivers != null) {
				for (Iterator<BroadcastReceiver> iterator = receivers.iterator(); iterator.hasNext();) {
					BroadcastReceiver broadcastReceiver = iterator.next();
					context.unregisterReceiver(broadcastReceiver);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	// These delegates all call mMapView directly and need the map to be built.
	public void setResultPOIs(ArrayList<POI> array, boolean flag) {
		mMapView.setResultPOIs(array, flag);
	}

	public void setResultPOIs(ArrayList<POI> array) {
		mMapView.setResultPOIs(array);
	}
	
	public void setResultPOI(POI poi, boolean flag) {
		mMapView.setResultPOI(poi, flag);
	}
	
	public void setResultPOI(POI poi) {
		mMapView.setResultPOI(poi);
	}
	
	// Returns the map's route result; find_btn passes null for both strategy and option.
	public PathLineRoute routeFind(String airportThreeCode, RouteNode startRouteNode,RouteNode endRouteNode, String strategyName, String option) {
		return mMapView.routeFind(airportThreeCode, startRouteNode, endRouteNode, strategyName, option);
	}
	
	public int naviResultGoToLineStep(int startStep, String airportThreeCode, String strategyName) {
		return mMapView.naviResultGoToLineStep(startStep, airportThreeCode, strategyName);
	}

	// Empties the route's steps and drops rlr, so changeFloor and chooseFloorClick2 no longer
	// treat a route as active.
	public void naviDidEnd() {
		if (rlr != null) {
			if (rlr.items != null) {
				rlr.items = new PathLineRouteItem[0];
			}
			rlr = null;
		}
		mMapView.naviDidEnd();
	}
	
	/**
	 * 检查当前机场数据的版本
	 */
	
	private void checkMapUpdate() {
		final String airportZMS = mapLocation.getAirport();
		final String message = "auto_check_mapversion";
		
		if (!airportUpdateStates.hasAirportState(airportZMS)) {
			airportUpdateStates.put(airportZMS, "false");
		}else {
			if (airportUpdateStates.get(airportZMS) == "true") {
				return;
			}
		}
		
		BroadcastReceiver receiver = new UpdateCheckReceiver(this, airportZMS);
		context.registerReceiver(receiver, new IntentFilter(message));
		receivers.add(receiver);
		
		MapPackageService.checkLocalMapVersion(airportZMS, context, new MapVersionDao(context), message);
	}
	
	// "还不需要" marks the airport "true" so checkMapUpdate stops asking; "现在更新" starts the update
	// through UpdateNowClickListener.
	final void showUpdateDialog() {
		
		new AlertDialog.Builder(context).setTitle("地图更新提示").setMessage("有最新地图离线包，是否需要更新")
		  		.setPositiveButton("还不需要", new DialogInterface.OnClickListener() {
		  			@Override
		  			public void onClick(DialogInterface dialog, int which) {
		  				airportUpdateStates.changeValue(mapLocation.getAirport(), "true");
		  			}
		  		})
		  		.setNegativeButton("现在更新", new UpdateNowClickListener(this)).create().show();
	}
	
	// The action is "update_" followed by the airport, so airport ABC gives "update_ABC".
	final void addUpdateStateReceiver() {
		final String airportZMS = mapLocation.getAirport();
		final String message = "update_" + airportZMS;
		BroadcastReceiver receiver = new UpdateStateReceiver(this, airportZMS);
		context.registerReceiver(receiver, new IntentFilter(message));
		receivers.add(receiver);
	}
	
	// Looks the button up if initViews has not run yet, since the download handler can call this
	// before the map is built.
	final void changeDownloadBtnState(boolean isStart) {
		if (downloadListBtn == null) {
			downloadListBtn = (Button) findViewById(ResourceUtil.getId(context, "palm360_map_list_btn"));
		}
		
		// true sets the undownloaded icon and false the downloaded one.
		if (isStart) {
			downloadListBtn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_btn_undownload_airport"));
		}else {
			downloadListBtn.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_btn_download_airport"));
		}
	}
	
	@Override
	public void onChange(float paramFloat) {
		if (mMapView != null) {
			mMapView.updateHeading(paramFloat);
		}
	}
	
	//    设置搜索按钮是否可见
	public void setFunctionBtnVisibility(boolean flag){
		if(flag){
			searchBtn.setVisibility(View.VISIBLE);
		}else{
			searchBtn.setVisibility(View.GONE);
		}
	}
	
	// Resets the progress texts to empty and 0%, starts the loading animation with a linear
	// interpolator, and starts the frame animation drawn as the background of
	// palm360_progressText.
	final void setProgressBarAnima(){
		if (progressTv != null) {
			progressTv.setText("");
		}
		if (progressPercent != null) {
			progressPercent.setText("0%");
		}
		Animation loadingAnimation = AnimationUtils.loadAnimation(context,ResourceUtil.getAnimId(context, "palm360_loading"));
		LinearInterpolator lin = new LinearInterpolator();
		loadingAnimation.setInterpolator(lin);
		
		if(loadingAnimation!=null){
			loadedBytesTv.startAnimation(loadingAnimation);
		}
		loadingTextAnim = (ImageView) view.findViewById(ResourceUtil.getId(context, "palm360_progressText"));
		// The cast requires that view's background to be an AnimationDrawable.
		AnimationDrawable loadingTextAnimatioDrawable = (AnimationDrawable) loadingTextAnim.getBackground();
		if (loadingTextAnimatioDrawable != null) {
			loadingTextAnimatioDrawable.start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startGetADtask();
	}
	
	
}
