package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.httpconnect.HttpManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Running;
import testsupport.Screen;

/** The server ends a session (restart: timeout; the user's logout: logout); the page's next post shows the dialog. */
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
	public void postAfterTheUsersLogoutShowsTheLogoutDialog() throws Exception {
		EMPView view = Running.page("luasession", null);
		Screen.tap(Screen.widget("logout").getLPView());
		List<String> texts = Screen.texts(view);
		assertTrue(texts.toString(), texts.contains("已发送 /page/logout"));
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
