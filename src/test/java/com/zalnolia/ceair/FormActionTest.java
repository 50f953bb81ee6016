/*
 * Drives the service pages' forms under Robolectric as a user would: it opens a page, finds text
 * fields by their attribute name, presses buttons with synthetic touches, and reads the alert or
 * reply text the app shows. GeneralControllerTest reuses the helpers servicePage, press and
 * alertShown. The tests cover the form's own field checks, the server's refusal, RSA encryption of
 * the password field, and the back steps from a form's reply.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class FormActionTest {

	/** The text field of the page shown whose name is name. */
	static LPTextField field(View root, String name) {
		// The search is depth-first in child order, so the first matching field wins, and null
		// comes back when no field below root has that name.
		if (root instanceof LPTextField && name.equals(((LPTextField) root).attrName_)) {
			return (LPTextField) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			LPTextField f = field(((ViewGroup) root).getChildAt(i), name);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** A finger's tap on the button with this word; the app does not run on (an answer given at once shows). */
	static void press(BOCDetailView detail, String word) {
		View b = Screen.withText(detail.getWindow().getDecorView(), word);
		assertNotNull(word + " in " + Screen.texts(detail), b);
		long t = SystemClock.uptimeMillis();
		// Sends a down and then an up 50 ms later at the same point, so the button's touch
		// handling receives a whole tap rather than a press that never ends.
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		b.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** The message of the alert shown last, then closes it. */
	static String alertShown() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no alert", alert);
		// Robolectric keeps returning the latest alert even after it is dismissed, so this check
		// makes a call fail unless a new alert has appeared since the one dismissed before.
		assertTrue("alert not showing", alert.isShowing());
		String message = shadowOf(alert).getMessage().toString();
		alert.dismiss();
		return message.trim();
	}

	/** 服务信息 → 旅客须知 (the next channel of the bar) → the entry with this title. */
	static BOCDetailView servicePage(String entry, String shown) throws Exception {
		BOCDetailView detail = BOCDetailViewTest.openTile(Running.oldHome(), "服务信息");
		// Waiting for 提交 makes sure the first channel has loaded before the swipe moves to the
		// next one.
		BOCDetailViewTest.waitFor(detail, "提交");
		BOCDetailViewTest.swipe(detail, true);
		BOCDetailViewTest.waitFor(detail, entry);
		BOCDetailViewTest.tap(detail, entry, shown);
		return detail;
	}

	@Test
	public void theFeedbackFormIsRefusedWhileItsRequiredFieldIsEmptyAndAnsweredOnceFilled() throws Exception {
		BOCDetailView detail = BOCDetailViewTest.openTile(Running.oldHome(), "服务信息");
		BOCDetailViewTest.waitFor(detail, "提交");

		press(detail, "提交");
		assertEquals("请填写反馈内容", alertShown());

		field(detail.tabBar_, "name").setText("王五");
		field(detail.tabBar_, "content").setText("希望增加夜间航班");
		press(detail, "提交");
		// waitFor returns the page's texts once the submitted content appears, and those texts
		// must also contain the reply's heading words.
		List<String> texts = BOCDetailViewTest.waitFor(detail, "希望增加夜间航班");
		assertTrue(texts.toString(), texts.contains("反馈已提交"));
		assertTrue(texts.toString(), texts.contains("服务"));
		assertEquals(List.of(), PageFormControlsTest.unseen(detail)); // the reply's table cells have their text's height
	}

	@Test
	public void theMemberFormChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
		BOCDetailView detail = servicePage("4. 会员信息查询", "查询");
		LPTextField mobile = field(detail.tabBar_, "mobile");
		LPTextField pwd = field(detail.tabBar_, "pwd");

		press(detail, "查询");
		// The checks run mobile first: both an empty mobile and a 7-digit one get the same alert,
		// and only an 11-digit mobile lets the password checks run.
		assertEquals("手机号码输入有误，请重新输入。", alertShown());
		mobile.setText("1380000");
		press(detail, "查询");
		assertEquals("手机号码输入有误，请重新输入。", alertShown());

		mobile.setText("13800000000");
		press(detail, "查询");
		assertEquals("密码不能为空。", alertShown());
		pwd.setText("123");
		press(detail, "查询");
		assertEquals("密码不能小于6位，请重新输入。", alertShown());

		pwd.setText("654321");
		press(detail, "查询");
		// Six characters pass the form's checks, so the values go to the server; the wait lets the
		// server's refusal arrive before the alert is read.
		Running.settle(1500);
		assertEquals("手机号或密码错误", alertShown());
	}

	@Test
	public void thePasswordGoesToTheServerEncryptedUnderItsKey() throws Exception {
		BOCDetailView detail = servicePage("4. 会员信息查询", "查询");
		LPTextField pwd = field(detail.tabBar_, "pwd");
		FormAction form = detail.getFormByComponent(pwd);
		// Because of the password field's flag, encryptValue returns Base64 RSA ciphertext, which
		// the stub server's PKCS#8 private key must turn back into the plain text.
		String sent = form.encryptValue(pwd.isEncrypt_, "123456", null);
		assertNotEquals("123456", sent);
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Files.readAllBytes(Paths.get("stubs/server/data/server.key"))));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, key);
		// The MIME decoder tolerates line breaks inside the Base64 text.
		assertEquals("123456", new String(rsa.doFinal(Base64.getMimeDecoder().decode(sent)), "UTF-8"));
		// A field without the flag is returned unchanged.
		assertEquals("13800000000", form.encryptValue(field(detail.tabBar_, "mobile").isEncrypt_, "13800000000", null));

		field(detail.tabBar_, "mobile").setText("13800000000");
		pwd.setText("123456");
		press(detail, "查询");
		List<String> texts = BOCDetailViewTest.waitFor(detail, "1000000001");
		assertTrue(texts.toString(), texts.contains("会员信息"));
	}

	@Test
	public void backFromAFormsReplyOpenedFromAListGoesToTheFormThenTheList() throws Exception {
		BOCDetailView detail = servicePage("4. 会员信息查询", "查询");
		field(detail.tabBar_, "mobile").setText("13800000000");
		field(detail.tabBar_, "pwd").setText("123456");
		press(detail, "查询");
		BOCDetailViewTest.waitFor(detail, "1000000001");

		// The first back returns to the form, whose 查询 button must still take taps; the second
		// back returns to the list of entries.
		BOCDetailViewTest.back(detail);
		BOCDetailViewTest.waitFor(detail, "查询");
		Screen.tappable(Screen.withText(detail.getWindow().getDecorView(), "查询"));
		BOCDetailViewTest.back(detail);
		BOCDetailViewTest.waitFor(detail, "4. 会员信息查询");
		Screen.tappable(Screen.withText(detail.getWindow().getDecorView(), "1. 行李规定"));
	}
}
