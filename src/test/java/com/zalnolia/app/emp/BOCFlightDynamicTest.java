package com.zalnolia.app.emp;

import static com.zalnolia.app.emp.BOCAirportSelectTest.city;
import static com.zalnolia.app.emp.BOCAirportSelectTest.forResult;
import static com.zalnolia.app.emp.BOCAirportSelectTest.fromHome;
import static com.zalnolia.app.emp.BOCAirportSelectTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldevel.tools.ui.LPFlightDynamic;
import com.zalnolia.ceair.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class BOCFlightDynamicTest {

	/** On the default screen with device graphics: the 查询 button shows its whole label; each cell of a flight's row under its column's head. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void flightStatusByNumberAndByRouteForToday() throws Exception {
		Activity status = fromHome(1);
		// the flight-number tab shows the number field, the route tab the cities
		Screen.tappable(status.findViewById(R.id.search_flight));
		Screen.tappable(status.findViewById(R.id.text_idno));
		Screen.wholeText((TextView) Screen.layout(status.getWindow().getDecorView()).findViewById(R.id.search_flightdynmic));
		((EditText) Screen.tappable(status.findViewById(R.id.input_id))).setText("5301");
		assertFalse(status.findViewById(R.id.lin_gocity).isShown());
		List<String> texts = search(status, R.id.search_flightdynmic);
		assertTrue(texts.toString(), texts.containsAll(List.of("航班动态", "上海--CAN", "MU5301", "08:00", "10:25")));
		assertEquals(1, texts.stream().filter(t -> t.startsWith("MU")).count());
		underHeads(Screen.widget(LPFlightDynamic.class).lpFlightDynamicListview);

		Screen.tappable(status.findViewById(R.id.search_airport)).performClick();
		Running.settle(100);
		assertFalse(status.findViewById(R.id.input_id).isShown());
		Screen.tappable(status.findViewById(R.id.switch_city));
		forResult(status, Screen.tappable(status.findViewById(R.id.lin_gocity)).getId(), city("广州白云"));
		forResult(status, Screen.tappable(status.findViewById(R.id.lin_reachcity)).getId(), city("北京首都"));
		texts = search(status, R.id.search_flightdynmic);
		assertTrue(texts.toString(), texts.containsAll(List.of("CAN--北京", "MU5122", "13:00", "16:10")));
	}

	/** Swapped cities keep their own weather when the screen is opened again. */
	@Test
	public void swappedCitiesKeepTheirWeatherOnTheNextVisit() throws Exception {
		Activity status = fromHome(1);
		Screen.tappable(status.findViewById(R.id.search_airport)).performClick();
		Running.settle(100);
		Screen.tappable(status.findViewById(R.id.switch_city)).performClick();
		BOCFlightDynamic again = (BOCFlightDynamic) fromHome(1);
		// 北京首都 now departs and 上海虹桥 arrives: each with its own weather
		assertEquals("beijing shanghai", again.goWeatherKey + " " + again.reachWeatherKey);
	}

	/** Laid out on the screen, each cell of the first flight row is whole and centred within its column's head. */
	static void underHeads(View on) {
		View screen = Screen.layout(on);
		View row = (View) Screen.withText(screen, "MU5301").getParent();
		int[] heads = { R.id.text_id, R.id.text_plan_go, R.id.text_actual_go, R.id.text_plan_reach, R.id.text_actual_reach, R.id.text_action };
		int[] cells = { R.id.text_id, R.id.plan_go, R.id.actual_go, R.id.plan_reach, R.id.actual_reach, R.id.action };
		int[] head = new int[2], cell = new int[2];
		for (int i = 0; i < heads.length; i++) {
			View h = Screen.wholeText((TextView) screen.findViewById(heads[i])), c = Screen.tappable(row.findViewById(cells[i]));
			if (c instanceof TextView) {
				Screen.wholeText((TextView) c);
			}
			h.getLocationOnScreen(head);
			c.getLocationOnScreen(cell);
			int mid = cell[0] + c.getWidth() / 2;
			assertTrue(i + ": " + mid + " not in " + head[0] + "+" + h.getWidth(), mid >= head[0] && mid < head[0] + h.getWidth());
		}
	}

	/** Drags the wheel up by the given number of items, as a finger does, and lifts. */
	static void drag(View wheel, int items) {
		float y = wheel.getHeight() / 2f, by = items * 36 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - by, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - by, 0));
	}

	static boolean weekend(Calendar day) {
		return day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
	}

	/** A day picked on the wheel other than yesterday, today and tomorrow: the flights of that day. */
	@Test
	public void flightStatusOfADayPickedOnTheWheel() throws Exception {
		Activity status = fromHome(1);
		Screen.tappable(status.findViewById(R.id.search_airport)).performClick();
		Running.settle(100);
		forResult(status, R.id.lin_gocity, city("上海虹桥"));
		forResult(status, R.id.lin_reachcity, city("广州白云"));
		Screen.tappable(status.findViewById(R.id.go_time)).performClick();
		Running.settle(100);
		ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
				.getChildAt(0);
		View dayWheel = ((ViewGroup) picker.getChildAt(1)).getChildAt(2);
		// the server's today (China time); MU5303 (SHA-CAN) flies on weekends only
		SimpleDateFormat shown = new SimpleDateFormat("yyyy年MM月dd日");
		shown.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		Calendar today = Calendar.getInstance(shown.getTimeZone());
		today.setTime(shown.parse(shown.format(new Date())));
		// a day two days or more off today, a weekend day if today is a weekday and the other way round
		Calendar day = (Calendar) today.clone();
		for (int turns = 0; Math.abs(day.getTimeInMillis() - today.getTimeInMillis()) < 2 * 86400000L
				|| weekend(day) == weekend(today); turns++) {
			assertTrue(turns < 31);
			drag(dayWheel, 1);
			day.setTime(shown.parse(((TextView) status.findViewById(R.id.go_year)).getText().toString().substring(0, 11)));
		}
		Screen.click(picker, "确定");

		search(status, R.id.search_flightdynmic);
		List<String> rows = Screen.shown(Screen.widget(LPFlightDynamic.class).lpFlightDynamicListview);
		assertTrue(rows.toString(), rows.contains("MU5301"));
		assertEquals(rows.toString(), weekend(day), rows.contains("MU5303"));
	}

	/** The departure month a caller sets shows beside the date. */
	@Test
	public void theDepartureMonthSetShowsOnTheScreen() throws Exception {
		BOCFlightDynamic status = (BOCFlightDynamic) fromHome(1);
		status.flightQueryView.setGoTimeMonth("5");
		Screen.layout(status.getWindow().getDecorView());
		assertEquals("5月", Screen.wholeText((TextView) status.findViewById(R.id.go_month)).getText().toString());
	}

	/** Showing the result panel hides the empty one. */
	@Test
	public void theResultPanelShownHidesTheEmptyOne() throws Exception {
		BOCFlightDynamic status = (BOCFlightDynamic) fromHome(1);
		status.flightQueryView.showResultPanel(true);
		assertEquals(View.VISIBLE, status.findViewById(R.id.lin_result).getVisibility());
		assertEquals(View.GONE, status.findViewById(R.id.lin_empty).getVisibility());
	}

	@Test
	public void aSearchByNumberWithoutANumberIsRefused() throws Exception {
		Activity status = fromHome(1);
		status.findViewById(R.id.search_flightdynmic).performClick();
		assertEquals("请输入航班号!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(status).getNextStartedActivity());
	}
}
