/*
 * Robolectric tests of LPSelect on the region page, in its one-column dialog form and its
 * two-column wheel form. shown reads the select's text, open taps a select and returns the texts
 * of the dialog it opens, and roll drags a WheelView up by whole items. The tests check that
 * choosing a province narrows the airport choices and picks the first airport of that province.
 * Submitting the page then shows the chosen pair.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jaldevel.tools.ui.wheel.WheelView;
import com.zalnolia.app.emp.EMPView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class SelectTest {

	/** The text the select shows. */
	static String shown(LPSelect select) {
		// The select's view is a TextView showing the current choice.
		return ((TextView) select.getLPView()).getText().toString();
	}

	/** Opens the select's one-column dialog and answers the choices it lists. */
	static List<String> open(LPSelect select) throws InterruptedException {
		Screen.tap(select.getLPView());
		// The dialog just opened is the latest one, and all texts under its window are returned.
		return Running.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Drags the wheel up by n items, as a finger would. */
	static void roll(WheelView wheel, int n) {
		// One item is taken as 36 dp in pixels; at density 1.5 that is 54 px, so n = 2 drags 108
		// px.
		float h = 36 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 150, 0));
		// The extra pixel takes the drag just past n whole items.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 150 - n * h - 1, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 150 - n * h - 1, 0));
	}

	@Test
	public void choosingAProvinceNarrowsTheAirportsToIt() throws Exception {
		EMPView page = Running.page("region", null);
		LPSelect province = (LPSelect) Screen.widget("province"), airport = (LPSelect) Screen.widget("airport");
		assertEquals("江苏", shown(province));
		List<String> all = open(airport);
		// Before any province is chosen, the airport select lists airports of several provinces.
		assertTrue(all.toString(), all.containsAll(List.of("南京禄口", "杭州萧山", "上海浦东")));
		// Closing the dialog keeps the next open's latest dialog from being this one.
		ShadowDialog.getLatestDialog().dismiss();

		// The province list also holds its prompt entry, "选择省份".
		assertTrue(open(province).containsAll(List.of("选择省份", "江苏", "浙江", "上海")));
		Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "浙江");
		assertEquals("浙江", shown(province));
		// the airport select now offers the province's airports only, the first chosen
		assertEquals("杭州萧山", shown(airport));
		List<String> narrowed = open(airport);
		// Only Zhejiang's airports are offered, so Nanjing's is gone.
		assertTrue(narrowed.toString(), narrowed.containsAll(List.of("杭州萧山", "宁波栎社")));
		assertFalse(narrowed.contains("南京禄口"));
		Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "宁波栎社");

		Screen.tap(Screen.withText(page.getWindow().getDecorView(), "提交"));
		Running.settle(500);
		// After submit the page shows province and airport joined by a space.
		assertTrue(Screen.texts(page).toString(), Screen.texts(page).contains("浙江 宁波栎社"));
	}

	@Test
	public void theTwoColumnWheelsPickAnAirportOfTheProvinceRolledTo() throws Exception {
		EMPView page = Running.page("region", null);
		LPSelect route = (LPSelect) Screen.widget("route");
		Screen.tap(route.getLPView());
		// Tapping the route select opens its popup with two wheels.
		assertTrue(route.pop.isShowing());
		assertEquals("南京禄口", route.wheelview2.getAdapter().getItem(route.wheelview2.getCurrentItem()));
		roll(route.wheelview1, 2);
		// The first wheel lists 江苏, 浙江 and 上海, so rolling two items from 江苏 lands on 上海.
		assertEquals("上海", route.wheelview1.getAdapter().getItem(route.wheelview1.getCurrentItem()));
		// the second wheel now holds that province's airports, from the top
		assertEquals("上海虹桥", route.wheelview2.getAdapter().getItem(route.wheelview2.getCurrentItem()));
		roll(route.wheelview2, 1);
		route.pop.getContentView().findViewById(com.zalnolia.ceair.R.id.sure_two).performClick();
		assertFalse(route.pop.isShowing());
		// One more item on the second wheel gives 上海浦东, and the confirm button closes the popup
		// and shows both columns.
		assertEquals("上海 上海浦东", shown(route));

		Screen.tap(Screen.withText(page.getWindow().getDecorView(), "提交"));
		Running.settle(500);
		// The submitted page lists the one-column select's default as well as the route chosen on
		// the wheels.
		assertTrue(Screen.texts(page).toString(), Screen.texts(page).containsAll(List.of("江苏 南京禄口", "航线 上海 上海浦东")));
	}
}
