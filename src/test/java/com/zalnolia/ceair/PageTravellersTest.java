/*
 * Robolectric tests of the 旅客信息 page, reached from 订单管理 by one swipe. The passenger and contact
 * editors are driven by clicks on their row buttons and by text typed into their fields. Saving
 * rebuilds them, so saved data is read from the new instances. The SMS code countdown is driven by
 * moving the main looper's clock forward. Other tests check the QR image, the card checks of quick
 * payment, and the static name and id validators. openChannel, find and alert are also used by
 * PageServicesTest.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Running;
import testsupport.Screen;

/** The travellers' widgets of the page 旅客信息 (订单管理, second channel): passengers, contacts, SMS code, QR code, quick payment. */
@RunWith(RobolectricTestRunner.class)
public class PageTravellersTest {

	/** Opens the tile's channel from the older home and swipes to its channel number index (0 = first). */
	static BOCDetailView openChannel(String tile, int index) throws Exception {
		// Each swipe presses at x=300, then moves left 20 px at a time from 280 to 20 (14 moves,
		// 20 to 280 ms after the press), and lifts at 300 ms.
		BOCDetailView d = (BOCDetailView) BOCAirportSelectTest.tile(Running.oldHome(), tile);
		for (int i = 0; i < index; i++) { // a finger's swipe to the left over the page
			LPScrollLayout pager = d.tabBar_.lpsl_;
			long t = SystemClock.uptimeMillis();
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
			for (int x = 280; x >= 20; x -= 20) {
				pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 100, 0));
			}
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, 100, 0));
			// 600 ms after each swipe lets the pager settle before the next one starts.
			Running.settle(600);
		}
		return d;
	}

	/**
	 * Depth-first, with the parent before its children and the root itself included, so get(0) is
	 * the first match shown.
	 */
	static <T extends View> List<T> find(View root, Class<T> cls) {
		List<T> out = new ArrayList<>();
		if (cls.isInstance(root)) {
			out.add(cls.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.addAll(find(((ViewGroup) root).getChildAt(i), cls));
		}
		return out;
	}

	/**
	 * The message of the latest AlertDialog, or null when none has been shown.
	 */
	static String alert() {
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		return a == null ? null : shadowOf(a).getMessage().toString();
	}

	/**
	 * An editor's rows are the children of its first child: 0 is 张三 and 1 is 李小明 at the start.
	 */
	private static View row(LPPassengerContactEditNew editor, int i) {
		return ((ViewGroup) editor.getChildAt(0)).getChildAt(i);
	}

	/**
	 * performClick runs the listener without touch events; 100 ms lets the posted work run.
	 */
	private static void tap(View row, int id) throws InterruptedException {
		row.findViewById(id).performClick();
		Running.settle(100);
	}

	private static void type(View row, int id, String text) {
		((EditText) row.findViewById(id)).setText(text);
	}

	private BOCDetailView travellers() throws Exception {
		BOCDetailView d = openChannel("订单管理", 1);
		assertTrue(Screen.texts(d).toString(), Screen.texts(d).contains("旅客信息"));
		return d;
	}

	@Test
	public void passengersAreDeletedEditedAddedAndSaved() throws Exception {
		BOCDetailView d = travellers();
		LPPassengerContactEditNew editor = find(d.tabBar_, LPPassengerContactEditNew.class).get(0);
		assertEquals("李小明", ((TextView) row(editor, 1).findViewById(R.id.id_item_btn_editText1)).getText().toString());
		// 李小明 deleted
		tap(row(editor, 1), R.id.id_item_btn_edit);
		// Deleting takes three clicks: edit, delete, then yes to confirm.
		tap(row(editor, 1), R.id.id_item_btn_delete);
		tap(row(editor, 1), R.id.id_item_btn_yes);
		assertEquals(1, editor.pList.getItemcount());
		// 张三's mobile changed
		tap(row(editor, 0), R.id.id_item_btn_edit);
		type(row(editor, 0), R.id.id_item_btn_editText5, "13900000009");
		tap(row(editor, 0), R.id.id_item_btn_finish);
		// 王五 added, first with an identity card number of a wrong length
		Screen.click(editor, "添加乘机人");
		// With one passenger left, the added row comes at index 1.
		View added = row(editor, 1);
		type(added, R.id.id_item_btn_editText1, "王五");
		type(added, R.id.id_item_btn_editText3, "31010119900202");
		tap(added, R.id.id_item_btn_finish);
		assertEquals(" 身份证长度需为15或18位. ", alert());
		// A visible finish button means the row is still being edited after the refusal.
		assertEquals(View.VISIBLE, added.findViewById(R.id.id_item_btn_finish).getVisibility());
		type(added, R.id.id_item_btn_editText3, "310101199002023456");
		tap(added, R.id.id_item_btn_finish);
		assertEquals(View.GONE, added.findViewById(R.id.id_item_btn_finish).getVisibility());

		Screen.click(editor, "保存");
		Running.settle(1000);
		LPPassengerContactEditNew saved = find(d.tabBar_, LPPassengerContactEditNew.class).get(0);
		// Saving builds a new editor, so the old reference no longer shows the saved list.
		assertTrue(saved != editor);
		assertEquals(2, saved.pList.getItemcount());
		assertEquals("张三", saved.pList.getItem(0).name);
		assertEquals("13900000009", saved.pList.getItem(0).telephoneNumber);
		assertEquals("王五", saved.pList.getItem(1).name);
		assertEquals("310101199002023456", saved.pList.getItem(1).idNo);
		// No id type was picked for 王五, yet it is saved as 身份证.
		assertEquals("身份证", saved.pList.getItem(1).idType);
	}

	@Test
	public void contactsAreAddedAndSavedAndAWrongMobileIsRefused() throws Exception {
		BOCDetailView d = travellers();
		// The contacts are the second LPPassengerContactEditNew in view order.
		LPPassengerContactEditNew contacts = find(d.tabBar_, LPPassengerContactEditNew.class).get(1);
		Screen.click(contacts, "添加联系人");
		View added = ((ViewGroup) contacts.getChildAt(0)).getChildAt(1);
		type(added, R.id.id_item_contact_editText1, "赵六");
		// Ten digits fail the 11-digit rule for a contact's phone.
		type(added, R.id.id_item_contact_editText2, "2390000000");
		tap(added, R.id.id_item_contact_finish);
		assertEquals(" 联系人电话号码需为11位. ", alert());
		type(added, R.id.id_item_contact_editText2, "13900000006");
		tap(added, R.id.id_item_contact_finish);
		assertEquals(View.VISIBLE, added.findViewById(R.id.id_item_contact_edit).getVisibility());
		Screen.click(contacts, "保存");
		Running.settle(1000);
		LPPassengerContactEditNew saved = find(d.tabBar_, LPPassengerContactEditNew.class).get(1);
		assertEquals(2, saved.cList.getItemcount());
		assertEquals("赵六", saved.cList.getItem(1).contactName);
		assertEquals("13900000006", saved.cList.getItem(1).contactTel);
	}

	@Test
	public void smsCodeIsSentThenCountsDownThenCanBeSentAgain() throws Exception {
		BOCDetailView d = travellers();
		LPVerificationCodeButton button = find(d.tabBar_, LPVerificationCodeButton.class).get(0);
		button.verificationCode.performClick();
		Running.settle(100);
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("验证码已发送至138****0001，请注意查收", alert());
		// The clock is moved 10 s, and later 51 s more, for 61 s in all, with the label read at
		// each stop.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("49", button.verificationCode.getText().toString());
		button.verificationCode.performClick(); // during the countdown: nothing is sent
		Running.settle(100);
		// The same dialog object as before proves that no code was requested during the countdown.
		assertSame(sent, ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
		assertEquals("重发", button.verificationCode.getText().toString());
		button.verificationCode.performClick();
		Running.settle(100);
		assertTrue(sent != ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("验证码已发送至138****0001，请注意查收", alert());
	}

	@Test
	public void smsCodeRefusedByTheServerStartsNoCountdown() throws Exception {
		BOCDetailView d = travellers();
		// This button's countdown text is no number, and its mobile is one the server refuses.
		LPVerificationCodeButton bad = new LPVerificationCodeButton(d, "半分钟",
				ConfigManager.SERVER_URI + "atompub/verifycode?mobile=2380000");
		bad.verificationCode.performClick();
		Running.settle(100);
		assertEquals("手机号码有误，无法发送验证码", alert());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After a refusal the label stays at 获取, so no countdown began.
		assertEquals("获取", bad.verificationCode.getText().toString());
		assertEquals(60, bad.max); // a countdown that is no number: 60 s
	}

	@Test
	public void boardingPassShowsTheCodeImageOfTheServer() throws Exception {
		BOCDetailView d = travellers();
		LPTwoDimensionCode code = find(d.tabBar_, LPTwoDimensionCode.class).get(0);
		ImageView image = find(code, ImageView.class).get(0);
		assertNotNull(image.getDrawable());
		// The image is kept in a static field of LPTwoDimensionCode, and its width shows that a
		// bitmap was decoded.
		assertTrue(LPTwoDimensionCode.bmTwoDimensionCode.getWidth() > 0);
	}

	@Test
	public void quickPaymentChecksTheCardNumberAndLeavesTheOrderUnpaid() throws Exception {
		BOCDetailView d = travellers();
		LPQuickPayment pay = find(d.tabBar_, LPQuickPayment.class).get(0);
		LPButton button = null;
		// The last 确认支付 button in view order is kept.
		for (LPButton b : find(d.tabBar_, LPButton.class)) {
			button = "确认支付".equals(b.attrValue_) ? b : button;
		}
		pay.code_end.setText("6225880000009999");
		Screen.tap(button);
		Running.settle(800);
		assertEquals("卡号与所选招商银行卡6225********1234不符", alert());
		// the other card, picked on the wheel
		pay.select.performClick();
		Running.settle(100);
		WheelView wheel = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class).get(0);
		// The dialog's wheel has no size until it is measured and laid out: 320 px wide, at the
		// height it asks for.
		wheel.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		wheel.layout(0, 0, 320, wheel.getMeasuredHeight());
		// Five rows are taken to fill the wheel's height, so one fifth below the centre is the row
		// after the current one.
		float item = wheel.getMeasuredHeight() / 5f; // the row under the current one
		Screen.tap(wheel, 100, wheel.getMeasuredHeight() / 2f + item);
		assertEquals("2", d.userBankCardId);
		// The picked card is shown in four parts, with its middle digits masked.
		assertEquals("[6222, ****, ****, 5678]", Running.texts(pay.ll).toString());
		pay.code_end.setText("6222020000005678");
		Screen.tap(button);
		Running.settle(800);
		assertTrue(Screen.texts(d).toString(), Screen.texts(d).contains("支付结果"));
		assertTrue(d.currentDisplayPoi_.desc_, d.currentDisplayPoi_.desc_.contains("订单O20140701001 未支付"));
		assertFalse(d.currentDisplayPoi_.desc_.contains("已支付"));
	}

	@Test
	public void passengerNamesAndIdNumbersFollowTheirRules() throws Exception {
		// checkEnName returns 正确 when a name passes, otherwise the message of the first rule it
		// breaks.
		assertEquals("正确", LPPassengerContactEditNew.checkEnName("张三"));
		assertEquals("正确", LPPassengerContactEditNew.checkEnName("ZHANG/SAN"));
		assertEquals("正确", LPPassengerContactEditNew.checkEnName("张Smith"));
		assertEquals(" 名字中不允许有空格. ", LPPassengerContactEditNew.checkEnName("张 三"));
		assertEquals(" 名字中不允许有数字. ", LPPassengerContactEditNew.checkEnName("张3三"));
		assertEquals(" 姓名中长度不能小于2. ", LPPassengerContactEditNew.checkEnName("张"));
		assertEquals(" 姓名中不能有斜杠. ", LPPassengerContactEditNew.checkEnName("张/三"));
		assertTrue(LPPassengerContactEditNew.checkEnName("Z/SAN").startsWith("输入英文字母的姓名"));
		LPPassengerContactEditNew editor = new LPPassengerContactEditNew(Running.oldHome(), "1,张三,ADT,身份证,310101198001011234,-,13800000001",
				"", "", 0, "1");
		// verify returns 1 for a valid 18- or 15-digit number, -1 for a wrong length (16 here), -2
		// for a date that does not exist or lies ahead, and 0 for empty input.
		assertEquals(1, editor.verify("310101198001011234"));
		// The 15-digit form holds a two-digit year, here 80.
		assertEquals(1, editor.verify("310101800101123"));
		assertEquals(-1, editor.verify("3101011980010112"));
		assertEquals(-2, editor.verify("310101198002301234")); // 30 February
		assertEquals(-2, editor.verify("310101299901011234")); // not born yet
		assertEquals(0, editor.verify(""));
		assertTrue(LPPassengerContactEditNew.checkHuZhao("G1234567"));
		assertFalse(LPPassengerContactEditNew.checkHuZhao("G123"));
		assertFalse(LPPassengerContactEditNew.checkOther("A-1"));
	}
}
