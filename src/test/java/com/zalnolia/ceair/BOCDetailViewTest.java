/*
 * Robolectric tests for the channel screen reached from the news tile, and for parts it builds on:
 * the scrolling container and the kept query inputs. openTile() and waitFor() start the screen and
 * let background work settle. tap(), swipe() and back() drive it with touch and key events.
 * waitFor() is reused after each step, because content arrives asynchronously, to wait for the
 * page that step should show.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class BOCDetailViewTest {


	/** Taps the home tile with this title and returns the channel screen it opens, once shown. */
	static BOCDetailView openTile(BOCMainView home, String title) throws Exception {
		BOCDetailView detail = (BOCDetailView) BOCAirportSelectTest.tile(home, title);
		// A null text waits for a fixed number of rounds, for the first page's loading to end.
		waitFor(detail, null);
		return detail;
	}

	/** Lets the app run until the text is on the screen (or, text null, until no task is left). */
	static List<String> waitFor(Activity a, String text) throws InterruptedException {
		// At most 100 rounds of 100 ms, about 10 s, then it fails with the texts on screen.
		for (int i = 0; i < 100; i++) {
			Running.settle(100);
			List<String> texts = Screen.texts(a);
			// With a null text it returns after the sixth round, i = 5, about 600 ms. Otherwise it
			// returns as soon as the text is among the screen's texts.
			if (text == null ? i >= 5 : texts.contains(text)) {
				return texts;
			}
		}
		throw new AssertionError("no \"" + text + "\" in " + Screen.texts(a));
	}

	/** A finger's tap on the item showing this text, then the app runs until the next text shows. */
	static List<String> tap(Activity a, String text, String then) throws InterruptedException {
		View v = Screen.withText(a.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" in " + Screen.texts(a));
		}
		// A real touch on the view, unlike performClick, also reaches views that react to touch
		// events rather than to a click listener.
		Screen.tap(v);
		return waitFor(a, then);
	}

	/** A finger's swipe across the channel page, right to left (next channel) or left to right. */
	static void swipe(BOCDetailView detail, boolean toNext) throws InterruptedException {
		// Events go straight to the tab bar's paging group.
		ViewGroup pager = detail.tabBar_.lpsl_;
		long t = SystemClock.uptimeMillis();
		float from = toNext ? 300 : 10;
		// Going to the next channel drags from x = 300 to x = 10. Going back drags the other way.
		// y stays at 100.
		float to = toNext ? 10 : 300;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
		for (int i = 1; i <= 6; i++) {
			// Six moves, 20 ms apart. For the next channel, step 3 is at 300 + (10 - 300) * 3 / 6
			// = 155.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					from + (to - from) * i / 6, 100, 0));
		}
		// Lifting at 140 ms ends a 290 px drag in about 140 ms, long and fast enough to count as a
		// swipe.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, to, 100, 0));
	}

	static void back(Activity a) throws InterruptedException {
		// The key goes through onKeyDown, so the screen's own back handling decides whether to go
		// back a page or finish.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Running.settle(300);
	}

	@Test
	public void aChannelsEntryOpensAsAPageWhosePagesTurnForwardAndBack() throws Exception {
		BOCDetailView detail = openTile(Running.oldHome(), "新闻资讯");
		List<String> texts = waitFor(detail, "1. 暑期航班计划发布");
		assertTrue(texts.toString(), texts.contains("航空新闻"));
		assertTrue(texts.toString(), texts.contains("3. 虹桥机场T2航站楼值机区调整"));

		texts = tap(detail, "1. 暑期航班计划发布", "查看全部（3）");
		// Opening an entry shows its body and a link giving the number of its pages.
		assertTrue(texts.toString(), texts.contains("  暑期航班计划已发布，国内航线共增加航班二百余班，请提前安排出行。"));

		texts = tap(detail, "查看全部（3）", "1. 暑期航班计划发布（1/3）");
		assertFalse(texts.toString(), texts.contains("上一页"));
		texts = tap(detail, "下一页", "1. 暑期航班计划发布（2/3）");
		assertTrue(texts.toString(), texts.contains("上一页"));

		texts = tap(detail, "1. 暑期航班计划发布（2/3）", "广州—上海");
		assertTrue(texts.toString(), texts.contains("深圳—北京"));
		back(detail);
		// Back from the opened item must return to page 2 of 3, not to page 1.
		texts = waitFor(detail, "1. 暑期航班计划发布（2/3）");

		texts = tap(detail, "上一页", "1. 暑期航班计划发布（1/3）");
		assertFalse(texts.toString(), texts.contains("上一页"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theListsItemsDrawTheirTexts() throws Exception {
		BOCDetailView detail = openTile(Running.oldHome(), "新闻资讯");
		waitFor(detail, "1. 暑期航班计划发布");
		View item = Screen.tappable(Screen.withText(detail.getWindow().getDecorView(), "1. 暑期航班计划发布"));
		Bitmap drawn = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(drawn));
		// Counts every pixel that is not fully transparent. Over 50 inked pixels shows that the
		// item's text was drawn.
		int ink = 0;
		for (int x = 0; x < drawn.getWidth(); x++) {
			for (int y = 0; y < drawn.getHeight(); y++) {
				ink += Color.alpha(drawn.getPixel(x, y)) > 0 ? 1 : 0;
			}
		}
		assertTrue("ink: " + ink, ink > 50);
	}

	@Test
	public void backFromAnEntrysNextPageGoesToThePageBeforeThenTheEntryThenTheList() throws Exception {
		BOCDetailView detail = openTile(Running.oldHome(), "新闻资讯");
		tap(detail, "1. 暑期航班计划发布", "查看全部（3）");
		tap(detail, "查看全部（3）", "1. 暑期航班计划发布（1/3）");
		tap(detail, "下一页", "1. 暑期航班计划发布（2/3）");

		back(detail);
		List<String> texts = waitFor(detail, "1. 暑期航班计划发布（1/3）");
		assertFalse(texts.toString(), texts.contains("上一页"));
		back(detail);
		waitFor(detail, "查看全部（3）");
		Screen.tappable(Screen.withText(detail.getWindow().getDecorView(), "查看全部（3）"));
		back(detail);
		texts = waitFor(detail, "3. 虹桥机场T2航站楼值机区调整");
		// After three backs the list is shown again, and the screen must still be open.
		Screen.tappable(Screen.withText(detail.getWindow().getDecorView(), "1. 暑期航班计划发布"));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void swipingTheChannelPageShowsTheNextChannelOfTheBar() throws Exception {
		BOCDetailView detail = openTile(Running.oldHome(), "新闻资讯");
		waitFor(detail, "1. 暑期航班计划发布");
		assertEquals(View.VISIBLE, detail.tabBar_.lp_mf_.getVisibility());
		// size_ is taken here as the bar's number of channels, and the swipe tests below move
		// between indices 0 and 1.
		assertEquals(2, detail.tabBar_.lp_mf_.size_);

		swipe(detail, true);
		List<String> texts = waitFor(detail, "  活动期间乘机积分加倍，详情请咨询客服。");
		assertTrue(texts.toString(), texts.contains("会员积分加倍活动"));
		// The shared channel repository must follow the swipe, not only the screen.
		assertEquals(1, BaseView.mid_.topChannelRepo_.getCurrentChannelIndex());

		swipe(detail, false);
		waitFor(detail, "1. 暑期航班计划发布");
		assertEquals(0, BaseView.mid_.topChannelRepo_.getCurrentChannelIndex());
	}

	/** A finger drawn up over a page's scrolling container (a tall table's frame) scrolls its content with it. */
	@Test
	public void aDragOverAScrollingContainerScrollsItsContent() throws Exception {
		LPLinearLayoutView box = new LPLinearLayoutView(Robolectric.buildActivity(Activity.class).get(), 300);
		// Content 300 high in a 100 high frame leaves room to scroll 200.
		box.lpsHeight_ = 100; // 100 of the 300 shown
		long t = SystemClock.uptimeMillis();
		box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 80, 0));
		// The finger moves from y = 80 to y = 30, 50 px up, so the content must scroll down by
		// exactly 50.
		box.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 30, 0));
		assertEquals(50, box.getScrollY());
	}

	/** A scrolling container given a shape and no background draws the shape over its window. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aScrollingContainersShapeIsDrawn() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		LPLinearLayoutView box = new LPLinearLayoutView(activity, 300);
		box.lpsWidth_ = 100;
		box.lpsHeight_ = 100;
		ShapeDrawable shape = new ShapeDrawable(new RectShape());
		shape.getPaint().setColor(Color.RED);
		box.setShape(shape);
		FrameLayout frame = new FrameLayout(activity);
		// A frame measured and laid out exactly at 100 by 100 gives the box its full size without
		// a window.
		frame.addView(box, new FrameLayout.LayoutParams(100, 100));
		frame.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		frame.layout(0, 0, 100, 100);
		Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		frame.draw(new Canvas(drawn));
		// The centre pixel must be exactly opaque red, so the shape must be drawn over the whole
		// box with nothing on top.
		assertEquals(Color.RED, drawn.getPixel(50, 50));
	}

	/** A channel's kept query inputs: the filter of channel 1 takes its own record, not channel 12's. */
	@Test
	public void aChannelsKeptInputsMatchThatChannelOnly() throws Exception {
		InputDB db = new InputDB(Robolectric.buildActivity(Activity.class).get(), "BOC_QUERY_CHANNEL_INPUT_DB");
		db.restoreRecord("12", "city,北京");
		db.restoreRecord("1", "city,上海");
		// Each key is "CHANNEL_ID", then the channel id, then the record, encoded as UTF-8.
		assertTrue(db.matches("CHANNEL_ID1city,上海".getBytes("UTF-8")));
		// This key starts with CHANNEL_ID1 as well, so a match on the prefix alone would wrongly
		// take channel 12's record for channel 1.
		assertFalse(db.matches("CHANNEL_ID12city,北京".getBytes("UTF-8")));
	}
}
