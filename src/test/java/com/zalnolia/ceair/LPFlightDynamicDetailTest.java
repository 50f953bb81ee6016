package com.zalnolia.ceair;

import static com.zalnolia.ceair.PageFormControlsTest.alert;
import static com.zalnolia.ceair.PageFormControlsTest.all;
import static com.zalnolia.ceair.PageFormControlsTest.settle;
import static com.zalnolia.ceair.PageFormControlsTest.tap;
import static com.zalnolia.ceair.PageFormControlsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;

/** The flight status of a page (the reply to pages/hbdt1.xml, 服务信息 → 自助服务 → 航班动态): a flight, its details, its route. */
@RunWith(RobolectricTestRunner.class)
public class LPFlightDynamicDetailTest {

	static BOCDetailView query(String flight) throws Exception {
		BOCDetailView d = PageFormControlsTest.openEntry("5. 航班动态");
		all(d.tabBar_, LPTextField.class).get(0).setText(flight);
		tap(withText(d.tabBar_, LPButton.class, "查询动态"));
		settle(500);
		return d;
	}

	/** The flight numbers of the status list's groups. */
	static List<String> flights(BOCDetailView d) {
		ExpandableListView list = all(d.tabBar_, ExpandableListView.class).get(0);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.getGroupCount(); i++) {
			out.add(Running.texts(a.getGroupView(i, false, null, list)).get(0));
		}
		return out;
	}

	@Test
	public void aFlightsStatusShowsItsDetailsAndItsRoute() throws Exception {
		BOCDetailView d = query("MU5103");
		LPFlightDynamicDetail status = all(d.tabBar_, LPFlightDynamicDetail.class).get(0);
		assertEquals(List.of("MU5103"), flights(d));
		ExpandableListView list = all(status, ExpandableListView.class).get(0);
		View details = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		List<String> texts = Running.texts(details);
		assertTrue(texts.toString(), texts.containsAll(List.of("上海", "北京", "09:00", "11:20", "波音737", "B13-B20", "A15", "9")));
		// the departure city: the flights of the route today
		View from = withText(status, TextView.class, "上海");
		while (!from.hasOnClickListeners()) {
			from = (View) from.getParent();
		}
		from.performClick();
		settle(800);
		BOCDetailView route = (BOCDetailView) Running.last.get();
		assertTrue(flights(route).toString(), flights(route).containsAll(List.of("MU5101", "MU5103")));
	}

	/**
	 * The day's elevator under the status (LPElevator, its LPElevatorViews): the right arrow steps to the
	 * next day, and the server's timetable of that day replaces the page's (the table named hbsk); the left
	 * one refuses a day that is not after today (limit default). The page shows today's timetable first.
	 */
	@Test
	public void theElevatorStepsTheDayWithinItsLimit() throws Exception {
		BOCDetailView d = query("MU5103");
		java.time.LocalDate today = java.time.LocalDate.parse(LPElevatorView.value_);
		assertTrue(PageFormControlsTest.texts(d).containsAll(List.of(today.toString(), "MU5101", "MU5103")));
		tap(all(d.tabBar_, LPElevatorView.class).get(2));
		settle(500);
		String tomorrow = today.plusDays(1).toString();
		assertEquals(tomorrow, LPElevatorView.value_);
		// the server's timetable of that day takes the place of today's
		List<String> texts = PageFormControlsTest.texts(d);
		assertTrue(texts.toString(), texts.containsAll(List.of(tomorrow, "MU5101", "MU5103")) && !texts.contains(today.toString()));
		assertEquals(List.of(), PageFormControlsTest.unseen(d)); // the elevator's date and the new table's cells
		tap(all(d.getWindow().getDecorView(), LPElevatorView.class).get(0));
		settle(300);
		assertTrue(alert(), alert().contains("指定日期应大于当天"));
		assertEquals(tomorrow, LPElevatorView.value_);
	}

	/** A flight the schedule does not know gets the server's error and no status. */
	@Test
	public void anUnknownFlightIsRefused() throws Exception {
		BOCDetailView d = query("MU9999");
		assertTrue(alert(), alert().contains("没有找到航班MU9999的动态"));
		assertTrue(all(d.tabBar_, LPFlightDynamicDetail.class).isEmpty());
	}
}
