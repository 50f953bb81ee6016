/*
 * Opens the contact entry of the service pages and checks that its buttons start call and SMS
 * intents and that its hotline row starts a dial intent. It also checks that the service-hours row
 * shows the same alert whether the row or its words are tapped.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class GeneralControllerTest {

	@Test
	public void theContactPagesButtonsAndRowsCallTextAndTell() throws Exception {
		BOCDetailView detail = FormActionTest.servicePage("3. 联系我们", "拨打客服");

		FormActionTest.press(detail, "拨打客服");
		// Each intent is read right after its own press, so each check sees the intent that press
		// started.
		Intent call = Running.nextStarted(detail);
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals(Uri.parse("tel:4000000000"), call.getData());

		FormActionTest.press(detail, "短信咨询");
		Intent sms = Running.nextStarted(detail);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(Uri.parse("smsto:10690000"), sms.getData());

		BOCDetailViewTest.tap(detail, "客服热线", null);
		Intent dial = Running.nextStarted(detail);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4000000000"), dial.getData());

		// A tap on the row beside its words goes to the table (the words are a link of their own, to the same alert).
		View cell = (View) Screen.withText(detail.getWindow().getDecorView(), "服务时间").getParent().getParent();
		Screen.tap(cell);
		assertEquals("服务时间：每日8:00至22:00", FormActionTest.alertShown());
		BOCDetailViewTest.tap(detail, "服务时间", null);
		assertEquals("服务时间：每日8:00至22:00", FormActionTest.alertShown());
	}
}
