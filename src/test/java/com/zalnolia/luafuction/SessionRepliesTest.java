package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.clienthello.ClientHello;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Running;
import testsupport.Screen;
import unnamed.AppGlobals;

/** The server ends a session (restart: timeout; its account logged in on another session: logout); the page's next post shows the dialog, a home entry the session's page; 重新登录 starts a new one. */
@RunWith(RobolectricTestRunner.class)
public class SessionRepliesTest {

	@Test
	public void postOnASessionTheServerNoLongerKnowsShowsTheTimeoutDialog() throws Exception {
		EMPView view = Running.page("luasession", null);
		Running.stopServer();
		Running.server();
		Screen.tap(Screen.widget("refresh").getLPView());
		assertEquals("很抱歉，会话超时，请重新登录", message());
		assertFalse(HttpManager.isTimeout);
		assertTrue(Screen.texts(view).contains("会话已失效，请重新登录"));
	}

	@Test
	public void postAfterTheAccountLogsInOnAnotherDeviceShowsTheLogoutDialog() throws Exception {
		SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences("shared", 0);
		shared.edit().putString("account", "13800000000").putString("pwd", "123456").commit();
		EMPView view = Running.page("luasession", null);
		loginElsewhere(shared, "123456");
		Running.last.pause().resume();
		Screen.tap(Screen.widget("refresh").getLPView());
		assertEquals("很抱歉,您的账户在其他设备上登录,请重新登录", message());
		assertFalse(HttpManager.isLogout);
		Screen.layout(view.getWindow().getDecorView());
		assertTrue(Screen.texts(view).contains("您已退出登录，请重新登录"));
		assertEquals("false", Utils.islogin);
		// 重新登录: a new session, the home as a guest's
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertGuestHome(view);
	}

	/** From a user's home, an entry opening a server page after the session has ended shows the session's end page; its 重新登录 gives a new session, a guest's. */
	@Test
	public void homeEntryAfterTheSessionEndedShowsItsPageWhoseReloginOpensTheHome() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("shared", 0).edit()
				.putString("account", "13800000000").putString("pwd", "123456").commit();
		BOCMainHome home = Running.home();
		Running.stopServer();
		Running.server();
		EMPView view = Running.open(home, AppGlobals.serverUri + "/page/luasession", null);
		Screen.layout(view.getWindow().getDecorView());
		assertTrue(Screen.texts(view).contains("很抱歉，会话超时，请重新登录"));
		assertFalse(HttpManager.isTimeout);
		Screen.tap(Screen.tappable(Screen.widget("重新登录").getLPView()));
		Running.open(assertGuestHome(view), AppGlobals.serverUri + "/page/luasession", null);
		assertTrue(Screen.texts(Running.last.get()).contains("会话中"));
	}

	/** Logged in as 李四, whose account a second session then logs in: 我的积分 from the home shows the other-device page, which logs the user out; Back shows a guest's home. */
	@Test
	public void homeEntryAfterTheAccountLogsInOnAnotherDeviceLogsTheUserOut() throws Exception {
		SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences("shared", 0);
		shared.edit().putString("account", "13900000000").putString("pwd", "654321").commit();
		BOCMainHome home = Running.home();
		ActivityController<? extends Activity> homeLife = Running.last;
		loginElsewhere(shared, "654321");
		home.findViewById(R.id.left).performClick();
		Running.settle(100);
		Screen.layout(home.getWindow().getDecorView());
		Screen.tappable(home.findViewById(R.id.texttop_one)).performClick();
		EMPView view = Running.nextPage(home);
		Screen.layout(view.getWindow().getDecorView());
		assertTrue(Screen.texts(view).contains("很抱歉,您的账户在其他设备上登录,请重新登录"));
		assertEquals("false", Utils.islogin);
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		homeLife.pause().resume(); // back on the home
		assertGuest(home);
	}

	/** A flag an ended session left (a form's 提交 reads the timeout reply and leaves isTimeout set) stands no more in a new start. */
	@Test
	public void newStartsFirstHomeEntryOpensItsPageDespiteAFlagLeftStanding() throws Exception {
		HttpManager.isTimeout = HttpManager.isLogout = true;
		EMPView view = Running.page("luasession", null);
		Screen.layout(view.getWindow().getDecorView());
		assertTrue(Screen.texts(view).contains("会话中"));
	}

	/** Another device logs the account in (a start of its own, pwd saved); this device goes on with its session. */
	private static void loginElsewhere(SharedPreferences shared, String pwd) throws Exception {
		Object[] keys = { HttpManager.COOKIE, AESCipher.clientKey_, AESCipher.clientIv_, AESCipher.serverKey_,
				AESCipher.serverIv_, ClientHello.clientHmacKey_, ClientHello.serverHmacKey_ };
		shared.edit().putString("pwd", pwd).commit();
		Running.launch();
		HttpManager.COOKIE = (String) keys[0];
		AESCipher.clientKey_ = (byte[]) keys[1];
		AESCipher.clientIv_ = (byte[]) keys[2];
		AESCipher.serverKey_ = (byte[]) keys[3];
		AESCipher.serverIv_ = (byte[]) keys[4];
		ClientHello.clientHmacKey_ = (byte[]) keys[5];
		ClientHello.serverHmacKey_ = (byte[]) keys[6];
	}

	private static BOCMainHome assertGuestHome(EMPView from) throws Exception {
		return assertGuest((BOCMainHome) Running.start(Running.nextStarted(from)));
	}

	private static BOCMainHome assertGuest(BOCMainHome home) {
		Screen.layout(home.getWindow().getDecorView());
		assertEquals(View.VISIBLE, home.findViewById(R.id.nologin).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.islogin).getVisibility());
		return home;
	}

	private static String message() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
	}
}
