package com.zalnolia.ceair;

import static com.zalnolia.ceair.PageFormControlsTest.alert;
import static com.zalnolia.ceair.PageFormControlsTest.all;
import static com.zalnolia.ceair.PageFormControlsTest.settle;
import static com.zalnolia.ceair.PageFormControlsTest.tap;
import static com.zalnolia.ceair.PageFormControlsTest.texts;
import static com.zalnolia.ceair.PageFormControlsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.jaldevel.tools.ui.ClassCheckInGroup;
import com.jaldevel.tools.ui.ClassCheckInSeat;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The check-in seat map of a page (the reply to pages/wszj1.xml, 服务信息 → 自助服务 → 网上值机): choose a seat, check in. */
@RunWith(RobolectricTestRunner.class)
public class LPCheckInViewTest {

	static BOCDetailView seatMap(String flight) throws Exception {
		BOCDetailView d = PageFormControlsTest.openEntry("3. 网上值机");
		all(d.tabBar_, LPTextField.class).get(0).setText(flight);
		tap(withText(d.tabBar_, LPButton.class, "选择座位"));
		settle(500);
		return d;
	}

	static Object field(Object o, String name) throws Exception {
		Field f = LPCheckInView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A finger's tap on the seat (row + letter) where the map draws it. */
	static void tapSeat(LPCheckInView map, String seat) throws Exception {
		@SuppressWarnings("unchecked")
		List<ClassCheckInGroup> rows = (List<ClassCheckInGroup>) field(map, "seatsGroupList");
		float scale = (Float) field(map, "current_scale");
		for (int i = 0; i < rows.size(); i++) {
			for (int j = 0; j < rows.get(i).checkInGroup.size(); j++) {
				ClassCheckInSeat s = rows.get(i).checkInGroup.get(j);
				if (s.isSeat && seat.equals(rows.get(i).row + s.seatNum)) {
					float x = (int) field(map, "offsetX") + (int) field(map, "seatWidth") * (j + 0.5f)
							+ (Float) field(map, "current_x") / scale;
					float y = (int) field(map, "offsetY") + (int) field(map, "seatHeight") * (i + 0.5f)
							+ (Float) field(map, "current_y") / scale;
					tap(map, x * scale, y * scale);
					return;
				}
			}
		}
		throw new AssertionError("no seat " + seat);
	}

	/** The first free seat of the map (seats taken by earlier runs stay taken while the server runs). */
	static String freeSeat(LPCheckInView map) throws Exception {
		@SuppressWarnings("unchecked")
		List<ClassCheckInGroup> rows = (List<ClassCheckInGroup>) field(map, "seatsGroupList");
		for (ClassCheckInGroup r : rows) {
			for (ClassCheckInSeat s : r.checkInGroup) {
				if (s.isSeat && !s.isFull) {
					return r.row + s.seatNum;
				}
			}
		}
		throw new AssertionError("no free seat");
	}

	static void commit(BOCDetailView d) throws Exception {
		LPCheckInChooseSeat choose = all(d.tabBar_, LPCheckInChooseSeat.class).get(0);
		withText(choose, Button.class, "办理值机").performClick();
		settle(300);
	}

	@Test
	public void aPassengerChoosesAFreeSeatAndChecksIn() throws Exception {
		BOCDetailView d = seatMap("MU5101");
		LPCheckInView map = all(d.tabBar_, LPCheckInView.class).get(0);
		// 31B is taken: a tap on it chooses nothing, and the check-in asks for a seat
		tapSeat(map, "31B");
		assertEquals(0, map.selectedSeatCount);
		commit(d);
		assertTrue(alert(), alert().contains("您还没有选择座位"));
		ShadowDialog.getLatestDialog().dismiss();
		String seat = freeSeat(map);
		tapSeat(map, seat);
		assertEquals(seat, map.selectedSeatNumber_.toString());
		commit(d);
		assertTrue(alert(), alert().contains("您确定选择" + seat + "号座位"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(800);
		assertTrue(texts(d).toString(), texts(d).containsAll(List.of("张三", "MU5101", seat)));
		// the seat is taken now: the map of the flight shows it taken
		LPCheckInView again = all(seatMap("MU5101").tabBar_, LPCheckInView.class).get(0);
		assertTrue(!seat.equals(freeSeat(again)));
	}

	/** A flight without check-in gets the server's error; the page stays. */
	@Test
	public void aFlightWithoutCheckInIsRefused() throws Exception {
		BOCDetailView d = seatMap("MU9999");
		assertTrue(alert(), alert().contains("没有找到航班MU9999的值机信息"));
		assertTrue(all(d.tabBar_, LPCheckInView.class).isEmpty());
	}
}
