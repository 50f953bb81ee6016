/*
 * Tests of the pay-way list on the pay page of a one-adult order. The pay helper opens that page,
 * and icon builds the first child row of a pay-way group and returns its left icon for a test to
 * click. A click on group 0 (card) ends on a text that the order, whatever its number, is unpaid.
 * Group 1 first asks for a points password in a dialog, which the second test feeds bad and then
 * good input.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LPPayListViewTest {

	/** The pay page of the order of one adult (张三) on fare MU5101 Y 1240 with contact 1. */
	static EMPView pay() throws Exception {
		return Running.page("pay", "cabinInfo1=" + URLEncoder.encode("MU5101,SHA,PEK,20300101,07:00,09:15,Y,经济舱,1240", "UTF-8")
				+ "&passengerIds=1&contactIds=1");
	}

	/** The icon of the pay way (group) as the list shows it. */
	static View icon(int group) {
		LPPayList list = Screen.widget(LPPayListView.class).lppaList;
		// The adapter is asked for child 0 of the group with no view to reuse, and the icon is
		// taken from that row.
		return list.adapter.getChildView(group, 0, true, null, list).findViewById(R.id.child_left);
	}

	@Test
	public void payingByCardLeavesTheOrderUnpaid() throws Exception {
		EMPView view = pay();
		assertTrue(Screen.texts(view).contains("银行卡支付"));
		icon(0).performClick();
		Running.settle(500);
		List<String> texts = Screen.texts(view);
		// The pattern accepts any digits as the order number. The list is passed as the assertion
		// message so a failure shows what the page held.
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("订单\\d+未支付")));
	}

	@Test
	public void thePointsPasswordMustBeDigits() throws Exception {
		EMPView view = pay();
		icon(1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText password = (EditText) dialog.findViewById(R.id.password);
		password.setText("12ab56");
		dialog.findViewById(R.id.sure).performClick();
		// A password with letters gets an inline error, and the dialog stays open.
		assertEquals("需为数字", password.getError().toString());
		assertTrue(dialog.isShowing());
		password.setText("");
		dialog.findViewById(R.id.sure).performClick();
		// An empty password gets its own error message.
		assertEquals("不能为空", password.getError().toString());
		password.setText("123456");
		dialog.findViewById(R.id.sure).performClick();
		Running.settle(500);
		// Six digits are accepted: the dialog closes, and the order shows as unpaid.
		assertTrue(!dialog.isShowing());
		List<String> texts = Screen.texts(view);
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("订单\\d+未支付")));
	}
}
