/*
 * These tests cover the older start, BOCSplashScreen: a handshake with the server, then the home,
 * the login page or an alert. startOn sets the TelephonyManager device id before the activity is
 * set up, and the server's answer depends on that id. The saved files cer_ and rns2 carry one
 * handshake over to the next start. The tests write them with save and start again with restart,
 * because files stay in place between starts within a test. An alert's negative button ends the
 * app, and Exits.statusOf reads the exit status of that click.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Exits;
import testsupport.Running;
import testsupport.Screen;

/** The older engine's start, BOCSplashScreen: handshake with the server, then its home or an alert. */
@RunWith(RobolectricTestRunner.class)
public class BOCSplashScreenTest {

	@Test
	public void startReachesTheHomeWithTheServersTilesBannersAndWeather() throws Exception {
		BOCMainView home = Running.oldHome();
		List<String> texts = Screen.texts(home);
		// The list starts at the first tile, which skips the texts above the tiles. The weather
		// line sits among the tiles, after the fourth one.
		assertEquals(Arrays.asList("机票预订", "航班动态", "青老年票", "机场指引", "上海   多云   28℃", "新闻资讯", "服务信息",
				"天气查询", "订单管理"), texts.subList(texts.indexOf("机票预订"), texts.size()));
		// Four banners come from the server, and there is one dot per banner.
		assertEquals(4, home.mGallery.getAdapter().getCount());
		assertEquals(4, home.mMyView.getChildCount());
		assertEquals("暑期特惠机票", home.itemList.get(0).getTitle());
		assertEquals("欢迎使用掌上航旅", home.notice_vector.get(0).getTitle());
	}

	@Test
	public void aRefusedDeviceGetsTheHandshakeAlertWhoseOkEndsTheApp() throws Exception {
		BOCSplashScreen splash = startOn("000000000000666"); // a device the server's data refuses
		AlertDialog alert = alert();
		assertEquals("通讯异常，请检查您的网络设置。", shadowOf(alert).getMessage().toString());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Pressing the alert's negative button must end the app with exit status 0.
		assertEquals(0, Exits.statusOf(() -> {
			alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			Running.settle(20);
		}));
	}

	@Test
	public void aSavedCertificateThatCannotBeReadStopsTheStartWithItsAlert() throws Exception {
		Running.server();
		Running.wifi();
		// The saved files send the start down the path that reuses a handshake. The certificate
		// file holds plain text, so reading it fails and the alert names the certificate.
		save("rns2", new byte[32]);
		save("cer_", "no certificate".getBytes());
		BOCSplashScreen splash = Robolectric.buildActivity(BOCSplashScreen.class).setup().get();
		AlertDialog alert = alert();
		assertTrue(shadowOf(alert).getMessage().toString(), shadowOf(alert).getMessage().toString().contains("certificate"));
		// Extra looper time makes sure that no screen starts late after the alert.
		Running.settle(500);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals(0, Exits.statusOf(() -> {
			alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			Running.settle(20);
		}));
	}

	@Test
	public void aLaterStartUsesTheSavedHandshakeAndFallsBackToTheFullOneWhenTheServerForgotIt() throws Exception {
		Running.oldHome(); // the full handshake leaves the server's certificate and random
		// After a full handshake the certificate file holds the server's certificate, so it is not
		// empty.
		byte[] cert = RuntimeEnvironment.getApplication().openFileInput("cer_").readAllBytes();
		assertTrue(cert.length > 0);
		// With the saved files in place, a second start must reach the home.
		assertEquals(BOCMainView.class.getName(), restart().getComponent().getClassName());
		save("rns2", new byte[32]); // a random the server never handed out: it answers "do the full handshake"
		assertEquals(BOCMainView.class.getName(), restart().getComponent().getClassName());
	}

	@Test
	public void aDeviceTheServerAsksToLogInFirstGetsTheLoginPage() throws Exception {
		Intent next = Running.nextStarted(startOn("000000000000777")); // the server answers it the page dlym1
		assertEquals(LPLoginView.class.getName(), next.getComponent().getClassName());
		Activity login = Running.start(next);
		Running.settle(300);
		assertTrue(Screen.texts(login).toString(), Screen.texts(login).contains("登录"));

		// its login signs the user in and opens the home
		field(login, "account").setText("13800000000");
		field(login, "pwd").setText("123456");
		Screen.tap(Screen.withText(login.getWindow().getDecorView(), "登录"));
		assertEquals(BOCMainView.class.getName(), Running.nextStarted(login).getComponent().getClassName());
		// The login state is kept as the string "true", so a string comparison is used.
		assertEquals("true", BaseView.mid_.um_.login_);
	}

	@Test
	public void theLoginPagesReloginRunsANewHandshakeThatLeadsToTheLoginPageAgain() throws Exception {
		Activity login = Running.start(Running.nextStarted(startOn("000000000000777")));
		Running.settle(300);
		// The current HMAC key is kept so that a new handshake can be recognised by a different
		// key.
		byte[] key = BaseView.mid_.um_.serverHmacKey_;

		Screen.tap(Screen.withText(login.getWindow().getDecorView(), "重新登录"));
		Intent next = Running.nextStarted(login);
		assertFalse(Arrays.equals(key, BaseView.mid_.um_.serverHmacKey_)); // the keys of a new handshake
		assertEquals(LPLoginView.class.getName(), next.getComponent().getClassName()); // the server's answer: its login page
		Activity again = Running.start(next);
		Running.settle(300);
		assertTrue(Screen.texts(again).toString(), Screen.texts(again).contains("重新登录"));
	}

	@Test
	public void theLoginViewShowsAnEntrysPhoneAddressAndAttributes() throws Exception {
		LPLoginView login = (LPLoginView) Running.start(Running.nextStarted(startOn("000000000000777")));
		Running.settle(300);
		POI poi = new POI();
		poi.phone_ = "021-95530888";
		poi.address_ = "上海虹桥机场";
		poi.eattrNames_.add("值机柜台");
		poi.eattrValues_.add("A区");
		// populate fills the login view from the POI, and addManagerAndSetTop then puts it on
		// screen. After that the phone, the address and an attribute name must all appear.
		login.populate(poi);
		LPUtils.addManagerAndSetTop(login);
		Running.settle(300);
		List<String> texts = Screen.texts(login);
		assertTrue(texts.toString(), texts.contains("021-95530888"));
		assertTrue(texts.toString(), texts.contains("上海虹桥机场"));
		assertTrue(texts.toString(), texts.contains("值机柜台"));
	}

	/** The text field of the page the login view shows. */
	private static LPTextField field(Activity login, String name) {
		// vWidgetArray_ holds the widgets of the page that the login view shows. A text field
		// matches when its attrName_ equals the name.
		for (Object w : ((LPLoginView) login).vWidgetArray_) {
			if (w instanceof LPTextField && name.equals(((LPTextField) w).attrName_)) {
				return (LPTextField) w;
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Starts the app on a device with this device id (imei). */
	static BOCSplashScreen startOn(String imei) throws Exception {
		Running.server();
		Running.wifi();
		ActivityController<BOCSplashScreen> start = Robolectric.buildActivity(BOCSplashScreen.class);
		// start.get() creates the activity without running onCreate, so the device id is in place
		// before setup runs the start.
		shadowOf((TelephonyManager) start.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		return start.setup().get();
	}

	/** Starts BOCSplashScreen again (the app's saved files kept): the screen it opens. */
	private static Intent restart() throws Exception {
		// Files written with openFileOutput stay in place, so this start sees the previous
		// handshake's certificate and random.
		return Running.nextStarted(Robolectric.buildActivity(BOCSplashScreen.class).setup().get());
	}

	private static void save(String file, byte[] content) throws Exception {
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(file, Context.MODE_PRIVATE)) {
			out.write(content);
		}
	}

	/** Waits for the alert the start shows. */
	private static AlertDialog alert() throws Exception {
		// This polls up to 500 times 20 ms, that is 10 seconds of looper time, because the
		// handshake answers after several turns of the looper.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Running.settle(20);
		}
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no alert", alert);
		assertTrue(alert.isShowing());
		return alert;
	}
}
