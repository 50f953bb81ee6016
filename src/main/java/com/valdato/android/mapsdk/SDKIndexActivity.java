/*
 * Entry screen reached after a map package loads. It reads the airport, terminal and floor extras
 * from its starting Intent. Its search button forwards that same Intent to BusinessSearchActivity.
 */
package com.valdato.android.mapsdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valdato.android.mapsdk.bussiness.activity.BusinessSearchActivity;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

public class SDKIndexActivity extends BaseActivity {

	private Button searchBtn;
	Intent intent;
	private String airport;
	private String terminal;
	private String floor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "palm360_sdk_index"));
		initViews();
		initData();
		setListeners();
	}

	private void initViews() {
		searchBtn = (Button) findViewById(ResourceUtil.getId(this, "palm360_btn_search"));
	}

	private void initData() {
		intent = getIntent();
		// The keys match the extras that SDKTempActivity.downLoadIsOk puts.
		airport = intent.getStringExtra("airport");
		terminal = intent.getStringExtra("terminal");
		floor = intent.getStringExtra("floor");
	}

	private void setListeners() {
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the received Intent itself, so its extras reach the search screen
				// unchanged.
				pushActivity(BusinessSearchActivity.class, intent);
			}
		});
	}
}
