/*
 * Robolectric tests of the seat-choosing page and its seat map LPCheckInView. The first test opens
 * the check-in page, picks a seat by tapping the drawn map, then fills the card and phone dialog.
 * The other two build LPCheckInView directly from a map string, to check which taps select a seat
 * and which inputs throw. tap turns a (row, column) cell into screen coordinates from
 * UiUtils.screenWidth, so that width must be set before it runs.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.app.emp.MarqueeText;
import com.zalnolia.ceair.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Running;
import testsupport.Screen;
import unnamed.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class CheckChooseSeatTest {

	/** Taps the seat drawn in record row (0 = the first header) and column col of the map, as a finger would. */
	static void tap(LPCheckInView map, int row, int col, int columns) throws InterruptedException {
		Bitmap seat = BitmapFactory.decodeResource(map.getResources(), R.drawable.checkin_blue);
		Bitmap window = BitmapFactory.decodeResource(map.getResources(), R.drawable.seat_window);
		int offsetX = window.getWidth() + 30;
		// Scales the row width to the screen: the window image and 30-pixel gap, the columns of
		// seats, then the window image again. For example, with window 20, seat 40, 6 columns and
		// width 480, offsetX is 50 and scale is 480/310 ≈ 1.55, so column 0 is tapped at
		// (50+20)·1.55 ≈ 108.
		float scale = (float) UiUtils.screenWidth / (offsetX + seat.getWidth() * columns + window.getWidth());
		float x = (offsetX + seat.getWidth() * col + seat.getWidth() / 2f) * scale;
		// Rows start 80 units down before scaling; row 1 with seat height 40 lands at
		// (80+40+20)·1.55 ≈ 217.
		float y = (80 + seat.getHeight() * row + seat.getHeight() / 2f) * scale;
		Screen.tap(map, x, y);
	}

	/** The first marquee under v. */
	static MarqueeText marquee(View v) {
		// Depth-first in child order: the first MarqueeText met in pre-order wins, and null comes
		// back when the subtree has none.
		if (v instanceof MarqueeText) {
			return (MarqueeText) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			MarqueeText m = marquee(((ViewGroup) v).getChildAt(i));
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	/** On the default screen with device graphics: the prompt and the flight's marquee as high as their text. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPassengerPicksAFreeSeatAndChecksInWithCardAndPhone() throws Exception {
		EMPView page = Running.page("checkinseat?flight=MU5102", null);
		LpCheckChooseSeat chooser = Screen.widget(LpCheckChooseSeat.class);
		assertTrue(Screen.texts(page).contains("李四 请选择座位"));
		// marquee, prompt, seat map and 提交 lie one under the other on the screen
		MarqueeText marquee = marquee(chooser.realView_);
		assertTrue(Screen.tappable(marquee).getHeight() >= marquee.getLayout().getHeight()); // its text scrolls sideways
		Screen.wholeText(chooser.select_tv);
		assertTrue(chooser.lpCheckIn.getGlobalVisibleRect(new Rect()));
		assertEquals("提交", Screen.tappable(chooser.commit1).getText().toString());
		// 21: "**==.*": 21A free, 21C taken
		tap(chooser.lpCheckIn, 1, 4, 6);
		assertEquals(0, chooser.lpCheckIn.selectedSeatCount);
		tap(chooser.lpCheckIn, 1, 0, 6);
		assertEquals("21A", chooser.lpCheckIn.selectedSeatNumber_.toString());
		assertTrue(Screen.texts(page).toString(), Screen.texts(page).contains("您选择的座位号是：21A"));

		chooser.commit1.performClick();
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("您当前选择的座位号：21A", ((TextView) card.findViewById(R.id.seat_id)).getText().toString());
		assertEquals("东方航空", ((TextView) card.findViewById(R.id.member_type)).getText().toString());
		EditText phone = card.findViewById(R.id.cancel_choose);
		// A ten-digit number starting with 2 sets an error on the phone field; the second press
		// uses an 11-digit mobile and a card number.
		phone.setText("2380000000");
		card.findViewById(R.id.sure).performClick();
		assertEquals("首位需为1", phone.getError().toString());
		phone.setText("13800000000");
		((EditText) card.findViewById(R.id.member_id)).setText("620001");
		card.findViewById(R.id.sure).performClick();
		// The success line joins passenger, flight, seat, card number with an MU prefix and the
		// phone.
		Running.settle(500);
		assertTrue(Screen.texts(page).toString(), Screen.texts(page)
				.contains("李四值机成功：MU5102 座位21A，常旅客卡MU620001，短信通知13800000000"));
	}

	@Test
	public void seatMapRowsHeadersExitsTakenSeatsAndOneSeatAtATime() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// tap reads UiUtils.screenWidth, so this sets it from this activity's display before the
		// map is built.
		UiUtils.initScreenSize(a);
		// header, row 11, exit band before row 12, row 12
		LPCheckInView map = new LPCheckInView(a, "Y AB  CD Y#11*.==*.11#12E*==**12", 1, 2000);
		// Columns 1 and 2 of row 11 select nothing, and neither does row 2, the exit band; column
		// 1 of row 12 selects 12B.
		tap(map, 1, 1, 6);
		assertEquals(0, map.selectedSeatCount);
		tap(map, 1, 2, 6);
		assertEquals(0, map.selectedSeatCount);
		tap(map, 2, 1, 6);
		assertEquals(0, map.selectedSeatCount);
		tap(map, 3, 1, 6);
		assertEquals("12B", map.selectedSeatNumber_.toString());
		// Picking 11A replaces 12B rather than adding to it, so the count stays 1; tapping 11A
		// again clears the seat number and the count.
		tap(map, 1, 0, 6);
		assertEquals("11A", map.selectedSeatNumber_.toString());
		assertEquals(1, map.selectedSeatCount);
		tap(map, 1, 0, 6);
		assertEquals("", map.selectedSeatNumber_.toString());
		assertEquals(0, map.selectedSeatCount);
	}

	@Test
	public void aRowBeforeAnyHeaderOrAnEmptyMapThrows() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertThrows(StringIndexOutOfBoundsException.class, () -> new LPCheckInView(a, "11**11#Y AB Y", 1, 2000));
		assertThrows(StringIndexOutOfBoundsException.class, () -> new LPCheckInView(a, "", 1, 2000));
	}
}
