package com.zalnolia.app.emp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnolia.ceair.R;
import com.zalnolia.ceair.SplashScreenActivity;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.ComponentCopy;
import com.zalnolia.tools.ui.LPCheckBox;
import com.zalnolia.tools.ui.LPImageItem;
import com.zalnolia.tools.ui.LPPieChart;
import com.zalnolia.tools.ui.LPWebView;
import com.zalnolia.tools.utils.Utils;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Running;
import unnamed.AppConfig2;
import unnamed.AppController;

@RunWith(RobolectricTestRunner.class)
public class EMPViewTest {

	@BeforeClass
	public static void server() throws Exception {
		Running.server();
	}

	/** A new process of the app starts logged out. */
	@After
	public void loggedOut() {
		Utils.islogin = "false";
		Utils.namecn = "";
	}

	/** Starts the app to its home screen. */
	public static BOCMainHome home() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		return (BOCMainHome) Running.start(Running.nextStarted(splash));
	}

	/** Opens url from the home screen as its channels do: the page is fetched, then shown in EMPView. */
	public static EMPView open(BOCMainHome home, String url) throws Exception {
		AppController.getInstance().userManager.gotoEmpViewFromHome(home, url, null);
		Intent next = Running.nextStarted(home);
		assertEquals(EMPView.class.getName(), next.getComponent().getClassName());
		EMPView view = (EMPView) Running.start(next);
		Running.settle(300);
		// The system shows the window (Robolectric leaves an activity window's visibility GONE).
		view.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		return view;
	}

	/** The widget of the shown page whose name (or, for buttons, value) is key. */
	public static Component widget(String key) {
		for (Object o : Component.VWIDGETARRAY) {
			Component c = (Component) o;
			if (key.equals(c.getPropertyByName("name")) || key.equals(c.getPropertyByName("value"))
					|| key.equals(c.getPropertyByName("text"))) {
				return c;
			}
		}
		throw new AssertionError("no widget " + key);
	}

	/** A finger's tap on the view (down and up in one place). */
	public static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	public static <T> T find(Class<T> cls) {
		for (Object o : Component.VWIDGETARRAY) {
			if (cls.isInstance(o)) {
				return cls.cast(o);
			}
		}
		return null;
	}

	public static List<String> texts(Activity a) {
		return Running.texts(a.getWindow().getDecorView());
	}

	@Test
	public void showsServerPagesWithTheirWidgets() throws Exception {
		BOCMainHome home = home();
		EMPView view = open(home, AppConfig2.accessToken + "/page/widgets");
		List<String> texts = texts(view);
		assertTrue(texts.toString(), texts.containsAll(List.of("控件一览", "2024-03-05", "上海", "同意条款", "靠窗",
				"经济舱", "公务舱", "第四行", "问候")));
		assertTrue(ComponentCopy.COMPONENT.getLPView() instanceof ScrollView); // the page body scrolls
		assertEquals(2, find(LPPieChart.class).sectorList_.size());
		assertTrue(find(LPCheckBox.class).isChecked());
		Running.settle(500);
		assertNotNull(find(LPImageItem.class).getLPView().getBackground());

		view = open(home, AppConfig2.accessToken + "/page/web");
		WebView web = (WebView) find(LPWebView.class).getLPView();
		assertEquals("<p>请提前90分钟到达机场</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void buttonPostsThroughLuaShowsTheReplyAndBackReturns() throws Exception {
		EMPView view = open(home(), AppConfig2.accessToken + "/page/widgets");
		((EditText) widget("name").getLPView()).setText("张三");
		tap(widget("问候").getLPView());
		Running.settle(1000);
		assertTrue(texts(view).contains("你好，张三"));
		assertEquals(2, Component.ACTIONV.size());
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Running.settle(300);
		assertTrue(texts(view).contains("控件一览"));
		assertEquals(1, Component.ACTIONV.size());
	}

	@Test
	public void formSubmitSendsItsFieldsAndShowsTheReply() throws Exception {
		EMPView view = open(home(), AppConfig2.accessToken + "/page/widgets");
		((EditText) widget("name").getLPView()).setText("李四");
		tap(widget("remind").getLPView());
		tap(widget("预订").getLPView());
		Running.settle(1000);
		List<String> texts = texts(view);
		assertTrue(texts.toString(), texts.contains("已预订：李四"));
		assertTrue(texts.toString(), texts.contains("20240305 SHA 经济舱 靠窗"));
		assertTrue(texts.toString(), texts.contains("同意条款：yes 提醒：on"));
	}

	@Test
	public void loginFormLogsInAndTheHomeShowsTheUser() throws Exception {
		BOCMainHome home = home();
		EMPView view = open(home, home.homeData.loginRegist.url);
		((EditText) widget("account").getLPView()).setText("13800000000");
		((EditText) widget("pwd").getLPView()).setText("123456");
		tap(widget("登录").getLPView());
		Running.settle(1000);
		assertTrue(view.isFinishing());
		assertEquals("true", Utils.islogin);
		home.onResume();
		assertEquals("张三", ((TextView) home.findViewById(R.id.txt_name)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.islogin).getVisibility());
	}

	@Test
	public void aPageTheServerLacksShowsItsErrorAndTheHomeStays() throws Exception {
		BOCMainHome home = home();
		AppController.getInstance().userManager.gotoEmpViewFromHome(home, AppConfig2.accessToken + "/page/nosuch", null);
		Running.settle(1000);
		assertEquals("页面不存在：/page/nosuch", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
