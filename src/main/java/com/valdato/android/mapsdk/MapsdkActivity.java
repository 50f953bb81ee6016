/*
 * Shows the activity_mapsdk layout and mapsdk menu, and reports each start and stop to the
 * application state monitor after the superclass has handled it.
 */
package com.valdato.android.mapsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MapsdkActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapsdk);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mapsdk, menu);
		// Returning true lets the inflated menu display.
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the activityStopped call in onStop.
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}

}
