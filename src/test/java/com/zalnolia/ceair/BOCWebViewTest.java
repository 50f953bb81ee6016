package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;

@RunWith(RobolectricTestRunner.class)
public class BOCWebViewTest {

	@Test
	public void aWapLinkOfAPageOpensTheWebViewOnThisMachinesServer() throws Exception {
		BOCDetailView detail = FormActionTest.servicePage("3. 联系我们", "手机网站");
		BOCDetailViewTest.tap(detail, "手机网站", null);
		Intent next = Running.nextStarted(detail);
		assertEquals(BOCWebView.class.getName(), next.getComponent().getClassName());

		BOCWebView web = (BOCWebView) Running.start(next);
		Running.settle(300);
		String url = "http://127.0.0.1:" + Running.PORT + "/images/banner1.png";
		assertEquals(url, shadowOf(web.webView_).getLastLoadedUrl());

		BOCDetailViewTest.back(web);
		assertTrue(web.isFinishing());
	}
}
