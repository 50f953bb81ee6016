package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
		View v = Screen.withText(a.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" in " + Screen.texts(a));
		}
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		Running.settle(300);
	}

	/** Taps the home tile showing name and starts the screen it opens. */
	static Activity tile(BOCMainView home, String name) throws Exception {
		tap(home, name);
		Activity screen = Running.start(Running.nextStarted(home));
		Running.settle(300);
		return screen;
	}

	/** Taps field on the search screen, picks the row city in the picker it opens and hands the pick back. */
	static void pick(Activity search, String field, String city) throws Exception {
		tap(search, field);
		ShadowActivity.IntentForResult started = shadowOf(search).getNextStartedActivityForResult();
		shadowOf(search).getNextStartedActivity();
		Activity picker = Running.start(started.intent);
		Running.settle(300);
		Screen.clickItem(picker.findViewById(R.id.listInfo_), city);
		assertTrue(picker.isFinishing());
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
	public void searchFormAsksForTheArrivalAfterANewDepartureAndRefusesAPastDay() throws Exception {
		Activity search = tile(Running.oldHome(), "机票预订");
		pick(search, "出发", "广州(白云)");
		assertTrue(Screen.texts(search).toString(), Screen.texts(search).contains("请选择"));
		tap(search, "查询");
		assertEquals("请选择到达机场!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		String day = ((BOCAirportSelect) search).airport_select_.str_time_;
		// the date tile (showing the day and the month)
		tap(search, day.substring(4, 6) + "月");
		LPCalendarMain calendar = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LPCalendarMain.class);
		find(calendar, ImageButton.class).performClick(); // a year back
		LPCalendarView days = find(calendar, LPCalendarView.class);
		Screen.tap(days, days.getWidth() / 2, days.getHeight() / 2);
		assertEquals("不能选择当天以前的日期", ShadowToast.getTextOfLatestToast());
		assertEquals(day, ((BOCAirportSelect) search).airport_select_.str_time_);
	}

	@Test
	public void searchWithoutFlightsShowsTheServersRefusal() throws Exception {
		Activity search = tile(Running.oldHome(), "机票预订");
		assertTrue(Screen.texts(search).contains("上海(浦东)"));
		tap(search, "查询");
		Running.settle(500);
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals("没有找到上海到北京的航班", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** The first view of the class under root. */
	static <V extends View> V find(View root, Class<V> cls) {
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
