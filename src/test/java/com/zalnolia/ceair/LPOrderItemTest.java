/*
 * Robolectric tests of the page that lists a mobile's orders, reached with the helpers of
 * PageFormControlsTest. Both tests go through query, which types the mobile and sends the form.
 * The first test checks the listed rows and the ticket screen that an order opens. The second
 * checks that a short mobile and a mobile with no orders are both refused.
 */
package com.zalnolia.ceair;

import static com.zalnolia.ceair.PageFormControlsTest.alert;
import static com.zalnolia.ceair.PageFormControlsTest.all;
import static com.zalnolia.ceair.PageFormControlsTest.settle;
import static com.zalnolia.ceair.PageFormControlsTest.tap;
import static com.zalnolia.ceair.PageFormControlsTest.texts;
import static com.zalnolia.ceair.PageFormControlsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The orders of a page (the reply to pages/wddd1.xml, 服务信息 → 自助服务 → 我的订单) and an order's ticket (LPCheckTicketItem). */
@RunWith(RobolectricTestRunner.class)
public class LPOrderItemTest {

	/**
	 * Types into the first LPTextField found depth-first under tabBar_, so the mobile must be the
	 * page's first text field; withText throws AssertionError when no button reads 查询订单.
	 */
	static void query(BOCDetailView d, String mobile) throws Exception {
		all(d.tabBar_, LPTextField.class).get(0).setText(mobile);
		tap(withText(d.tabBar_, LPButton.class, "查询订单"));
		// 500 ms of looper time (25 steps of 20 ms) lets the reply be parsed and laid out before
		// any assertion reads it.
		settle(500);
	}

	@Test
	public void theOrdersOfAMobileAreListedAndAnOrderShowsItsTicket() throws Exception {
		BOCDetailView d = PageFormControlsTest.openEntry("4. 我的订单");
		query(d, "13800000000");
		List<LPOrderItem> orders = all(d.tabBar_, LPOrderItem.class);
		assertEquals(2, orders.size());
		assertEquals(List.of(), PageFormControlsTest.unseen(d)); // one order a row
		assertTrue(texts(d).toString(), texts(d).containsAll(List.of("¥990", "2014-07-01", "MU5101(单程)", "上海虹桥",
				"北京首都", "¥1480", "MU5301(往返)", "广州白云")));
		// A click on the first child of the first row, then 800 ms so that the ticket's screen has
		// been opened.
		orders.get(0).getChildAt(0).performClick();
		settle(800);
		// The ticket opens in a new screen, so it is read from Running.last and not from d.
		BOCDetailView shown = (BOCDetailView) testsupport.Running.last.get();
		assertEquals(1, all(shown.tabBar_, LPCheckTicketItem.class).size());
		assertTrue(texts(shown).toString(), texts(shown).containsAll(List.of("客票信息", "旅客", "张三", "票号",
				"7812345678901", "状态", "已出票")));
		assertEquals(List.of(), PageFormControlsTest.unseen(shown));
	}

	/** The page's rule (an 11-digit mobile) stops the form; a mobile without orders gets the server's error. */
	@Test
	public void aWrongMobileOrOneWithoutOrdersIsRefused() throws Exception {
		BOCDetailView d = PageFormControlsTest.openEntry("4. 我的订单");
		// Seven digits fail the page's 11-digit rule, so no request is sent.
		query(d, "1380000");
		assertTrue(alert(), alert().contains("手机号码输入有误"));
		// The first alert is closed before the second query, so the next alert() reads only the
		// server's reply.
		ShadowDialog.getLatestDialog().dismiss();
		query(d, "13700000000");
		assertTrue(alert(), alert().contains("没有找到手机号13700000000预订的订单"));
		// A refused query leaves no order rows behind.
		assertTrue(all(d.tabBar_, LPOrderItem.class).isEmpty());
	}
}
