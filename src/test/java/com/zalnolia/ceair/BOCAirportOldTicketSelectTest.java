/*
 * Robolectric tests for the senior and youth ticket search reached from the home tile. They use
 * BOCAirportSelectTest's helpers to pick cities and search, then check the fare shown, how the
 * screen leaves the activity stack through its two title buttons, and that the round-trip form can
 * be dragged to show its search button.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import com.zalnolia.tools.ui.ActivityManager;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class BOCAirportOldTicketSelectTest {

	@Test
	public void seniorTicketSearchShowsTheFlightsAtTheSeniorFare() throws Exception {
		Activity search = BOCAirportSelectTest.tile(Running.oldHome(), "青老年票");
		// Chooses the senior fare type before picking the cities.
		BOCAirportSelectTest.tap(search, "老年");
		BOCAirportSelectTest.pick(search, "出发", "上海(虹桥)");
		BOCAirportSelectTest.pick(search, "到达", "北京(首都)");
		Activity result = BOCAirportSelectTest.search(search);
		assertEquals(BOCDetailView.class, result.getClass());
		List<String> texts = Screen.texts(result);
		assertTrue(texts.toString(), texts.contains("MU5101"));
		// The same flight is priced at ￥565 here, against ￥1130 in the ordinary search.
		assertTrue(texts.toString(), texts.contains("￥565"));

		BOCDetailViewTest.back(result);
		assertTrue(result.isFinishing());
		assertFalse(search.isFinishing());
	}

	@Test
	public void screenClosedByItsBackOrHomeButtonLeavesTheStackAndOpensAgain() throws Exception {
		BOCMainView home = Running.oldHome();
		// ActivityManager's private list of open screens is read once and checked live after each
		// close.
		List<?> stack = ReflectionHelpers.getField(ActivityManager.getActivityManager(), "activities_");
		BOCAirportOldTicketSelect search = (BOCAirportOldTicketSelect) BOCAirportSelectTest.tile(home, "青老年票");
		Screen.tappable(search.alabGetButtonLeft()).performClick();
		Running.settle(200);
		assertTrue(search.isFinishing());
		// The left title button must also remove the screen from the manager's stack, not only
		// finish it.
		assertFalse(stack.contains(search));

		// Opening the tile again after the close must give a working new screen.
		BOCAirportOldTicketSelect again = (BOCAirportOldTicketSelect) BOCAirportSelectTest.tile(home, "青老年票");
		assertTrue(Screen.texts(again).contains("青老年票"));
		Screen.tappable(again.alabGetButtonRight()).performClick();
		Running.settle(200);
		assertTrue(again.isFinishing());
		// After the right title button, the home screen is last in the stack again.
		assertEquals(home, stack.get(stack.size() - 1));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theRoundTripsFormScrollsUpToTheSearchButtonWhichShowsItsWholeLabel() throws Exception {
		Activity search = BOCAirportSelectTest.tile(Running.oldHome(), "青老年票");
		BOCAirportSelectTest.tap(search, "往返");
		View form = BOCAirportSelectTest.laidOut(search).getWindow().getDecorView();
		// A down event at y = 300, five moves from y = 280 to 200 in 20 px steps, 20 ms apart,
		// then an up event at 200: a 100 px drag upward.
		long t = SystemClock.uptimeMillis(); // a finger drags the form up
		form.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
		for (int y = 280; y >= 200; y -= 20) {
			form.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, 200, y, 0));
		}
		form.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 200, 0));
		// After the drag and a fresh layout, 查询 must lie wholly on screen with its whole label.
		BOCAirportSelectTest.searchButton(BOCAirportSelectTest.laidOut(search));
	}
}
