/*
 * Tests of the insured list LPbeneficiarylist on the order page. The first test picks insured
 * people in the list dialog, checks the row shown, then adds a passenger and a contact, submits,
 * and finds the insured on the pay page. The second test builds a second widget from the shown
 * one's property and children, marks an entry as chosen, and runs its layout on another thread. It
 * then checks the count and the height computed for one insured row.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;

import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Running;
import testsupport.Screen;
import unnamed.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class LPbeneficiarylistTest {

	@Test
	public void theInsuredChosenShowOnTheOrderAndGoWithIt() throws Exception {
		EMPView view = LPpassengersTest.order();
		LPbeneficiarylist insured = Screen.widget(LPbeneficiarylist.class);
		insured.rootView_.findViewById(R.id.add_passenger).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) list.findViewById(R.id.add_passenger_listview);
		rows.performItemClick(rows.getChildAt(0), 0, 0); // 张三, tapped again below: left out
		rows.performItemClick(rows.getChildAt(1), 1, 1); // 李小明
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		list.findViewById(R.id.but_sure).performClick();
		Running.settle(300);
		List<String> shown = Running.texts(insured.llContent);
		// Only the insured left chosen is listed, as name, ID type and ID number.
		assertEquals("[李小明, NI, 310101201501015678]", shown.toString());

		// with a passenger and a contact, the order goes to payment
		LPMastervolumeTest.choose(view, "张三");
		Screen.widget(LPContacts.class).rootView_.findViewById(R.id.add_passenger).performClick();
		list = ShadowDialog.getLatestDialog();
		rows = (ListView) list.findViewById(R.id.add_passenger_listview);
		// The second contact row is chosen. A passenger and a contact are both needed before the
		// order is submitted.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Running.settle(100);
		list.findViewById(R.id.but_sure).performClick();
		Running.settle(300);
		Screen.tap(Screen.withText(view.getWindow().getDecorView(), "提交订单"));
		Running.settle(1000);
		List<String> pay = Screen.texts(view);
		// The pay page names the insured chosen on the order.
		assertTrue(pay.toString(), pay.contains("被保险人：李小明"));
	}

	/** A list laid out off the main thread counts the insured chosen beforehand and is sized for them. */
	@Test
	public void aListLaidOutOffTheMainThreadCountsTheInsuredChosen() throws Exception {
		EMPView view = LPpassengersTest.order();
		LPbeneficiarylist shown = Screen.widget(LPbeneficiarylist.class);
		// The second entry is marked chosen on the shared list before the new widget lays itself
		// out.
		shown.list1.get(1).select = "1";
		LPbeneficiarylist insured = new LPbeneficiarylist();
		insured.setProperty(shown.property_);
		insured.childrenList_ = shown.childrenList_;
		// The copy shares property and children with the shown widget, so mouldH below runs on an
		// instance nobody has laid out yet.
		insured.initRealView(view, "");
		FutureTask<Void> layout = new FutureTask<>(() -> {
			insured.mouldH();
			return null;
		});
		new Thread(layout).start();
		// get blocks until mouldH returns, and rethrows anything it threw wrapped in an
		// ExecutionException.
		layout.get();
		// The wait lets any work that mouldH posted to the main thread run before the fields are
		// read.
		Running.settle(100);
		assertEquals(1, insured.count);
		// One insured counted gives a height of three dp amounts in pixels: 45 + 48 + 3 dp.
		assertEquals(UiUtils.dipToPx(45.0F) + UiUtils.dipToPx(48.0F) + UiUtils.dipToPx(3.0F), insured.height_);
	}
}
