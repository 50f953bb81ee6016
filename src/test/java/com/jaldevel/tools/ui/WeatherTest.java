package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.app.emp.EMPView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	@Test
	public void weatherListOfTheCityPickedInTheCityScreen() throws Exception {
		EMPView page = Running.page("tqcx?from=home", null);
		List<String> texts = Screen.texts(page);
		assertTrue(texts.toString(), texts.contains("上海") && texts.contains("多云") && texts.contains("22℃~28℃"));

		Screen.click(page.getWindow().getDecorView(), "上海");
		ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(BOCSearchCityAndAirport.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(105, picker.requestCode);
		// the city screen answers as it does for a picked city
		shadowOf(page).receiveResult(picker.intent, Activity.RESULT_CANCELED, new Intent()
				.putExtra("citycn", "北京").putExtra("airportcode", "PEK").putExtra("weatherkey", "beijing"));
		Running.settle(500);
		texts = Screen.texts(page);
		assertTrue(texts.toString(), texts.contains("北京") && texts.contains("晴") && texts.contains("15℃~26℃"));
	}

	@Test
	public void threeDaysAtTheArrivalCity() throws Exception {
		EMPView page = Running.page("arrivalweather?city=beijing", null);
		List<String> texts = Screen.texts(page);
		assertTrue(texts.toString(), texts.containsAll(List.of("晴", "多云", "阴", "26℃", "14℃")));
	}
}
