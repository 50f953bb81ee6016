/*
 * Robolectric test of the search field LPSearchField on the flight search page. typeAndEnter
 * focuses the field and sends a key down and up for each character, then for Enter. The test
 * checks the hint and that the field is laid out and focusable, types a flight number, and expects
 * the page to show that flight's status.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zalnolia.app.emp.EMPView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class SearchFieldTest {

	/** Types on a hardware keyboard: each key down and up, then Enter. */
	static void typeAndEnter(EditText field, String keys) throws InterruptedException {
		field.requestFocus();
		for (char c : (keys + "\n").toCharArray()) {
			// Only digits and lowercase letters map correctly: '5' becomes KEYCODE_0 + 5, and 'm'
			// becomes KEYCODE_A + 12.
			int code = c == '\n' ? KeyEvent.KEYCODE_ENTER
					: Character.isDigit(c) ? KeyEvent.KEYCODE_0 + c - '0' : KeyEvent.KEYCODE_A + c - 'a';
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
		// The wait lets the search that Enter starts finish and the page show its answer.
		Running.settle(800);
	}

	@Test
	public void enterRunsTheSearchFunctionOfThePage() throws Exception {
		EMPView page = Running.page("flightsearch", null);
		EditText field = (EditText) Screen.widget(LPSearchField.class).getLPView();
		assertEquals("输入航班号", field.getHint().toString());
		// The field must have a size and a visible area before key events are sent to it.
		assertTrue(field.getHeight() > 0 && field.getGlobalVisibleRect(new Rect()));
		assertTrue(field.requestFocus());
		typeAndEnter(field, "mu5103");
		assertTrue(Screen.texts(page).toString(), Screen.texts(page).contains("MU5103 延误45分钟 登机口A15"));
	}
}
