/*
 * Robolectric tests that drive the flight search screen opened from the app's home grid: cities
 * are chosen on a picker screen, days on a calendar screen, and the search results page is checked
 * through its texts. fromHome starts the home screen and stores it in the shared static field
 * home, and openFromHome reopens an entry from that stored screen, so fromHome has to run first in
 * a test. forResult repeats one loop: tap a row, start the screen that was launched for a result,
 * act on it, then pass its result back. The last three tests build a tab switcher on its own.
 */
package com.zalnolia.app.emp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.zalnolia.ceair.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.Running;
import testsupport.Screen;
import unnamed.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class BOCAirportSelectTest {

	/** Starts the app to its home screen and opens the home grid entry at index (0 机票预订, 1 航班动态). */
	static Activity fromHome(int entry) throws Exception {
		home = Running.home();
		return openFromHome(entry);
	}

	/**
	 * Set by fromHome. openFromHome clicks on whatever home screen was stored last, so reopening a
	 * screen returns to the same home.
	 */
	static Activity home;

	static Activity openFromHome(int entry) throws Exception {
		// Entry 0 clicks linear_one. Any other value clicks linear_two, so 1 and 5 open the same
		// screen.
		home.findViewById(entry == 0 ? R.id.linear_one : R.id.linear_two).performClick();
		return Running.start(Running.nextStarted(home));
	}

	/** Taps the row, starts the screen it opens for a result, runs it with act and hands its result back. */
	static void forResult(Activity from, int row, ScreenAction act) throws Exception {
		from.findViewById(row).performClick();
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		// A launch for a result is also recorded in the plain started queue. Draining it here
		// means later checks such as assertNull(getNextStartedActivity()) see only launches that
		// come after this one.
		shadowOf(from).getNextStartedActivity();
		Activity screen = Running.start(started.intent);
		act.run(screen);
		// The screen has to finish itself inside act. Otherwise the test fails here, before any
		// result is delivered.
		assertTrue(screen.isFinishing());
		// The result code and intent are delivered to the caller's onActivityResult under the
		// request that was recorded for started.intent.
		shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	interface ScreenAction {
		void run(Activity screen) throws Exception;
	}

	/** Picks the row showing name in the city picker's list. */
	static ScreenAction city(String name) {
		return picker -> Screen.clickItem(picker.findViewById(R.id.listInfo_), name);
	}

	/** Taps the day in the calendar (whose months begin at the month of first). */
	static void tapDay(Activity calendarScreen, Calendar first, Calendar day) {
		CalendarPickerView calendar = calendarScreen.findViewById(R.id.calendar_view);
		// Counts whole months from first to day. With first in November (month 10) and day in
		// February of the next year (month 1), this gives 1*12 + 1 - 10 = 3, the fourth month
		// view.
		int month = (day.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH)
				- first.get(Calendar.MONTH);
		View monthView = calendar.getAdapter().getView(month, null, calendar);
		// findCell returns null when the month has no matching cell, and the click below then
		// fails with a NullPointerException.
		CalendarCellView cell = findCell(monthView, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
		cell.performClick();
	}

	static CalendarCellView findCell(View v, String dayText) {
		// Requiring isCurrentMonth skips cells from a neighbouring month, which can show the same
		// day number in the same grid.
		if (v instanceof CalendarCellView && ((CalendarCellView) v).isCurrentMonth()
				&& dayText.equals(((CalendarCellView) v).getDayOfMonthTextView().getText().toString())) {
			return (CalendarCellView) v;
		}
		// Searches depth first, in child order, and returns the first matching cell or null.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				CalendarCellView c = findCell(((ViewGroup) v).getChildAt(i), dayText);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	static Calendar daysFromNow(int days) {
		// Uses the default time zone and keeps the current time of day. A negative count goes back
		// in time.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	static String ymd(Calendar c) {
		// Eight digits with no separators, the form in which dates appear on the results page and
		// in AppGlobals.
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/** Taps the search button and opens the page the search reached; its texts. */
	static List<String> search(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		return Screen.texts(Running.nextPage(from));
	}

	/** On the default screen with device graphics: the search button shows its whole label. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void oneWayFlightBetweenPickedCitiesOnAPickedDayReachesTheFlightList() throws Exception {
		Activity select = fromHome(0);
		// Each control on the form, including both trip type tabs, must be tappable before any of
		// them is used.
		for (int id : new int[] { R.id.one_way, R.id.arround, R.id.lin_gocity, R.id.lin_reachcity, R.id.search_airport }) {
			Screen.tappable(select.findViewById(id));
		}
		Screen.wholeText((TextView) select.findViewById(R.id.search_airport));
		forResult(select, R.id.lin_gocity, city("上海虹桥"));
		forResult(select, R.id.lin_reachcity, city("广州白云"));
		Calendar day = daysFromNow(3);
		// No date has been picked yet, so the calendar's months start at the current month.
		forResult(select, R.id.go_time, cal -> tapDay(cal, Calendar.getInstance(), day));
		List<String> texts = search(select, R.id.search_airport);
		System.out.println(texts);
		// The route header combines the airport codes with the picked day in yyyyMMdd form.
		assertTrue(texts.toString(), texts.contains("去程 SHA-CAN " + ymd(day)));
		assertTrue(texts.toString(), texts.contains("MU5301 08:00-10:25 ￥1280"));
	}

	/** A city row (上海: its airports together, code SHA1) finds the flights of its airports (MU5401 leaves from Pudong). */
	@Test
	public void aCityRowFindsTheFlightsOfItsAirports() throws Exception {
		Activity select = fromHome(0);
		forResult(select, R.id.lin_gocity, city("上海"));
		forResult(select, R.id.lin_reachcity, city("成都"));
		select.findViewById(R.id.search_airport).performClick();
		// The decor view is laid out first, so the flight row can be found by its text.
		View page = Screen.layout(Running.nextPage(select).getWindow().getDecorView());
		assertNotNull(Running.texts(page).toString(), Screen.withText(page, "MU5401 07:50-11:05 ￥1590"));
	}

	/** The rows (from - to) of the screen's recent-route list. */
	static List<String> recent(Activity select) {
		ListView list = select.findViewById(R.id.recent_flight_content);
		List<String> rows = new ArrayList<>();
		// Each row is built from the adapter with no recycled view. The list therefore holds every
		// route, not only the rows on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.flight_from)).getText() + " - "
					+ ((TextView) row.findViewById(R.id.flight_to)).getText());
		}
		return rows;
	}

	@Test
	public void returnFlightOnPickedDaysReachesBothLegsAndTheRouteIsThenInTheRecentList() throws Exception {
		Activity select = fromHome(0);
		forResult(select, R.id.lin_gocity, city("上海虹桥"));
		forResult(select, R.id.lin_reachcity, city("广州白云"));
		// Switching to the round trip tab before opening the calendar makes the calendar wait for
		// a second tap for the return day.
		select.findViewById(R.id.arround).performClick();
		Calendar go = daysFromNow(2), back = daysFromNow(9);
		forResult(select, R.id.go_time, cal -> {
			tapDay(cal, Calendar.getInstance(), go);
			// After the departure tap, the return day's month is counted from the departure's
			// month.
			tapDay(cal, go, back);
		});
		List<String> texts = search(select, R.id.search_airport);
		System.out.println(texts);
		assertTrue(texts.toString(), texts.contains("去程 SHA-CAN " + ymd(go)));
		assertTrue(texts.toString(), texts.contains("返程 CAN-SHA " + ymd(back)));
		assertTrue(texts.toString(), texts.contains("MU5302 11:30-13:40 ￥1280"));
		assertTrue(recent(select).toString(), recent(select).contains("上海虹桥 - 广州白云"));
		// The route must still be listed on a fresh screen, so the recent list outlives the screen
		// that searched it.
		Activity again = openFromHome(0);
		assertTrue(recent(again).toString(), recent(again).contains("上海虹桥 - 广州白云"));
	}

	/** Six routes searched on one screen overflow the list of five; its first row, tapped, fills the form. */
	@Test
	public void aTappedRecentRouteLoadsTheRouteItsRowShows() throws Exception {
		Activity select = fromHome(0);
		// Each arrival gives two searches, one in each direction after switch_city, for six routes
		// in all.
		for (String reach : new String[] { "北京首都", "广州白云", "成都" }) {
			forResult(select, R.id.lin_reachcity, city(reach));
			search(select, R.id.search_airport);
			select.findViewById(R.id.switch_city).performClick();
			search(select, R.id.search_airport);
		}
		select.findViewById(R.id.recent_flight_handle).performClick();
		ListView list = select.findViewById(R.id.recent_flight_content);
		// The top row is read before the tap, because tapping it changes the form.
		String first = recent(select).get(0);
		Screen.shown(list);
		// getChildAt(0) only returns a row once the list has created child views for its items.
		list.performItemClick(list.getChildAt(0), 0, 0);
		// After the tap, the departure and arrival labels joined with " - " must match the row
		// exactly.
		assertEquals(first, ((TextView) select.findViewById(R.id.go_city)).getText() + " - "
				+ ((TextView) select.findViewById(R.id.arround_city)).getText());
	}

	@Test
	public void anEmptiedArrivalIsRefusedWithTheScreensMessage() throws Exception {
		Activity select = fromHome(0);
		forResult(select, R.id.lin_reachcity, picker -> {
			// NRT is only offered after switching the picker to its international tab.
			picker.findViewById(R.id.txt_chose_style_international).performClick();
			city("NRT(成田)").run(picker);
		});
		// Guangzhou has no route to Tokyo, so choosing it as departure empties the arrival.
		forResult(select, R.id.lin_gocity, city("广州白云"));
		// The arrival label falls back to the unpicked prompt.
		assertEquals("请选择", ((TextView) select.findViewById(R.id.arround_city)).getText().toString());
		select.findViewById(R.id.search_airport).performClick();
		assertEquals("请选择到达机场!", ShadowToast.getTextOfLatestToast());
		// The refused search starts nothing. This check works because forResult already drained
		// its own launches.
		assertNull(shadowOf(select).getNextStartedActivity());
	}

	@Test
	public void voiceInputWithNoSpeechReturnsTheDialogToTapToSpeak() throws Exception {
		BOCAirportSelect select = (BOCAirportSelect) fromHome(0);
		select.findViewById(R.id.img_voice).performClick();
		assertTrue(select.voiceDialog.isShowing());
		VoiceView mic = select.voiceDialog.getContentView().findViewById(R.id.voiceview);
		// Tapping the microphone leaves its idle state 0 and starts listening.
		mic.performClick();
		assertTrue(mic.getmState() != 0);
		// With no speech within 200 ms, the view returns to state 0 and the status prompt returns
		// to tap-to-speak.
		Running.settle(200);
		assertEquals(0, mic.getmState());
		assertEquals("点击说话", ((TextView) select.voiceDialog.getContentView().findViewById(R.id.voice_status)).getText().toString());
		assertFalse(BOCAirportSelect.isVoiceActive(select));
		assertNull(shadowOf(select).getNextStartedActivity());
	}

	/** Taps the departure date row and starts the calendar it opens. */
	static Activity calendar(Activity select) throws Exception {
		select.findViewById(R.id.go_time).performClick();
		// The launch is drained from both queues, as in forResult. The calendar is returned still
		// open, so each test taps days and checks its finishing itself.
		shadowOf(select).getNextStartedActivityForResult();
		return Running.start(shadowOf(select).getNextStartedActivity());
	}

	@Test
	public void theCalendarOffersTwelveMonthsFromTodayAndNoEarlierDay() throws Exception {
		Activity select = fromHome(0);
		Activity cal = calendar(select);
		// The calendar adapter holds one view per month, twelve in all.
		assertEquals(12, ((CalendarPickerView) cal.findViewById(R.id.calendar_view)).getAdapter().getCount());
		Calendar yesterday = daysFromNow(-1);
		// When today is the first of a month, yesterday lies in the previous month, which the
		// calendar does not show, so this check is skipped.
		if (yesterday.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
			tapDay(cal, Calendar.getInstance(), yesterday);
			assertFalse(cal.isFinishing());
		}
		Calendar day = daysFromNow(1);
		tapDay(cal, Calendar.getInstance(), day);
		assertTrue(cal.isFinishing());
		// A one-way pick finishes the calendar with code 111.
		assertEquals(111, shadowOf(cal).getResultCode());
		assertEquals(ymd(day), AppGlobals.searchGoDate);
		// With no return picked, the return date is set to the day after departure, here two days
		// from now.
		assertEquals(ymd(daysFromNow(2)), AppGlobals.searchReturnDate);
	}

	@Test
	public void theReturnDayCannotPrecedeTheDeparture() throws Exception {
		Activity select = fromHome(0);
		select.findViewById(R.id.arround).performClick();
		Activity cal = calendar(select);
		Calendar go = daysFromNow(5);
		tapDay(cal, Calendar.getInstance(), go);
		// A day before the departure is not accepted, and the calendar stays open.
		tapDay(cal, go, daysFromNow(4));
		assertFalse(cal.isFinishing());
		tapDay(cal, go, daysFromNow(6));
		assertTrue(cal.isFinishing());
		// A round-trip pick finishes the calendar with code 444 and stores both dates.
		assertEquals(444, shadowOf(cal).getResultCode());
		assertEquals(ymd(go), AppGlobals.searchGoDate);
		assertEquals(ymd(daysFromNow(6)), AppGlobals.searchReturnDate);
	}

	/** The inflater's path: the attribute-set constructor, then onFinishInflate builds the one row of tabs. */
	@Test
	public void aTabSwitcherInflatedFromLayoutXmlBuildsOneRowOfTabs() {
		// The instance initializer sets the titles as soon as construction ends, before
		// onFinishInflate is called.
		LPTabSwitcher tabs = new LPTabSwitcher(Robolectric.setupActivity(Activity.class),
				Robolectric.buildAttributeSet().build()) {{ setTexts(new String[] { "单程", "往返" }); }};
		tabs.onFinishInflate();
		// One child per title.
		assertEquals(2, tabs.getChildCount());
	}

	/** Built with the context alone and given titles: the switcher lays out. */
	@Test
	public void aTabSwitcherBuiltWithTheContextAloneLaysOut() {
		LPTabSwitcher tabs = new LPTabSwitcher(Robolectric.setupActivity(Activity.class));
		tabs.setTexts(new String[] { "单程", "往返" });
		View screen = Screen.layout(tabs);
		// Once laid out, the switcher spans the full display width.
		assertEquals(screen.getResources().getDisplayMetrics().widthPixels, tabs.getWidth());
	}

	/** More titles set than the switcher has tabs: laid out, its tabs take the first titles. */
	@Test
	public void aTabSwitcherGivenMoreTitlesThanTabsLabelsItsTabs() {
		// Built with two titles. The three titles set next include one more than it has tabs.
		LPTabSwitcher tabs = new LPTabSwitcher(Robolectric.setupActivity(Activity.class), 0, "单程", "往返");
		tabs.setTexts(new String[] { "单程", "往返", "多程" });
		Screen.layout(tabs);
		// The second tab keeps the second title.
		assertEquals("往返", ((TextView) tabs.getChildAt(1)).getText().toString());
	}
}
