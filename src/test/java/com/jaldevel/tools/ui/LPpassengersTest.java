/*
 * Tests of the passenger block LPpassengers, with helpers the other test classes reuse. order
 * opens the order page for one fare, pick chooses a row in a type picker, tap taps names in the
 * passenger list, and chosen reads the selection. One test adds a passenger through the detail
 * form, chooses passengers, checks the repriced total, and is refused deleting the only adult of a
 * child. It then deletes a passenger from the list. Other tests check the phone check of the form
 * and the adult-to-children rule of iscandelete.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.app.emp.LPAddPassengerDetial;
import com.zalnolia.ceair.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LPpassengersTest {

	/** The order page of fare MU5101 Y 1240 (a child pays 620, an adult 1240 + 50 tax). */
	static EMPView order() throws Exception {
		// The cabin data is comma-separated: flight number, origin, destination, date, departure
		// and arrival times, cabin code, cabin name and fare. It is URL-encoded because it holds
		// commas, colons and Chinese text.
		return Running.page("order", "cabinInfo1=" + URLEncoder.encode("MU5101,SHA,PEK,20300101,07:00,09:15,Y,经济舱,1240", "UTF-8"));
	}

	/** Opens a picker (LPPassengerDetialType) and taps its row showing text. */
	static void pick(View opener, String text) {
		opener.performClick();
		// The picker just opened is the latest dialog.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.passenger_listview_type);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built from the adapter, so the search does not depend on which rows the
			// list has laid out.
			TextView label = Screen.withText(list.getAdapter().getView(i, null, list), text);
			if (label != null) {
				label.performClick();
				return;
			}
		}
		// A picker with no row showing the text fails the test.
		throw new AssertionError("no " + text);
	}

	/** Taps the passenger rows of the open passenger list that show the names. */
	static void tap(Dialog passengers, String... names) throws InterruptedException {
		for (String name : names) {
			Screen.clickItem((ListView) passengers.findViewById(R.id.add_passenger_listview), name);
		}
	}

	static List<String> chosen(LPpassengers p) {
		List<String> out = new ArrayList<>();
		// Each chosen passenger appears as "name type", in the order of list_selcet.
		for (LPPassengeritem i : p.list_selcet) {
			out.add(i.namecn + " " + i.passengertype);
		}
		return out;
	}

	@Test
	public void addEditDeletePassengersAndReprice() throws Exception {
		EMPView view = order();
		LPpassengers p = Screen.widget(LPpassengers.class);
		LPFlightPriceInfomation price = Screen.widget(LPFlightPriceInfomation.class);
		assertEquals("￥0", price.total_price.getText().toString());

		Screen.tappable(view.findViewById(R.id.add_passenger)).performClick();
		Running.settle(100);
		Dialog list = ShadowDialog.getLatestDialog();
		// Here and for the type, passenger type and send controls, tappable is called only for its
		// check, and its result is unused.
		Screen.tappable(list.findViewById(R.id.add_passengeritem_edit));
		Screen.tappable(list.findViewById(R.id.add_passenger_linear)).performClick();
		Running.settle(100);
		LPAddPassengerDetial add = view.addPassengerDetailView;
		Screen.tappable(add.typeLayout);
		Screen.tappable(add.passengerTypeLayout);
		Screen.tappable(add.sendButton);
		assertFalse(add.findViewById(R.id.addcontact_edit_send).isShown()); // the contact form's 保存
		add.nameEdit.setText("王五");
		pick(add.typeLayout, "身份证");
		add.idNoEdit.setText("11010519491231002X");
		pick(add.passengerTypeLayout, "成人");
		add.sendButton.performClick();
		Running.settle(500);
		assertFalse(add.dialog.isShowing());
		// The list now holds the two existing passengers plus 王五.
		assertEquals(3, p.list1.size());

		tap(list, "王五", "李小明");
		list.findViewById(R.id.but_sure).performClick();
		Running.settle(300);
		assertEquals("[李小明 CHD, 王五 ADT]", chosen(p).toString());
		// Adult 1240 + 50 tax plus child 620 = 1910.
		assertEquals("￥1910", price.total_price.getText().toString());

		// the adult cannot leave the child alone
		Screen.tappable(((View) Screen.withText(view.getWindow().getDecorView(), "王五").getParent()).findViewById(R.id.delete))
				.performClick();
		// The refusal shows as a toast, and both passengers stay chosen.
		assertEquals("儿童须由成人带领，且一个成人最多只能带2个儿童", ShadowToast.getTextOfLatestToast());
		assertEquals(2, p.list_selcet.size());

		// deleting a passenger from the list removes it on the server and on the page
		view.findViewById(R.id.add_passenger).performClick();
		list = ShadowDialog.getLatestDialog();
		tap(list, "王五", "李小明", "张三");
		list.findViewById(R.id.but_delete).performClick();
		Running.settle(500);
		// One entry leaves list1, going from 3 to 2, and 张三 no longer shows in the dialog.
		assertEquals(2, p.list1.size());
		assertEquals(null, Screen.withText(list.getWindow().getDecorView(), "张三"));
	}

	@Test
	public void aPhoneNotStartingWithADigitIsRefusedWithAnAlert() throws Exception {
		EMPView view = order();
		view.findViewById(R.id.add_passenger).performClick();
		Running.settle(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.add_passenger_linear).performClick();
		Running.settle(100);
		LPAddPassengerDetial add = view.addPassengerDetailView;
		add.nameEdit.setText("王五");
		pick(add.typeLayout, "身份证");
		add.idNoEdit.setText("11010519491231002X");
		pick(add.passengerTypeLayout, "成人");
		add.phoneEdit.setText("+8613800000000");
		add.sendButton.performClick();
		// A number starting with "+" is refused with an alert about the 11-digit length.
		assertEquals(" 乘机人电话号码需为11位. ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void anAdultTakesAtMostTwoChildren() throws Exception {
		LPpassengers p = new LPpassengers();
		// Read as adults then children, the cases trace the rule: one adult with two children
		// passes, with three fails, a child with no adult fails, and no passengers at all passes.
		assertTrue(p.iscandelete(1, 2));
		assertFalse(p.iscandelete(1, 3));
		assertFalse(p.iscandelete(0, 1));
		assertTrue(p.iscandelete(0, 0));
	}
}
