/*
 * Drives the gesture-pattern lock under Robolectric. Each test first turns the lock on in
 * ScreenLockView and enters the same pattern twice on the screen that click opens. It then opens
 * PaintPWDView to unlock, to use up the wrong-attempt count, or to reset with two different
 * patterns. draw turns dot numbers into one touch stroke on the 3×3 pad, slide moves a SlipButton
 * to one end, and text reads a TextView. setPattern chains these steps and returns the settings
 * activity, so a test can later use the same switch and reset row.
 */
package com.zalnolia.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnolia.app.emp.SlipButton;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.utils.Utils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import unnamed.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class PaintPWDViewTest {

	/**
	 * Dot numbers are row * 3 + column. L runs down the left column and along the bottom row (0,
	 * 3, 6, 7, 8). Z runs along the top row, through the centre and to the bottom left (0, 1, 2,
	 * 4, 6). Once L is set, Z is always a wrong pattern.
	 */
	static final int[] L = { 0, 3, 6, 7, 8 }, Z = { 0, 1, 2, 4, 6 };
	Activity home;

	@Before
	public void startToHome() throws Exception {
		AppGlobals.screenLockEnabled = false; // a new process: the lock flag of an earlier test is gone
		home = Running.home();
	}

	/** Draws the pattern through the dots numbered 0..8 row by row. */
	static void draw(Activity screen, int... dots) throws Exception {
		View pad = screen.findViewById(R.id.lpv_lock);
		// The pad is split into three equal columns and rows, and each dot is hit at its cell's
		// centre: dot 7 is column 1, row 2, so (1.5w, 2.5h).
		float w = pad.getWidth() / 3f, h = pad.getHeight() / 3f;
		long t = SystemClock.uptimeMillis();
		// The loop runs dots.length + 1 times. The last pass clamps the index to the final dot and
		// sends UP there, so L gives DOWN on 0, MOVE to 3, 6, 7 and 8, then UP on 8.
		for (int i = 0; i <= dots.length; i++) {
			int d = dots[Math.min(i, dots.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share one down time and step 10 ms apart, so the pad reads them as one
			// stroke.
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, (d % 3 + 0.5f) * w, (d / 3 + 0.5f) * h, 0));
		}
		// Settles before the caller reads the hint or the finishing state.
		Running.settle(100);
	}

	/**
	 * Each slide presses at (1, 1) and lets go at width - 1 to switch on, or at 1 to switch off.
	 */
	static void slide(SlipButton slip, boolean on) {
		long t = SystemClock.uptimeMillis();
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, on ? slip.getWidth() - 1 : 1, 1, 0));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Turns the lock on in its settings and sets the pattern twice. */
	ScreenLockView setPattern(int... dots) throws Exception {
		// setup() takes the activity through create, start and resume, so its switch can take
		// touches.
		ScreenLockView lock = Robolectric.buildActivity(ScreenLockView.class).setup().get();
		slide(lock.slipButton, true);
		// Switching on must both store the flag and show the reset row, because the click below
		// goes through that row.
		assertTrue(lock.getSharedPreferences("sharedprefrence", 0).getBoolean("openOrCloseSlipButton", false));
		assertEquals(View.VISIBLE, lock.resetPwdLayout.getVisibility());
		lock.resetPwdLayout.performClick();
		// The intent the click started is launched as the pattern screen.
		Activity paint = Running.start(Running.nextStarted(lock));
		draw(paint, dots);
		// A first drawing only asks for the pattern again. Only a second, equal drawing reports
		// success and closes the screen.
		assertEquals("再输入一次密码！", text(paint, R.id.tv_hint));
		draw(paint, dots);
		assertEquals("设置成功", text(paint, R.id.tv_hint));
		assertTrue(paint.isFinishing());
		return lock;
	}

	@Test
	public void setAPatternThenUnlockWithItAfterAWrongOne() throws Exception {
		setPattern(L);
		Activity unlock = Running.start(new Intent(home, PaintPWDView.class));
		assertTrue(text(unlock, R.id.tv_hint).endsWith("请输入手势密码"));
		draw(unlock, Z);
		assertEquals("密码错误，您还能输入4次", text(unlock, R.id.tv_wrongpwd));
		assertFalse(unlock.isFinishing());
		draw(unlock, L);
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void tooManyWrongPatternsLogOut() throws Exception {
		setPattern(L);
		PaintPWDView unlock = (PaintPWDView) Running.start(new Intent(home, PaintPWDView.class));
		// Five wrong patterns in a row: the remaining count shown after each one falls from 4 to
		// 0.
		for (int i = 4; i >= 0; i--) {
			draw(unlock, Z);
			assertEquals("密码错误，您还能输入" + i + "次", text(unlock, R.id.tv_wrongpwd));
		}
		// Gives the logout that follows the fifth failure time to finish before the stored state
		// is checked.
		Running.settle(1000);
		assertTrue(unlock.isFinishing()); // the server's logout reply takes the user back home
		assertEquals("false", Utils.islogin);
		// A default of true makes these checks pass only when the keys were stored as false, not
		// when they are merely absent.
		assertFalse(home.getSharedPreferences("shared", Context.MODE_PRIVATE).getBoolean("setPwd", true));
		assertFalse(home.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE).getBoolean("opFLag", true));
		assertEquals("", home.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("encryption_pwd", ""));
	}

	@Test
	public void twoDifferentPatternsAreNotSetAndTheLockTurnsOff() throws Exception {
		ScreenLockView lock = setPattern(L);
		// 重置手势密码 asks for a new pattern twice.
		home.getSharedPreferences("sharedprefrence", 0).edit().putBoolean("opFLag", false).commit();
		lock.resetPwdLayout.performClick();
		Activity reset = Running.start(Running.nextStarted(lock));
		// Z and then L differ, so the screen reports the mismatch instead of saving either
		// pattern.
		draw(reset, Z);
		draw(reset, L);
		assertEquals("两次输入的密码不一致！", text(reset, R.id.tv_hint));
		// Moving the main looper's clock on by 500 ms runs the delayed step that puts back the
		// first-entry prompt. The screen stays open for another try.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("请输入手势密码", text(reset, R.id.tv_hint));
		assertFalse(reset.isFinishing());
		// Switching off stores false and hides the reset row with INVISIBLE rather than GONE.
		slide(lock.slipButton, false);
		assertFalse(lock.getSharedPreferences("sharedprefrence", 0).getBoolean("openOrCloseSlipButton", true));
		assertEquals(View.INVISIBLE, lock.resetPwdLayout.getVisibility());
	}
}
