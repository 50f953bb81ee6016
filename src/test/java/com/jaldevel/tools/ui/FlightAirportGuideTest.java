/*
 * Opens the airport guide from home, checks its grid for the default airport, then changes city
 * through the title button. The button starts BOCSearchCityAndAirport for a result with request
 * code 180. The test delivers that result by hand and checks that the guide reloads for Beijing.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class FlightAirportGuideTest {

	/** On the default screen with device graphics: the title's city button shows the airport and picks another city. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void guideGridOfTheCityPickedByTheTitleButtonOpensAnItem() throws Exception {
		EMPView page = Running.page("jczy?from=home", null);
		LPFlightAirportGuide guide = Screen.widget(LPFlightAirportGuide.class);
		// Nine items for the default airport and six for Beijing below, so the list is replaced
		// rather than added to.
		assertEquals(9, guide.weatherInfo.size());
		assertTrue(Screen.texts(page).contains("停车场"));

		TextView city = Screen.wholeText(((LPTitleCityButton) Screen.widget("city")).verificationCode);
		assertEquals("上海虹桥国际机场", city.getText().toString());
		city.performClick();
		ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(BOCSearchCityAndAirport.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(180, picker.requestCode);
		// the city screen answers as it does for a picked city row: the city's code
		shadowOf(page).receiveResult(picker.intent, Activity.RESULT_CANCELED, new Intent()
				.putExtra("citycn", "北京").putExtra("airportcode", "PEK1").putExtra("weatherkey", "beijing"));
		Running.settle(500);
		List<String> texts = Screen.texts(page);
		assertTrue(texts.toString(), texts.contains("北京首都国际机场") && texts.contains("机场交通"));
		assertEquals(6, Screen.widget(LPFlightAirportGuide.class).weatherInfo.size());

		// Clicking the 机场交通 grid item shows that item's text on the page.
		Screen.clickItem((AdapterView<?>) page.findViewById(R.id.gridview), "机场交通");
		assertTrue(Screen.texts(page).toString(), Screen.texts(page).contains("机场快轨T2航站楼站往东直门；机场大巴多条线路进城。"));
	}
}
