package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		search.finish(); // its finish takes it off the app's activity stack, which closes it only once
		assertTrue(search.isFinishing());
	}
}
