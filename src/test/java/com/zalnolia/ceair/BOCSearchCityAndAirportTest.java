/*
 * These tests cover the airport picker, BOCSearchCityAndAirport, opened from the search screen
 * behind the older home's 机票预订 tile. picker taps a field of that screen, starts the activity it
 * asked for a result from, and lets it settle. rows then reads the labels that the picker's list
 * shows. The tests cover narrowing the list by typed text, the lock button that switches the
 * arrival list between routes and all airports, and the letter bar that jumps the list to a
 * letter's cities. BOCSettingTest's peers and other tests reuse picker and rows.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class BOCSearchCityAndAirportTest {

	/** Taps field on the search screen and starts the picker it opens. */
	static Activity picker(Activity search, String field) throws Exception {
		BOCAirportSelectTest.tap(search, field);
		// The search screen opens the picker with startActivityForResult, so the intent comes from
		// getNextStartedActivityForResult, not from a plain started intent.
		Activity picker = Running.start(shadowOf(search).getNextStartedActivityForResult().intent);
		Running.settle(300);
		return picker;
	}

	static List<String> rows(Activity picker) {
		// Screen.shown reads the labels of the rows that the list shows, in order.
		return Screen.shown((ListView) picker.findViewById(R.id.listInfo_));
	}

	@Test
	public void typingNarrowsTheAirportsToThoseWhoseNamePinyinOrCodeHoldsIt() throws Exception {
		Activity picker = picker(BOCAirportSelectTest.tile(Running.oldHome(), "机票预订"), "出发");
		// Before any text is typed, the full list holds airports from every city, 广州(白云) among
		// them.
		assertTrue(rows(picker).toString(), rows(picker).contains("广州(白云)"));
		EditText search = picker.findViewById(R.id.edt_get_list_date_);
		search.setText("北京");
		Running.settle(200);
		List<String> rows = rows(picker);
		// Typing 北京 must keep both Beijing airports and drop every airport whose name lacks it.
		assertTrue(rows.toString(), rows.contains("北京(首都)") && rows.contains("北京(南苑)"));
		assertFalse(rows.toString(), rows.contains("广州(白云)"));
		// "ctu" occurs in no Chinese name, so finding 成都(双流) proves that the match also looks at
		// the pinyin or the airport code.
		search.setText("ctu");
		Running.settle(200);
		assertTrue(rows(picker).toString(), rows(picker).contains("成都(双流)"));
		assertFalse(rows(picker).toString(), rows(picker).contains("北京(首都)"));
	}

	@Test
	public void theLockAndHelpButtonsShowTheirImagesAndTheLockTurnsOver() throws Exception {
		BOCSearchCityAndAirport picker = (BOCSearchCityAndAirport) BOCAirportSelectTest
				.laidOut(picker(BOCAirportSelectTest.tile(Running.oldHome(), "机票预订"), "出发"));
		BOCAirportSelectTest.imaged(picker.openHelpButton);
		// The lock's first drawable is read, not assumed, so the check holds whichever state the
		// picker starts in.
		int lock = shadowOf(BOCAirportSelectTest.imaged(picker.openbutton).getDrawable()).getCreatedFromResId();
		picker.openbutton.performClick();
		BOCAirportSelectTest.laidOut(picker);
		// After one click the lock must show the other of open_button and close_button.
		assertEquals(lock == R.drawable.open_button ? R.drawable.close_button : R.drawable.open_button,
				shadowOf(BOCAirportSelectTest.imaged(picker.openbutton).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void arrivalPickerOffersOnlyTheRoutesFromTheDeparture() throws Exception {
		Activity search = BOCAirportSelectTest.tile(Running.oldHome(), "机票预订");
		// A departure is chosen first, so that the arrival picker filters by routes from 上海(虹桥).
		BOCAirportSelectTest.pick(search, "出发", "上海(虹桥)");
		Activity picker = picker(search, "到达");
		assertEquals("到达机场", ((android.widget.TextView) picker.findViewById(R.id.title_txt1)).getText().toString());
		List<String> rows = rows(picker);
		assertTrue(rows.toString(), rows.contains("北京(首都)"));
		// No Shanghai airport may be offered as a destination from Shanghai.
		assertFalse(rows.toString(), rows.contains("上海(虹桥)") || rows.contains("上海(浦东)"));
		// its lock (bottom left) shows the airports, then the routes again
		Screen.tappable(((BOCSearchCityAndAirport) BOCAirportSelectTest.laidOut(picker)).openbutton).performClick();
		// With the lock turned, the list holds all airports, so 上海(浦东) appears again.
		Running.settle(200);
		assertTrue(rows(picker).toString(), rows(picker).contains("上海(浦东)"));
		((BOCSearchCityAndAirport) picker).openbutton.performClick();
		Running.settle(200);
		// A second click must restore exactly the route list seen before, compared row for row.
		assertEquals(rows, rows(picker));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void touchingADrawnLetterOfTheLetterBarShowsItOverTheListAndMovesTheListToItsCities() throws Exception {
		Activity picker = BOCAirportSelectTest.laidOut(picker(BOCAirportSelectTest.tile(Running.oldHome(), "机票预订"), "出发"));
		View bar = picker.findViewById(R.id.MyLetterListView01);
		TextView tip = picker.findViewById(R.id.txt_letter_tip);
		ListView list = picker.findViewById(R.id.listInfo_);
		// The Canvas subclass records where the bar draws each letter. drawText receives the
		// baseline y, and adding the glyph bounds' exactCenterY, which is negative, gives the
		// letter's middle. For example, a baseline of 100 with bounds top -14 and bottom 0 gives
		// 100 - 7 = 93.
		Map<String, Float> middle = new HashMap<>(); // each letter's middle, where the bar draws it
		bar.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				Rect glyphs = new Rect();
				paint.getTextBounds(text, 0, text.length(), glyphs);
				middle.put(text, y + glyphs.exactCenterY());
			}
		});
		for (String[] letterAndCity : new String[][] { { "X", "西安(咸阳)" }, { "B", "北京(首都)" } }) {
			float y = middle.get(letterAndCity[0]);
			long t = SystemClock.uptimeMillis();
			// Touching at x = 5 keeps the touch inside the bar, at the height of the letter's
			// middle.
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
			BOCAirportSelectTest.laidOut(picker);
			assertEquals(letterAndCity[0], Screen.tappable(tip).getText().toString());
			List<String> shown = Running.texts(list); // the list moved to show the letter's cities
			// After the touch, both the letter itself and one of its cities must be among the
			// list's visible texts.
			assertTrue(shown.toString(), shown.contains(letterAndCity[0]) && shown.contains(letterAndCity[1]));
			// The UP event at the same point, 50 ms later, ends the touch. After it the tip must
			// be hidden again.
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
			Running.settle(100);
			assertEquals(View.INVISIBLE, tip.getVisibility());
		}
	}
}
