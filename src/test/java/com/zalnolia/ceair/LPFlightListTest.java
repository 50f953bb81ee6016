package com.zalnolia.ceair;

import static com.zalnolia.ceair.PageFormControlsTest.all;
import static com.zalnolia.ceair.PageFormControlsTest.settle;
import static com.zalnolia.ceair.PageFormControlsTest.tap;
import static com.zalnolia.ceair.PageFormControlsTest.texts;
import static com.zalnolia.ceair.PageFormControlsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Running;

/** The flight list of a page (the reply to pages/hbcx1.xml, 服务信息 → 自助服务 → 航班查询): sorting, picking a cabin. */
@RunWith(RobolectricTestRunner.class)
public class LPFlightListTest {

	/** Searches the flights from the page, the date a month on (a day in the middle of the month). */
	static BOCDetailView search() throws Exception {
		BOCDetailView d = PageFormControlsTest.openEntry("2. 航班查询");
		tap(all(d.tabBar_, LPDateField.class).get(0));
		LPCalendarMain calendar = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LPCalendarMain.class).get(0);
		all(calendar, ImageButton.class).get(3).performClick();
		LPCalendarView days = all(calendar, LPCalendarView.class).get(0);
		tap(days, days.getWidth() / 2, days.getHeight() * 5 / 14);
		tap(withText(d.tabBar_, LPButton.class, "查询航班"));
		settle(500);
		return d;
	}

	/** The flight numbers of the list's groups, in order. */
	static List<String> flights(LPFlightList list) {
		List<String> out = new ArrayList<>();
		ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int i = 0; i < a.getGroupCount(); i++) {
			out.add(((FlightGroup) a.getGroup(i)).getGroupName());
		}
		return out;
	}

	/** The stop-over word of each group's row (empty for a direct flight), in order. */
	static List<String> stops(LPFlightList list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
			out.add(((TextView) row.findViewById(R.id.id_group_flJt)).getText().toString());
		}
		return out;
	}

	/** The sort button of the page with this sort key (its word is drawn). */
	static LPButton sortButton(BOCDetailView d, String key) {
		for (LPButton b : all(d.tabBar_, LPButton.class)) {
			if (key.equals(b.sortStyle)) {
				return b;
			}
		}
		throw new AssertionError("no " + key + " button");
	}

	@Test
	public void theFlightsAreSortedByTimeAndPriceAndACabinIsPicked() throws Exception {
		BOCDetailView d = search();
		LPFlightList list = all(d.tabBar_, LPFlightList.class).get(0);
		assertEquals(List.of("MU5101", "MU5103", "MU5137", "MU5183"), flights(list));
		assertEquals(List.of("", "", "", "经停"), stops(list)); // MU5183 stops at 济南; the others fly direct
		assertEquals(List.of(), PageFormControlsTest.unseen(d)); // the sort buttons side by side, the list
		tap(sortButton(d, "sortprice"));
		assertEquals(List.of("MU5183", "MU5103", "MU5137", "MU5101"), flights(list));
		tap(sortButton(d, "sorttime"));
		assertEquals("MU5101", flights(list).get(0));
		// the cheapest cabin of MU5101 (B ¥990) is the first of its row
		list.expandGroup(0);
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		row.findViewById(R.id.id_child_rect1).performClick();
		settle(800);
		List<String> reply = texts((BOCDetailView) Running.last.get());
		assertTrue(reply.toString(), reply.containsAll(List.of("MU5101", "B 经济舱", "￥990", "不得签转，退票收取10%手续费")));
	}

	/** The search's rule: a date before today (the calendar of a page's date field allows it) gets the server's error, no list. */
	@Test
	public void aDateBeforeTodayIsRefused() throws Exception {
		BOCDetailView d = PageFormControlsTest.openEntry("2. 航班查询");
		tap(all(d.tabBar_, LPDateField.class).get(0));
		LPCalendarMain calendar = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LPCalendarMain.class).get(0);
		all(calendar, ImageButton.class).get(2).performClick();
		LPCalendarView days = all(calendar, LPCalendarView.class).get(0);
		tap(days, days.getWidth() / 2, days.getHeight() * 5 / 14);
		tap(withText(d.tabBar_, LPButton.class, "查询航班"));
		settle(500);
		assertTrue(PageFormControlsTest.alert(), PageFormControlsTest.alert().contains("出发日期不能早于今天"));
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue(all(d.tabBar_, LPFlightList.class).isEmpty());
	}
}
