/*
 * These tests drive the older home screen, BOCMainView, in Robolectric. Each test starts a home
 * through Running.oldHome, acts on its views, and lets the main looper run with Running.settle. It
 * then checks the texts shown, the next started intent, the shown dialogs, or saved preferences.
 * Some state outlives one activity within a test: the "shared" preferences that keep the tile
 * order, the activity's own preferences that keep db_version, the database file under DATA, and
 * ShadowDialog's list of shown dialogs. The later-start checks therefore look only at dialogs
 * added after a recorded count. BOCWebViewTest and BOCSettingTest also use clickBanner and
 * buttonShowing.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.graphics.Rect;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Running;
import testsupport.Screen;

/** The older engine's home: tiles, promotion gallery, notices and help, settings, the database update. */
@RunWith(RobolectricTestRunner.class)
public class BOCMainViewTest {

	/** The folder the home screen keeps its database and promotion images in. */
	private static final String DATA = "/data/data/com.zalnolia.ceair/";

	@Test
	public void aLongClickedTileSwapsWithAnotherChannelAndTheOrderIsKept() throws Exception {
		BOCMainView home = Running.oldHome();
		View ticket = (View) Screen.withText(home.getWindow().getDecorView(), "机票预订").getParent();
		// performLongClick returns true only when a listener consumed the press, so this also
		// proves the tile reacts to long presses.
		assertTrue(ticket.performLongClick());
		((View) Screen.withText(home.getWindow().getDecorView(), "订单管理").getParent()).performClick(); // its row on the list
		// The swap and the redraw of the tiles run as looper work, so the texts are read only
		// after it has run.
		Running.settle(300);
		List<String> texts = Screen.texts(home);
		// The checks use positions relative to neighbours, because Screen.texts also returns texts
		// above the tiles. After the swap, 订单管理 takes the first slot right before 航班动态, and 机票预订
		// becomes the last text on screen.
		assertEquals("订单管理", texts.get(texts.indexOf("航班动态") - 1));
		assertEquals("机票预订", texts.get(texts.size() - 1));
		// The saved value lists each tile id in display order, each followed by '#'. Here jpyd and
		// ddgl have traded the first and last places.
		assertEquals("ddgl#hbdt#qlnp#jczy#xwzx#fwxx#tqcx#jpyd#",
				home.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("menuStr", ""));

		// A new activity instance has only the preference to go on, so seeing the same order
		// proves that the swap persists.
		BOCMainView again = (BOCMainView) Running.start(new Intent(home, BOCMainView.class));
		Running.settle(200);
		List<String> shown = Screen.texts(again);
		assertEquals("订单管理", shown.get(shown.indexOf("航班动态") - 1));
		assertEquals("机票预订", shown.get(shown.size() - 1));
	}

	/**
	 * The saved order names wdfx, which none of the server's current tiles has. The tile labelled
	 * 机票预订 must still open BOCAirportSelect and no other screen.
	 */
	@Test
	public void aTileOrderSavedBeforeTheServersTilesChangedLeavesEachTileOpeningWhatItNames() throws Exception {
		// a swap saved while the server had another tile (wdfx), gone since
		RuntimeEnvironment.getApplication().getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
				.putString("menuStr", "hbdt#jpyd#qlnp#jczy#xwzx#fwxx#tqcx#wdfx#").commit();
		BOCMainView home = Running.oldHome();
		// The tap comes after a full stop and restart, so whatever the home does when it returns
		// to the front has already run against the stale order.
		Running.last.pause().stop().restart().start().resume(); // the user leaves the home and comes back
		BOCAirportSelectTest.tap(BOCAirportSelectTest.laidOut(home), "机票预订");
		assertEquals(BOCAirportSelect.class.getName(), Running.nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void aPromotionOfTheGalleryOpensItsDetail() throws Exception {
		BOCMainView home = Running.oldHome();
		// Position 0 is the first promotion of itemList, whose title the splash test reads as
		// 暑期特惠机票.
		Intent next = clickBanner(home, 0);
		assertEquals(BOCPromotionDetail.class.getName(), next.getComponent().getClassName());
		Activity detail = Running.start(next);
		Running.settle(200);
		List<String> texts = Screen.texts(detail);
		// The detail must show its section header, the promotion's title and its body.
		assertTrue(texts.toString(), texts.containsAll(List.of("公告与促销", "暑期特惠机票", "暑期特惠：国内航线低至四折。")));
	}

	@Test
	public void theOtherBannersOpenTheirChannelOrEntryAndTheDotsFollowTheGallery() throws Exception {
		BOCMainView home = Running.oldHome();
		// The dot row holds one ImageView per banner, four here. Only the selected banner's dot
		// uses dot_enable.
		assertEquals(List.of(R.drawable.dot_enable, R.drawable.dot_disable, R.drawable.dot_disable, R.drawable.dot_disable),
				dots(home));
		// Selecting a banner in code, without a tap, must also move the enabled dot, here to the
		// third place.
		home.mGallery.setSelection(2);
		Running.settle(100);
		assertEquals(List.of(R.drawable.dot_disable, R.drawable.dot_disable, R.drawable.dot_enable, R.drawable.dot_disable),
				dots(home));

		Intent channel = clickBanner(home, 1); // channel xwzx: its sub-channels
		assertEquals(BOCDetailView.class.getName(), channel.getComponent().getClassName());
		// The click records xwzx as the current channel in the repository held by BaseView.mid_.
		assertEquals("xwzx", BaseView.mid_.channelRepo_.getCurrentChannelID());
		// The getIntExtra default of -1 would show up if the extra were missing. A channel opens
		// with type 0, and the linked entry below opens with type 2.
		assertEquals(0, channel.getIntExtra(LPMid.EXTRA_DETAIL_TYPE, -1));
		Intent entry = clickBanner(home, 2); // lp: link: the entry promo3 fetched and shown as a page
		assertEquals(BOCDetailView.class.getName(), entry.getComponent().getClassName());
		assertEquals(2, entry.getIntExtra(LPMid.EXTRA_DETAIL_TYPE, -1));
		Activity page = Running.start(entry);
		Running.settle(300);
		// The two leading spaces are part of the text the page shows, so the match is exact.
		assertTrue(Screen.texts(page).toString(), Screen.texts(page).contains("  每月8日会员日，精选航线特价，立即预订。"));
	}

	@Test
	public void theFirstStartShowsHelpThenTheNewNoticeWhichTheNoticeButtonShowsAgain() throws Exception {
		BOCMainView home = Running.oldHome();
		// On a first start the first page of the help, page 1 of 7, must be showing.
		Dialog help = shown("使用帮助 1/7");
		help.findViewById(R.id.exit_help).performClick();
		Running.settle(100);
		assertFalse(help.isShowing());
		// The notice is looked up only after the help has closed, so the help comes first.
		Dialog notice = shown("欢迎使用掌上航旅");
		List<String> texts = Running.texts(notice.getWindow().getDecorView());
		// The notice shows the date line and the body of the server's newest notice.
		assertTrue(texts.toString(), texts.containsAll(List.of("2014年06月20日00时00分", "暑期航班计划已发布，请提前安排出行。")));
		notice.dismiss();

		// The u11_original button brings the notice up again. The match must be a new Dialog
		// object, since shown only returns dialogs that are still showing and the first notice was
		// dismissed.
		buttonShowing(home, R.drawable.u11_original).performClick();
		Running.settle(100);
		assertNotEquals(notice, shown("欢迎使用掌上航旅"));

		// a later home: help seen and the notice read, neither comes up again
		int dialogs = ShadowDialog.getShownDialogs().size();
		Running.start(new Intent(home, BOCMainView.class));
		Running.settle(200);
		for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
			assertTrue(d instanceof AlertDialog); // the database offer only
		}
	}

	@Test
	public void theOfferedDatabaseUpdateDownloadsAndUnzipsTheServersDatabase() throws Exception {
		BOCMainView home = Running.oldHome();
		// The offer is the AlertDialog whose message asks whether to upgrade the airport data.
		AlertDialog offer = offer();
		assertEquals("机场数据有更新，是否升级？", shadowOf(offer).getMessage().toString());
		Running.settle(1500); // the asset copy of the first start is done
		File db = new File(DATA + "newb2m.db");
		// Deleting the copied file first means that its length can reach the served size only
		// through the update's download.
		db.delete();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		long served = Files.size(Paths.get("src/main/assets/newb2m.db")); // the database the server zips
		// This polls at most 100 times 50 ms, that is 5 seconds of looper time, and stops as soon
		// as the sizes match.
		for (int i = 0; i < 100 && db.length() != served; i++) {
			Running.settle(50);
		}
		assertEquals(served, db.length());
		// The update stores the server's version under db_version in the activity's private
		// preferences, the ones getPreferences(0) returns.
		assertEquals("2014062001", home.getPreferences(0).getString("db_version", ""));

		// the same version is not offered again
		int alerts = ShadowDialog.getShownDialogs().size();
		Running.start(new Intent(home, BOCMainView.class));
		Running.settle(200);
		for (Dialog d : ShadowDialog.getShownDialogs().subList(alerts, ShadowDialog.getShownDialogs().size())) {
			assertFalse(d instanceof AlertDialog);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // texts as wide as the device draws them
	public void theWeatherLineAndTheTitleStandClearOfTheIconAndTheLoginButton() throws Exception {
		BOCMainView home = BOCAirportSelectTest.laidOut(Running.oldHome());
		assertClear(home.findViewById(R.id.textView_weather), ReflectionHelpers.getField(home, "img_weather"));
		assertClear(home.findViewById(R.id.title_txt2), home.findViewById(R.id.btn_login));
	}

	/** Fails unless both views can be seen and tapped, and neither lies over the other. */
	private static void assertClear(View a, View b) {
		Rect ra = new Rect();
		Rect rb = new Rect();
		// getGlobalVisibleRect fills each rect with the visible part of the view in window
		// coordinates.
		Screen.tappable(a).getGlobalVisibleRect(ra);
		Screen.tappable(b).getGlobalVisibleRect(rb);
		// Rect.intersects needs a strict overlap, so two views sharing just an edge, for example
		// rights and lefts both at 120, still pass.
		assertFalse(a + " " + ra + " under " + b + " " + rb, Rect.intersects(ra, rb));
	}

	@Test
	public void theSettingsButtonOpensTheSettings() throws Exception {
		BOCMainView home = Running.oldHome();
		buttonShowing(home, R.drawable.set1).performClick();
		Intent next = Running.nextStarted(home);
		// The settings button at the top of the home must open BOCSetting.
		assertEquals(com.zalnolia.ceair.BOCSetting.class.getName(), next.getComponent().getClassName());
		Activity settings = Running.start(next);
		Running.settle(200);
		// The first text of the settings screen is its title.
		assertEquals("设置", Screen.texts(settings).get(0));
	}

	@Test
	public void backGoesFromTheChannelListToTheTilesAndFromTheTilesOutOfTheApp() throws Exception {
		BOCMainView home = Running.oldHome();
		// The u7_original button turns the ScrollLayout to its second page, the channel list.
		buttonShowing(home, R.drawable.u7_original).performClick();
		Running.settle(300);
		ScrollLayout pages = ReflectionHelpers.getField(home, "msGallery");
		turned(pages);
		assertEquals(1, pages.getCurScreen());
		// The first back press returns to page 0, scrolled fully back so that scrollX is 0, and
		// leaves the activity running. The second press finishes it.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		turned(pages);
		assertEquals(0, pages.getCurScreen());
		assertEquals(0, pages.getScrollX());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Running.settle(100);
		assertTrue(home.isFinishing());
	}

	/** Lets the page turn run to its end (the clock moved on, the pages drawn). */
	private static void turned(ScrollLayout pages) {
		// idleFor moves Robolectric's clock on by 2 seconds and runs whatever falls due, so the
		// scroll animation's time has elapsed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Nothing draws the layout in a test, so computeScroll is called here to apply the
		// scroller's final position.
		pages.computeScroll();
	}

	/** Taps the gallery's banner at position: the screen it opens. */
	static Intent clickBanner(BOCMainView home, int position) throws Exception {
		// The banner view is built from the adapter rather than taken from the gallery's children,
		// so it exists even if the gallery has not laid them out.
		View banner = home.mGallery.getAdapter().getView(position, null, home.mGallery);
		// performItemClick calls the gallery's item-click listener with this view, the position,
		// and the position again as the row id.
		home.mGallery.performItemClick(banner, position, position);
		return Running.nextStarted(home);
	}

	/** The drawables the gallery's dots show. */
	private static List<Integer> dots(BOCMainView home) {
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < home.mMyView.getChildCount(); i++) {
			// getCreatedFromResId returns the resource id that the drawable came from, so the list
			// compares directly with R.drawable ids.
			out.add(shadowOf(((ImageView) home.mMyView.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
		return out;
	}

	/** The dialog showing text. */
	private static Dialog shown(String text) {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && Running.texts(d.getWindow().getDecorView()).contains(text)) {
				// The loop keeps the last match, so when several showing dialogs hold the text,
				// the one later in ShadowDialog's list wins.
				found = d;
			}
		}
		assertNotNull("no dialog shows " + text, found);
		return found;
	}

	/** The database update offer. */
	private static AlertDialog offer() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()
					&& "机场数据有更新，是否升级？".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				return (AlertDialog) d;
			}
		}
		throw new AssertionError("no database offer");
	}

	/** The image button of the home showing the drawable. */
	static ImageButton buttonShowing(BOCMainView home, int drawable) {
		return (ImageButton) BOCAirportSelectTest.showing(home.getWindow().getDecorView(), drawable);
	}
}
