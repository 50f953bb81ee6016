/*
 * Launcher screen for trying out the SDK's activities. onCreate sets the layout, calls
 * SDKInit.init, looks up the buttons and then attaches listeners. initViews must run before
 * setListeners, because the listeners are attached to the fields it fills. bt1 to bt7 each open a
 * fixed screen. button1 to button6 each store a MapLocation built from an airport code in the
 * shared mapLocation field and then open MapActivity through xxx.
 */
package com.valdato.android.mapsdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valdato.android.mapsdk.bussiness.activity.BusinesCommentListActivity;
import com.valdato.android.mapsdk.bussiness.activity.BusinessHouseDetailActivity;
import com.valdato.android.mapsdk.bussiness.activity.BusinessRestaurantItemDetailActivity;
import com.valdato.android.mapsdk.bussiness.activity.StategyMainActivity;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.map.activity.LocalMapDownLoadListActivity;
import com.valdato.android.mapsdk.map.activity.MapActivity;
import com.valdato.android.mapsdk.map.localMap.model.MapLocation;
import com.valdato.android.mapsdk.util.SDKInit;

public class MainActivity extends BaseActivity {

	private Button bt1;
	private Button bt2;
	private Button bt3;
	private Button bt4;
	private Button bt5;
	private Button bt6;
	private Button bt7;
	
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	
	MapLocation mapLocation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by name string through ResourceUtil, not through R
		// constants.
		setContentView(ResourceUtil.getLayoutId(this, "palm360_mapsdk_main"));
		
		SDKInit.init(this);
		initViews();
		initData();
		setListeners();
	}

	private void initViews() {
		bt1 = (Button) findViewById(ResourceUtil.getId(this, "bt1"));
		bt2 = (Button) findViewById(ResourceUtil.getId(this, "bt2"));
		bt3 = (Button) findViewById(ResourceUtil.getId(this, "bt3"));
		bt4 = (Button) findViewById(ResourceUtil.getId(this, "bt4"));
		
		// These three ids use the "btn" prefix, unlike bt1 to bt4, and they must match the names
		// in the layout.
		bt5 = (Button) findViewById(ResourceUtil.getId(this, "btn5"));
		bt6 = (Button) findViewById(ResourceUtil.getId(this, "btn6"));
		bt7 = (Button) findViewById(ResourceUtil.getId(this, "btn7"));
		
		button1 = (Button) findViewById(ResourceUtil.getId(this, "button1"));
		button2 = (Button) findViewById(ResourceUtil.getId(this, "button2"));
		button3 = (Button) findViewById(ResourceUtil.getId(this, "button3"));
		button4 = (Button) findViewById(ResourceUtil.getId(this, "button4"));
		button5 = (Button) findViewById(ResourceUtil.getId(this, "button5"));
		button6 = (Button) findViewById(ResourceUtil.getId(this, "button6"));
	}

	private void initData() {
	}

	private void setListeners() {
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(SDKTempActivity.class);
			}
		});
		
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(BusinesCommentListActivity.class);
			}
		});
		
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(BusinessHouseDetailActivity.class);
			}
		});
		
		bt4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(BusinessRestaurantItemDetailActivity.class);
			}
		});
		
		// Passes whatever mapLocation the last airport button stored, or null if none has been
		// tapped yet, and adds a slide transition that xxx does not use.
		bt5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("mapLocation", mapLocation);
				intent.setClass(MainActivity.this, MapActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		
		bt6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(LocalMapDownLoadListActivity.class);
			}
		});
		
		bt7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pushActivity(StategyMainActivity.class);
			}
		});
		
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each airport button replaces mapLocation before calling xxx, because xxx reads
				// the field rather than taking a parameter.
				mapLocation = new MapLocation(MainActivity.this, "PEK");
				xxx();
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mapLocation = new MapLocation(MainActivity.this, "SHA");
				xxx();
			}
		});
		
		button3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The empty code string is passed to MapLocation as is.
				mapLocation = new MapLocation(MainActivity.this, "");
				xxx();
			}
		});
		
		button4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mapLocation = new MapLocation(MainActivity.this, "XXX");
				xxx();
			}
		});
		
		button5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mapLocation = new MapLocation(MainActivity.this, "DXB");
				xxx();
			}
		});
		
		button6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mapLocation = new MapLocation(MainActivity.this, "CAN");
				xxx();
			}
		});
	}

	/**
	 * Uses the extra key "mapLocation", the same key the bt5 handler uses, so MapActivity receives
	 * both launches the same way.
	 */
	final void xxx() {
		Intent intent = new Intent(this, MapActivity.class);
		intent.putExtra("mapLocation", mapLocation);
		startActivity(intent);
	}
}
