package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.clienthello.ClientHello;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Running;
import testsupport.Screen;

/** The server ends a session (restart: timeout; its account logged in on another session: logout); the page's next post shows the dialog. */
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
		// another device logs the account in (a start of its own); this device goes on with its session
		Object[] keys = { HttpManager.COOKIE, AESCipher.clientKey_, AESCipher.clientIv_, AESCipher.serverKey_,
				AESCipher.serverIv_, ClientHello.clientHmacKey_, ClientHello.serverHmacKey_ };
		shared.edit().putString("pwd", "123456").commit();
		Running.launch();
		HttpManager.COOKIE = (String) keys[0];
		AESCipher.clientKey_ = (byte[]) keys[1];
		AESCipher.clientIv_ = (byte[]) keys[2];
		AESCipher.serverKey_ = (byte[]) keys[3];
		AESCipher.serverIv_ = (byte[]) keys[4];
		ClientHello.clientHmacKey_ = (byte[]) keys[5];
		ClientHello.serverHmacKey_ = (byte[]) keys[6];
		Running.last.pause().resume();
		Screen.tap(Screen.widget("refresh").getLPView());
		assertEquals("很抱歉,您的账户在其他设备上登录,请重新登录", message());
		assertFalse(HttpManager.isLogout);
		assertTrue(Screen.texts(view).contains("您已退出登录，请重新登录"));
	}

	private static String message() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
	}
}
