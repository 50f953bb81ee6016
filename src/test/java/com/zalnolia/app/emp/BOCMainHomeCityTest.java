/*
 * Checks that tapping the place field on the home screen starts BOCSearchCityAndAirport for a
 * result. It then hands back a picked city (北京, PEK, key beijing) as that result and expects the
 * city's weather reply to end up in AppGlobals.cityWeatherReply.
 */
package com.zalnolia.app.emp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalnolia.ceair.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Running;
import unnamed.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class BOCMainHomeCityTest {

	@Test
	public void theCityPickedOnTheHomeScreenGetsItsWeather() throws Exception {
		BOCMainHome home = Running.home();
		home.newsDateWeatherPlaceView.findViewById(R.id.place).performClick();
		// getNextStartedActivityForResult captures the intent the home started for a result. The
		// same intent is given back to receiveResult so the home's result handling sees the answer
		// of that request.
		ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(BOCSearchCityAndAirport.class.getName(), picker.intent.getComponent().getClassName());
		// the city screen answers as it does for a picked city
		shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
				.putExtra("citycn", "北京").putExtra("airportcode", "PEK").putExtra("weatherkey", "beijing"));
		// The weather reply is read only after a settle of 800, so the work triggered by the
		// returned city can finish first.
		Running.settle(800);
		// The reply is kept as one '#'-joined string: city, weather, temperature and icon key.
		assertEquals("北京#晴#26℃#qing", AppGlobals.cityWeatherReply);
	}
}
