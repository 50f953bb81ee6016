/*
 * These tests open BOCWebView in two ways: from a page's 手机网站 link and from the older home's
 * fourth banner. Both must load the mobile site's page on the local server at Running.PORT.
 * assertMobileSite then fetches that URL over HTTP and checks that it answers with an HTML page
 * carrying the site's title and a promotion title.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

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
		// getLastLoadedUrl is the URL that the activity last passed to its WebView to load.
		assertMobileSite(shadowOf(web.webView_).getLastLoadedUrl());

		BOCDetailViewTest.back(web);
		// Back on the web view must finish it, with no page history to go back through first.
		assertTrue(web.isFinishing());
	}

	@Test
	public void theHomesWapBannerOpensTheMobileSiteUnderItsTitle() throws Exception {
		BOCMainView home = Running.oldHome();
		// The fourth banner, at position 3, is the mobile-site one.
		assertEquals("手机网站", home.itemList.get(3).getTitle());
		Intent next = BOCMainViewTest.clickBanner(home, 3);
		assertEquals(BOCWebView.class.getName(), next.getComponent().getClassName());
		BOCWebView web = (BOCWebView) Running.start(next);
		Running.settle(300);
		// The web view shows the banner's title on its own screen.
		assertTrue(Screen.texts(web).toString(), Screen.texts(web).contains("手机网站"));
		assertMobileSite(shadowOf(web.webView_).getLastLoadedUrl());
	}

	/** The url is the mobile site's page on this machine's server, which answers it with a web page. */
	private static void assertMobileSite(String url) throws Exception {
		assertEquals("http://127.0.0.1:" + Running.PORT + "/wap/index", url);
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(c.getContentType(), c.getContentType().startsWith("text/html"));
		String page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("<title>手机网站</title>") && page.contains("暑期特惠机票"));
	}
}
