/*
 * Shows an airport map for the airport code passed in the "weather_code" intent extra by placing
 * an AirportView in the layout's content area and hiding the layout's own title bar. Back presses
 * first leave the view's route-finding panel or its route result panel, and only then close the
 * activity. onDestroy releases the view, and onStart and onStop report lifecycle changes to the
 * monitoring agent.
 */
package com.zalnolia.app.emp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valdato.android.mapsdk.map.localMap.model.MapLocation;
import com.valdato.android.mapsdk.map.view.AirportView;
import com.valdato.android.mapsdk.util.SDKInit;
import com.zalnolia.ceair.R;

import unnamed.GuideCloseListener;
import unnamed.AppGlobals;

/**
 * 航站指南Activity
 */
@NBSInstrumented
public class BOCAirportGuide extends Activity {
	
	private AirportView airportView;
	private RelativeLayout titleLayout;
	private LinearLayout contentLayout;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airportselectview);
		AppGlobals.currentActivity = this;
		context = this;
		
		String airportCode = this.getIntent().getStringExtra("weather_code");
		
		contentLayout = (LinearLayout) findViewById(R.id.llContent1);
		// The SDK is initialised before MapLocation and AirportView are built from this context.
		SDKInit.init(context);
		MapLocation location = new MapLocation(context, airportCode);
		//定位闪烁
		location.setShowSpecialMode(true);
		airportView = new AirportView(context, location);
		contentLayout.addView(airportView);
		titleLayout = (RelativeLayout) findViewById(R.id.rlTitle);
		// The page title bar is hidden, and the view's own backBtn closes the page through
		// GuideCloseListener.
		titleLayout.setVisibility(View.GONE);
		airportView.backBtn.setOnClickListener(new GuideCloseListener(this));
	}
	
	@Override
	public void onBackPressed() {
		// The route panel is checked before the result panel, and each handled case returns
		// without calling super, so the activity closes only when neither panel is visible.
		if (airportView != null){
			//退出地图导航
			if (airportView.find_way_layout.getVisibility() == View.VISIBLE){
				//恢复工具栏
				airportView.find_way_layout.setVisibility(View.GONE);
				airportView.setIsFindWay(false);
				airportView.naviDidEnd();
				//显示按钮
				airportView.setFunctionBtnVisibility(true);
				return ;
			}else if (airportView.find_way_result_layout.getVisibility() == View.VISIBLE){
				airportView.backResult();
				return ;
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (airportView != null){
			// The reference is cleared after destroy() so the view is not released twice.
			airportView.destroy();
			airportView = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped()
		;
	}
}
