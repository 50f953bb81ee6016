/*
 * Robolectric tests of two price widgets: the order page's price block (LPFlightPriceInfomation)
 * and the pay page's fare breakdown (LPfilghtpriceinfo). Each test opens a page, either by
 * LPpassengersTest.order or by Running.page with URL-encoded cabin data. It then looks up the
 * widget with Screen.widget and reads its text views through texts. The string form of that list
 * is compared with the expected one, so one assertion checks both the values and which rows are
 * visible.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zalnolia.app.emp.EMPView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LPFlightPriceInfomationTest {

	/**
	 * Hidden views yield "-" instead of their text, so an expected list records visibility as well
	 * as order. For example, before any passenger is chosen the child fare row is not shown, hence
	 * the "-" in the fourth place.
	 */
	static List<String> texts(TextView... views) {
		List<String> out = new ArrayList<>();
		for (TextView v : views) {
			out.add(v.isShown() ? v.getText().toString() : "-");
		}
		return out;
	}

	@Test
	public void theOrderShowsFaresTaxesAndTotalOfTheChosenPassengers() throws Exception {
		EMPView view = LPpassengersTest.order();
		LPFlightPriceInfomation p = Screen.widget(LPFlightPriceInfomation.class);
		// With no passenger chosen the per-person prices already show, but the total stays ￥0.
		assertEquals("[￥1240/人, ￥50/人, ￥0/人, -, ￥0]", texts(p.tv_price, p.tv_airporttaxtotal, p.tv_fueltaxtotal, p.tv_price_chd, p.total_price).toString());
		LPMastervolumeTest.choose(view, "张三", "李小明");
		// With the adult 张三 and the child 李小明 chosen, the total is 1240 fare + 50 airport tax +
		// 620 child fare = 1910, and the child pays no taxes.
		assertEquals("[￥1240/人, ￥50/人, ￥0/人, ￥620/人, ￥0/人, ￥0/人, ￥1910]", texts(p.tv_price, p.tv_airporttaxtotal, p.tv_fueltaxtotal,
				p.tv_price_chd, p.tv_airporttaxtotal_chd, p.tv_fueltaxtotal_chd, p.total_price).toString());
		// With two travellers the coupon row stays gone, matching LPMastervolumeTest, where
		// coupons are offered only to the user travelling alone.
		assertEquals(View.GONE, p.lin_mastercolume.getVisibility());
	}

	@Test
	public void thePaymentShowsBothLegsOfARoundTripForEachTraveller() throws Exception {
		// Passengers 1 and 2 are the adult and the child. The second cabinInfo makes this a round
		// trip whose return fare is 990.
		Running.page("pay", "cabinInfo1=" + URLEncoder.encode("MU5101,SHA,PEK,20300101,07:00,09:15,Y,经济舱,1240", "UTF-8")
				+ "&cabinInfo2=" + URLEncoder.encode("MU5102,PEK,SHA,20300105,10:30,12:40,B,经济舱,990", "UTF-8")
				+ "&passengerIds=1,2&contactIds=1");
		LPfilghtpriceinfo p = Screen.widget(LPfilghtpriceinfo.class);
		// The count views' text must carry a space before the x. The replace removes it, so the
		// expected list can read ", x2".
		assertEquals("[MU5101, Y舱, ￥1240, x2, ￥50, x2, ￥0, x2]", texts(p.tv_flightno_go, p.tv_cabinCode_go, p.tv_price_go, p.price_count,
				p.tv_airporttaxtotal_go, p.airporttaxtotal_count, p.tv_fueltaxtotal_go, p.fueltaxtotal_count).toString().replace(" x", "x"));
		// The return leg's last field is its fuel tax, without a count.
		assertEquals("[MU5102, B舱, ￥990, x2, ￥50, x2, ￥0]", texts(p.tv_flightno_reach, p.tv_cabinCode_reach, p.tv_price_reach,
				p.price_reach_count, p.tv_airporttaxtotal_reach, p.airporttaxtotal_reach_count, p.tv_fueltaxtotal_reach).toString().replace(" x", "x"));
		// one adult (1240 + 990 + 2 × 50) and one child at half fares (620 + 495)
		assertEquals("￥3445", p.total_price.getText().toString());
	}
}
