/*
 * Drives server pages shown in EMPView. It covers a widget page and its controls, Lua button
 * actions, form submits, the login form and a missing page. It also covers pie, line and column
 * charts, web views and images. Pages come from the server by path through Running.open or
 * Running.page. Several tests then swap in their own markup with LuaLocation.replace and settle
 * before finding widgets by class or by name through Screen.widget. Utils.islogin and Utils.namecn
 * are static, so the @After reset keeps one test's login out of the next.
 */
package com.zalnolia.app.emp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnolia.ceair.R;
import com.zalnolia.luafuction.LuaLocation;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.ComponentCopy;
import com.zalnolia.tools.ui.LPCheckBox;
import com.zalnolia.tools.ui.LPImageItem;
import com.zalnolia.tools.ui.LPPieChart;
import com.zalnolia.tools.ui.LPRadio;
import com.zalnolia.tools.ui.LPSector;
import com.zalnolia.tools.ui.LPSegment;
import com.zalnolia.tools.ui.LPSegmentLayout;
import com.zalnolia.tools.ui.LPWebView;
import com.zalnolia.tools.ui.chart.LPColumnPlotLayout;
import com.zalnolia.tools.ui.chart.LPLinePlotLayout;
import com.zalnolia.tools.utils.Utils;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Running;
import testsupport.Screen;
import unnamed.AppGlobals;
import unnamed.AppController;

@RunWith(RobolectricTestRunner.class)
public class EMPViewTest {

	/** A new process of the app starts logged out. */
	@After
	public void loggedOut() {
		Utils.islogin = "false";
		Utils.namecn = "";
	}

	@Test
	public void showsServerPagesWithTheirWidgets() throws Exception {
		BOCMainHome home = Running.home();
		// The widgets page must show its title, date, city, checkbox and radio words, segment
		// items, fourth row and the 问候 button.
		EMPView view = Running.open(home, AppGlobals.serverUri + "/page/widgets", null);
		List<String> texts = Screen.texts(view);
		assertTrue(texts.toString(), texts.containsAll(List.of("控件一览", "2024-03-05", "上海", "同意条款", "靠窗",
				"经济舱", "公务舱", "第四行", "问候")));
		// ComponentCopy.COMPONENT is read as the root component of the page just opened.
		assertTrue(ComponentCopy.COMPONENT.getLPView() instanceof ScrollView); // the page body scrolls
		// The pie chart's sector list holds one sector per sector of the markup: two here.
		assertEquals(2, Screen.widget(LPPieChart.class).sectorList_.size());
		assertTrue(Screen.widget(LPCheckBox.class).isChecked());
		// the radio holds its word; the segment row has a height
		TextView radio = Screen.tappable((TextView) Screen.widget(LPRadio.class).getLPView());
		// The radio must be at least as wide as its left and right compound paddings plus the
		// measured width of its text, so its word is not cut.
		assertTrue(radio.getWidth() >= radio.getCompoundPaddingLeft() + radio.getCompoundPaddingRight()
				+ radio.getPaint().measureText(radio.getText().toString()));
		assertTrue(Screen.widget(LPSegmentLayout.class).getLPView().getHeight() > 0);
		// A tap on a segment followed by a settle of 500 must leave the image item with a
		// background.
		Screen.tappable(Screen.widget(LPSegment.class).getLPView());
		Running.settle(500);
		assertNotNull(Screen.widget(LPImageItem.class).getLPView().getBackground());

		view = Running.open(home, AppGlobals.serverUri + "/page/web", null);
		WebView web = (WebView) Screen.widget(LPWebView.class).getLPView();
		// The web widget shows its HTML through loadDataWithBaseURL, so the last data loaded must
		// be the server's paragraph.
		assertEquals("<p>请提前90分钟到达机场</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void buttonPostsThroughLuaShowsTheReplyAndBackReturns() throws Exception {
		EMPView view = Running.page("widgets", null);
		((EditText) Screen.widget("name").getLPView()).setText("张三");
		// 问候 runs the page's Lua, which sends the name and shows the reply 你好，张三.
		Screen.tap(Screen.widget("问候").getLPView());
		Running.settle(1000);
		assertTrue(Screen.texts(view).contains("你好，张三"));
		// Component.ACTIONV gains one entry for the reply and loses one on back: 2, then 1, with
		// the widgets page shown again.
		assertEquals(2, Component.ACTIONV.size());
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Running.settle(300);
		assertTrue(Screen.texts(view).contains("控件一览"));
		assertEquals(1, Component.ACTIONV.size());
	}

	@Test
	public void formSubmitSendsItsFieldsAndShowsTheReply() throws Exception {
		EMPView view = Running.page("widgets", null);
		((EditText) Screen.widget("name").getLPView()).setText("李四");
		// Tapping remind turns it on, which the reply echoes as 提醒：on.
		Screen.tap(Screen.widget("remind").getLPView());
		Screen.tap(Screen.widget("预订").getLPView());
		Running.settle(1000);
		List<String> texts = Screen.texts(view);
		assertTrue(texts.toString(), texts.contains("已预订：李四"));
		// The reply echoes the fields as the form holds them: date 20240305, city code SHA, class
		// and seat.
		assertTrue(texts.toString(), texts.contains("20240305 SHA 经济舱 靠窗"));
		assertTrue(texts.toString(), texts.contains("同意条款：yes 提醒：on"));
	}

	/** A field without an encryption mode goes as typed, also after a PIN field of the form made the session key. */
	@Test
	public void aPlainFieldAfterAnEncryptedOneIsSentAsTyped() throws Exception {
		EMPView view = Running.page("widgets", null);
		// The replaced form puts a password field with encryptmode 01 before a plain text field,
		// so the name is sent after the PIN has set up the session key.
		LuaLocation.replace("<content><head><script type='text/x-lua'><![CDATA[function book() http:submit(document:getElementsByName('order')[1]); end]]></script>"
				+ "</head><body><form name='order' action='/page/booked'><input type='password' name='pin' encryptmode='01'/>"
				+ "<input type='text' name='name'/><input type='button' value='预订' onclick='book()'/></form></body></content>");
		Running.settle(300);
		((EditText) Screen.widget("pin").getLPView()).setText("123456");
		((EditText) Screen.widget("name").getLPView()).setText("李四");
		Screen.tap(Screen.widget("预订").getLPView());
		Running.settle(1000);
		assertTrue(Screen.texts(view).toString(), Screen.texts(view).contains("已预订：李四"));
	}

	@Test
	public void loginFormLogsInAndTheHomeShowsTheUser() throws Exception {
		BOCMainHome home = Running.home();
		// Opens the login/register URL the home data names.
		EMPView view = Running.open(home, home.homeData.loginRegist.url, null);
		((EditText) Screen.widget("account").getLPView()).setText("13800000000");
		((EditText) Screen.widget("pwd").getLPView()).setText("123456");
		Screen.tap(Screen.widget("登录").getLPView());
		Running.settle(1000);
		// A successful login finishes the page and sets Utils.islogin to "true".
		assertTrue(view.isFinishing());
		assertEquals("true", Utils.islogin);
		// onResume is called by hand so the home re-reads the login, as on a return to it.
		home.onResume();
		assertEquals("张三", ((TextView) home.findViewById(R.id.txt_name)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.islogin).getVisibility());
	}

	@Test
	public void aPageTheServerLacksShowsItsErrorAndTheHomeStays() throws Exception {
		BOCMainHome home = Running.home();
		// Asks for a path the server lacks; the server's message must appear in an alert, and no
		// activity may be started from the home.
		AppController.getInstance().userManager.gotoEmpViewFromHome(home, AppGlobals.serverUri + "/page/nosuch", null);
		Running.settle(1000);
		assertEquals("页面不存在：/page/nosuch", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** A new percent of a sector redraws its own chart, also after another page with a chart was opened. */
	@Test
	public void aSectorsNewPercentRedrawsItsOwnChart() throws Exception {
		BOCMainHome home = Running.home();
		Running.open(home, AppGlobals.serverUri + "/page/widgets", null);
		// The first sector is kept from the first opening; opening the page again builds a second
		// chart.
		LPSector economy = Screen.widget(LPPieChart.class).sectorList_.get(0);
		Running.open(home, AppGlobals.serverUri + "/page/widgets", null);
		// percent 0.5 must give the kept sector a sweep of 0.5 × 360 = 180 degrees.
		economy.setPropertyByName("percent", "0.5");
		assertEquals(180f, (float) ReflectionHelpers.getField(economy, "sweepAngle_"), 0.01f);
	}

	/** While a web view of the page loads, its wait dialog shows the web view's own message. */
	@Test
	public void aLoadingWebViewShowsItsWaitMessage() throws Exception {
		Running.page("web", null);
		// The latest dialog is the wait dialog shown while the web view loads.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(Running.texts(wait.getWindow().getDecorView()).toString(),
				Running.texts(wait.getWindow().getDecorView()).contains("请稍候，正在加载中。。。"));
	}

	/** A link of a web view's page to another site opens in the browser, not among the web view's interfaces; one to the server stays. */
	@Test
	public void aWebViewLinkToAnotherSiteOpensInTheBrowser() throws Exception {
		EMPView view = Running.page("web", null);
		WebView web = (WebView) Screen.widget(LPWebView.class).getLPView();
		// The web view's client is called as it would be for a tapped link.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.org/news");
		Intent browser = shadowOf(view).getNextStartedActivity();
		assertNotNull("the other site opened in the web view", browser);
		assertEquals(Intent.ACTION_VIEW + " http://www.example.org/news", browser.getAction() + " " + browser.getDataString());
		// A link under AppGlobals.serverUri is loaded in the web view itself instead of starting
		// an activity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppGlobals.serverUri + "/wap/x");
		assertEquals(AppGlobals.serverUri + "/wap/x", shadowOf(web).getLastLoadedUrl());
	}

	/** A tap on a point of a line chart runs the point's onclick. */
	@Test
	public void aTapOnALineChartPointRunsItsOnclick() throws Exception {
		EMPView view = Running.page("widgets", null);
		// a reply that the page shows in its place; the second month has no value yet
		LuaLocation.replace("<content><head><style>.x {margin-top:80px;font-size:12px;width:1px;} .y {margin-top:40px;font-size:12px;width:1px;}"
				+ " .l {width:40px;}"
				+ " .line {background-color:#3366cc;width:2px;} .pt {background-color:#cc3333;width:20px;}</style><script type='text/x-lua'><![CDATA["
				+ "function pick() location:replace('<content><body><label>已选一月</label></body></content>'); end"
				+ "]]></script></head><body><plot>"
				+ "<plot type='xscale' class='x'><li class='l'>一月</li><li class='l'>二月</li><li class='l'>三月</li></plot>"
				+ "<plot type='yscale' class='y'><li class='l'>100</li><li class='l'>50</li><li class='l'>0</li></plot>"
				+ "<plot type='line' class='line'><li class='pt' value='50' onclick='pick()'/>"
				+ "<li class='pt'/><li class='pt' value='100'/></plot></plot></body></content>");
		Running.settle(500);
		// The line plot has one point child per li of the line plot; the first carries value 50
		// and the onclick.
		LPLinePlotLayout line = Screen.widget(LPLinePlotLayout.class);
		View plot = line.getLPView();
		View screen = Screen.layout(plot);
		// the finger on the first point, as the screen shows it
		Component first = line.childrenList_.get(0);
		// Window coordinates of the plot: the point's left_ counts from the plot's left and its
		// top_ from the plot's bottom. For example, a plot at window y 100 with height 200 and
		// top_ 50 is tapped at y 250.
		int[] at = new int[2];
		plot.getLocationInWindow(at);
		Screen.tap(screen, at[0] + first.left_, at[1] + plot.getHeight() - first.top_);
		assertTrue(Screen.texts(view).toString(), Screen.texts(view).contains("已选一月"));
	}

	/** A column chart with a bar that has no value yet still shows all its bars. */
	@Test
	public void aColumnChartWithABarWithoutValueShowsItsBars() throws Exception {
		Running.page("widgets", null);
		// The middle column has no value; the column plot must still hold three bar views.
		LuaLocation.replace("<content><head><style>.x {margin-top:80px;font-size:12px;width:1px;} .y {margin-top:40px;font-size:12px;width:1px;}"
				+ " .l {width:40px;} .col {background-color:#3366cc;width:20px;}</style></head><body><plot>"
				+ "<plot type='xscale' class='x'><li class='l'>一月</li><li class='l'>二月</li><li class='l'>三月</li></plot>"
				+ "<plot type='yscale' class='y'><li class='l'>100</li><li class='l'>50</li><li class='l'>0</li></plot>"
				+ "<plot type='column'><li class='col' value='50'/><li class='col'/><li class='col' value='100'/></plot></plot></body></content>");
		Running.settle(500);
		assertEquals(3, ((ViewGroup) Screen.widget(LPColumnPlotLayout.class).getLPView()).getChildCount());
	}

	@Test
	public void anImageWithASecureAddressIsFetched() throws Exception {
		Running.page("widgets", null);
		// The image source is an https URL; after the settle the image item must hold its
		// unfocused image.
		LuaLocation.replace("<content><head><style>.i {width:40px;height:40px;}</style></head><body>"
				+ "<img class='i' src='https://www.example.com/banner2.png'/></body></content>");
		Running.settle(500);
		assertNotNull(Screen.widget(LPImageItem.class).unFocusImg_);
	}
}
