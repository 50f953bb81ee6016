/*
 * Shows a back button and a help list whose rows come from MapHelpListAdapter. The layout and view
 * ids are looked up by name at run time through ResourceUtil.
 */
package com.valdato.android.mapsdk.map.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.map.adapter.MapHelpListAdapter;

public class MapOperationHelpActivity extends BaseActivity{

	private ListView helpLv;
	private MapHelpListAdapter maphelplistAdpter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "palm360_activity_map_operation_help"));
		initViews();
		// initViews must run first so that helpLv is found before initData sets its adapter.
		initData();
	}
	private void initViews() {
		findViewById(ResourceUtil.getId(this, "palm360_backBtn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping back hands control to the base class's popActivity.
				popActivity();
			}
		});
		helpLv = (ListView) findViewById(ResourceUtil.getId(this, "palm360_help_lv"));
	}

	private void initData(){
		maphelplistAdpter = new MapHelpListAdapter(this);
		helpLv.setAdapter(maphelplistAdpter);
	}
}
