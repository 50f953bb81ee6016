package com.zalnolia.tools.httpconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalnolia.ceair.SplashScreenActivity;
import com.zalnolia.tools.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import unnamed.AppConfig2;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

	@Test
	public void aTimeoutReplyToAPlainRequestGivesTheTimeoutPageOfTheAssets() throws Exception {
		Running.server();
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Activity home = Running.start(Running.nextStarted(splash));
		Running.stopServer();
		Running.server();
		Object page = new HttpManager(home).sendHttpRequest(AppConfig2.accessToken + "/page/luasession", null,
				"GET", null, null);
		assertEquals(Utils.getStringFormAsset(home, "timeout.txt"), page);
		assertTrue(String.valueOf(page).contains("会话超时"));
	}
}
