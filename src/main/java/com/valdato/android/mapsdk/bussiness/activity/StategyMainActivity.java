/*
 * Shows the strategy main view for an airport code taken from the intent, falling back to a
 * default when none is given, and wires the view's back button to leave the screen.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.os.Bundle;
import android.view.View;

import com.valdato.android.mapsdk.BaseActivity;

public class StategyMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String airport = getIntent().getStringExtra("airport");
		// A missing or empty "airport" extra falls back to "PEK".
		if(airport==null||"".equals(airport)){
			airport = "PEK";
		}
		
		BusinessStrategyMainView view = new BusinessStrategyMainView(this, airport);
		setContentView(view);
		 
		// The back button belongs to the custom view and is wired only after that view is set as
		// the content.
		view.btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StategyMainActivity.this.popActivity();
			}
		});
	}
	
}
