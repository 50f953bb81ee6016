/*
 * Exercises the home activity under Robolectric. It covers the sliding menu and its login state
 * from saved preferences, logout, the channel pager, the banner gallery and the served pages named
 * in the home's AppConfig. It also covers the notice that stays closed, the bundled and
 * server-updated airport database, the version-update dialog and the exit dialog. Most tests start
 * a home through Running.home and then settle before reading the screen. Tests that need state
 * before the start use Running.launch for the intent, write preferences or AppController's
 * userManager data, and only then call Running.start.
 */
package com.zalnolia.app.emp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalnolia.ceair.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppConfig;
import unnamed.AppController;

import testsupport.Exits;
import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class BOCMainHomeTest {

	/**
	 * Resolves a name inside the app's data directory, where the home keeps its copy of newb2m.db.
	 */
	static File dataFile(String name) {
		return new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, name);
	}

	@Test
	public void menusShowTheUserCenterAndServicesOfTheServer() throws Exception {
		BOCMainHome home = Running.home();
		// R.id.left opens the sliding menu, and the short settle lets it finish opening before
		// isMenuShowing is checked.
		home.findViewById(R.id.left).performClick();
		Running.settle(100);
		assertTrue(home.getSlidingMenu().isMenuShowing());
		// The collected texts are passed as the assertion message so a failure prints what the
		// screen showed.
		List<String> texts = Screen.texts(home);
		assertTrue(texts.toString(), texts.contains("您还未登录，请登录或注册"));
		assertTrue(texts.toString(), texts.contains("我的积分"));
		assertTrue(texts.toString(), texts.contains("设置"));
		// With no saved account, the logged-in block stays gone and the guest prompt is shown
		// instead.
		assertEquals(View.GONE, home.findViewById(R.id.islogin).getVisibility());

		home.findViewById(R.id.more).performClick();
		Running.settle(100);
		texts = Screen.texts(home);
		assertTrue(texts.toString(), texts.contains("机场服务"));
		assertTrue(texts.toString(), texts.contains("免税购物"));
	}

	@Test
	public void loggedInUserIsNamedInTheMenu() throws Exception {
		// Account and password go into the "shared" preferences before the home starts, so its
		// start-up login uses them; commit writes them at once.
		RuntimeEnvironment.getApplication().getSharedPreferences("shared", 0).edit()
				.putString("account", "13800000000").putString("pwd", "123456").commit();
		BOCMainHome home = Running.home();
		home.findViewById(R.id.left).performClick();
		Running.settle(100);
		// The server names account 13800000000 as 张三; the logged-in block shows and the guest
		// block is gone.
		assertEquals("张三", ((TextView) home.findViewById(R.id.txt_name)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.islogin).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.nologin).getVisibility());
	}

	/** A saved password with & and + logs in as typed: the start's key exchange sends it URL-encoded. */
	@Test
	public void savedPasswordWithAmpersandAndPlusLogsIn() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("shared", 0).edit()
				.putString("account", "13700000000").putString("pwd", "12&34+56").commit();
		BOCMainHome home = Running.home();
		home.findViewById(R.id.left).performClick();
		Running.settle(100);
		assertEquals("王五", ((TextView) home.findViewById(R.id.txt_name)).getText().toString());
	}

	/** With device graphics: 退出登录 ends the user's login; the session goes on as a guest's, whose member page asks to log in. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void logoutLeavesAGuestsSession() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("shared", 0).edit()
				.putString("account", "13800000000").putString("pwd", "123456").commit();
		BOCMainHome home = Running.home();
		// The controller of this home is kept right after it starts, so its lifecycle can be
		// driven after another page has opened on top.
		ActivityController<? extends Activity> homeLife = Running.last;
		home.findViewById(R.id.left).performClick();
		Running.settle(100);
		// For a logged-in user, go_user leads to a page reporting 已退出登录.
		Screen.tappable(home.findViewById(R.id.go_user)).performClick();
		assertTrue(Screen.texts(Running.nextPage(home)).contains("已退出登录"));
		// After pause and resume, the home's menu must show the guest state.
		homeLife.pause().resume(); // back on the home
		Running.settle(100);
		assertEquals(View.GONE, home.findViewById(R.id.islogin).getVisibility());
		Screen.tappable(home.findViewById(R.id.nologin));

		// The first child of the channel pager is an AdapterView of channels; picking 会员服务 as a
		// guest opens the member login page.
		Screen.clickItem((AdapterView<?>) ((ViewGroup) home.findViewById(R.id.channelViewPager)).getChildAt(0), "会员服务");
		assertTrue(Screen.texts(Running.nextPage(home)).contains("会员登录"));
	}

	/** On the default screen with device graphics, each channel of the pager shows its icon and its whole label. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void channelLabelsShowWholeOnTheScreen() throws Exception {
		BOCMainHome home = Running.home();
		Running.settle(100); // the channel grid, built once the pager has its height, lays out
		ViewGroup grid = (ViewGroup) ((ViewGroup) home.findViewById(R.id.channelViewPager)).getChildAt(0);
		List<String> labels = new ArrayList<>();
		// Each cell must have a tappable icon and a label whose whole text fits; labels are
		// gathered in grid order.
		for (int i = 0; i < grid.getChildCount(); i++) {
			Screen.tappable(grid.getChildAt(i).findViewById(R.id.channelIcon));
			labels.add(Screen.wholeText((TextView) grid.getChildAt(i).findViewById(R.id.channelName)).getText().toString());
		}
		// The expected six channels, in the order the grid shows them.
		assertEquals(List.of("机票预订", "航班动态", "天气查询", "机场指引", "会员服务", "我的关注"), labels);
	}

	@Test
	public void bannerClickOpensThePromotionUnderItsTitle() throws Exception {
		BOCMainHome home = Running.home();
		ViewGroup gallery = (ViewGroup) home.findViewById(R.id.newsAndInformationGallery);
		((ViewPager) gallery).setCurrentItem(0, false);
		Running.settle(50);
		View page = null;
		// The visible page is the child whose left edge equals the pager's scroll offset; with
		// page 0 current, scrollX is 0 and the match is the child at left 0.
		for (int i = 0; i < gallery.getChildCount(); i++) {
			if (gallery.getChildAt(i).getLeft() == gallery.getScrollX()) {
				page = gallery.getChildAt(i);
			}
		}
		page.performClick();
		// The banner click starts BOCPromotionInfo, and Running.start launches that captured
		// intent so the promotion screen itself can be read.
		Intent next = Running.nextStarted(home);
		assertEquals(BOCPromotionInfo.class.getName(), next.getComponent().getClassName());
		Activity info = Running.start(next);
		assertEquals("暑期特惠机票", ((TextView) info.findViewById(R.id.btnTitle)).getText().toString());
		List<String> texts = Screen.texts(info);
		assertTrue(texts.toString(), texts.contains("暑期特惠：国内航线低至四折。"));
		assertTrue(texts.toString(), texts.contains("立即预订"));
		Screen.click(info.getWindow().getDecorView(), "立即预订");
		// 立即预订 on the promotion leads on to BOCAirportSelect.
		assertEquals(BOCAirportSelect.class.getName(), Running.nextStarted(info).getComponent().getClassName());
	}

	@Test
	public void everyPageTheHomeDataNamesIsServed() throws Exception {
		BOCMainHome home = Running.home();
		AppConfig data = home.homeData;
		// Gathers every page URL the home data names. These are the login/register page, the
		// recommended channels except the four that open native screens, all user-center top
		// items, the bottom items whose URL starts with http, and each item of every
		// collection-rights group.
		List<String> urls = new ArrayList<>(List.of(data.loginRegist.url));
		for (AppConfig.Recommend r : data.ebankMenu.recommends) {
			if (!List.of("jpyd", "hbdt", "tqcx", "jczy").contains(r.recommendId)) { // these open native screens
				urls.add(r.url);
			}
		}
		data.userCenter.topItems.forEach(i -> urls.add(i.url));
		data.userCenter.bottomItems.stream().filter(i -> i.url.startsWith("http")).forEach(i -> urls.add(i.url));
		data.collectionRights.forEach(g -> g.items.forEach(i -> urls.add(i.channelUrl)));
		for (String url : urls) {
			Running.open(home, url, null); // fails unless the page is shown
		}
	}

	@Test
	public void closedNoticeStaysClosedOnTheNextStart() throws Exception {
		BOCMainHome home = Running.home();
		// The system notice is shown on a first start.
		assertEquals(View.VISIBLE, home.findViewById(R.id.messageSystem).getVisibility());
		home.findViewById(R.id.noticeCloseBtn).performClick();
		assertEquals(View.GONE, home.findViewById(R.id.messageSystem).getVisibility());
		// A second home is started; the notice closed in the first must stay gone.
		home = Running.home();
		assertEquals(View.GONE, home.findViewById(R.id.messageSystem).getVisibility());
	}

	@Test
	public void bundledDatabaseIsCopiedToTheDataDir() throws Exception {
		Running.home();
		byte[] asset;
		// The bundled asset is read whole so the copy can be compared byte for byte.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("newb2m.db")) {
			asset = in.readAllBytes();
		}
		File db = dataFile("newb2m.db");
		// Polls through up to 100 settles of 20 until the copy reaches the asset's length. If it
		// never does, the byte comparison after the loop fails.
		for (int i = 0; i < 100 && db.length() < asset.length; i++) {
			Running.settle(20);
		}
		assertArrayEquals(asset, Files.readAllBytes(db.toPath()));
	}

	@Test
	public void newerDatabaseOfTheServerReplacesTheOldOne() throws Exception {
		Intent intent = Running.launch();
		File db = dataFile("newb2m.db");
		// A few bytes of text act as the existing database; the update must replace the file
		// whole.
		Files.write(db.toPath(), "old airport data".getBytes("UTF-8"));
		// the database version the last update left
		RuntimeEnvironment.getApplication().getSharedPreferences(BOCMainHome.class.getName(), 0).edit()
				.putString("db_version", "20130101").commit();
		// The stored version 20130101 is older than the one the server offers, so the home asks
		// whether to update.
		Running.start(intent);
		Running.settle(100);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新的机场数据,是否立即更新?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The bytes expected after the update are those of src/main/assets/newb2m.db, read
		// relative to the working directory of the run.
		byte[] served = Files.readAllBytes(new File("src/main/assets/newb2m.db").toPath());
		// Polls through up to 250 settles of 20 until the database has the expected length.
		for (int i = 0; i < 250 && db.length() != served.length; i++) {
			Running.settle(20);
		}
		assertArrayEquals(served, Files.readAllBytes(db.toPath()));
		// Once the download is written, the stored db_version becomes the server's, 20140620.
		assertEquals("20140620", RuntimeEnvironment.getApplication().getSharedPreferences(BOCMainHome.class.getName(), 0)
				.getString("db_version", ""));
	}

	@Test
	public void versionUpdateDialogOpensTheDownload() throws Exception {
		Intent intent = Running.launch();
		// the server's answer for an outdated client
		AppController.getInstance().userManager.data.updateStatus = "can_ignore";
		AppController.getInstance().userManager.data.downloadFrom = "http://127.0.0.1/app.apk";
		AppController.getInstance().userManager.data.downloadContent = "新版本已发布";
		BOCMainHome home = (BOCMainHome) Running.start(intent);
		Running.settle(100);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本已发布", shadowOf(dialog).getMessage().toString());
		// The positive button starts an ACTION_VIEW intent whose data is the downloadFrom URL.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Running.settle(20);
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/app.apk", view.getDataString());
	}

	@Test
	public void versionUpdateOnAPhoneWithoutABrowserKeepsTheAppRunning() throws Exception {
		Intent intent = Running.launch();
		AppController.getInstance().userManager.data.updateStatus = "can_ignore";
		AppController.getInstance().userManager.data.downloadFrom = "http://127.0.0.1/app.apk";
		AppController.getInstance().userManager.data.downloadContent = "新版本已发布";
		BOCMainHome home = (BOCMainHome) Running.start(intent);
		Running.settle(100);
		// no installed app opens the link
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With activity checking on and nothing able to open the link, starting the ACTION_VIEW
		// intent throws ActivityNotFoundException; the home must still not be finishing
		// afterwards.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Running.settle(20);
		assertFalse(home.isFinishing());
	}

	@Test
	public void backAsksAndConfirmedExitEndsTheApp() throws Exception {
		BOCMainHome home = Running.home();
		// onKeyDown is called directly with a back key-down event rather than dispatching the key
		// through the window.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出云途出行吗?", shadowOf(dialog).getMessage().toString());
		// A confirmed exit must end with status 0, as reported by Exits.statusOf, and leave the
		// home finishing.
		int status = Exits.statusOf(() -> {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Running.settle(20);
		});
		assertEquals(0, status);
		assertTrue(home.isFinishing());
	}
}
