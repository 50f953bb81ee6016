/*
 * Form that asks for an airport code, terminal and floor, then fetches that airport's map package
 * before moving on. enter upper-cases the three inputs and checks them in order. It then calls
 * MapPackageService.mapVersion with the shared progress dialog and the MapVersionDao. Only the
 * listener's success callback leads to downLoadIsOk, which passes the three values to
 * SDKIndexActivity.
 */
package com.valdato.android.mapsdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;
import com.valdato.android.mapsdk.db.MapVersionDao;
import com.valdato.android.mapsdk.map.localMap.MapPackageService;

public class SDKTempActivity extends BaseActivity {

	private EditText airportEt;
	private EditText terminalEt;
	private EditText floorEt;

	private Button enterBtn;

	private String airport;
	private String terminal;
	private String floor;
	ProgressDialog dialog;
	private MapVersionDao mapVersionDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "palm360_sdk_select_airport"));
		initViews();
		initData();
		setListeners();
	}

	private void initViews() {
		airportEt = (EditText) findViewById(ResourceUtil.getId(this, "palm360_airport"));
		terminalEt = (EditText) findViewById(ResourceUtil.getId(this, "palm360_terminal"));
		floorEt = (EditText) findViewById(ResourceUtil.getId(this, "palm360_floor"));

		enterBtn = (Button) findViewById(ResourceUtil.getId(this, "palm360_enter"));
		
		// The spinner dialog is built once here and handed to the package service on each enter;
		// setCanceledOnTouchOutside(false) stops outside touches from dismissing it.
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("正在加载地图数据，请稍后...");
		dialog.setCanceledOnTouchOutside(false);
	}

	private void initData() {
		// Created before setListeners runs, so the DAO exists by the time any click reaches enter.
		mapVersionDao = new MapVersionDao(SDKTempActivity.this);
	}

	private void setListeners() {
		enterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enter();
			}
		});
	}

	final void enter() {
		// Input is upper-cased, so "pek" becomes "PEK".
		airport = airportEt.getText().toString().toUpperCase();
		terminal = terminalEt.getText().toString().toUpperCase();
		floor = floorEt.getText().toString().toUpperCase();
		
		// Only the first empty field is reported, in the order airport, terminal, floor; text made
		// only of spaces passes these checks.
		if ("".equals(airport)) {
			ShowInfoUtils.showInfo(this, "请输入机场三字码");
		} else if ("".equals(terminal)) {
			ShowInfoUtils.showInfo(this, "请输入航站楼");
		} else if ("".equals(floor)) {
			ShowInfoUtils.showInfo(this, "请输入楼层");
		} else {
			airport = airport.toUpperCase();
			terminal = terminal.toUpperCase();
			floor = floor.toUpperCase();
			
			/*
			 * 下载此机场对应的地图包
			 */
			MapPackageService mapPackageService = new MapPackageService(this);
			// On failure the outcome is only logged, and the user stays on this form.
			mapPackageService.mapVersion("1.0", airport, dialog, mapVersionDao, new MapPackageService.MapDownLoadlistener() {
				@Override
				public void success() {
					Log.i("info", "下载成功");
					downLoadIsOk();
				}
				
				@Override
				public void fail() {
					Log.i("info", "下载失败");
				}
			});
			
		}
	}
	
	/**
	 * The extra keys match the ones SDKIndexActivity reads; the values are the fields last set by
	 * enter.
	 */
	final void downLoadIsOk (){
		Intent intent = new Intent();
		intent.putExtra("airport", airport);
		intent.putExtra("terminal", terminal);
		intent.putExtra("floor", floor);
		pushActivity(SDKIndexActivity.class, intent);
	}
}
