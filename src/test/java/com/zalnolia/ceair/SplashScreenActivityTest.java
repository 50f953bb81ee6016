/*
 * Checks the start while the server Running starts is stopped: each test stops it first, starts
 * the splash activity, waits for the handshake's failure dialog and presses one of its buttons.
 * The server is started again after each test so later tests find it running.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Exits;
import testsupport.Running;

/** The start with the server stopped. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	/**
	 * Set by failureDialog so the cancel test can check the activity afterwards.
	 */
	private SplashScreenActivity splash;

	@Before
	public void serverDown() {
		Running.stopServer();
	}

	@After
	public void serverUp() throws Exception {
		Running.server();
	}

	/** Starts the app and waits for the failure dialog of its handshake. */
	private AlertDialog failureDialog() throws Exception {
		splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// Up to 500 rounds of Running.settle(20), stopping as soon as any alert dialog exists.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Running.settle(20);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no failure dialog", dialog);
		// A failed handshake must not move on to another screen.
		assertNull(shadowOf(splash).getNextStartedActivity());
		return dialog;
	}

	@Test
	public void failedStartOffersToExitAndExitEndsTheApp() throws Exception {
		AlertDialog dialog = failureDialog();
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Exits.statusOf captures the status that the exit button's handler ends the app with.
		int status = Exits.statusOf(() -> {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Running.settle(20);
		});
		assertEquals(0, status);
	}

	@Test
	public void cancelOnlyClosesTheFailureDialog() throws Exception {
		AlertDialog dialog = failureDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Running.settle(20);
		assertFalse(dialog.isShowing());
		// Cancel must leave the splash activity running, not finishing.
		assertFalse(splash.isFinishing());
	}
}
