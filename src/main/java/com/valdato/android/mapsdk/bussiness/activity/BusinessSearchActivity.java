/*
 * Runs a search screen for one airport, with an optional terminal, floor and keyword taken from
 * the launching Intent. initData sets the terminal-floor label and shows the saved search history
 * in the list. The listener classes in this package read and write its package-visible fields
 * (searchEt, clearView, showList, terminal, floor) and call back into search, switchFloor and
 * applySelectedFloor. search stores a new keyword in history, starts BusinessBigCategoryActivity
 * with keyword, airport, terminal and floor, broadcasts the keyword and closes this screen.
 * switchFloor shows a drop-down of terminals and their floors, which is built once and then
 * reused.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.adapter.BusinessSearchAdapter;
import com.valdato.android.mapsdk.bussiness.adapter.BusinessSearchSwitchFloorFloorAdapter;
import com.valdato.android.mapsdk.bussiness.adapter.BusinessSearchSwitchFloorTerminalAdapter;
import com.valdato.android.mapsdk.bussiness.util.PopupWindowsUtils;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;
import com.valdato.android.mapsdk.db.AirportDao;
import com.valdato.android.mapsdk.db.HistorySearchDao;
import com.valdato.android.mapsdk.map.localMap.model.AirportData;
import com.valdato.android.mapsdk.map.localMap.model.FloorData;
import com.valdato.android.mapsdk.map.localMap.model.TerminalData;

import java.util.ArrayList;

public class BusinessSearchActivity extends BaseActivity {

	private Button searchBtn;
	/**
	 * Package-visible so the click, item and text listeners can read and set its text.
	 */
	EditText searchEt;
	private ListView searchListView;

	private ArrayList<String> hotList;
	private ArrayList<String> historyList;
	private BusinessSearchAdapter adapter;

	private String keyWord;
	private String airport;
	/**
	 * terminal and floor hold the current selection; initData turns a missing extra into "", the
	 * popup listeners overwrite them, and search sends them on.
	 */
	String terminal;
	String floor;

	private TextView airportNameTv;
	private Intent intent;

	/**
	 * Refers to the same list as historyList, so HistoryItemClickListener reads a tapped row's
	 * text by its position here.
	 */
	ArrayList<String> showList;
	private HistorySearchDao historySearchDao;

	private View cancleView;
	/**
	 * Shown only while the field has text; SearchTextWatcher and HistoryItemClickListener switch
	 * it.
	 */
	View clearView;

	private TextView switchFloorTv;

	/**
	 * Created on the first switchFloor call and kept, so the popup lists are built only once per
	 * screen.
	 */
	private PopupWindow switchWindow;

	private View anchorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(
				BusinessSearchActivity.this, "palm360_activity_business_search"));
		initViews();
		initData();
		setListeners();
	}

	private void initViews() {
		searchBtn = (Button) findViewById(ResourceUtil.getId(
				BusinessSearchActivity.this, "palm360_btn_search_real"));
		searchEt = (EditText) findViewById(ResourceUtil.getId(
				BusinessSearchActivity.this, "palm360_et_search"));
		searchListView = (ListView) findViewById(ResourceUtil.getId(
				BusinessSearchActivity.this, "palm360_search_lv"));

		airportNameTv = (TextView) findViewById(ResourceUtil.getId(
				BusinessSearchActivity.this, "airportNameTv"));

		cancleView = findViewById(ResourceUtil.getId(BusinessSearchActivity.this,
				"palm360_ll_close"));
		clearView = findViewById(ResourceUtil.getId(
				BusinessSearchActivity.this, "palm360_del_search_btn"));
		
		clearView.setVisibility(View.INVISIBLE);

		switchFloorTv = (TextView) findViewById(ResourceUtil.getId(
				BusinessSearchActivity.this, "palm360_switch_floor_tv"));
		anchorView = findViewById(ResourceUtil.getId(
				BusinessSearchActivity.this, "palm360_titleBar"));
	}

	private void initData() {
		intent = getIntent();
		// Any of these extras may be absent; keyWord, floor and terminal are set to "" below, so
		// the equals and length calls that follow need no null checks. airport gets no such
		// default.
		airport = intent.getStringExtra("airport");
		terminal = intent.getStringExtra("terminal");
		floor = intent.getStringExtra("floor");
		keyWord = intent.getStringExtra("keyWord");

		AirportDao airportDao = new AirportDao(BusinessSearchActivity.this);
		String airportName = airportDao.getAirportNameBySZM(airport);
		airportNameTv.setText(airportName);

		if (keyWord == null) {
			keyWord = "";
		}

		if (floor == null) {
			floor = "";
		}

		// With no terminal, the label shows the all-terminals text and terminal becomes "";
		// otherwise it is terminal + "-" + floor, so terminal "T1" with no floor shows "T1-".
		if (terminal == null || "".equals(terminal)) {
			switchFloorTv.setText("航站楼-所有");
			terminal = "";
		} else {
			switchFloorTv.setText(terminal + "-" + floor);
		}

		hotList = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			hotList.add("热门搜索" + i);
		}

		historyList = new ArrayList<String>();
		historySearchDao = new HistorySearchDao(BusinessSearchActivity.this);
		// The history list from the DAO replaces the empty list created just above.
		historyList = historySearchDao.getHistorySearchList();
		showList = historyList;
		adapter = new BusinessSearchAdapter(BusinessSearchActivity.this,
				showList);
		searchListView.setAdapter(adapter);

		searchEt.setText(keyWord);
		
		// A keyword passed in shows the clear button and puts the cursor after its last character.
		if(!"".equals(keyWord)){
			clearView.setVisibility(View.VISIBLE);
			searchEt.setSelection(keyWord.length());
		}
	}

	private void setListeners() {
		searchBtn.setOnClickListener(new SearchClickListener(this));

		searchListView.setOnItemClickListener(new HistoryItemClickListener(this));

		clearView.setOnClickListener(new ClearClickListener(this));

		cancleView.setOnClickListener(new CancelClickListener(this));
		switchFloorTv.setOnClickListener(new SwitchFloorClickListener(this));
		searchEt.addTextChangedListener(new SearchTextWatcher(this));
	}

	final void search() {
		// Kept in the field, which sendBroadCased sends.
		keyWord = searchEt.getText().toString().trim();
		if ("".equals(keyWord)) {
			ShowInfoUtils.showInfo(BusinessSearchActivity.this, "请输入搜索内容");
		} else {
			// A keyword already in the history loaded by initData is not stored a second time.
			if(!historyList.contains(keyWord)&&!"".equals(keyWord.trim())){
				historySearchDao.insert(keyWord);
			}
			// These are the placeholder names from the first rows of the popup lists and mean no
			// terminal or floor choice, so they are sent as "".
			if("航站楼".equals(terminal)){
				terminal = "";
			}
			if("所有楼层".equals(floor)){
				floor = "";
			}
			Intent intent = new Intent();
			intent.putExtra("keyWord", keyWord);
			intent.putExtra("airport", airport);
			intent.putExtra("terminal", terminal);
			intent.putExtra("floor", floor);
			pushActivity(BusinessBigCategoryActivity.class, intent);
			
			// The keyword goes to the new screen in its Intent and also out as a broadcast with
			// action com.valdato.searchkeywordbroadcast; finish then removes this screen.
			sendBroadCased();
			
			finish();

		}
	}
	
	/**发送搜索关键字广播
	 * 
	 */
	private void sendBroadCased(){
		Intent intent = new Intent();
		intent.setAction("com.valdato.searchkeywordbroadcast");
		intent.putExtra("keyWord", keyWord);
		sendBroadcast(intent);
	}

	final void switchFloor() {
		// The first call builds the content and shows it through PopupWindowsUtils. Later calls
		// show the same window again below the title bar, so both lists keep their last selection.
		if (switchWindow == null) {
			switchWindow = PopupWindowsUtils
					.getShowAsDropDownPopupWindow(BusinessSearchActivity.this,
							getConetentView(), anchorView);
		} else {
			switchWindow.showAsDropDown(anchorView);
		}
	}

	private View getConetentView() {
		View convertView = LayoutInflater.from(BusinessSearchActivity.this)
				.inflate(
						ResourceUtil.getLayoutId(BusinessSearchActivity.this,
								"palm360_business_switch_floor"), null);
		ListView terminalLIstView = (ListView) convertView
				.findViewById(ResourceUtil.getId(BusinessSearchActivity.this,
						"palm360_terminal_list"));
		ListView floorListView = (ListView) convertView
				.findViewById(ResourceUtil.getId(BusinessSearchActivity.this,
						"palm360_floor_list"));

		// A placeholder terminal with a single all-floors row is inserted at index 0 of the list
		// from getTerminalDatas. The loop starts at index 1 and puts an all-floors row at the
		// front of every other terminal's floor list.
		AirportData airportData = AirportData.getAirportDataBySZM(airport);
		ArrayList<TerminalData> terminalDatas = airportData.getTerminalDatas();
		// 在列表首位加入“航站楼 / 所有楼层”选项
		TerminalData terminalData = new TerminalData();
		terminalData.setName("航站楼");
		ArrayList<FloorData> floorDatas = new ArrayList<FloorData>();
		FloorData floorData = new FloorData();
		floorData.setName("所有楼层");
		floorDatas.add(floorData);
		terminalData.setFloorDatas(floorDatas);
		terminalDatas.add(0, terminalData);
		int size = terminalDatas.size();
		for (int i = 1; i < size; i++) {
			TerminalData terminalData2 = terminalDatas.get(i);
			ArrayList<FloorData> floorDatas2 = terminalData2.getFloorDatas();
			FloorData floorData2 = new FloorData();
			floorData2.setName("所有楼层");
			floorDatas2.add(0, floorData2);
		}

		// Both lookups fall back to row 0 when no name matches; for example, terminal "" matches
		// no terminal name, so the placeholder row is selected.
		int initPosition = getSelectedTerminalPosition(terminalDatas, terminal);
		int floorPosition = getSelectedFloorPosition(terminalDatas.get(
				initPosition).getFloorDatas(), floor);
		BusinessSearchSwitchFloorTerminalAdapter terminalAdapter = new BusinessSearchSwitchFloorTerminalAdapter(
				BusinessSearchActivity.this, airportData.getTerminalDatas(),
				initPosition);
		BusinessSearchSwitchFloorFloorAdapter floorAdapter = new BusinessSearchSwitchFloorFloorAdapter(
				BusinessSearchActivity.this, terminalDatas.get(initPosition)
						.getFloorDatas(), floorPosition);
		terminalLIstView.setAdapter(terminalAdapter);
		floorListView.setAdapter(floorAdapter);

		setOnitemClick(terminalLIstView, terminalAdapter, terminalDatas,
				floorListView, floorAdapter);
		return convertView;
	}

	private void setOnitemClick(ListView terminalLIstView,
			BusinessSearchSwitchFloorTerminalAdapter terminalAdapter,
			ArrayList<TerminalData> terminalDatas, ListView floorListView,
			BusinessSearchSwitchFloorFloorAdapter floorAdapter) {
		terminalLIstView.setOnItemClickListener(new TerminalItemClickListener(this, terminalAdapter, terminalDatas, floorAdapter));
		floorListView.setOnItemClickListener(new FloorItemClickListener(this, floorAdapter));
	}

	/**
	 * Returns the index of the first terminal whose name equals terminal2, or 0 if none does;
	 * terminal2 must not be null, which initData ensures for the first build.
	 */
	private int getSelectedTerminalPosition(
			ArrayList<TerminalData> terminalDatas, String terminal2) {
		int size = terminalDatas.size();
		for (int i = 0; i < size; i++) {
			if (terminal2.equals(terminalDatas.get(i).getName())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The same lookup for floors, returning 0 when no floor name matches.
	 */
	private int getSelectedFloorPosition(ArrayList<FloorData> floorDatas,
			String floor2) {
		int size = floorDatas.size();
		for (int i = 0; i < size; i++) {
			if (floor2.equals(floorDatas.get(i).getName())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * With the placeholder terminal the label shows the all-terminals text whatever the floor is;
	 * with the all-floors row it shows the terminal name plus the all suffix. switchWindow must
	 * already exist, and it does when this is called from FloorItemClickListener, whose list lives
	 * inside that popup.
	 */
	final void applySelectedFloor(String terminalName, String floorName) {
		if ("航站楼".equals(terminalName)) {
			switchFloorTv.setText("航站楼-所有");
		} else {
			if ("所有楼层".equals(floorName)) {
				switchFloorTv.setText(terminalName + "-" + "所有");
			} else {
				switchFloorTv.setText(terminalName + "-" + floorName);
			}
		}
		switchWindow.dismiss();
	}
}
