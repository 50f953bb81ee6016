package com.zalnolia.app.emp;

import static com.zalnolia.app.emp.BOCAirportSelectTest.city;
import static com.zalnolia.app.emp.BOCAirportSelectTest.forResult;
import static com.zalnolia.app.emp.BOCAirportSelectTest.fromHome;
import static com.zalnolia.app.emp.BOCAirportSelectTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zalnolia.ceair.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BOCFlightDynamicTest {

	static boolean has(List<String> texts, String prefix) {
		return texts.stream().anyMatch(t -> t.startsWith(prefix));
	}

	@Test
	public void flightStatusByNumberAndByRouteForToday() throws Exception {
		Activity status = fromHome(1);
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		((EditText) status.findViewById(R.id.input_id)).setText("5301");
		List<String> texts = search(status, R.id.search_flightdynmic);
		System.out.println(texts);
		assertTrue(texts.toString(), texts.contains("航班动态 " + today));
		assertTrue(texts.toString(), has(texts, "MU5301 SHA 08:00-CAN 10:25 "));
		assertEquals(1, texts.size() - 1);

		status.findViewById(R.id.search_airport).performClick();
		forResult(status, R.id.lin_gocity, city("广州白云"));
		forResult(status, R.id.lin_reachcity, city("北京首都"));
		texts = search(status, R.id.search_flightdynmic);
		System.out.println(texts);
		assertTrue(texts.toString(), has(texts, "MU5122 CAN 13:00-PEK 16:10 "));
	}

	@Test
	public void aSearchByNumberWithoutANumberIsRefused() throws Exception {
		Activity status = fromHome(1);
		status.findViewById(R.id.search_flightdynmic).performClick();
		assertEquals("请输入航班号!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(status).getNextStartedActivity());
	}
}
