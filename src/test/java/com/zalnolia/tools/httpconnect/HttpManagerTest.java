package com.zalnolia.tools.httpconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalnolia.tools.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import unnamed.AppConfig2;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

	@Test
	public void aTimeoutReplyToAPlainRequestGivesTheTimeoutPageOfTheAssets() throws Exception {
		Activity home = Running.home();
		Running.stopServer();
		Running.server();
		Object page = new HttpManager(home).sendHttpRequest(AppConfig2.accessToken + "/page/luasession", null,
				"GET", null, null);
		assertEquals(Utils.getStringFormAsset(home, "timeout.txt"), page);
		assertTrue(String.valueOf(page).contains("会话超时"));
	}
}
