/*
 * Base activity for the map SDK screens. On create it runs empty setup hooks, and on every resume
 * it reapplies the app ID and key through SDKInit. Its push and pop helpers start or finish
 * activities with the platform slide-in-left and slide-out-right animation. Subclasses call
 * setBack after setting their own layout, so the back button, found by resource name, can pop
 * them. Start and stop are reported to the application state monitor.
 */
package com.valdato.android.mapsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;
import com.valdato.android.mapsdk.util.SDKInit;

import java.util.HashMap;
import java.util.Iterator;

@NBSInstrumented
public class BaseActivity extends Activity {

	private Button backBtn;

	public enum ActivityAnminateType {
		LEFTTORIGHT
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViewsBase();
		initDataBase();
		setListenersBase();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just once, so each return to a subclass screen calls SDKInit
		// again.
		SDKInit.initAppIDAndKey(this);
	}

	protected void setBack() {
		// The view is looked up by name through ResourceUtil; if the current layout has no such
		// view, no listener is set, so this must run after the subclass sets its layout.
		backBtn = (Button) findViewById(ResourceUtil.getId(this, "palm360_btn_back"));
		if (backBtn != null) {
			Log.i("info", "setListenersBase");
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popActivity();
				}
			});
		}
	}

	private void initViewsBase() {
		Log.i("info", "initViewsBase");
	}

	private void initDataBase() {
	}

	private void setListenersBase() {
	}

	protected void showBottomListDialog() {
	}

	protected void showBottomGridDialog() {
	}

	public void pushActivity(Class<?> clz) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), clz);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	public void pushActivity(Class<?> clz, Intent intent) {
		// A null intent is replaced so callers can omit extras; a given intent is changed in
		// place, with its target class overwritten.
		if (null == intent) {
			intent = new Intent();
		}
		intent.setClass(getApplicationContext(), clz);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	public void pushActivityForResult(Class<?> clz, Intent intent, int requestCode) {
		if (null == intent) {
			intent = new Intent();
		}
		intent.setClass(getApplicationContext(), clz);
		// The requestCode comes back to this activity's onActivityResult.
		startActivityForResult(intent, requestCode);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	public void popActivity() {
		this.finish();
		// Set right after finish so this animation pair replaces the default exit transition.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@SuppressWarnings("rawtypes")
	public void pushActivity(Class<?> clz, HashMap<?, ?> map, ActivityAnminateType animateType) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), clz);
		// 遍历 map
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next().toString();
			Object obj = map.get(key);
			if (obj instanceof Parcelable) {
				intent.putExtra(key, (Parcelable) obj);
			}
			else {
				intent.putExtra(key, map.get(key).toString());
			}
		}
		startActivity(intent);
		// Only LEFTTORIGHT triggers the slide animation; any other value, including null, leaves
		// the default transition.
		if (animateType == ActivityAnminateType.LEFTTORIGHT) {
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	/**
	 * 跳转
	 * 
	 * @param intent
	 *            (可带参数)
	 * @param clz
	 *            要跳转的目的class
	 * @param animateType
	 *            动画类型
	 */
	public void pushActivity(Intent intent, Class<?> clz, ActivityAnminateType animateType) {
		// Unlike the overloads above, this one has no null check, so intent is required.
		intent.setClass(getApplicationContext(), clz);
		startActivity(intent);
		if (animateType == ActivityAnminateType.LEFTTORIGHT) {
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	public void pushActivity(Class<?> clz, ActivityAnminateType animateType) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), clz);
		startActivity(intent);
		if (animateType == ActivityAnminateType.LEFTTORIGHT) {
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	public void showInfo(String info) {
		ShowInfoUtils.showInfo(this, info);
	}

	@Override
	protected void onStart() {
		super.onStart();
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}

}
