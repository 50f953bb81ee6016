/*
 * Robolectric tests of the flight status list and the single-flight card. The list test loads
 * Shanghai to Beijing for today, checks the day tabs' layout, filters to abnormal flights, moves
 * to the previous day and opens a flight's card. The card tests load flightinfo routes dated by
 * tomorrow(): a delayed flight with its share sheet, a flight the status data lacks, and the
 * list=1 variant.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class FlightDynamicTest {

	/** On the default screen with device graphics: the day tabs side by side, each with its whole word. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void statusListFiltersAbnormalFlightsChangesDayAndOpensTheCard() throws Exception {
		EMPView page = Running.page("flightdynamic?org=SHA&dst=PEK&departDate=0", null);
		View screen = page.getWindow().getDecorView();
		List<String> texts = Screen.texts(page);
		assertTrue(texts.toString(), texts.contains("上海--北京") && texts.contains("MU5101") && texts.contains("MU5103"));
		int[] at = new int[2];
		Set<Integer> rows = new HashSet<>();
		// Collects each day tab's top y; a single distinct value means all three share one row.
		for (String day : new String[] { "前一天", "今天", "后一天" }) {
			Screen.wholeText(Screen.withText(screen, day)).getLocationOnScreen(at);
			rows.add(at[1]);
		}
		assertEquals(1, rows.size());

		// The abnormal-only filter drops MU5101 and keeps MU5103.
		Screen.click(screen, "只看异常航班");
		texts = Screen.texts(page);
		assertFalse(texts.toString(), texts.contains("MU5101"));
		assertTrue(texts.toString(), texts.contains("MU5103"));

		Screen.click(screen, "前一天");
		LPFlightDynamic list = Screen.widget(LPFlightDynamic.class);
		// 前一天 sets the static departDate to "-"; each row's info is an @-separated record that
		// starts with the flight number.
		assertEquals("-", LPFlightDynamic.departDate);
		assertTrue(list.vector.get(0).info, list.vector.get(0).info.startsWith("MU5101@07:00@09:15@07:00@09:15@flight_4"));
		ImageView state = ((View) Screen.withText(screen, "MU5101").getParent()).findViewById(R.id.action);
		assertTrue(state.getDrawable().getIntrinsicWidth() > 0); // the icon of its state

		((View) Screen.withText(screen, "MU5101").getParent()).performClick();
		Running.settle(500);
		LPFlightDynamicInfo card = Screen.widget(LPFlightDynamicInfo.class);
		texts = Screen.texts(page);
		assertTrue(texts.toString(), texts.contains("MU5101") && texts.contains("上海") && texts.contains("多云")
				&& texts.contains("北京") && texts.contains("晴") && texts.contains("A12"));
		// The card's progress bar is full for this flight.
		assertEquals(100, card.airPlaneProgress.getProgress());
	}

	static String tomorrow() {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// 86400000 ms is one day, formatted in GMT+8: at 23:30 UTC on the 1st this gives the 3rd,
		// since GMT+8 is already past midnight.
		return f.format(new Date(System.currentTimeMillis() + 86400000L));
	}

	/** With device graphics: the card draws its plane's bitmap and the share sheet opens over it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareSheetOfTheCardReportsEachTargetsResult() throws Exception {
		EMPView page = Running.page("flightinfo?flight=MU5103&date=" + tomorrow(), null);
		assertTrue(Screen.texts(page).toString(), Screen.texts(page).contains("延误45分钟"));
		View card = page.findViewById(R.id.airplaneprogress);
		assertTrue(card.getWidth() > 0 && card.getHeight() > 0);
		// Drawing into a real bitmap runs the card's drawing under native graphics; the size check
		// above matters because createBitmap rejects a zero width or height.
		card.draw(new Canvas(Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888)));
		Screen.tappable(page.findViewById(R.id.flightdynamic_info_go_weathericon));
		Screen.tappable(page.findViewById(R.id.flightdynamic_info_reach_weathericon));
		String[] targets = { "新浪微博", "腾讯微博", "微信", "朋友圈", "短信" };
		// Expected toast per target, in the same order; 短信 has none here and is checked through
		// its intent after the loop.
		String[] results = { "分享失败。", "分享失败。", "未安装微信", "未安装微信", null };
		for (int i = 0; i < targets.length; i++) {
			// The sheet is reopened for each target, since the isShowing checks show that every
			// pick closes it.
			Screen.tappable(page.findViewById(R.id.share)).performClick();
			Running.settle(100);
			assertTrue(page.viewController.isShowing());
			Screen.tappable(Screen.withText(page.viewController.getContentView(), targets[i]));
			Screen.click(page.viewController.getContentView(), targets[i]);
			Running.settle(300);
			assertFalse(page.viewController.isShowing());
			if (results[i] != null) {
				assertEquals(targets[i], results[i], ShadowToast.getTextOfLatestToast());
			}
		}
		Intent sms = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// The SMS target leaves an ACTION_VIEW intent whose sms_body starts with the flight and
		// route.
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").startsWith("MU5103 上海-北京"));
	}

	/** A flight the status data doesn't list: its card shows each part on the default screen, "--" where the data has none. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cardOfAFlightWithoutStatusDataShowsEachPart() throws Exception {
		EMPView page = Running.page("flightinfo?flight=MU5301&date=" + tomorrow(), null);
		for (int id : new int[] { R.id.flightdynamic_info_flighttype, R.id.flightdynamic_info_boardingid,
				R.id.flightdynamic_info_luggageid }) {
			// Type, boarding and luggage fields fall back to "--" when the flight has no status
			// data.
			assertEquals("--", ((TextView) page.findViewById(id)).getText().toString());
		}
		wholeTexts(Screen.widget(LPFlightDynamicInfo.class).realView_);
	}

	static void wholeTexts(View v) {
		// Hidden or empty texts are skipped; children are visited in order whether or not the
		// parent matched.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			Screen.wholeText((TextView) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			wholeTexts(((ViewGroup) v).getChildAt(i));
		}
	}

	@Test
	public void cardInARefreshList() throws Exception {
		// With list=1 the card sits inside a refresh list and must still show both cities, the
		// weather and C22.
		EMPView page = Running.page("flightinfo?list=1&flight=MU5102&date=" + tomorrow(), null);
		List<String> texts = Screen.texts(page);
		assertTrue(texts.toString(), texts.contains("MU5102") && texts.contains("北京") && texts.contains("上海")
				&& texts.contains("晴") && texts.contains("C22"));
	}
}
