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
import android.widget.EditText;

import com.zalnolia.ceair.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class BOCFlightDynamicTest {

	@Test
	public void flightStatusByNumberAndByRouteForToday() throws Exception {
		Activity status = fromHome(1);
		// the flight-number tab shows the number field, the route tab the cities
		Screen.tappable(status.findViewById(R.id.search_flight));
		Screen.tappable(status.findViewById(R.id.text_idno));
		((EditText) Screen.tappable(status.findViewById(R.id.input_id))).setText("5301");
		assertFalse(status.findViewById(R.id.lin_gocity).isShown());
		List<String> texts = search(status, R.id.search_flightdynmic);
		assertTrue(texts.toString(), texts.containsAll(List.of("航班动态", "上海--CAN", "MU5301", "08:00", "10:25")));
		assertEquals(1, texts.stream().filter(t -> t.startsWith("MU")).count());

		Screen.tappable(status.findViewById(R.id.search_airport)).performClick();
		Running.settle(100);
		assertFalse(status.findViewById(R.id.input_id).isShown());
		Screen.tappable(status.findViewById(R.id.switch_city));
		forResult(status, Screen.tappable(status.findViewById(R.id.lin_gocity)).getId(), city("广州白云"));
		forResult(status, Screen.tappable(status.findViewById(R.id.lin_reachcity)).getId(), city("北京首都"));
		texts = search(status, R.id.search_flightdynmic);
		assertTrue(texts.toString(), texts.containsAll(List.of("CAN--北京", "MU5122", "13:00", "16:10")));
	}

	@Test
	public void aSearchByNumberWithoutANumberIsRefused() throws Exception {
		Activity status = fromHome(1);
		status.findViewById(R.id.search_flightdynmic).performClick();
		assertEquals("请输入航班号!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(status).getNextStartedActivity());
	}
}
