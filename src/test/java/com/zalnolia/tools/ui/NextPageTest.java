package com.zalnolia.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

/** A table with a height scrolls; at its bottom it loads the page its nextUrl names and appends its rows. */
@RunWith(RobolectricTestRunner.class)
public class NextPageTest {

	static final String MORE = "显示更多结果...";

	/** A finger dragging the list up as far as it goes. */
	static List<String> dragUp(ScrollView list) throws Exception {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
		for (int y = 450; y >= -2000; y -= 250) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, -2000, 0));
		Running.settle(1000);
		return Running.texts(list);
	}

	@Test
	public void scrollingToTheBottomAppendsTheNextPageUntilTheLast() throws Exception {
		Running.page("timetable", null);
		Component table = Screen.widget("timetable");
		ScrollView list = (ScrollView) table.realView_.getParent();
		View title = Screen.widget("航班时刻表").getLPView();
		assertTrue(list.getTop() >= title.getBottom()); // the list stays where the table was, under the title
		List<String> rows = Running.texts(list);
		assertEquals(List.of("MU5101 SHA PEK 07:00 09:15 1234567 1130", MORE), List.of(rows.get(0), rows.get(6)));
		assertTrue(table.getPropertyByName("nextUrl").endsWith("/page/timetable?page=2"));

		rows = dragUp(list);
		assertEquals(13, rows.size()); // six more rows, the label moved to the end
		assertEquals(List.of("MU5303 SHA CAN 13:30 15:55 67 1060", MORE), List.of(rows.get(6), rows.get(12)));
		assertTrue(table.getPropertyByName("nextUrl").endsWith("/page/timetable?page=3"));

		rows = dragUp(list);
		assertEquals(15, rows.size()); // the last three, and no label
		assertEquals("MU2155 SHA XIY 12:40 15:15 246 1180", rows.get(14));
		assertEquals("", table.getPropertyByName("nextUrl"));

		assertEquals(rows, dragUp(list)); // nothing more loads
		assertEquals(list.getChildAt(0).getHeight() - list.getHeight(), list.getScrollY());
	}
}
