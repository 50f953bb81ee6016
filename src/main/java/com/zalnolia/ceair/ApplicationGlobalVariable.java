/*
 * Holds process-wide flags and references that screens set and read through getters and setters,
 * among them the lock flag that AirportDbAdppter checks to pick its queries. The values live only
 * in memory, so they return to their defaults when the process restarts. onCreate starts the JPush
 * push service once for the app.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.zalnolia.tools.ui.ActivityManager;

/**
 * 程序全局变量
 */
public class ApplicationGlobalVariable extends Application {
    
	private final static String TAG = "ApplicationGlobalVariable";
	private int notificactionNum = 0;
	private Activity baseView;
	private ActivityManager activityManager;
	/**
	 * Defaults to false, so AirportDbAdppter uses its route-joined queries until a caller sets it.
	 */
	private boolean isLockOpen = false;
	//是否有在接收推送
	private boolean isReciver = false;
	
	public int getNotificactionNum() {
		return notificactionNum;
	}

	public void setNotificactionNum(int notificactionNum) {
		this.notificactionNum = notificactionNum;
	}

	public Activity getBaseView() {
		return baseView;
	}

	public void setBaseView(Activity baseView) {
		this.baseView = baseView;
	}

	public ActivityManager getActivityManager() {
		return activityManager;
	}

	public void setActivityManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	public boolean isLockOpen() {
		return isLockOpen;
	}

	public void setLockOpen(boolean isLockOpen) {
		this.isLockOpen = isLockOpen;
	}
	public boolean getisReciver() {
		return isReciver;
	}

	public void setisReciver(boolean isReciver) {
		this.isReciver = isReciver;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.init(this);
	}
}
