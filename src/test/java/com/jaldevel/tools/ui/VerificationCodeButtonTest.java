/*
 * Opens the register page with a wait value, types a phone number into its LPTextField and follows
 * the LPVerificationCodeButton label through its countdown. openWith must run first in each test,
 * because it stores the page in a static field and returns the button's TextView. seconds(n)
 * advances the main looper by n simulated seconds and then settles 100 ms so that posted label
 * updates land before a check.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.ui.LPTextField;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class VerificationCodeButtonTest {

	/**
	 * This is overwritten by every openWith call; a test reads it only after its own call.
	 */
	static EMPView page;

	static TextView openWith(String wait, String phone) throws Exception {
		page = Running.page("register?wait=" + wait, null);
		((EditText) Screen.widget(LPTextField.class).getLPView()).setText(phone);
		return Screen.widget(LPVerificationCodeButton.class).verificationCode;
	}

	static void seconds(int n) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
		Running.settle(100);
	}

	@Test
	public void smsCodeIsSentAndTheButtonCountsDownToResend() throws Exception {
		TextView button = openWith("3", "13800000001");
		assertEquals("获取", button.getText().toString());
		button.performClick();
		Running.settle(500);
		// seconds left, whole seconds cut off: the wait or one less
		int left = Integer.parseInt(button.getText().toString());
		// settle(500) may cross a second boundary, so with a wait of 3 the label reads 3 or 2; the
		// next check then expects exactly one less.
		assertTrue(String.valueOf(left), left == 3 || left == 2);
		seconds(1);
		assertEquals(String.valueOf(left - 1), button.getText().toString());
		// One second and then three more make at least four seconds past a three-second wait, so
		// the countdown is over.
		seconds(3);
		assertEquals("重发", button.getText().toString());
		// the server allows one code a minute per number
		button.performClick();
		Running.settle(500);
		assertEquals("验证码已发送，请稍后再试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aNumberThatIsNoMobileNumberGetsNoCode() throws Exception {
		// A number starting with 2 is rejected before any request, and the label stays at its
		// first text.
		TextView button = openWith("3", "23800000000");
		button.performClick();
		Running.settle(500);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("手机号码不能为空"));
		assertEquals("获取", button.getText().toString());
	}

	@Test
	public void aWaitThatIsNoNumberCountsSixtySeconds() throws Exception {
		TextView button = openWith("abc", "13800000002");
		button.performClick();
		Running.settle(500);
		// "abc" does not parse as a number, so the wait falls back to 60; after the settle the
		// label may already read 59.
		assertTrue(button.getText().toString(), button.getText().toString().matches("60|59"));
		seconds(60);
		assertEquals("重发", button.getText().toString());
	}
}
