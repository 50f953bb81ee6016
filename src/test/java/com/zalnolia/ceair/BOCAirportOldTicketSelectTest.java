package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.zalnolia.tools.ui.ActivityManager;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class BOCAirportOldTicketSelectTest {

	@Test
	public void seniorTicketSearchShowsTheFlightsAtTheSeniorFare() throws Exception {
		Activity search = BOCAirportSelectTest.tile(Running.oldHome(), "青老年票");
		BOCAirportSelectTest.tap(search, "老年");
		BOCAirportSelectTest.pick(search, "出发", "上海(虹桥)");
		BOCAirportSelectTest.pick(search, "到达", "北京(首都)");
		Activity result = BOCAirportSelectTest.search(search);
		assertEquals(BOCDetailView.class, result.getClass());
		List<String> texts = Screen.texts(result);
		assertTrue(texts.toString(), texts.contains("MU5101"));
		assertTrue(texts.toString(), texts.contains("￥565"));

		BOCDetailViewTest.back(result);
		assertTrue(result.isFinishing());
		assertFalse(search.isFinishing());
	}

	@Test
	public void screenClosedByItsBackOrHomeButtonLeavesTheStackAndOpensAgain() throws Exception {
		BOCMainView home = Running.oldHome();
		List<?> stack = ReflectionHelpers.getField(ActivityManager.getActivityManager(), "activities_");
		BOCAirportOldTicketSelect search = (BOCAirportOldTicketSelect) BOCAirportSelectTest.tile(home, "青老年票");
		Screen.tappable(search.alabGetButtonLeft()).performClick();
		Running.settle(200);
		assertTrue(search.isFinishing());
		assertFalse(stack.contains(search));

		BOCAirportOldTicketSelect again = (BOCAirportOldTicketSelect) BOCAirportSelectTest.tile(home, "青老年票");
		assertTrue(Screen.texts(again).contains("青老年票"));
		Screen.tappable(again.alabGetButtonRight()).performClick();
		Running.settle(200);
		assertTrue(again.isFinishing());
		assertEquals(home, stack.get(stack.size() - 1));
	}
}
