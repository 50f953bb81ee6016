package com.zalnolia.tools.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 记录打开的Activity，以便按需关闭。
 */
public class ActivityManager {
	private static ActivityManager instance_;
	private final Stack<Activity> activities_ = new Stack<Activity>();

	public static synchronized ActivityManager getActivityManager() {
		if (instance_ == null) {
			instance_ = new ActivityManager();
		}
		return instance_;
	}

	public void pushActivity(Activity activity) {
		activities_.remove(activity);
		activities_.push(activity);
	}

	/** 关闭并移除该Activity（已在关闭的不再关闭：Activity 的 finish 也会调用这里）。 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
			activities_.remove(activity);
		}
	}

	/** 关闭除cls类之外的所有Activity，cls为null时全部关闭。 */
	public void popAllActivityExceptOne(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activities_)) {
			if (cls == null || !activity.getClass().equals(cls)) {
				popActivity(activity);
			}
		}
	}
}
