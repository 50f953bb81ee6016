/*
 * Opens the member page with account and password in its query and checks what logging in leaves
 * behind. It looks at the entries in the "shared" preferences, the login flags in Utils, and a
 * pending message 1001 on the LPUserInfo handler. The first test advances the main looper in
 * 60-second steps to show the message is queued again while a network is active and dropped once
 * there is none. The second test shows a failed login stores an empty account and queues nothing.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	@Test
	public void theLoggedInUserIsKeptAndTheAliasRetriedWhileOnline() throws Exception {
		EMPView page = Running.page("member?account=13900000000&pwd=654321", null);
		SharedPreferences shared = page.getSharedPreferences("shared", Context.MODE_PRIVATE);
		assertEquals("1000000002", shared.getString("passportid", null));
		assertEquals("13900000000", shared.getString("account", null));
		assertEquals("1", shared.getString("logintype", null));
		assertEquals("true", Utils.islogin);
		assertEquals("李四", Utils.namecn);

		// the push server times out (6002): the alias is set again a minute later while online
		LPUserInfo info = Screen.widget(LPUserInfo.class);
		assertTrue(info.mHandler.hasMessages(1001));
		// After one simulated minute the retry has run and queued itself again, so message 1001 is
		// still pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(info.mHandler.hasMessages(1001));
		// Setting the active network info to null makes the next retry see no connection, so after
		// another minute nothing is queued.
		shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertFalse(info.mHandler.hasMessages(1001));
	}

	@Test
	public void aWrongPasswordLogsNoOneIn() throws Exception {
		EMPView page = Running.page("member?account=13900000000&pwd=123456", null);
		SharedPreferences shared = page.getSharedPreferences("shared", Context.MODE_PRIVATE);
		assertFalse(shared.contains("passportid"));
		// A failed login stores the account as an empty string rather than removing it, while
		// passportid is never written.
		assertEquals("", shared.getString("account", null));
		assertEquals("false", Utils.islogin);
		assertFalse(Screen.widget(LPUserInfo.class).mHandler.hasMessages(1001));
	}
}
