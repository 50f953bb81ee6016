/*
 * Robolectric test of the lucky draw board LPLuckyDraw. draw taps the draw button, waits for the
 * board to stop, and returns the alert's message. The test checks the draw counter in the button
 * text, that exactly one cell is highlighted and named in the message, and the refusal once no
 * draws are left.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LuckyDrawTest {

	/** Draws and waits for the board to stop; answers the message shown. */
	static String draw(LPLuckyDraw board) throws InterruptedException {
		board.luck_six.performClick();
		// The seven-second wait covers the board's run before it stops and shows the alert.
		Running.settle(7000);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void theBoardStopsOnTheDrawnPrizeUntilNoDrawsAreLeft() throws Exception {
		EMPView page = Running.page("luckydraw", null);
		LPLuckyDraw board = Screen.widget(LPLuckyDraw.class);
		assertTrue(Screen.texts(page).toString(), Screen.texts(page).contains("抽奖(2)"));

		String message = draw(board);
		int lit = 0;
		// A cell counts as lit when its text colour equals the xycj colour resource. The message
		// must name that cell.
		for (TextView cell : board.list) {
			if (cell.getCurrentTextColor() == page.getResources().getColor(R.color.xycj)) {
				lit++;
				assertEquals("恭喜您抽中：" + cell.getText(), message);
			}
		}
		assertEquals(1, lit);
		// Each draw lowers the count in the button text by one, from 2.
		assertEquals("抽奖(1)", board.luck_six.getText().toString());

		draw(board);
		assertEquals("抽奖(0)", board.luck_six.getText().toString());
		// A third draw with none left brings the used-up message instead of a prize.
		assertEquals("您的抽奖次数已用完", draw(board));
	}
}
