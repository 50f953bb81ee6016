/*
 * Runs a full-screen pattern-lock screen. onCreate inflates the pattern grid and three text views,
 * then reads the "opFLag" preference to choose which hint and links to show. It zeroes two
 * timestamp preferences and wires the pattern and forgot-password listeners. Those listeners, and
 * the handlers and alias callback held in fields, each receive this instance and reach its views,
 * counters and flags through the static accessors below. onKeyDown decides whether Back may leave
 * the screen, and onPause/onResume report to the analytics and push SDKs.
 */
package com.zalnolia.screenlock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import unnamed.AliasHandler;
import unnamed.AppConfig;
import unnamed.AppGlobals;
import unnamed.AppController;
import unnamed.ForgetPwdClickListener;
import unnamed.JPushAliasCallback;
import unnamed.PaintPWDHandler;
import unnamed.PatternInputListener;
import unnamed.PatternPasswordManager;

public class PaintPWDView extends BaseView {
	private static final int REQUEST_CODE = 1001;
	public LockPatternView lockPatternView;
	public PatternPasswordManager lockHelper;
	public TextView hintView;
	private TextView forgetPwdView;
	public TextView wrongPwdView;
	public AppConfig userData = null;
	public boolean gestureEnabled = false;
	/**
	 * failCount starts at 1 and maxRetry at 4. Both are public and also have static getters and
	 * setters, so the objects built with this instance can read and change them between attempts.
	 */
	public int failCount = 1;
	public int maxRetry = 4;
	public String password;
	public Context context;
	/**
	 * Bound to the main looper, so whatever this handler processes runs on the UI thread and may
	 * touch the views.
	 */
	public Handler mainHandler = new PaintPWDHandler(this, Looper.getMainLooper());
	public final TagAliasCallback tagAliasCallback = new JPushAliasCallback(this);
	public final Handler uiHandler = new AliasHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.page_template);
		getSlidingMenu().setTouchModeAbove(2);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		BaseView.activityManager.pushActivity(this);
		setContentView(R.layout.screenlock_view);
		context = this;
		lockPatternView = (LockPatternView) this
				.findViewById(R.id.lpv_lock);
		hintView = (TextView) this.findViewById(R.id.tv_hint);
		forgetPwdView = (TextView) this.findViewById(R.id.tv_forgetpwd);
		wrongPwdView = (TextView) this.findViewById(R.id.tv_wrongpwd);
		lockHelper = new PatternPasswordManager(this);
		// The current field value (false) is the fallback, so a missing "opFLag" key leaves the
		// gesture hint and forgot-password link off.
		gestureEnabled = this.getSharedPreferences(
				"sharedprefrence", Activity.MODE_PRIVATE).getBoolean(
						"opFLag", gestureEnabled);
		if (gestureEnabled) {
			hintView.setText(Utils.namecn + "\t请输入手势密码");
			forgetPwdView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			wrongPwdView.setVisibility(View.GONE);
			forgetPwdView.setVisibility(View.INVISIBLE);
		}
		// Each creation resets both keys to 0; they are separate keys from the "startTime" key
		// cleared in onPause.
		this.getSharedPreferences("sharedprefrence", Activity.MODE_PRIVATE).edit().putLong(
				"startTimeNoBaseView", 0).commit();
		this.getSharedPreferences("sharedprefrence", Activity.MODE_PRIVATE).edit().putLong(
				"endTimeNoBaseView", 0).commit();
		forgetPwdView.setOnClickListener(forgetClickListener);
		lockPatternView.setOnPatternListener(new PatternInputListener(this));
		// userData stays null when AppController has no instance, so code reading it must allow
		// for null.
		if(AppController.getInstance()!=null)
		userData = AppController.getInstance().userManager.data;
	}
	View.OnClickListener forgetClickListener = new ForgetPwdClickListener(this);

	/**
	 * These static helpers only read or write the given instance's fields, with no checks; they
	 * take the instance as an argument instead of being instance methods.
	 */
	public static TagAliasCallback getTagAliasCallback(PaintPWDView view) {
		return view.tagAliasCallback;
	}

	public static Handler getUiHandler(PaintPWDView view) {
		return view.uiHandler;
	}
	public static LockPatternView getLockPatternView(PaintPWDView view) {
		return view.lockPatternView;
	}
	public static PatternPasswordManager getLockHelper(PaintPWDView view) {
		return view.lockHelper;
	}
	public static TextView getHintView(PaintPWDView view) {
		return view.hintView;
	}
	public static TextView getWrongPwdView(PaintPWDView view) {
		return view.wrongPwdView;
	}
	public static void setGestureEnabled(PaintPWDView view, boolean gestureEnabled) {
		view.gestureEnabled = gestureEnabled;
	}
	public static boolean isGestureEnabled(PaintPWDView view) {
		return view.gestureEnabled;
	}
	public static void setFailCount(PaintPWDView view, int failCount) {
		view.failCount = failCount;
	}
	public static int getFailCount(PaintPWDView view) {
		return view.failCount;
	}
	public static int getMaxRetry(PaintPWDView view) {
		return view.maxRetry;
	}
	public static void setMaxRetry(PaintPWDView view, int maxRetry) {
		view.maxRetry = maxRetry;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as true, so when Back is blocked the method reports the key as handled and the
		// screen stays.
		boolean status = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handed to the superclass only if the user is not logged in, namecn is empty,
			// or "setPwd" (default true) is false. In that case AppGlobals.screenLockEnabled and "setPwd" are
			// cleared first. Otherwise this returns true, so Back is consumed and does nothing.
			if ("false".equalsIgnoreCase(Utils.islogin) || "".equals(Utils.namecn) 
					|| !getSharedPreferences("shared",
							Activity.MODE_PRIVATE).getBoolean(
									"setPwd", true)) {
				AppGlobals.screenLockEnabled = false;
				getSharedPreferences(
						"shared", Activity.MODE_PRIVATE).edit().putBoolean(
								"setPwd", false).commit();

				status = super.onKeyDown(keyCode, event);

			}
		} else
			status = super.onKeyDown(keyCode, event);
		return status;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		AppGlobals.currentActivity = PaintPWDView.this;

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		// Clears "startTime" on every pause, whether or not the pattern was entered.
		this.getSharedPreferences("sharedprefrence", Activity.MODE_PRIVATE).edit().putLong(
				"startTime", 0).commit();

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// After destroy the field is null, so getLockHelper returns null to any listener still
		// holding this instance.
		if (lockHelper != null) {
			lockHelper = null;
		}
	}
}
