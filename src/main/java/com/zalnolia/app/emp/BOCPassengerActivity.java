/*
 * Shows the passenger detail layout over the splash layout, sets the sliding menu's above-touch
 * mode to 2, and looks up the content container.
 */
package com.zalnolia.app.emp;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;

/**
 * 旅客页面中完善乘机人档案模块
 */
public class BOCPassengerActivity extends BaseView {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.splashscreen_act_layout);
		setContentView(R.layout.passenger_detail);
		getSlidingMenu().setTouchModeAbove(2); // 禁用滑动手势

		LinearLayout childlay = (LinearLayout) findViewById(R.id.lincontent);
	}
}
