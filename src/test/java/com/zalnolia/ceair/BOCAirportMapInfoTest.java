/*
 * Robolectric tests that drive the airport map guide through local loopback servers, checking its
 * downloads, airport picker and legend. open() reaches the guide from the home tile and deletes
 * every cached map and legend folder and zip under map.fileName, so each test starts with nothing
 * downloaded. download(), clickShanghaisSecondFloor() and downloadBroken() work the picker's
 * wheels and the download prompt. dropping(), held() and serving() build one-thread HTTP servers
 * that each test swaps in for the real addresses. Tests then wait for unpacked files or fixed
 * settle times before reading preferences, dialogs and pixels.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BOCAirportMapInfoTest {

	/** Opens the map guide from the home tile, with no maps downloaded yet (as after installing). */
	static BOCAirportMapInfo open() throws Exception {
		BOCAirportMapInfo map = (BOCAirportMapInfo) BOCAirportSelectTest.tile(Running.oldHome(), "机场指引");
		// Both each unpacked folder and its zip are removed, so the guide finds no map and asks to
		// download again.
		for (String f : new String[] { "cutline", "cutline.zip", "sh", "sh.zip", "gz", "gz.zip", "bj", "bj.zip" }) {
			delete(new File(map.fileName, f));
		}
		return map;
	}

	/**
	 * Depth-first delete. listFiles() gives null for a plain file or a missing path, which ends
	 * the recursion, so children are deleted before their folder. Deletion failures are ignored.
	 */
	static void delete(File f) {
		File[] in = f.listFiles();
		for (int i = 0; in != null && i < in.length; i++) {
			delete(in[i]);
		}
		f.delete();
	}

	/** Picks the shown floor in the airport picker and agrees to download its map. */
	static void download(BOCAirportMapInfo map) throws Exception {
		Screen.click(map.getWindow().getDecorView(), "切换机场");
		// The floor wheel sits in the latest popup, and the picker shows it there.
		WheelView floors = shadowOf(map.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.city);
		// Tapping the wheel's middle picks the row already centred, so the shown floor is chosen
		// again and the download prompt appears.
		Screen.tap(floors, floors.getWidth() / 2, floors.getHeight() / 2);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有发现机场资源包，是否下载？", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Download and unzip run in the background, so the test waits for one unpacked plan file
		// rather than for a call to return.
		awaitUnpacked(new File(map.fileName, "bj/bj_t1_1f.xml"));
	}

	static void awaitUnpacked(File plan) throws Exception {
		// Polls at most 50 times with 100 ms between polls, about 5 s, and stops early once the
		// file exists.
		for (int i = 0; i < 50 && !plan.exists(); i++) {
			Running.settle(100);
		}
		// A further 500 ms lets the screen load the plan after the file appears, and also runs
		// when the 5 s ran out.
		Running.settle(500);
	}

	/** From 北京 (the third city) up to 上海 in the airport picker, then a click on its second floor. */
	static void clickShanghaisSecondFloor(BOCAirportMapInfo map) throws Exception {
		Screen.click(map.getWindow().getDecorView(), "切换机场");
		View picker = shadowOf(map.getApplication()).getLatestPopupWindow().getContentView();
		WheelView cities = picker.findViewById(R.id.country), floors = picker.findViewById(R.id.city);
		// Taps two fifths of the wheel's height above its middle. For a 500 px wheel that is y =
		// 250 - 200 = 50.
		Screen.tap(cities, cities.getWidth() / 2, cities.getHeight() / 2 - 2 * cities.getHeight() / 5);
		// One fifth of the height below the middle. For a 500 px wheel that is y = 350.
		Screen.tap(floors, floors.getWidth() / 2, floors.getHeight() / 2 + floors.getHeight() / 5);
	}

	/**
	 * A server whose connection drops during every download: it answers with the head of a long zip and
	 * then resets the connection.
	 */
	static ServerSocket dropping() throws Exception {
		// The header promises 100000 bytes but only four follow. With a latch already at zero,
		// each reply is sent at once and the reset cuts the body short.
		return serving(new CountDownLatch(0), "Content-Length: 100000\r\n\r\nPK\3\4", true);
	}

	/** A server that answers each download with a short zip head only once go is counted down. */
	static ServerSocket held(CountDownLatch go) throws Exception {
		// The four body bytes match Content-Length 4, so the reply is complete, only late.
		return serving(go, "Content-Length: 4\r\n\r\nPK\5\6", false);
	}

	/** Once go is counted down, answers each download with a zip reply ending in rest, then closes or resets. */
	static ServerSocket serving(CountDownLatch go, String rest, boolean reset) throws Exception {
		// Port 0 takes any free port, which tests read with getLocalPort(). The server accepts
		// only loopback connections, with a backlog of 50.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					InputStream in = s.getInputStream();
					// Reads the request until four CR or LF bytes in a row, the blank line that
					// ends HTTP headers. Any other byte sets the count back to 0. A closed stream
					// (-1) also ends the loop.
					for (int c, n = 0; n < 4 && (c = in.read()) != -1;) {
						n = c == '\r' || c == '\n' ? n + 1 : 0;
					}
					// Blocks this connection's reply until the test counts the latch down, which
					// lets a test act while the download is still waiting.
					go.await();
					s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/zip\r\n" + rest)
							.getBytes(StandardCharsets.ISO_8859_1));
					s.getOutputStream().flush();
					if (reset) {
						// Linger on with a timeout of 0 makes the close at the end of the try send
						// a reset instead of a normal close, so the client sees the connection
						// fail mid-body.
						s.setSoLinger(true, 0);
					}
				} catch (Exception e) {
				}
			}
		});
		// As a daemon thread, a thread still blocked in accept or await does not keep the test JVM
		// alive.
		t.setDaemon(true);
		t.start();
		return server;
	}

	/** Agrees to download the shown floor's map and lets the downloads run until they end. */
	static void downloadBroken(BOCAirportMapInfo map) throws Exception {
		Screen.click(map.getWindow().getDecorView(), "切换机场");
		WheelView floors = shadowOf(map.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.city);
		Screen.tap(floors, floors.getWidth() / 2, floors.getHeight() / 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// No file appears on failure, so the test waits a fixed 3 s for the download and its error
		// dialog.
		Running.settle(3000);
	}

	@Test
	public void aMapDownloadThatDropsIsReportedAndItsVersionNotRecorded() throws Exception {
		BOCAirportMapInfo map = open();
		try (ServerSocket drop = dropping()) {
			// airportList is private, so reflection swaps the shown airport's download address for
			// the local server.
			List<LPAirportMapInfo.MapDataConfiguration> airports = ReflectionHelpers.getField(map, "airportList");
			airports.get(map.countryId).url = "http://127.0.0.1:" + drop.getLocalPort() + "/map/guide/bj.zip";
			downloadBroken(map);
		}
		assertEquals("网络通讯异常，请检查您的网络。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// getInt returns the 20150101 default when the key is absent, so the assertion holds only
		// if nothing, or that same value, was stored for the failed download.
		assertEquals(20150101, map.getPreferences(0).getInt("vision" + map.countryId, 20150101));
	}

	@Test
	public void aLegendDownloadThatDropsIsReportedAndNoMapFetched() throws Exception {
		BOCAirportMapInfo map = open();
		try (ServerSocket drop = dropping()) {
			// The legend address is static, so the guide's next download goes to the dropping
			// server.
			BOCAirportMapInfo.cutlineUrl = "http://127.0.0.1:" + drop.getLocalPort() + "/map/guide/cutline.zip";
			downloadBroken(map);
		}
		assertEquals("网络通讯异常，请检查您的网络。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(20150101, map.getPreferences(0).getInt("cutlinevision", 20150101));
		// The legend is fetched before the floor map, and its failure must stop the map download,
		// so no plan image is unpacked.
		assertTrue(!new File(map.fileName, "bj/bj_t1_1f.png").exists());
	}

	@Test
	public void aMapDownloadThatEndsAfterTheScreenIsGoneIsDropped() throws Exception {
		BOCAirportMapInfo map = open();
		CountDownLatch go = new CountDownLatch(1);
		try (ServerSocket slow = held(go)) {
			List<LPAirportMapInfo.MapDataConfiguration> airports = ReflectionHelpers.getField(map, "airportList");
			airports.get(map.countryId).url = "http://127.0.0.1:" + slow.getLocalPort() + "/map/guide/bj.zip";
			downloadBroken(map);
			// The activity is paused, stopped and destroyed while the server still holds back its
			// reply.
			Running.last.pause().stop().destroy();
			go.countDown();
			// Gives the late reply 2 s to arrive and be handled before the version check.
			Running.settle(2000);
		}
		assertEquals(20150101, map.getPreferences(0).getInt("vision" + map.countryId, 20150101));
	}

	@Test
	public void downloadedMapOfTheChosenFloorIsShown() throws Exception {
		BOCAirportMapInfo map = open();
		assertTrue(Screen.texts(map).toString(), Screen.texts(map).contains("[城市：北京]   [机场：首都T1 一层]"));
		download(map);
		assertTrue(new File(map.fileName, "cutline/105.png").exists());
		assertTrue(new File(map.fileName, "bj/bj_t1_1f.png").exists());
		assertTrue(Screen.texts(map).toString(), Screen.texts(map).contains("选择图例"));
		// the floor plan (its colour, as the map decodes it in RGB 565) fills the middle of the map
		View plan = map.findViewById(R.id.myMapView);
		Bitmap shot = Bitmap.createBitmap(plan.getWidth(), plan.getHeight(), Bitmap.Config.ARGB_8888);
		plan.draw(new Canvas(shot));
		// The centre pixel of the drawn map view should be the plan's background.
		int px = shot.getPixel(plan.getWidth() / 2, plan.getHeight() / 2);
		// RGB 565 keeps 5 bits of red and blue and 6 of green, so decoded channels move in steps
		// of up to 8. Each channel may differ from e8, ee, f4 by less than 8.
		assertTrue(Integer.toHexString(px), Math.abs(Color.red(px) - 0xe8) < 8 && Math.abs(Color.green(px) - 0xee) < 8
				&& Math.abs(Color.blue(px) - 0xf4) < 8);
	}

	@Test
	public void aFloorPickedInAnotherCityStaysTheConfirmedFloor() throws Exception {
		BOCAirportMapInfo map = open();
		clickShanghaisSecondFloor(map);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the prompt downloads the Shanghai pack, and its second-floor plan file marks
		// the end of the unpack.
		awaitUnpacked(new File(map.fileName, "sh/sh_t2_2f.xml"));
		// opening the picker and closing it with its button keeps the floor shown
		Screen.click(map.getWindow().getDecorView(), "切换机场");
		Screen.click(map.getWindow().getDecorView(), "切换机场");
		assertTrue(Screen.texts(map).toString(), Screen.texts(map).contains("[城市：上海]   [机场：虹桥T2 二层]"));
	}

	@Test
	public void declinedMapOfAFloorInAnotherCityGoesBackToTheConfirmedFloor() throws Exception {
		BOCAirportMapInfo map = open();
		clickShanghaisSecondFloor(map);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Running.settle(300);
		assertTrue(Screen.texts(map).toString(), Screen.texts(map).contains("[城市：北京]   [机场：首都T1 一层]"));
		// airportFloor must go back to the Beijing plan's name, not only the label.
		assertEquals("bj_t1_1f", map.airportFloor);
	}

	@Test
	public void legendListsTheFloorsPointsByIconAndFlagsThePickedOne() throws Exception {
		BOCAirportMapInfo map = open();
		download(map);
		Screen.click(map.getWindow().getDecorView(), "选择图例");
		PopupWindow legend = shadowOf(map.getApplication()).getLatestPopupWindow();
		assertTrue(legend.isShowing());
		WheelView points = legend.getContentView().findViewById(R.id.select_listview);
		// bj_t1_1f: 行李提取 (icon 3) and 问询台 (icon 4), in icon order
		Screen.tap(points, points.getWidth() / 2, points.getHeight() / 2 + points.getHeight() / 5);
		assertEquals("问询台", ((Button) map.findViewById(R.id.ami_spinner)).getText().toString());
		// Picking a point also closes the legend popup.
		assertTrue(!legend.isShowing());
	}
}
