/*
 * Tests of flight search results for Shanghai to Beijing: fares grouped by flight, sorting through
 * the menu window, the cabin filter dialog, day navigation and the calendar, fare rules and
 * booking. Searches use dates from day(), seven days ahead unless moved. groups() reduces the list
 * to one "flight price" string per group, from each group's first fare, so ordering checks compare
 * plain strings. The last test builds LPFlightListView directly and calls groupForFlight.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.squareup.timessquare.SampleTimesSquareActivity;
import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LPFlightListTest {

	static final long DAY = 24L * 3600 * 1000;

	static String day(int fromToday) {
		// fromToday * DAY is a long product, so it can't overflow int; day(7) is now plus
		// 604800000 ms, formatted in the default time zone.
		return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + fromToday * DAY));
	}

	static EMPView search(String date) throws Exception {
		// The search criteria go in the second argument of Running.page.
		return Running.page("flights", "orgCode=SHA&dstCode=PEK&departDate=" + date);
	}

	static List<String> groups(LPFlightList list) {
		List<String> out = new ArrayList<>();
		for (FlightGroup g : list.flightListView.flightGroup) {
			// Only the first fare of each group is reported; the initial expectation shows it is
			// each flight's lowest fare.
			out.add(g.getGroupName() + " " + g.getItemList().get(0).price);
		}
		return out;
	}

	@Test
	public void showsFaresByFlightCheapestFirstAndSortsThem() throws Exception {
		EMPView view = search(day(7));
		LPFlightList list = Screen.widget(LPFlightList.class);
		assertEquals("[MU5101 990, MU5103 680, MU5137 820, MU5183 560]", groups(list).toString());
		// 最低价 shows the smallest of the group prices, 560.
		assertTrue(Screen.texts(view).contains("最低价:560"));
		for (View control : new View[] { list.search, list.text_sort, list.last_day, list.next_day, list.data }) {
			Screen.tappable(control);
		}
		int[] options = { R.id.add_price_low, R.id.add_duration_short, R.id.add_time_late };
		// Expected orders: cheapest first, shortest duration first, and for add_time_late the
		// loaded order reversed.
		String[] orders = { "[MU5183 560, MU5103 680, MU5137 820, MU5101 990]",
				"[MU5137 820, MU5101 990, MU5103 680, MU5183 560]",
				"[MU5183 560, MU5137 820, MU5103 680, MU5101 990]" };
		for (int i = 0; i < options.length; i++) {
			// The menu is opened again for each option.
			list.text_sort.performClick();
			Running.settle(100); // the menu lays out in its window
			for (int id : new int[] { R.id.add_time_early, R.id.add_time_late, R.id.add_price_low, R.id.add_price_high,
					R.id.add_duration_short, R.id.add_duration_long }) {
				Screen.tappable(list.menuWindow.getContentView().findViewById(id));
			}
			list.menuWindow.getContentView().findViewById(options[i]).performClick();
			assertEquals(orders[i], groups(list).toString());
		}
	}

	/** On the default screen with device graphics: each cabin on one line, whole. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void filterDialogKeepsTheMatchingFares() throws Exception {
		search(day(7));
		LPFlightList list = Screen.widget(LPFlightList.class);
		list.search.performClick();
		Running.settle(100); // the dialog lays out in its window
		Dialog dlg = list.dlg;
		Screen.tappable(dlg.findViewById(R.id.back));
		Screen.tappable(dlg.findViewById(R.id.but_delete));
		for (int id : new int[] { R.id.cabin_child_unlimited, R.id.cabin_child_economics, R.id.cabin_child_business,
				R.id.cabin_child_first }) {
			assertEquals(1, Screen.wholeText((RadioButton) dlg.findViewById(id)).getLineCount());
		}
		assertEquals("头等舱", ((RadioButton) dlg.findViewById(R.id.cabin_child_first)).getText().toString());
		((RadioButton) dlg.findViewById(R.id.cabin_child_first)).performClick();
		dlg.findViewById(R.id.but_sure).performClick();
		assertEquals("[MU5101 4500]", groups(list).toString());
		assertTrue(!dlg.isShowing());
	}

	@Test
	public void nextDayAndCalendarLoadOtherDays() throws Exception {
		EMPView view = search(day(7));
		// The controller of the page just opened, kept to pause and resume it around the calendar.
		ActivityController<? extends Activity> page = Running.last;
		Screen.widget(LPFlightList.class).next_day.performClick();
		Running.settle(500);
		LPFlightList list = Screen.widget(LPFlightList.class);
		assertEquals(day(8), list.departdate);
		list.last_day.performClick();
		Running.settle(500);
		list = Screen.widget(LPFlightList.class);
		assertEquals(day(7), list.departdate);

		list.data.performClick();
		// The page is paused while the calendar runs and resumed after its result arrives.
		page.pause();
		Intent calendar = shadowOf(view).getNextStartedActivityForResult().intent;
		assertEquals(SampleTimesSquareActivity.class.getName(), calendar.getComponent().getClassName());
		// Running.start launches the picker; tapping the day's cell finishes it with a result,
		// which is then delivered to the search page by hand.
		Activity picker = Running.start(calendar);
		cell(picker.getWindow().getDecorView(), day(10)).performClick();
		ShadowActivity shadow = shadowOf(picker);
		assertTrue(picker.isFinishing());
		shadowOf(view).receiveResult(calendar, shadow.getResultCode(), shadow.getResultIntent());
		page.resume();
		Running.settle(500);
		assertEquals(day(10), Screen.widget(LPFlightList.class).departdate);
	}

	/** The calendar's cell of the day (its tag, the library's cell descriptor, holds the date). */
	static View cell(View v, String day) throws Exception {
		Object tag = v.getTag();
		if (tag != null && tag.getClass().getSimpleName().equals("MonthCellDescriptor")) {
			// getDate and isCurrentMonth are called through reflection after setAccessible.
			Method date = tag.getClass().getDeclaredMethod("getDate"), month = tag.getClass().getDeclaredMethod("isCurrentMonth");
			date.setAccessible(true);
			month.setAccessible(true);
			// Only a cell of its own month matches, since a month grid can also show neighbouring
			// months' days with the same date.
			if ((Boolean) month.invoke(tag) && new SimpleDateFormat("yyyyMMdd").format(date.invoke(tag)).equals(day)) {
				return v;
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = cell(((ViewGroup) v).getChildAt(i), day);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void fareRulesThenBookingACabinOpensTheOrderPage() throws Exception {
		search(day(7));
		LPFlightList list = Screen.widget(LPFlightList.class);
		Screen.tappable(list.flightListView.findViewById(R.id.buy_ticket));
		// Expanding group 0 creates its fare rows, where the rules and booking buttons are found.
		list.flightListView.expandGroup(0);
		Running.settle(100);
		Screen.tappable(list.flightListView.findViewById(R.id.rule1)).performClick();
		Running.settle(100);
		Dialog rules = ShadowDialog.getLatestDialog();
		assertTrue(Running.texts(rules.getWindow().getDecorView()).contains("限制条件"));
		Screen.tappable(rules.findViewById(R.id.text_info));
		rules.dismiss();
		Screen.tappable(list.flightListView.findViewById(R.id.subscribe2)).performClick();
		Running.settle(500);
		LPFlightPriceInfomation price = Screen.widget(LPFlightPriceInfomation.class);
		// Booking opens the price page with the chosen cabin's fare, 1240.
		assertEquals("1240", price.price);
	}

	@Test
	public void groupsByFlightNumberAndSortsByTheCheapestFare() {
		LPFlightListView view = new LPFlightListView(Robolectric.buildActivity(BaseView.class).get());
		Vector<LPFlightListItem> fares = new Vector<>();
		fares.add(fare("MU1", "900", "10:00~12:00"));
		fares.add(fare("mu2", "300", "08:00~09:00"));
		fares.add(fare("MU1", "500", "10:00~12:00"));
		fares.add(fare("MU2", "1200", "08:00~09:00"));
		// mu2 and MU2 fall into one group, so flight numbers are compared without case. Group 0 is
		// MU1, with its 500 fare ahead of the earlier-added 900, and str_price holds the overall
		// lowest fare, 300.
		view.groupForFlight(fares);
		assertEquals(2, view.flightGroup.size());
		assertEquals("500", view.flightGroup.get(0).getItemList().get(0).price);
		assertEquals("300", view.str_price);
	}

	static LPFlightListItem fare(String no, String price, String time) {
		LPFlightListItem f = new LPFlightListItem();
		f.filghtno = no;
		f.price = price;
		f.flighttime = time;
		return f;
	}
}
