/*
 * These tests cover BOCSetting, reached from the newer home's left menu and from the older home's
 * settings button. Both switches write to the "sharedprefrence" preferences: openOrClosePush and
 * openOrCloseScreenlock. Turning on the screen lock without a login shows an alert and leaves the
 * lock off. After a login through the older start's login page, it turns on and starts
 * PaintPWDView. The tests for the older start clear AppController's static instance first, because
 * a static field keeps a value that an earlier test set.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zalnolia.screenlock.PaintPWDView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Running;
import testsupport.Screen;
import unnamed.AppController;

@RunWith(RobolectricTestRunner.class)
public class BOCSettingTest {

	/** Home screen, left menu, its entry "设置": the settings screen the app opens. */
	static BOCSetting settingsFromHome() throws Exception {
		Activity home = Running.home();
		// The left button opens the menu, and its grid holds the 设置 entry. The click goes to the
		// entry's parent, the cell that takes the tap.
		home.findViewById(R.id.left).performClick();
		Running.settle(100);
		TextView entry = Screen.withText(home.findViewById(R.id.gridview), "设置");
		assertNotNull("no 设置 in the left menu", entry);
		((View) entry.getParent()).performClick();
		Intent next = Running.nextStarted(home);
		assertEquals(BOCSetting.class.getName(), next.getComponent().getClassName());
		return (BOCSetting) Running.start(next);
	}

	@Test
	public void pushSwitchedOffInSettingsStaysOff() throws Exception {
		BOCSetting setting = settingsFromHome();
		assertEquals("设置", Screen.texts(setting).get(0));
		assertEquals(Color.BLACK, setting.pushText.getCurrentTextColor());
		Screen.tap(setting.pushSwitch, 1, 2); // the side the slider goes to: left off, right on
		// The read defaults to true, so it passes only if the switch actually wrote false.
		assertFalse(setting.getSharedPreferences("sharedprefrence", 0).getBoolean("openOrClosePush", true));

		// A new activity built from scratch only has the stored preference, so the switch must
		// come up off with its label grey.
		BOCSetting again = Robolectric.buildActivity(BOCSetting.class).setup().get();
		assertFalse(again.pushEnabled);
		assertEquals(Color.GRAY, again.pushText.getCurrentTextColor());
	}

	/** The older home (BOCSplashScreen's start), its settings button: the settings screen it opens. */
	static BOCSetting settingsFromOldHome() throws Exception {
		// a process started from the older launcher has no controller of the newer start (an earlier test's stays static)
		ReflectionHelpers.setStaticField(AppController.class, "instance", null);
		return settingsOf(Running.oldHome());
	}

	/** The older home's settings button: the settings screen it opens. */
	static BOCSetting settingsOf(BOCMainView home) throws Exception {
		BOCMainViewTest.buttonShowing(home, R.drawable.set1).performClick();
		BOCSetting setting = (BOCSetting) Running.start(Running.nextStarted(home));
		Running.settle(200);
		return setting;
	}

	@Test
	public void screenLockNeedsALogin() throws Exception {
		screenLockNeedsALogin(settingsFromHome());
	}

	@Test
	public void screenLockNeedsALoginFromTheOlderHomeToo() throws Exception {
		screenLockNeedsALogin(settingsFromOldHome());
	}

	@Test
	public void theLockCanBeSetFromTheOlderHomeOnceLoggedInThroughItsLoginPage() throws Exception {
		ReflectionHelpers.setStaticField(AppController.class, "instance", null);
		// This device id makes the start open the login page, as BOCSplashScreenTest shows.
		Activity login = Running.start(Running.nextStarted(BOCSplashScreenTest.startOn("000000000000777")));
		Running.settle(300);
		// The login page's fields are found by their attribute names, account and pwd.
		FormActionTest.field(login.getWindow().getDecorView(), "account").setText("13900000000");
		FormActionTest.field(login.getWindow().getDecorView(), "pwd").setText("654321");
		Screen.tap(Screen.withText(login.getWindow().getDecorView(), "登录"));
		BOCSetting setting = BOCAirportSelectTest.laidOut(settingsOf((BOCMainView) Running.start(Running.nextStarted(login))));
		// Tapping one pixel inside the right edge moves the slider to its on side.
		Screen.tap(setting.screenLockSwitch, setting.screenLockSwitch.getWidth() - 1, 2);
		// The read defaults to false here, so it passes only if true was written. The logged-in
		// user then goes on to the pattern screen, PaintPWDView.
		assertTrue(setting.getSharedPreferences("sharedprefrence", 0).getBoolean("openOrCloseScreenlock", false));
		assertEquals(PaintPWDView.class.getName(), Running.nextStarted(setting).getComponent().getClassName());
	}

	private static void screenLockNeedsALogin(BOCSetting setting) throws Exception {
		// The switch must be shown and have a width, or the tap at width - 1 would miss it.
		assertTrue(setting.screenLockSwitch.isShown() && setting.screenLockSwitch.getWidth() > 0);
		Screen.tap(setting.screenLockSwitch, setting.screenLockSwitch.getWidth() - 1, 2);
		// With the read defaulting to true, only an explicit false passes, so the refused switch
		// writes off rather than leaving the preference unset.
		assertFalse(setting.getSharedPreferences("sharedprefrence", 0).getBoolean("openOrCloseScreenlock", true));
		assertEquals("您还没有登录，请登录后再执行此操作",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
