/*
 * Robolectric tests of the scratch card LPLotteries, run in native graphics mode so the mask's
 * drawing really happens on a bitmap. mask finds the MaskView inside the card's view tree, and
 * scratch rubs it with touch events, drawing after every move. The first test checks that a small
 * scratch shows no result and a full one shows the server's result in an alert. The second test
 * delivers a share result through the card's handler before mouldH, then checks which view the
 * layout shows.
 */
package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolia.app.emp.EMPView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Running;
import testsupport.Screen;
import unnamed.MaskView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LotteriesTest {

	/**
	 * The search is depth-first in child order, returns the first MaskView met, and returns null
	 * when there is none.
	 */
	static MaskView mask(View v) {
		if (v instanceof MaskView) {
			return (MaskView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			MaskView m = mask(((ViewGroup) v).getChildAt(i));
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	/** Rubs the finger over the card, row by row from the top, down to the fraction of its height; the screen draws each move. */
	static void scratch(MaskView mask, float fraction) throws InterruptedException {
		// An off-screen canvas the size of the mask stands in for the screen each move is drawn
		// to.
		Canvas frame = new Canvas(Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888));
		long t = SystemClock.uptimeMillis();
		mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Rows are 20 px apart and points 15 px apart, and odd rows run right to left so the
		// finger never jumps back. For example, a mask 300 px high scratched to 0.1 covers only
		// the rows at y = 0 and y = 20. Each move is 10 ms after the last.
		for (int y = 0; y <= mask.getHeight() * fraction; y += 20) {
			for (int x = 0; x <= mask.getWidth(); x += 15) {
				mask.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, (y / 20) % 2 == 0 ? x : mask.getWidth() - x, y, 0));
				mask.draw(frame);
			}
		}
		// The finger lifts at the last row's height, and the wait lets the result dialog appear.
		mask.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, mask.getHeight() * fraction, 0));
		Running.settle(1000);
	}

	@Test
	public void scratchingTheCardOpenShowsTheServersResult() throws Exception {
		Running.page("lottery", null);
		LPLotteries card = Screen.widget(LPLotteries.class);
		MaskView mask = mask(card.getLPView());
		// a stroke across the top only: too little is cleared
		scratch(mask, 0.1f);
		// No alert after a scratch of a tenth of the card.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		scratch(mask, 1f);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("刮奖结果", shadowOf(dialog).getTitle().toString());
		String shown = card.value;
		// The expected message depends on the value the card drew: "谢谢参与" gives the no-win text,
		// and any other value is named as the prize.
		assertEquals(shown.equals("谢谢参与") ? "很遗憾，本次未中奖" : "恭喜您获得：" + shown, shadowOf(dialog).getMessage().toString());
	}

	/** A card that must be shared first, whose share succeeds before the card is laid out: once laid out it shows the card to scratch. */
	@Test
	public void aShareDoneBeforeTheCardIsLaidOutShowsTheCardOnceItIs() throws Exception {
		EMPView view = Running.page("lottery?share=1", null);
		LPLotteries card = new LPLotteries();
		card.setProperty(Screen.widget(LPLotteries.class).property_);
		// A fresh card built from the page widget's property lets the handler message arrive
		// before this instance is laid out.
		card.initRealView(view, "");
		card.setisfriendcircle();
		card.handler.sendEmptyMessage(546);
		// Running the main looper makes the handler process message 546 before mouldH is called.
		ShadowLooper.idleMainLooper();
		card.mouldH();
		// After layout the image is hidden and the scratch container shows.
		assertEquals(View.GONE, card.img.getVisibility());
		assertEquals(View.VISIBLE, card.container.getVisibility());
	}
}
