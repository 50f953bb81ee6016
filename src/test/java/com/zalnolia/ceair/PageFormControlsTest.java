package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Running;
import testsupport.Screen;

/** The form controls of a page (pages/hyzc1.xml, 服务信息 → 自助服务 → 会员注册) and the rules of the form they fill. */
@RunWith(RobolectricTestRunner.class)
public class PageFormControlsTest {

	/**
	 * Opens 服务信息 from the home screen, swipes to its sub-channel 自助服务 and picks the entry: its page is shown.
	 */
	static BOCDetailView openEntry(String entry) throws Exception {
		BOCDetailView d = (BOCDetailView) BOCAirportSelectTest.tile(Running.oldHome(), "服务信息");
		settle(500);
		for (int i = 0; i < 3; i++) { // 意见反馈, 旅客须知, 服务指南, then 自助服务
			swipeLeft(d);
		}
		// picked with the d-pad's centre key: a touch acts on ACTION_DOWN before the label becomes the current item
		View label = Screen.withText(d.getWindow().getDecorView(), entry);
		label.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		settle(600);
		return d;
	}

	/** Lets the main looper and the tasks run, the clock going on with them. */
	static void settle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	static void tap(View v) throws InterruptedException {
		tap(v, 2, 2);
	}

	static void tap(View v, float x, float y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle(600);
	}

	/** A finger drawn from right to left over the channel pager: the next sub-channel. */
	static void swipeLeft(BOCDetailView d) throws InterruptedException {
		View pager = d.tabBar_.lpsl_;
		long t = SystemClock.uptimeMillis();
		pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		for (int i = 1; i <= 10; i++) {
			pager.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 28, 200, 0));
		}
		pager.onTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 20, 200, 0));
		settle(800);
	}

	static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> out = new ArrayList<>();
		collect(root, type, out);
		return out;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), type, out);
		}
	}

	/** The texts of the page's widgets, in view order (labels and cells draw theirs). */
	static List<String> texts(BOCDetailView d) {
		List<String> out = new ArrayList<>();
		for (TextView v : all(d.tabBar_, TextView.class)) {
			String s = v instanceof LPLabel ? ((LPLabel) v).getContentText() : v.getText().toString();
			if (s != null && !s.isEmpty()) {
				out.add(s);
			}
		}
		return out;
	}

	static TextView withText(View root, Class<? extends TextView> type, String text) {
		for (TextView v : all(root, type)) {
			if (v.getText().toString().equals(text)) {
				return v;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " \"" + text + "\"");
	}

	/**
	 * The page widgets of the screen (and the texts and images shown in them), laid out at the screen's
	 * size, that have no size or lie beyond its width: a finger can't reach them.
	 */
	static List<String> unseen(Activity a) {
		List<String> out = new ArrayList<>();
		unseen(Screen.layout(a.getWindow().getDecorView()), false, a.getResources().getDisplayMetrics().widthPixels, out);
		return out;
	}

	private static void unseen(View v, boolean inWidget, int width, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		boolean widget = v instanceof Component;
		int[] at = new int[2];
		v.getLocationInWindow(at);
		if ((widget || inWidget && (v instanceof TextView && ((TextView) v).getText().length() > 0
				|| v instanceof ImageView && ((ImageView) v).getDrawable() != null))
				&& (v.getWidth() == 0 || v.getHeight() == 0 || at[0] < 0 || at[0] + v.getWidth() > width)) {
			out.add(v.getClass().getSimpleName() + (v instanceof TextView ? " " + ((TextView) v).getText() : "") + " at "
					+ at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			unseen(((ViewGroup) v).getChildAt(i), inWidget || widget, width, out);
		}
	}

	/** Fills the sign-up form: name, id number (after picking its type), password, mobile. */
	static void fill(BOCDetailView d, String name, String idType, String idNo, String pwd, String mobile)
			throws InterruptedException {
		List<LPTextField> fields = all(d.tabBar_, LPTextField.class);
		fields.get(0).setText(name);
		tap(withText(d.tabBar_, LPRadio.class, idType));
		fields.get(1).setText(idNo);
		fields.get(2).setText(pwd);
		((EditText) all(all(d.tabBar_, LPContacts.class).get(0), EditText.class).get(0)).setText(mobile);
	}

	/** The message of the alert shown last. */
	static String alert() {
		Dialog dl = ShadowDialog.getLatestDialog();
		return dl == null ? null : Running.texts(dl.getWindow().getDecorView()).toString();
	}

	@Test
	public void aNewMemberSignsUpWithTheFormControlsOfThePage() throws Exception {
		BOCDetailView d = openEntry("1. 会员注册");
		assertTrue(texts(d).toString(), texts(d).containsAll(List.of("姓名", "证件类型", "身份证", "护照", "男", "女", "上海", "1990-01-01",
				"订阅航班资讯", "注册", "会员等级", "金卡", "80000", "  查看旅客须知")));
		fill(d, "王小明", "护照", "E1234567", "secret1", "13912345678");
		tap(withText(d.tabBar_, LPRadio.class, "女"));
		// the city's wheel: the item under the current one (上海) is 北京
		LPSelect city = all(d.tabBar_, LPSelect.class).get(0);
		tap(city);
		WheelView wheel = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class).get(0);
		tap(wheel, wheel.getWidth() / 2, wheel.getHeight() / 2 + wheel.getHeight() / 5);
		assertEquals("北京", city.getText().toString());
		// the birthday's calendar: a year back, then a day in the middle of the month
		LPDateField birthday = all(d.tabBar_, LPDateField.class).get(0);
		tap(birthday);
		LPCalendarMain calendar = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LPCalendarMain.class).get(0);
		all(calendar, android.widget.ImageButton.class).get(0).performClick();
		LPCalendarView days = all(calendar, LPCalendarView.class).get(0);
		tap(days, days.getWidth() / 2, days.getHeight() * 5 / 14);
		String born = birthday.getText().toString();
		assertTrue(born, born.startsWith("1989-01-"));
		tap(withText(d.tabBar_, LPCheckBox.class, "订阅航班资讯"));
		tap(withText(d.tabBar_, LPButton.class, "注册"));
		settle(500);
		List<String> reply = texts(d);
		assertTrue(reply.toString(), reply.containsAll(List.of("王小明，欢迎加入！", "会员号", "女", "护照 E1234567", "北京", born,
				"13912345678", "不订阅")));
		assertEquals(List.of(), unseen(Running.last.get()));
	}

	/** With device graphics: an empty text field of the page is seen, its background set off from the page around it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anEmptyTextFieldStandsOutFromThePage() throws Exception {
		BOCDetailView d = openEntry("1. 会员注册");
		View screen = Screen.layout(d.getWindow().getDecorView());
		Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(drawn));
		LPTextField name = all(d.tabBar_, LPTextField.class).get(0);
		int[] at = new int[2];
		name.getLocationInWindow(at);
		int y = at[1] + name.getHeight() / 2;
		assertEquals("", name.getText().toString());
		assertNotEquals(drawn.getPixel(at[0] + name.getWidth() + 10, y), drawn.getPixel(at[0] + name.getWidth() / 2, y));
	}

	/**
	 * The form's rules: the page's own checks (a required name, an 11-digit mobile, a password of at least
	 * 6) stop the form before it is sent; the server's (the id number's form, a birthday not after today)
	 * answer with an error. Each shows its alert and leaves the form on the screen.
	 */
	@Test
	public void theSignUpRulesRefuseWhatTheyCheck() throws Exception {
		BOCDetailView d = openEntry("1. 会员注册");
		String[][] cases = {
				{ "", "身份证", "310101199001011234", "secret1", "13912345678", "请填写姓名" },
				{ "王小明", "身份证", "310101199001011234", "secret1", "1391234567", "手机号码输入有误" },
				{ "王小明", "身份证", "310101199001011234", "abc", "13912345678", "密码不能小于6位" },
				{ "王小明", "身份证", "31010119900101", "secret1", "13912345678", "身份证号码格式不正确" },
				{ "王小明", "护照", "E12", "secret1", "13912345678", "护照号码格式不正确" } };
		for (String[] c : cases) {
			fill(d, c[0], c[1], c[2], c[3], c[4]);
			tap(withText(d.tabBar_, LPButton.class, "注册"));
			settle(300);
			assertTrue(c[5] + " / " + alert(), alert().contains(c[5]));
			ShadowDialog.getLatestDialog().dismiss();
			assertTrue(texts(d).contains("注册"));
		}
	}

	/** A search box of a page (input type="search") is a text field showing its placeholder; the parse goes on past it. */
	@Test
	public void aSearchInputOfAPageIsATextField() throws Exception {
		BOCDetailView d = openEntry("1. 会员注册");
		Thread page = Thread.currentThread();
		Thread watch = new Thread(() -> {
			try {
				Thread.sleep(5000);
				page.interrupt(); // a parse still waiting by then waits for good
			} catch (InterruptedException e) {
			}
		});
		watch.start();
		LPUtils.parseUsingkXML("<form action=\"x\"><input type=\"search\" name=\"q\" placeholder=\"航班号\"/></form>", d);
		watch.interrupt();
		Thread.interrupted();
		settle(300);
		Screen.layout(d.getWindow().getDecorView());
		List<String> hints = new ArrayList<>();
		for (LPTextField f : all(d.tabBar_, LPTextField.class)) {
			hints.add(String.valueOf(f.getHint()));
		}
		assertTrue(hints.toString(), hints.contains("航班号"));
	}

	/** A link of the page (lp:…/atompub/entry?id=lkxz1) opens its entry in the same screen. */
	@Test
	public void aLinkOfThePageOpensItsEntry() throws Exception {
		BOCDetailView d = openEntry("1. 会员注册");
		tap(withText(d.tabBar_, LPHtmlText.class, "  查看旅客须知"));
		settle(500);
		List<String> page = texts((BOCDetailView) Running.last.get());
		assertTrue(page.toString(), page.containsAll(List.of("经济舱", "免费托运20公斤")) && !page.contains("注册"));
	}
}
