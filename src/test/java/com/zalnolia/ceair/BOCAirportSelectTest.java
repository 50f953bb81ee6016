/*
 * Robolectric tests and shared helpers for the flight search form: picking cities, searching, date
 * rules, the calendar, a spoken date and on-screen layout. tile() opens a home tile's screen,
 * pick() runs the city picker and hands its result back by hand, and search() starts the result
 * page. The layout checks within(), searchButton() and imaged() are reused by the other screens'
 * tests. Robolectric does not start activities by itself, so each helper takes the started intent
 * and starts it with Running before the test goes on.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class BOCAirportSelectTest {


	/** Taps the shown view with this text where it takes the tap (the text itself or the tile holding it). */
	static void tap(Activity a, String text) throws InterruptedException {
		// Finds the view by its text under the window's decor view and fails with the screen's
		// texts when it is missing.
		View v = Screen.withText(a.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" in " + Screen.texts(a));
		}
		// The text is often a plain label inside a clickable tile, so the click goes to the
		// nearest ancestor with a listener.
		clickable(v).performClick();
		Running.settle(300);
	}

	/** Taps the home tile showing name and starts the screen it opens. */
	static Activity tile(BOCMainView home, String name) throws Exception {
		tap(home, name);
		// The home records the start without running it. Running.nextStarted takes that intent and
		// Running.start creates the new screen.
		Activity screen = Running.start(Running.nextStarted(home));
		Running.settle(300);
		return screen;
	}

	/** Taps field on the search screen, picks the row city in the picker it opens and hands the pick back. */
	static void pick(Activity search, String field, String city) throws Exception {
		tap(search, field);
		// The picker is started for a result. Its intent is taken here so the result can be sent
		// back to the same request.
		ShadowActivity.IntentForResult started = shadowOf(search).getNextStartedActivityForResult();
		// The same start is also queued as a plain start. Taking it here keeps it from being
		// returned later in place of the result page.
		shadowOf(search).getNextStartedActivity();
		Activity picker = Running.start(started.intent);
		Running.settle(300);
		Screen.clickItem(picker.findViewById(R.id.listInfo_), city);
		// Clicking a city row must finish the picker with its result set.
		assertTrue(picker.isFinishing());
		// Robolectric does not send a finished activity's result back by itself, so the picker's
		// code and data are handed to the search screen here.
		shadowOf(search).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Running.settle(200);
	}

	/** Taps 查询 on the search screen and starts the result page it opens. */
	static Activity search(Activity search) throws Exception {
		tap(search, "查询");
		Activity result = Running.start(Running.nextStarted(search));
		Running.settle(500);
		return result;
	}

	@Test
	public void oneWaySearchBetweenTwoPickedCitiesShowsTheFlights() throws Exception {
		Activity search = tile(Running.oldHome(), "机票预订");
		pick(search, "出发", "上海(虹桥)");
		pick(search, "到达", "北京(首都)");
		assertTrue(Screen.texts(search).contains("上海(虹桥)"));
		Activity result = search(search);
		assertEquals(BOCDetailView.class, result.getClass());
		List<String> texts = Screen.texts(result);
		assertTrue(texts.toString(), texts.contains("MU5101"));
		assertTrue(texts.toString(), texts.contains("￥1130"));
	}

	@Test
	public void backFromTheFlightsGoesToTheSearchFormThenTheHome() throws Exception {
		BOCMainView home = Running.oldHome();
		Activity search = tile(home, "机票预订");
		pick(search, "出发", "上海(虹桥)");
		pick(search, "到达", "北京(首都)");
		Activity result = search(search);
		assertTrue(Screen.texts(result).toString(), Screen.texts(result).contains("MU5101"));

		BOCDetailViewTest.back(result);
		assertTrue(result.isFinishing());
		assertFalse(search.isFinishing());
		Screen.tappable(Screen.withText(search.getWindow().getDecorView(), "查询"));

		search.onBackPressed();
		assertTrue(search.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void searchFormAsksForTheArrivalAfterANewDepartureAndRefusesAPastDay() throws Exception {
		Activity search = tile(Running.oldHome(), "机票预订");
		pick(search, "出发", "广州(白云)");
		// A new departure clears the arrival, which shows 请选择 until a city is picked.
		assertTrue(Screen.texts(search).toString(), Screen.texts(search).contains("请选择"));
		tap(search, "查询");
		assertEquals("请选择到达机场!", ShadowToast.getTextOfLatestToast());
		// The missing-arrival toast must stop the search before anything is started.
		assertNull(shadowOf(search).getNextStartedActivity());

		// str_time_ holds the day as digits without separators, as the time-zone test shows.
		// Characters 4 and 5 are the month.
		String day = ((BOCAirportSelect) search).airport_select_.str_time_;
		// the date tile (showing the day and the month)
		tap(search, day.substring(4, 6) + "月");
		LPCalendarMain calendar = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LPCalendarMain.class);
		find(calendar, ImageButton.class).performClick(); // a year back
		LPCalendarView days = find(calendar, LPCalendarView.class);
		// Taps the middle of the day grid a year back, which is surely a past day.
		Screen.tap(days, days.getWidth() / 2, days.getHeight() / 2);
		assertEquals("不能选择当天以前的日期", ShadowToast.getTextOfLatestToast());
		// The refused day must leave str_time_ unchanged.
		assertEquals(day, ((BOCAirportSelect) search).airport_select_.str_time_);
	}

	@Test
	public void theFormsDayIsTodayInChinaWhileUtcIsStillOnTheDayBefore() throws Exception {
		BOCMainView home = Running.oldHome();
		// tomorrow at 17:00 UTC, when it is already 01:00 of the day after in China (the server's day)
		LocalDate utcDay = LocalDate.now(ZoneOffset.UTC).plusDays(1);
		// Sets the app's clock to 17:00 UTC. Adding China's eight hours gives 01:00 of the next
		// day.
		SystemClock.setCurrentTimeMillis(utcDay.atTime(17, 0).toInstant(ZoneOffset.UTC).toEpochMilli());
		Activity search = tile(home, "机票预订");
		// Expects the China day, one day after utcDay, as digits with the dashes removed.
		assertEquals(utcDay.plusDays(1).toString().replace("-", ""), ((BOCAirportSelect) search).airport_select_.str_time_);
	}

	@Test
	public void searchWithoutFlightsShowsTheServersRefusal() throws Exception {
		Activity search = tile(Running.oldHome(), "机票预订");
		// The form opens with 上海(浦东) already filled, so searching at once asks the server for that
		// route.
		assertTrue(Screen.texts(search).contains("上海(浦东)"));
		tap(search, "查询");
		Running.settle(500);
		// No result page starts on a refusal, only the server's message in a dialog.
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals("没有找到上海到北京的航班", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theFormsTilesAndItsSearchButtonLieWithinTheScreenOneWayAndRoundTrip() throws Exception {
		Activity search = laidOut(tile(Running.oldHome(), "机票预订"));
		within(clickable(Screen.withText(search.getWindow().getDecorView(), "到达")));
		searchButton(search);
		tap(search, "往返");
		laidOut(search);
		// In round-trip mode the return leg's arrival shows the outbound departure.
		assertTrue(Screen.texts(search).toString(), Screen.texts(search).contains("上海(浦东)")); // the return's arrival
		searchButton(search);
	}

	@Test
	public void theCalendarShowsItsArrowsAndTheCloseIconWhichClosesIt() throws Exception {
		Activity search = tile(Running.oldHome(), "机票预订");
		String day = ((BOCAirportSelect) search).airport_select_.str_time_;
		tap(search, day.substring(4, 6) + "月");
		Dialog calendar = ShadowDialog.getLatestDialog();
		Running.settle(100);
		imaged(showing(calendar.getWindow().getDecorView(), R.drawable.calendar_arrow_left));
		imaged(showing(calendar.getWindow().getDecorView(), R.drawable.calendar_arrow_right));
		// The close icon must be tappable and must close the calendar dialog.
		imaged(showing(calendar.getWindow().getDecorView(), R.drawable.u4_original)).performClick();
		assertFalse(calendar.isShowing());
	}

	@Test
	public void aSpokenDateInDigitsSetsTheOutboundDay() throws Exception {
		BOCAirportSelect search = (BOCAirportSelect) tile(Running.oldHome(), "机票预订");
		Intent voice = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(List.of("12月25号从上海到北京")));
		// The spoken result goes straight to onActivityResult, as the recognizer would send it.
		search.onActivityResult(1234, Activity.RESULT_OK, voice);
		Running.settle(300);
		// Only the month and day digits are checked, so the test does not rest on the year chosen.
		assertTrue(search.airport_select_.str_time_, search.airport_select_.str_time_.endsWith("1225"));
	}

	/** Lays the activity's screen out at the default screen size, as the window would. */
	static <A extends Activity> A laidOut(A a) throws InterruptedException {
		Running.settle(100);
		Screen.layout(a.getWindow().getDecorView());
		return a;
	}

	/** Fails unless the view is seen, tappable and wholly on the screen. */
	static View within(View v) {
		Screen.tappable(v);
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		DisplayMetrics screen = v.getResources().getDisplayMetrics();
		// The view's top-left corner must be at 0 or more, and its right and bottom edges within
		// the display size. The message gives position and size when it fails.
		assertTrue(v + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight(), at[0] >= 0 && at[1] >= 0
				&& at[0] + v.getWidth() <= screen.widthPixels && at[1] + v.getHeight() <= screen.heightPixels);
		return v;
	}

	/** Fails unless 查询 lies wholly on the screen (see within) and shows its whole label. */
	static void searchButton(Activity search) {
		within(Screen.wholeText(Screen.withText(search.getWindow().getDecorView(), "查询")));
	}

	/** Fails unless the image-only view is seen and tappable and its image has a size of its own. */
	static ImageView imaged(ImageView v) {
		Screen.tappable(v);
		// A drawable with an intrinsic size of 0 or less draws nothing, so both sides must be
		// positive.
		assertTrue(v + " shows an image of no size", v.getDrawable().getIntrinsicWidth() > 0 && v.getDrawable().getIntrinsicHeight() > 0);
		return v;
	}

	/** The view itself or its nearest ancestor that takes taps. */
	static View clickable(View v) {
		// Climbs parents until one has a click listener. If none has one, the climb goes past the
		// views and throws rather than returning null.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The image view under root showing the drawable. */
	static ImageView showing(View root, int drawable) {
		ImageView v = imageOf(root, drawable);
		if (v == null) {
			throw new AssertionError("nothing shows " + root.getResources().getResourceEntryName(drawable));
		}
		return v;
	}

	private static ImageView imageOf(View v, int drawable) {
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
				&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable) {
			return (ImageView) v;
		}
		// Depth-first in child order, so the first match in layout order wins. A view that is not
		// a ViewGroup stops the loop at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ImageView found = imageOf(((ViewGroup) v).getChildAt(i), drawable);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first view of the class under root. */
	static <V extends View> V find(View root, Class<V> cls) {
		// The root itself counts, so a root of the class is returned before its children are
		// searched.
		if (cls.isInstance(root)) {
			return cls.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			V v = find(((ViewGroup) root).getChildAt(i), cls);
			if (v != null) {
				return v;
			}
		}
		return null;
	}
}
