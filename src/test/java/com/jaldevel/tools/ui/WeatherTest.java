/*
 * Covers the weather page reached from the home screen and the arrival-city weather page. The
 * first test opens the home entry with no saved city and checks the summary. It collects the icon
 * of each of three day rows and then answers the city picker with a result that carries a city,
 * code and weather key. After that it checks the page reloads for that city and that opening the
 * entry again shows it. The second test opens the arrival page directly by city key.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	/** On the default screen with device graphics: each day's row shows the icon of its weather. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void weatherListOfTheCityPickedInTheCityScreen() throws Exception {
		// the home entry asks for the saved city (none yet: 北京)
		BOCMainHome home = Running.home();
		home.findViewById(R.id.linear_three).performClick();
		EMPView page = Running.nextPage(home);
		List<String> texts = Screen.texts(page);
		assertTrue(texts.toString(), texts.contains("北京") && texts.contains("晴") && texts.contains("15℃~26℃"));
		// Drawables loaded from the same resource share a ConstantState, so the size of this set
		// counts distinct images rather than ImageView objects.
		Set<Drawable.ConstantState> icons = new HashSet<>();
		for (String day : new String[] { "今天", "明天", "后天" }) {
			// Each day label sits directly in its row, so the label's parent is the row and the
			// icon is looked up inside it.
			View row = (View) Screen.withText(page.getWindow().getDecorView(), day).getParent();
			icons.add(Screen.tappable((ImageView) row.findViewById(R.id.icon)).getDrawable().getConstantState());
		}
		assertEquals(3, icons.size()); // 晴, 多云, 阴

		Screen.click(page.getWindow().getDecorView(), "北京");
		ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(BOCSearchCityAndAirport.class.getName(), picker.intent.getComponent().getClassName());
		// 105 is the request code the page starts the picker with; receiveResult matches the
		// stored intent to it.
		assertEquals(105, picker.requestCode);
		// the city screen answers as it does for a picked city
		shadowOf(page).receiveResult(picker.intent, Activity.RESULT_CANCELED, new Intent()
				.putExtra("citycn", "广州").putExtra("airportcode", "CAN").putExtra("weatherkey", "guangzhou"));
		Running.settle(500);
		texts = Screen.texts(page);
		assertTrue(texts.toString(), texts.contains("广州") && texts.contains("阵雨") && texts.contains("25℃~31℃"));

		// the entry shows the city picked last
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.linear_three).performClick();
		texts = Screen.texts(Running.nextPage(home));
		assertTrue(texts.toString(), texts.contains("广州") && texts.contains("阵雨"));
	}

	@Test
	public void threeDaysAtTheArrivalCity() throws Exception {
		EMPView page = Running.page("arrivalweather?city=beijing", null);
		List<String> texts = Screen.texts(page);
		// The arrival page lists the three days' conditions and temperatures in one view; the
		// order is not checked.
		assertTrue(texts.toString(), texts.containsAll(List.of("晴", "多云", "阴", "26℃", "14℃")));
	}
}
