/*
 * Tests of the coupon widget LPMastervolume together with the price block it changes. The choose
 * helper, which other test classes also use, picks passengers through the passenger list dialog.
 * The first test picks one coupon through a count picker inside the coupon dialog and checks the
 * lowered total on the order page. It then checks the same total on the pay page reached by
 * submitting the order. The second test tracks the coupon row's height_ as travellers are added.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LPMastervolumeTest {

	/** Chooses these passengers (by name) for the order in the passenger list. */
	static void choose(EMPView view, String... names) throws InterruptedException {
		view.findViewById(R.id.add_passenger).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		LPpassengersTest.tap(list, names);
		list.findViewById(R.id.but_sure).performClick();
		// The wait lets the repricing that follows the confirm land before callers read any total.
		Running.settle(300);
	}

	@Test
	public void aCouponOfTheUserTakesItsDiscountOffTheTotal() throws Exception {
		EMPView view = LPpassengersTest.order();
		LPMastervolume coupons = Screen.widget(LPMastervolume.class);
		LPFlightPriceInfomation price = Screen.widget(LPFlightPriceInfomation.class);
		choose(view, "张三");
		// A single adult costs 1240 + 50 tax = 1290 before any coupon.
		assertEquals("目前有3张优惠券，本次已使用优惠券0张", coupons.text_number.getText().toString());
		assertEquals("￥1290", price.total_price.getText().toString());

		coupons.lin_parent.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Running.settle(100);
		ListView rows = (ListView) dialog.findViewById(R.id.mastercolumer_listview);
		// The first row of the coupon dialog is the outbound leg of the order.
		View row = rows.getChildAt(0);
		assertTrue(Running.texts(row).containsAll(List.of("去程", "MU5101", "SHA", "07:00", "PEK", "09:15")));
		// Tapping the number opens another dialog, so the latest dialog below is the count picker,
		// not the coupon list. Tapping "1" there uses one coupon.
		row.findViewById(R.id.number).performClick();
		Running.settle(100);
		Screen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1").performClick();
		Running.settle(100);
		dialog.findViewById(R.id.but_sure).performClick();
		Running.settle(500);

		// Confirming closes the coupon dialog and lowers the total by the coupon's 50: 1290 − 50 =
		// 1240.
		assertTrue(!dialog.isShowing());
		assertEquals("目前有3张优惠券，本次已使用优惠券1张", coupons.text_number.getText().toString());
		assertEquals("￥50", price.txt_mastercolume.getText().toString());
		assertEquals("￥1240", price.total_price.getText().toString());

		// the order made with a contact costs as much: the server took the coupon too
		Dialog contacts = LPContactsTest.contactList(Screen.widget(LPContacts.class));
		LPContactsTest.tapRow(contacts, 0);
		contacts.findViewById(R.id.but_sure).performClick();
		Running.settle(300);
		Screen.tap(Screen.widget("提交订单").getLPView());
		Running.settle(1000);
		// The pay page's totalprice equals the discounted amount, so the coupon went with the
		// order.
		assertEquals("1240", Screen.widget(LPfilghtpriceinfo.class).totalprice);
	}

	@Test
	public void couponsAreOfferedOnlyForTheUserTravellingAlone() throws Exception {
		EMPView view = LPpassengersTest.order();
		LPMastervolume coupons = Screen.widget(LPMastervolume.class);
		// The coupon row has no height until a passenger is chosen. It grows with 张三 alone and
		// collapses again once 李小明 is chosen.
		assertEquals(0, coupons.height_);
		choose(view, "张三");
		assertTrue(coupons.height_ > 0);
		choose(view, "李小明");
		assertEquals(0, coupons.height_);
	}
}
