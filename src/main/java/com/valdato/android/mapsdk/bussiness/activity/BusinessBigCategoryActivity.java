/*
 * Shows a paged list of points of interest for one airport. The list can be narrowed by terminal
 * and floor, merchant category, area and sort order, and starts from the values in the launching
 * Intent. Every filter change runs the same cycle: the shared poiFilter is updated, the list
 * adapter and paging footer are cleared, and startTask shows the progress dialog and sends the
 * query through PoiQueryService. The callback parses the items with getPoiList(String), switches
 * between the list and the no-data, no-search-result and network-error layers, and hands the first
 * page to MyTxNextPage. The terminal/floor and category pickers are two-level lists in drop-down
 * popups. The yuanlai fields, lc2 and ms2 keep the last committed choice, so tapping a first-level
 * row other than the leading "all" row without picking a second-level row leaves the filter
 * unchanged.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import com.valdato.android.mapsdk.constant.Urls;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.adapter.BusinessPaixuAdapter;
import com.valdato.android.mapsdk.bussiness.adapter.FloorAdapter;
import com.valdato.android.mapsdk.bussiness.adapter.MsFirstAdapter;
import com.valdato.android.mapsdk.bussiness.adapter.MsSecondAdapter;
import com.valdato.android.mapsdk.bussiness.adapter.MyTxNextPage;
import com.valdato.android.mapsdk.bussiness.adapter.StoreyAdapter;
import com.valdato.android.mapsdk.bussiness.biz.PoiQueryService;
import com.valdato.android.mapsdk.bussiness.model.FirstCategory;
import com.valdato.android.mapsdk.bussiness.model.PoiCategory;
import com.valdato.android.mapsdk.bussiness.model.PoiData;
import com.valdato.android.mapsdk.bussiness.model.PoiSearchFilter;
import com.valdato.android.mapsdk.bussiness.model.SecondCategory;
import com.valdato.android.mapsdk.bussiness.model.TheLocation;
import com.valdato.android.mapsdk.bussiness.util.FileSystemAPI;
import com.valdato.android.mapsdk.bussiness.util.PopupWindowsUtils;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.Utils;
import com.valdato.android.mapsdk.constant.Constants;
import com.valdato.android.mapsdk.constant.Dirs;
import com.valdato.android.mapsdk.encode.Encryption;
import com.valdato.android.mapsdk.map.localMap.model.AirportData;
import com.valdato.android.mapsdk.map.localMap.model.FloorData;
import com.valdato.android.mapsdk.map.localMap.model.TerminalData;
import com.valdato.android.mapsdk.map.util.StreamTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataCallback;

public class BusinessBigCategoryActivity extends BaseActivity{
	ListView busmanchant_lv;
	MyTxNextPage myNextPage;
	PoiSearchFilter poiFilter;
	/**
	 * Values from the launching Intent. onCreate turns a missing terminal, floor or majCategoryId
	 * into "", while airport and keyWord can stay null. terminal, floor and majCategoryId also
	 * change as the pickers are used.
	 */
	String airport,terminal,floor,keyWord,majCategoryId;
	private String majCategoryName;
	
	TextView title_tx,ms_tx,lc_tx,px_tx;
	PopupWindow lc_pu,ms_pu,px_pu;
	View two_listview,two_ms_listview,px_listview;
	private ListView listView_firstClasses;
	private ListView listView_secondClasses,listView_px;
	private ListView listView_ms_firstClasses,listView_ms_secondClasses;
	/**
	 * storeySelectItem and msFirstSelectItem hold the first-level row just tapped, which
	 * dismissing the popup can still undo.
	 */
	int storeySelectItem,msFirstSelectItem;
	private int msSecondSelectItem;
	private int floorSelectItem;
	ProgressDialog starttDialog;
	/**
	 * Base address handed to MyTxNextPage for loading further pages, with the current filter
	 * appended as a query string by getPathWithFilter.
	 */
	String path = Urls.BASE_URL + "/pois.html";
	
	/**
	 * Filled from the latest response's rsObject and copied onto every parsed PoiData.
	 */
	private String pageSize;
	private String pageIndex;
	private String pageTotal;
	private String itemsString;
	/**
	 * Row order matters: setOrderFlag maps rows 0, 1 and 2 to orderBy "0", "1" and "2" and to
	 * these same labels.
	 */
	private String [] pxItems = {"默认排序","星级排序","名称排序"};
	private BusinessPaixuAdapter bpaAdapter;
	private List<TerminalData> airterminals;
	MsFirstAdapter msFirstAdapter;
	MsSecondAdapter msSecondAdapter;
	/**
	 * Scratch fields that getPoiList(String) reuses while parsing each item; they belong to the
	 * activity, not to any one item.
	 */
	private String theLocation,category,primary,sub,terminalId,terminalName,floorName,locationName,airportCode,longitude,latitude,floorId,airportId;
	/**
	 * Title shown when a query without a keyword returns nothing; getPoiList(String) overwrites it
	 * with any airportName it parses.
	 */
	String airportName="北京首都国际机场";
	StoreyAdapter storeyAdapter;
	FloorAdapter fa;
	private ArrayList<FloorData> floors;
	/**
	 * lc2 and ms2 hold the terminal name and major category id of the last committed picker
	 * choice; the popups' dismiss listeners copy them back into terminal and majCategoryId.
	 */
	String lc2 = "";
	/**
	 * The yuanlai fields are the committed row positions of the two-level pickers, reapplied to
	 * the adapters each time a popup opens.
	 */
	int yuanlaiMsFirstItem=0;
	int yuanlaiMsSecondItem=0;
	int yuanlaiLcFirstItem=0;
	int yuanlaiLcSecondItem=0;
	String ms2="";
	/**
	 * After startMsTask this list begins with the inserted all-categories entry, so its indices
	 * equal the first-level adapter positions.
	 */
	private List<FirstCategory> categoryList;
	private List<SecondCategory> secondCategories;
	
	private String area;
	private Button allArea_but, publicArea_but, isolateArea_but,arriveIsolateArea_but;
	LinearLayout jiong_nodata_line; // 没有商户数据图
	LinearLayout jiong_badwang_line; // 网络错误图层
	LinearLayout jiong_nosearch_line; 
	TextView jiong_nosearch_tx; 
	
	/**
	 * Missing extras for terminal, floor and majCategoryId become "" because later code calls
	 * equals on majCategoryId and compares or concatenates the other two. initViews must run
	 * before initPoiFilter, which writes into ms_tx. The picker setup inside initViews reads these
	 * fields to preselect rows. The filter must exist before startTask sends the first query.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "palm360_activity_business_bigcategory"));
		
		Intent in = getIntent();
		airport = in.getStringExtra("airport");
		terminal = in.getStringExtra("terminal");
		if (terminal==null) {
			terminal = "";
		}
		floor = in.getStringExtra("floor");
		if (floor == null) {
			floor = "";
		}
		keyWord = in.getStringExtra("keyWord");
		majCategoryId = in.getStringExtra("majCategoryId");
		if (majCategoryId == null) {
			majCategoryId = "";
		}
		majCategoryName = in.getStringExtra("majCategoryName");
		initViews();
		initPoiFilter();
		startTask();
	}

	/**
	 * Starts at page 1 with 10 items, order "0" and no area or subcategory. The category label
	 * takes the passed name only when a category id was given.
	 */
	private void initPoiFilter() {
		poiFilter = new PoiSearchFilter();
		poiFilter.setKeyword(keyWord);
		poiFilter.setArea("");
		poiFilter.setMajCategory(majCategoryId);
		poiFilter.setSubCategory("");
		poiFilter.setFloor(floor);
		poiFilter.setTerminal(terminal);
		poiFilter.setOrderBy("0");
		poiFilter.setPageIndex("1");
		poiFilter.setPageSize("10");
		poiFilter.setAirport(airport);
		if (majCategoryId!=null&&!"".equals(majCategoryId)) {
			ms_tx.setText(majCategoryName);
		}
	}


	/**
	 * 开始数据查询
	 */
	
	final void startTask() {
		
		// The dialog is created once and reused for every query; both callbacks in getPoiList
		// dismiss it.
		if (starttDialog == null) {
			starttDialog = Utils.showProgressDialog(BusinessBigCategoryActivity.this, "请稍后", "正在加载数据...");
		}
		starttDialog.show();
		getPoiList(poiFilter);
		
	}
	
	
	/**
	 * 区域的
	 * @param type
	 */
	protected void toSelectAreas(int type) {
		// Maps the tab index to the area code sent with the query: 0 to "", 1 to "1", 2 to "0", 3
		// to "2", 4 to "3". Only the filter is updated; callers clear the list and start the
		// query. Example: the isolate-area button passes 1, so the filter area becomes "1".
		switch (type) {
		case 0:
			area = "";
			this.poiFilter.setArea(area);
			break;
		case 1:
			area = "1";
			this.poiFilter.setArea(area);
			break;
		case 2://公共区
			area = "0";
			this.poiFilter.setArea(area);
			break;
		case 3:
			area = "2";
			this.poiFilter.setArea(area);
			break;
		case 4:
			area = "3";
			this.poiFilter.setArea(area);
			break;
		default:
			break;
		}
		
	}
	

	private void initViews() {
		// Every view is looked up by resource name through ResourceUtil. The buttons and the
		// terminal/floor label are set up before the three picker popups are inflated and filled;
		// the sort picker writes into px_tx, so that lookup has to come first.
		title_tx= (TextView) findViewById(ResourceUtil.getId(this, "category_title"));
		busmanchant_lv =(ListView)findViewById(ResourceUtil.getId(this, "merchant_msgList"));
		
		Button ssk_GetbackButt = (Button)findViewById(ResourceUtil.getId(this, "ssk_GetbackButt"));
		jiong_nodata_line = (LinearLayout)findViewById(ResourceUtil.getId(this, "jiong_nodata"));
		jiong_nosearch_line = (LinearLayout)findViewById(ResourceUtil.getId(this, "jiong_nosearch"));
		jiong_badwang_line = (LinearLayout)findViewById(ResourceUtil.getId(this, "jiong_badwang"));
		jiong_nosearch_tx = (TextView)findViewById(ResourceUtil.getId(this, "nosearch_tx"));
		Button reload_but = (Button)findViewById(ResourceUtil.getId(this, "reload_but"));
		Button search_but = (Button)findViewById(ResourceUtil.getId(this, "search_but"));
		search_but.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands the current keyword and location filters to the search screen and finishes
				// this one, so the search screen takes its place instead of stacking above it.
				Intent it1 = new Intent(BusinessBigCategoryActivity.this, BusinessSearchActivity.class);
				it1.putExtra("keyWord", keyWord);
				it1.putExtra("airport", airport);
				it1.putExtra("terminal", terminal);
				it1.putExtra("floor", floor);
				startActivity(it1);
				finish();
			}
		});
		
		reload_but.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same reset as any filter change: remove the paging footer, drop the adapter and
				// resend the unchanged filter. The list then shows again in place of the
				// placeholder layers.
				if(myNextPage!=null){
					myNextPage.removeFoot();
				}
				busmanchant_lv.setAdapter(null);
				startTask();
				busmanchant_lv.setVisibility(View.VISIBLE);
				jiong_nodata_line.setVisibility(View.GONE);
				jiong_badwang_line.setVisibility(View.GONE);
				jiong_nosearch_line.setVisibility(View.GONE);
			}
		});
		
		//调到上一层
		ssk_GetbackButt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				sendBroadCased();
			}
		});
		// Row taps open the detail screen through ListOnItemclickListener, which reads the items
		// from pd.
		busmanchant_lv.setOnItemClickListener(new ListOnItemclickListener());
		
		lc_tx = (TextView)findViewById(ResourceUtil.getId(this, "merchant_lc"));
		// Label shows "terminal-floor", only the terminal, or the all label when no terminal was
		// passed. For example, terminal T2 and floor F3 give "T2-F3".
		if (terminal!=null&&!"".equals(terminal)) {
			if (floor!=null&&!"".equals(floor)) {
				lc_tx.setText(terminal+"-"+floor);
			}else{
				lc_tx.setText(terminal);
			}
		}else{
			lc_tx.setText("全部");
		}
		ms_tx = (TextView)findViewById(ResourceUtil.getId(this, "merchant_ms"));
		px_tx = (TextView)findViewById(ResourceUtil.getId(this, "merchant_px"));
		//几个区域类型的按钮兑现
		allArea_but = (Button)findViewById(ResourceUtil.getId(this, "allarea_but"));
		publicArea_but = (Button)findViewById(ResourceUtil.getId(this, "publicarea_but"));
		isolateArea_but = (Button)findViewById(ResourceUtil.getId(this, "isolatearea_but"));
		arriveIsolateArea_but = (Button)findViewById(ResourceUtil.getId(this, "arrive_isolatearea_but"));
		
		//几个点击事件
		setOnclickListeners("allArea_but");
		setOnclickListeners("publicArea_but");
		setOnclickListeners("isolateArea_but");
		setOnclickListeners("arriveIsolateArea_but");
		
		
		
		ms_tx.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// A new popup is built around the same inflated two_ms_listview on every tap. On
				// dismissal, majCategoryId and the tentative first-level row are restored from ms2
				// and yuanlaiMsFirstItem, which drops an uncommitted first-level tap. The adapters
				// are reset to the committed rows as the popup opens.
				ms_pu=PopupWindowsUtils.getShowAsDropDownPopupWindow(BusinessBigCategoryActivity.this, two_ms_listview,ms_tx);
				
				ms_pu.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss() {
						majCategoryId = ms2;
						msFirstSelectItem = yuanlaiMsFirstItem;
					}
				});
				if (msFirstAdapter!=null) {
					msFirstAdapter.setSelectItem(yuanlaiMsFirstItem);
					msFirstAdapter.notifyDataSetChanged();
				}
				if (msSecondAdapter!=null) {
					msSecondAdapter.setSelectItem(yuanlaiMsSecondItem);
					msSecondAdapter.notifyDataSetChanged();
				}
			}
		});
		
		lc_tx.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Same pattern as the category picker. Dismissal restores terminal from lc2 and
				// the tentative terminal row from yuanlaiLcFirstItem, and opening reselects the
				// committed terminal and floor rows.
				lc_pu = PopupWindowsUtils.getShowAsDropDownPopupWindow(BusinessBigCategoryActivity.this,two_listview, lc_tx);
				lc_pu.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss() {
						terminal = lc2;
						storeySelectItem = yuanlaiLcFirstItem;
					}
				});

				if (storeyAdapter!=null) {
					storeyAdapter.setSelectItem(yuanlaiLcFirstItem);
					storeyAdapter.notifyDataSetChanged();
				}
				if (fa!=null) {
					fa.setSelectItem(yuanlaiLcSecondItem);
					fa.notifyDataSetChanged();
				}
			}
		});
		
		px_tx.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The sort popup needs no dismiss handling because a sort row commits as soon as
				// it is tapped.
				px_pu = PopupWindowsUtils.getShowAsDropDownPopupWindowPX(BusinessBigCategoryActivity.this,px_listview, px_tx);
			}
		});
		
		
		
		
		
		
		/**
		 * 楼层
		 */
		initFloorView();
		
		/**
		 * 商户分类
		 */
		initMsView();
		
		/**
		 * 排序
		 */
		initVaulePx();
		
	}


	/*
	 * 几个区域类型的按钮的点击事件公用
	 */
	private void setOnclickListeners(String key) {
		// Attaches a listener to the button named by key; an unknown key attaches nothing. The
		// listener restyles the tabs, sets the area code and reloads from a cleared list.
		// Tab-to-index mapping for toSelectAreas: all 0, public 2, isolate 1, arrive isolate 3.
		if (key.equals("allArea_but")) {
			allArea_but.setOnClickListener(new OnClickListener() {
				 @Override
				 public void onClick(View v) {
				 setAreaAllStytle();
				 toSelectAreas(0);
				 if(myNextPage!=null){
						myNextPage.removeFoot();
					}
					busmanchant_lv.setAdapter(null);
					startTask();
				 }
			});
		} else if (key.equals("publicArea_but")) {
			publicArea_but.setOnClickListener(new OnClickListener() {
				 @Override
				 public void onClick(View v) {
				 setAreaPublicStytle();
				 toSelectAreas(2);
				 if(myNextPage!=null){
						myNextPage.removeFoot();
					}
					busmanchant_lv.setAdapter(null);
					startTask();
				 }
			});
		} else if (key.equals("isolateArea_but")) {
			isolateArea_but.setOnClickListener(new OnClickListener() {
				 @Override
				 public void onClick(View v) {
				 setAreaIsolateStytle();
				 toSelectAreas(1);
				 if(myNextPage!=null){
						myNextPage.removeFoot();
					}
					busmanchant_lv.setAdapter(null);
					startTask();
				 }
			});
		} else if (key.equals("arriveIsolateArea_but")) {
			arriveIsolateArea_but.setOnClickListener(new OnClickListener() {
				 @Override
				 public void onClick(View v) {
				 setArriveAreaIsolateStytle();
				 toSelectAreas(3);
				 if(myNextPage!=null){
						myNextPage.removeFoot();
					}
					busmanchant_lv.setAdapter(null);
					startTask();
				 }
			});
		}
		
	}


	/*****************排序部分********************/
	
	
	/**
	 * 排序的
	 */
	private void initVaulePx() {
		
		// Inflates the sort popup content once; every popup px_tx opens reuses this view.
		LayoutInflater px_inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		px_listview = px_inflater.inflate(ResourceUtil.getLayoutId(this, "palm360_business_paixu_categorys"), null);
		listView_px = (ListView)px_listview.findViewById(ResourceUtil.getId(this, "listView_paixuClasses"));
		listView_px = (ListView)px_listview.findViewById(ResourceUtil.getId(this, "listView_paixuClasses"));
		
		startPxTask();
		
	}
	
	class PxOnItemClicklistener implements OnItemClickListener{
		private int pxSelectItem;
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Marks the row, sets orderBy and the label, then clears the list, closes the popup
			// and queries again. Clearing first removes the old page and its footer before the new
			// first page arrives.
			this.pxSelectItem = position;
			bpaAdapter.setSelectItem(pxSelectItem);
			bpaAdapter.notifyDataSetChanged();
			
			setOrderFlag(position);
			/**
			 * 重新加载数据
			 */
			if (myNextPage!=null) {
				myNextPage.removeFoot();
			}
			busmanchant_lv.setAdapter(null);
			px_pu.dismiss();
			startTask();
			
		}
		/**
		 * 设置排序方式：0 默认，1 星级，2 名称
		 */
		private void setOrderFlag(int position) {

			// Row position equals the orderBy code; for example, tapping the second row sends "1".
			// Any other position leaves both order and label unchanged.
			switch (position) {
			case 0:
				poiFilter.setOrderBy("0");
				px_tx.setText("默认排序");
				break;
			case 1:
				poiFilter.setOrderBy("1");
				px_tx.setText("星级排序");
				break;
			case 2:
				poiFilter.setOrderBy("2");
				px_tx.setText("名称排序");
				break;
			default:
				break;
			}
		}
	}
	
	private void startPxTask() {
		
		// Row 0 is preselected to match the default orderBy "0" set in initPoiFilter.
		bpaAdapter =new BusinessPaixuAdapter(BusinessBigCategoryActivity.this, pxItems);
		bpaAdapter.setSelectItem(0);
        listView_px.setAdapter(bpaAdapter);
        listView_px.setOnItemClickListener(new PxOnItemClicklistener());
        px_tx.setText("默认排序");
	}


	/**************商户分类*******************/
	/**
	 * 商户分类
	 */
	private void initMsView() {
		//装载listView的父控件view
		two_ms_listview = LayoutInflater.from(BusinessBigCategoryActivity.this)
				.inflate(ResourceUtil.getLayoutId(this, "palm360_business_ms_categorys"), null);
		// The view inflated into two_ms_listview is passed to every category popup that ms_tx
		// opens.
		initViewMs();
		
	}


	private void initViewMs() {
		listView_ms_firstClasses = (ListView)two_ms_listview.findViewById(ResourceUtil.getId(this, "listView_ms_firstClasses"));
        listView_ms_secondClasses = (ListView)two_ms_listview.findViewById(ResourceUtil.getId(this, "listView_ms_secondClasses"));
        // startMsTask fills the adapters before the listeners are attached, and it needs
        // majCategoryId already set from the Intent.
        startMsTask();
        listView_ms_firstClasses.setOnItemClickListener(new MsFirstListOnclickListener());
        listView_ms_secondClasses.setOnItemClickListener(new MsSecondListOnclickListener());
		
	}
	
	class MsFirstListOnclickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Row 0 is the inserted all-categories entry and commits at once: both category
			// filters are cleared, the committed row is reset and the list reloads. Any other row
			// only records a tentative id and name. The filter changes when a second-level row is
			// picked, and dismissing the popup undoes the tentative choice. In both cases the
			// second-level list is rebuilt for the tapped row with its first row selected.
			msFirstSelectItem = position;
			msFirstAdapter.setSelectItem(position);
			msFirstAdapter.notifyDataSetChanged();
			// Direct indexing works because categoryList holds the inserted entry at 0, exactly as
			// the adapter does.
			secondCategories = categoryList.get(position).getSecondCategories();
			msSecondAdapter= new MsSecondAdapter(BusinessBigCategoryActivity.this, secondCategories);
			msSecondAdapter.setSelectItem(0);
			if (position==0) {
				poiFilter.setMajCategory("");
				majCategoryName="所有分类";
				majCategoryId = "";
				poiFilter.setSubCategory("");
				if(myNextPage!=null){
					myNextPage.removeFoot();
				}
				busmanchant_lv.setAdapter(null);
				ms_tx.setText("所有分类");
				ms_pu.dismiss();
				msFirstSelectItem = 0;
				yuanlaiMsFirstItem = 0;
				startTask();
			}else{
				majCategoryId = categoryList.get(position).getMajCategoryId();
				majCategoryName = categoryList.get(position).getMajCategoryName();
				
			}
			listView_ms_secondClasses.setAdapter(msSecondAdapter);
		}
		
	}
	
	class MsSecondListOnclickListener implements OnItemClickListener {
		@Override
		public void onItemClick(android.widget.AdapterView<?> parent,
				View view, int position, long id) {
			// Commits the category picker. Row 0 is the inserted all-subcategories entry, so it
			// clears the subcategory and labels with the major category name; other rows send
			// their own subcategory id and show its name.
			msSecondAdapter.setSelectItem(position);
			msSecondSelectItem = position;
			if (myNextPage!=null) {
				myNextPage.removeFoot();
			}
			busmanchant_lv.setAdapter(null);
			if (position==0) {
				poiFilter.setSubCategory("");
				ms_tx.setText(majCategoryName);
			}else{
				poiFilter.setSubCategory(secondCategories.get(position).getSubCategoryId());
				ms_tx.setText(secondCategories.get(position).getSubCategoryName());
			}
			// Committed and tentative first-level rows both at 0 mean the all-categories entry, so
			// both category filters are cleared. Otherwise the tentative majCategoryId is sent.
			// Example: first-level row 3, then second-level row 0, sends category 3's id with an
			// empty subcategory.
			if (yuanlaiMsFirstItem==0&&msFirstSelectItem==0) {
				poiFilter.setSubCategory("");
				poiFilter.setMajCategory("");
			}else{
				poiFilter.setMajCategory(majCategoryId);
			}
			// Record the committed choice so that the dismiss listener and the next popup opening
			// restore it.
			ms2 = majCategoryId;
			msFirstAdapter.setSelectItem(msFirstSelectItem);
			yuanlaiMsFirstItem = msFirstSelectItem;
			yuanlaiMsSecondItem = msSecondSelectItem;
			msFirstAdapter.notifyDataSetChanged();
			ms_pu.dismiss();
			startTask();
		}
	}
	private void startMsTask() {
		// Category data comes from the file at Dirs.CONFIG_JSON when it exists and is non-empty,
		// using the string found at result.rsObject. A missing file, an empty file or any
		// exception while reading or parsing it falls back to category.json in the assets.
		File file = new File(Dirs.CONFIG_JSON);
		
        if (file.isFile() && file.exists()){
        	String response = null;
			try {
				response = FileSystemAPI.inputStreamToString(FileSystemAPI.readDataWithPath(Dirs.CONFIG_JSON));
				if (!"".equals(response)) {
					String category = JSONObjectInstrumentation.init(response).optJSONObject("result").optString("rsObject");
					getCategoryList(category);
				}else{
					getCategoryFromAssets();
				}
			} catch (Exception e) {
				e.printStackTrace();
				getCategoryFromAssets();
			}
        }else{
        	getCategoryFromAssets();
        }
        // getHaveALLfloorList inserts the all entry into categoryList itself, so the indices
        // searched below match the adapter.
        List<FirstCategory> haveALLfloorList = getHaveALLfloorList(this.categoryList);
        msFirstAdapter = new MsFirstAdapter(BusinessBigCategoryActivity.this, haveALLfloorList);
        listView_ms_firstClasses.setAdapter(msFirstAdapter);
        // Preselect the row whose id equals the Intent's category id; with no match,
        // yuanlaiMsFirstItem stays at 0.
        for (int i = 0; i < categoryList.size(); i++) {
        	FirstCategory firstgo = categoryList.get(i);
        	if (majCategoryId.equals(firstgo.getMajCategoryId())) {
        		msFirstAdapter.setSelectItem(i);//这个是第一层商户分类的的
        		msFirstAdapter.notifyDataSetChanged();
        		yuanlaiMsFirstItem = i;
				break;
			}
		}
        listView_ms_firstClasses.setSelectionFromTop(yuanlaiMsFirstItem, 0);
        // For a preselected real category, show its subcategories with the inserted
        // all-subcategories row selected.
        if (yuanlaiMsFirstItem>0) {
        	secondCategories = categoryList.get(yuanlaiMsFirstItem).getSecondCategories();
            msSecondAdapter= new MsSecondAdapter(BusinessBigCategoryActivity.this, secondCategories);
            listView_ms_secondClasses.setAdapter(msSecondAdapter);
            msSecondAdapter.setSelectItem(0);
            msSecondAdapter.notifyDataSetChanged();
		}
        
	}
	
	/**
	 * Reads the bundled category.json as UTF-8 and parses it with getCategoryList. Failures are
	 * only printed, and the stream is closed in every case. If parsing fails partway, categoryList
	 * keeps the categories read so far.
	 */
	private void getCategoryFromAssets() {
		AssetManager mAssetManager = this.getAssets();
		InputStream is = null;
		try {
			is = mAssetManager.open("category.json");
			byte[] data=StreamTool.readInputStream(is);  
	        String json = new String(data,"utf-8");
	        Log.i("info", "");
	        getCategoryList(json);
	    } catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Modifies and returns the given list. An all-categories entry with a single all-subcategories
	 * child goes in at 0, and every other category's non-null list gets an all-subcategories entry
	 * at its front. Position 0 of any second-level list therefore means no subcategory filter.
	 * Example: [Food with 3 subs] becomes [All with 1 sub, Food with 4 subs].
	 */
	private List<FirstCategory> getHaveALLfloorList(List<FirstCategory> categoryList2) {
		FirstCategory all = new FirstCategory();
		all.setMajCategoryName("所有分类");
		categoryList2.add(0, all);
		for (int i = 0; i < categoryList2.size(); i++) {
			if (i==0) {
				SecondCategory second = new SecondCategory();
				second.setSubCategoryName("所有子类");
				List<SecondCategory> t = new ArrayList<SecondCategory>();
				t.add(second);
				categoryList2.get(0).setSecondCategories(t);
			}else{
				List<SecondCategory> secondCategories = categoryList2.get(i).getSecondCategories();
				if (null != secondCategories) {
					SecondCategory second = new SecondCategory();
					second.setSubCategoryName("所有子类");
					secondCategories.add(0, second);
				}
			}
		}
		return categoryList2;
	}

	/**
	 * Replaces categoryList with the categories parsed from a JSON object. Its "categories" array
	 * holds objects with id, name and a nested "categories" array of id/name pairs. A missing key
	 * throws JSONException to the caller, and categories read before the failure stay in the list.
	 */
	private void getCategoryList(String response) throws JSONException {
		categoryList = new ArrayList<FirstCategory>();
		JSONObject jo = new JSONObject(response);
		JSONArray categories = new JSONArray(jo.getString("categories"));
		
		for (int i = 0; i < categories.length(); i++) {
			JSONObject jo_floor = (JSONObject) categories.get(i);
			//一种商户的Id
			String majCategoryId = jo_floor.getString("id");
			//一种商户的名称
			String majCategoryName = jo_floor.getString("name");
			FirstCategory firstCategory = new FirstCategory();
			firstCategory.setMajCategoryId(majCategoryId);
			firstCategory.setMajCategoryName(majCategoryName);
			List<SecondCategory> secondCategoriesList = new ArrayList<SecondCategory>();
			
			JSONArray categories2 = new JSONArray(jo_floor.getString("categories"));
			for (int j = 0; j < categories2.length(); j++) {
				JSONObject jo_categories2 = (JSONObject) categories2.get(j);
				//一种商户下分类
				String subCategoryId = jo_categories2.getString("id");
				String subCategoryName = jo_categories2.getString("name");
				SecondCategory secondCategory = new SecondCategory();
				secondCategory.setSubCategoryId(subCategoryId);
				secondCategory.setSubCategoryName(subCategoryName);
				secondCategoriesList.add(secondCategory);
			}
			firstCategory.setSecondCategories(secondCategoriesList);
			categoryList.add(firstCategory);
		}
		
	}	


	
	/***********************楼层******************/
	
	private void initFloorView() {
		//装载listView的父控件view
		two_listview = LayoutInflater.from(BusinessBigCategoryActivity.this).inflate(ResourceUtil.getLayoutId(this, "palm360_business_three_lc_categorys"), null);
		// The layout is inflated once into two_listview and reused by every popup that lc_tx
		// opens, as with the category picker.
		listView_firstClasses = (ListView)two_listview.findViewById(ResourceUtil.getId(this, "listView_firstClasses"));
        listView_secondClasses = (ListView)two_listview.findViewById(ResourceUtil.getId(this, "listView_secondClasses"));
        startLCtask();
		listView_firstClasses.setOnItemClickListener(new FirstOnItemClicklistener());
        listView_secondClasses.setOnItemClickListener(new SecondOnItemClicklistener());
	}
	
	 class FirstOnItemClicklistener implements OnItemClickListener{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Row 0 is the inserted terminal header and commits at once: the terminal and
				// floor filters and fields are cleared, the committed row is reset and the list
				// reloads. Other rows only set terminal and storeySelectItem tentatively, and
				// dismissal restores terminal from lc2 unless a floor is picked. Either way the
				// floor list is rebuilt for the tapped terminal with its first row, all floors,
				// selected.
				storeySelectItem = position;
				storeyAdapter.setSelectItem(position);
				storeyAdapter.notifyDataSetChanged();
				terminal = airterminals.get(position).getName();
				if (position==0) {
					poiFilter.setTerminal("");
					poiFilter.setFloor("");
					lc_tx.setText("全部");
					lc_pu.dismiss();
					storeySelectItem = 0;
					yuanlaiLcFirstItem = 0;
					if(myNextPage!=null){
						myNextPage.removeFoot();
					}
					busmanchant_lv.setAdapter(null);
					terminal = "";
					floor = "";
					startTask();
					
				}
				floors = airterminals.get(position).getFloorDatas();
				// fa and floors are replaced on every terminal tap, so a floor tap always refers
				// to the terminal tapped last.
				fa = new FloorAdapter(BusinessBigCategoryActivity.this, floors);
				fa.setSelectItem(0);
				listView_secondClasses.setAdapter(fa);
				
			}
	}
	
	class  SecondOnItemClicklistener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Commits the floor picker. Floor row 0 is the inserted all-floors entry, so the floor
			// filter is cleared and the label shows only the terminal. Other rows filter by floor
			// name and show "terminal-floor".
			floorSelectItem = position;
			fa.setSelectItem(position);
			fa.notifyDataSetChanged();
			floor = floors.get(position).getName();
			if (position==0) {
				poiFilter.setFloor("");
				lc_tx.setText(terminal);
			}else{
				poiFilter.setFloor(floor);
				lc_tx.setText(terminal+"-"+floor);
			}
			if (yuanlaiLcFirstItem==999) {
				lc_tx.setText("航站楼");
			}
			// Header terminal as both committed and tentative row clears both location filters.
			// Otherwise the tentative terminal is sent; for example, terminal row 2 then floor row
			// 0 sends that terminal's name with no floor.
			if (yuanlaiLcFirstItem==0&&storeySelectItem==0) {
				poiFilter.setTerminal("");
				poiFilter.setFloor("");
				lc_tx.setText("全部");
			}else{
				poiFilter.setTerminal(terminal);
			}
			// Record the committed choice for the dismiss listener and the next popup opening.
			lc2 = terminal;
			
			storeyAdapter.setSelectItem(storeySelectItem);
			yuanlaiLcFirstItem = storeySelectItem;
			yuanlaiLcSecondItem = floorSelectItem;
			msFirstAdapter.notifyDataSetChanged();
			lc_pu.dismiss();
			if(myNextPage!=null){
				myNextPage.removeFoot();
			}
			busmanchant_lv.setAdapter(null);
			startTask();
		}
	}

	
	/**
	 * Builds the terminal list, then preselects the terminal whose name equals the Intent's
	 * terminal. When that is a real terminal, its floors are loaded and the floor whose name
	 * equals floor is selected. An empty terminal keeps row 0.
	 */
	private void startLCtask() {
		getTestAirterminal();

		storeyAdapter = new StoreyAdapter(BusinessBigCategoryActivity.this,airterminals);
		listView_firstClasses.setAdapter(storeyAdapter);
		int firstSelect = 0;
		if (airterminals!=null) {
			if (!"".equals(terminal)) {
				for (int i = 0; i < airterminals.size(); i++) {
					String name = airterminals.get(i).getName();
					if (terminal.equals(name)) {
						yuanlaiLcFirstItem = i;
						firstSelect = i;
						storeySelectItem = i;
						break;
					}
				}
			}
			
			storeyAdapter.setSelectItem(storeySelectItem);
			storeyAdapter.notifyDataSetChanged();
			listView_firstClasses.setSelectionFromTop(storeySelectItem, 0);
			// firstSelect stays 0 when no real terminal matched, and the floor list is then not
			// filled here.
			if (firstSelect>0) {
				floors = airterminals.get(firstSelect).getFloorDatas();
				List<FloorData> floorDatas = airterminals.get(firstSelect).getFloorDatas();
				
				fa = new FloorAdapter(BusinessBigCategoryActivity.this, floorDatas);
				listView_secondClasses.setAdapter(fa);
				for (int j = 0; j < floorDatas.size(); j++) {
					String name = floorDatas.get(j).getName();
					if (name.equals(floor)) {
						fa.setSelectItem(j);
						fa.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Uses the terminals of the airport looked up by code, or Constants.terminalData when none is
	 * found. They are copied into a new list, so inserting the header row at 0 leaves the source
	 * list as it was.
	 */
	private void getTestAirterminal() {
		airterminals = new ArrayList<TerminalData>();
		AirportData airportData = AirportData.getAirportDataBySZM(airport);
		
		
		if (airportData != null && !"".equals(airportData)) {
			airterminals = airportData.getTerminalDatas();
		}else{
			airportData = new AirportData();
			airportData.setTerminalDatas(Constants.terminalData);
		}
		airterminals = new ArrayList<TerminalData>(airportData.getTerminalDatas());
		// Header row with a single all-floors floor; FirstOnItemClicklistener treats position 0 as
		// no terminal filter.
		TerminalData tt = new TerminalData();
		tt.setName("航站楼");
		airterminals.add(0, tt);
		for (int i = 0; i < airterminals.size(); i++) {
			if (i==0) {
				FloorData floor = new FloorData();
				floor.setName("所有楼层");
				List<FloorData> tmpfloor = new ArrayList<FloorData>();
				tmpfloor.add(floor);
				airterminals.get(0).setFloorDatas((ArrayList<FloorData>) tmpfloor);
			}else{
				// The floor lists are not copied here, so insertion changes them in place. The
				// first-name check keeps a list that already starts with the all-floors row from
				// getting a second one, and an empty list gets one.
				List<FloorData> floorDatas = airterminals.get(i).getFloorDatas();
				if (floorDatas != null && (floorDatas.isEmpty() || !"所有楼层".equals(floorDatas.get(0).getName()))) {
					FloorData floor = new FloorData();
					floor.setName("所有楼层");
					floorDatas.add(0, floor);
				}
			}
		}
	}
	

	/**
	 * Items of the latest first page. ListOnItemclickListener reads rows from it, and an empty
	 * response sets it to null.
	 */
	ArrayList<PoiData> pd;
	/**
	 * Sends the filter through PoiQueryService. The callback decides which of the list and the
	 * three placeholder layers is visible, and both of its paths dismiss the progress dialog.
	 */
	private void getPoiList(PoiSearchFilter poiFilter2) {
		PoiQueryService.poiListWithSearchFilter(poiFilter2, new DataCallback() {
		private LinearLayout progressbarview;
		private String path1;
		@Override
	     public void onSuccess(String response) {
			super.onSuccess(response);
				// Non-empty responses pass through Encryption.getStringFormBase64 before parsing.
				// An empty response sets pd to null, and the check below then chooses the
				// no-result layer.
				if (response != null && !"".equals(response)) {
					String str = Encryption.getStringFormBase64(response);
					Log.i("msg", "列表返回数据："+str);
					pd = getPoiList(str);
					System.out.println(pd);
					
				}else{
					pd = null;
					busmanchant_lv.setVisibility(View.GONE);
					jiong_nodata_line.setVisibility(View.VISIBLE);
					jiong_badwang_line.setVisibility(View.GONE);
					jiong_nosearch_line.setVisibility(View.GONE);
				}
				// With items, the title is the keyword or else the first item's airport name, and
				// MyTxNextPage gets the first page, a fresh footer view and the paging URL.
				// Without items, a keyword search shows the no-search layer with the keyword
				// quoted, and a plain browse shows the no-data layer under airportName.
				if (pd!=null&&pd.size()>0) {
					if (keyWord!=null&&!"".equals(keyWord)) {
						title_tx.setText(keyWord);
					}else{
						title_tx.setText(pd.get(0).getLocation().getAirportName());
					}
					busmanchant_lv.setVisibility(View.VISIBLE);
					jiong_nodata_line.setVisibility(View.GONE);
					jiong_badwang_line.setVisibility(View.GONE);
					jiong_nosearch_line.setVisibility(View.GONE);
					progressbarview = (LinearLayout)LayoutInflater.from(BusinessBigCategoryActivity.this).inflate(ResourceUtil.getLayoutId(BusinessBigCategoryActivity.this, "palm360_list_footer"), null);
					// The paging URL is built from the filter as it stands when this response
					// arrives.
					path1 = getPathWithFilter(path,poiFilter);
					myNextPage = new MyTxNextPage(BusinessBigCategoryActivity.this, progressbarview, busmanchant_lv, pd, path1, poiFilter);
					myNextPage.AddFoot();//加载下一页
				}else{
					if (keyWord!=null&&!"".equals(keyWord)) {
						title_tx.setText(keyWord);
						busmanchant_lv.setVisibility(View.GONE);
						jiong_nodata_line.setVisibility(View.GONE);
						jiong_badwang_line.setVisibility(View.GONE);
						jiong_nosearch_line.setVisibility(View.VISIBLE);
						jiong_nosearch_tx.setText("没有\""+keyWord+"\"的搜索结果");
					}else{
						title_tx.setText(airportName);
						busmanchant_lv.setVisibility(View.GONE);
						jiong_nodata_line.setVisibility(View.VISIBLE);
						jiong_badwang_line.setVisibility(View.GONE);
						jiong_nosearch_line.setVisibility(View.GONE);
						
					}
				}
				starttDialog.dismiss();
			}
				
		@Override
		public void onFailure(Throwable error, String msg) {
			super.onFailure(error, msg);
			if (keyWord!=null&&!"".equals(keyWord)) {
				title_tx.setText(keyWord);
			}else{
				title_tx.setText("");
			}
			starttDialog.dismiss();
			busmanchant_lv.setVisibility(View.GONE);
			jiong_nodata_line.setVisibility(View.GONE);
			jiong_badwang_line.setVisibility(View.VISIBLE);
			jiong_nosearch_line.setVisibility(View.GONE);
		}
		
		// Appends every filter field as a query parameter in a fixed order, concatenating the
		// values as they are. A null filter gives a null URL.
		private String getPathWithFilter(String path,PoiSearchFilter poiFilter) {
				String url = null;
				if (poiFilter != null && !"".equals(poiFilter)) {
					url = path + "?keyword=" + poiFilter.getKeyword() + "&area=" + poiFilter.getArea() + "&floor="
							+ poiFilter.getFloor() + "&terminal=" + poiFilter.getTerminal() + "&airport="
							+ poiFilter.getAirport() + "&orderBy=" + poiFilter.getOrderBy() + "&majCategory=" + poiFilter.getMajCategory() + "&subCategory=" + poiFilter.getSubCategory();
				}
				Log.i("indo", "url:" + url);
				return url;
			}
	});
			
	}
	
	
	/**
	 * Parses result.rsObject. The page fields go into activity fields and onto every item. items
	 * is read as an array, and a missing items key yields an empty list. Each item's optional
	 * fields stay null when absent, and its nested category and location become PoiCategory and
	 * TheLocation. A JSONException stops parsing and returns the items built so far, or null if it
	 * came before the list was created.
	 */
	protected ArrayList<PoiData> getPoiList(String response) {
		
		JSONObject jo;
		ArrayList<PoiData> categoryList = null;
		try {
			jo = new JSONObject(response);
			JSONObject result = new JSONObject(jo.getString("result"));
			JSONObject rsObject = new JSONObject(result.getString("rsObject"));
			categoryList = new ArrayList<PoiData>();
			PoiData poiData = null;
			if (rsObject!=null && rsObject.has("pageTotal")) {
				pageTotal = rsObject.getString("pageTotal");
			}
			if (rsObject!=null && rsObject.has("pageSize")) {
				pageSize = rsObject.getString("pageSize");
			}
			if (rsObject!=null && rsObject.has("pageIndex")) {
				pageIndex = rsObject.getString("pageIndex");
			}
			if (rsObject!=null && rsObject.has("items")) {
				itemsString = rsObject.getString("items");
			} else {
				itemsString = "[]";
			}
			JSONArray categories = new JSONArray(itemsString);
			for (int i = 0; i < categories.length(); i++) {
				JSONObject jo_floor = (JSONObject) categories.get(i);
				String id = null,icon = null,title = null,area = null,numStar = null,promotion = null,thumb = null;
				if (jo_floor!=null && jo_floor.has("id")) {
					id = jo_floor.getString("id");
				}
				
				if (jo_floor!=null && jo_floor.has("icon")) {
					icon = jo_floor.getString("icon");
				}
				if (jo_floor!=null && jo_floor.has("title")) {
					title = jo_floor.getString("title");
				}
				
				if (jo_floor!=null && jo_floor.has("area")) {
					area = jo_floor.getString("area");
				}
				if (jo_floor!=null && jo_floor.has("numStar")) {
					numStar = jo_floor.getString("numStar");
				}
				if (jo_floor!=null && jo_floor.has("promotion")) {
					promotion = jo_floor.getString("promotion");
				}
				
				if (jo_floor!=null && jo_floor.has("thumb")) {
					thumb = jo_floor.getString("thumb");
				}
				
				 poiData = new PoiData();
				 poiData.setPageTotal(pageTotal);
				 poiData.setPageSize(pageSize);
				 poiData.setPageIndex(pageIndex);
				 
				 poiData.setId(id);
				 poiData.setIcon(icon);
				 poiData.setTitle(title);
				 poiData.setArea(area);
				 poiData.setNumStar(numStar);
				 poiData.setPromotion(promotion);
				 poiData.setThumb(thumb);
				 
				 // An item without a location resets every location field to null; an item with
				 // one overwrites only the keys it contains.
				 if (jo_floor!=null && jo_floor.has("location")) {
					 theLocation = jo_floor.getString("location");
				} else {
					 theLocation = null;
					 terminalId = null;
					 terminalName = null;
					 floorName = null;
					 locationName = null;
					 airportCode = null;
					 longitude = null;
					 latitude = null;
					 floorId = null;
					 airportId = null;
				}
				 if (jo_floor!=null && jo_floor.has("category")) {
					 category = jo_floor.getString("category");
				} else {
					 category = null;
					 primary = null;
					 sub = null;
				}
				 // sub and primary are read with getString, so a category object lacking either
				 // key throws and ends the whole parse.
				 if (category!=null && !"".equals(category)) {
					 JSONObject location = new JSONObject(category);
					 sub = location.getString("sub");
					 primary = location.getString("primary");
				}
				 PoiCategory c = new PoiCategory();
				 c.setPrimary(primary);
				 c.setSub(sub);
				 poiData.setCategory(c);
				 
				 if (theLocation!=null && !"".equals(theLocation)) {
					 JSONObject location = new JSONObject(theLocation);
					 if (location!=null && location.has("terminalId")) {
						 terminalId = location.getString("terminalId");
					}
					 if (location!=null && location.has("airportName")) {
						 // This writes the activity's airportName, which is also the title used
						 // for an empty browse result.
						 airportName = location.getString("airportName");
					}
					 if (location!=null && location.has("terminalName")) {
						 terminalName = location.getString("terminalName");
					}
					 if (location!=null && location.has("floorName")) {
						 floorName = location.getString("floorName");
					}
					 if (location!=null && location.has("locationName")) {
						 locationName = location.getString("locationName");
					}
					 if (location!=null && location.has("airportCode")) {
						 airportCode = location.getString("airportCode");
					}
					 if (location!=null && location.has("longitude")) {
						 longitude = location.getString("longitude");
					}
					 if (location!=null && location.has("latitude")) {
						 latitude = location.getString("latitude");
					}
					 if (location!=null && location.has("floorId")) {
						 floorId = location.getString("floorId");
					}
					 if (location!=null && location.has("airportId")) {
						 airportId = location.getString("airportId");
					}
				 }
				TheLocation location = new TheLocation();
				 location.setAirportId(airportId);
				 location.setTerminalName(terminalName);
				 location.setFloorId(floorId);
				 location.setFloorName(floorName);
				 location.setTerminalId(terminalId);
				 location.setLocationName(locationName);
				 location.setAirportCode(airportCode);
				 location.setLatitude(latitude);
				 location.setLongitude(longitude);
				 location.setAirportName(airportName);
				poiData.setLocation(location);
				categoryList.add(poiData);
				 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return categoryList;
	}	 
	
	/**
	 * Opens the detail screen for the tapped row, taking the id, airport code, terminal name,
	 * floor name and airport name from the item at the same position in pd.
	 */
	public class ListOnItemclickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String poiId = pd.get(position).getId();
			Intent it = new Intent(BusinessBigCategoryActivity.this, BusinessListDetailActivity.class);
			it.putExtra("poiId", poiId);
			it.putExtra("airport", pd.get(position).getLocation().getAirportCode());
			it.putExtra("terminal", pd.get(position).getLocation().getTerminalName());
			it.putExtra("floor", pd.get(position).getLocation().getFloorName());
			it.putExtra("name", pd.get(position).getLocation().getAirportName());
			startActivity(it);
		}
	}

	/**
	 * 点击区域、公共区、隔离区、出发隔离区、到达隔离区改变状态
	 * 
	 */
	/**
	 * 选择隔离区后换新样式
	 */
	public void setAreaIsolateStytle() {
		// Each of the four area style methods highlights one tab with its select background and
		// white text. The other tabs go back to their own default background and floorcolor text:
		// the all and arrive tabs use the lc and px drawables, the middle two the ms ones.
		isolateArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"palm360_tab_ms_select_bg"));
		publicArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"palm360_tab_ms_bg"));
		allArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"palm360_tab_lc_bg"));
		arriveIsolateArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this, "palm360_tab_px_bg"));
		arriveIsolateArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "floorcolor")));
		
		isolateArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "palm360_white")));
		
		publicArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "floorcolor")));
		
		allArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "floorcolor")));
		
	}
	
	/**
	 * 到达隔离区
	 */
	public void setArriveAreaIsolateStytle() {
		arriveIsolateArea_but.setBackgroundResource(ResourceUtil
				.getDrawableId(this, "palm360_tab_px_select_bg"));
		isolateArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"palm360_tab_ms_bg"));
		publicArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"palm360_tab_ms_bg"));
		allArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"palm360_tab_lc_bg"));
		
		arriveIsolateArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "palm360_white")));
		
		isolateArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "floorcolor")));
		
		publicArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "floorcolor")));
		
		allArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "floorcolor")));
	}

	/**
	 * 选择公共区后换新样式
	 */
	public void setAreaPublicStytle() {
		publicArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"palm360_tab_ms_select_bg"));
		arriveIsolateArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this, "palm360_tab_px_bg"));
		allArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"palm360_tab_lc_bg"));
		isolateArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"palm360_tab_ms_bg"));
		
		publicArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "palm360_white")));
		
		allArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "floorcolor")));
		
		isolateArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "floorcolor")));
		
		arriveIsolateArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "floorcolor")));
		
	}

	/**
	 * 选择所有区域后改变样式
	 */
	public void setAreaAllStytle() {
		allArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"palm360_tab_lc_select_bg"));
		arriveIsolateArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this, "palm360_tab_px_bg"));
		publicArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"palm360_tab_ms_bg"));
		isolateArea_but.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"palm360_tab_ms_bg"));
		
		allArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "palm360_white")));
		
		publicArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "floorcolor")));
		
		isolateArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "floorcolor")));
		
		arriveIsolateArea_but.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(this, "floorcolor")));
		
	}
	
	/**
	 * Broadcasts the current keyword, which may be null, to receivers of this action; the back
	 * button calls this right after finish().
	 */
	final void sendBroadCased() {
		Intent intent = new Intent();
		intent.setAction("com.valdato.searchkeywordbroadcast");
		intent.putExtra("keyWord", keyWord);
		sendBroadcast(intent);
	}
}
