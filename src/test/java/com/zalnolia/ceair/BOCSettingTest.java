package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Running;

@RunWith(RobolectricTestRunner.class)
public class BOCSettingTest {

	@BeforeClass
	public static void server() throws Exception {
		Running.server();
	}

	/** Home screen, left menu, its entry "设置": the settings screen the app opens. */
	static BOCSetting settingsFromHome() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Activity home = Running.start(Running.nextStarted(splash));
		Running.settle(100);
		home.findViewById(R.id.left).performClick();
		Running.settle(100);
		ViewGroup menu = (ViewGroup) home.findViewById(R.id.gridview);
		View entry = null;
		for (int i = 0; i < menu.getChildCount(); i++) {
			TextView name = (TextView) menu.getChildAt(i).findViewById(R.id.channelName);
			if ("设置".equals(name.getText().toString())) {
				entry = menu.getChildAt(i);
			}
		}
		assertNotNull("no 设置 in the left menu", entry);
		entry.performClick();
		Intent next = Running.nextStarted(home);
		assertEquals(BOCSetting.class.getName(), next.getComponent().getClassName());
		return (BOCSetting) Running.start(next);
	}

	/** A tap on the switch at x (the side the slider goes to: left off, right on). */
	static void tap(View view, float x) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 2, 0));
	}

	@Test
	public void pushSwitchedOffInSettingsStaysOff() throws Exception {
		BOCSetting setting = settingsFromHome();
		assertEquals("设置", Running.texts(setting.getWindow().getDecorView()).get(0));
		assertEquals(Color.BLACK, setting.pushText.getCurrentTextColor());
		tap(setting.pushSwitch, 1);
		Running.settle(50);
		assertFalse(setting.getSharedPreferences("sharedprefrence", 0).getBoolean("openOrClosePush", true));

		BOCSetting again = Robolectric.buildActivity(BOCSetting.class).setup().get();
		assertFalse(again.pushEnabled);
		assertEquals(Color.GRAY, again.pushText.getCurrentTextColor());
	}

	@Test
	public void screenLockNeedsALogin() throws Exception {
		BOCSetting setting = settingsFromHome();
		tap(setting.screenLockSwitch, setting.screenLockSwitch.getWidth() - 1);
		Running.settle(50);
		assertFalse(setting.getSharedPreferences("sharedprefrence", 0).getBoolean("openOrCloseScreenlock", true));
		assertEquals("您还没有登录，请登录后再执行此操作",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
