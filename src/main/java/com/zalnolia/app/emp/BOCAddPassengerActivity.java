/*
 * Shows the passenger detail layout over the splash layout and keeps the parcelable passenger list
 * passed under the intent key "list". It empties and drops that list when the activity is
 * destroyed.
 */
package com.zalnolia.app.emp;

import android.os.Bundle;

import com.jaldevel.tools.ui.LPPassengeritem;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;

import java.util.ArrayList;

/**
 * 增加旅客页面
 *
 */
public class BOCAddPassengerActivity extends BaseView {

	ArrayList<LPPassengeritem> passengers; // 旅客信息列表

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.splashscreen_act_layout);
		setContentView(R.layout.passenger_detail);
		getSlidingMenu().setTouchModeAbove(2); // 禁用滑动手势

		passengers = (ArrayList) getIntent().getParcelableArrayListExtra("list");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The extra may be absent, so the list can be null here.
		if (passengers != null) {
			passengers.clear();
			passengers = null;
		}
	}
}
