package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Running;

/**
 * The images of a page (新闻资讯 → 航空新闻, pages/gnxw1.xml and gnxw2.xml): an {@code <img>} is an LPImageItem
 * whose picture comes through user/pic at the size the page asks for, a {@code <ceairimg>} an LPImageView
 * that loads its picture itself. The host's native graphics decode them as a device does (nothing for
 * bytes that are no image).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LPImageViewTest {

	/** A new process: the bitmap LPImageView keeps for all its views is not yet loaded (an earlier test's page may have). */
	@Before
	public void freshProcess() {
		LPImageView.bitmap = null;
	}

	static BOCDetailView openNews(String entry, String text) throws Exception {
		BOCDetailView detail = BOCDetailViewTest.openTile(Running.oldHome(), "新闻资讯");
		BOCDetailViewTest.waitFor(detail, entry);
		BOCDetailViewTest.tap(detail, entry, text);
		return detail;
	}

	/** The page's image items once the last one shows a loaded picture (not the grey wait box). */
	static List<LPImageItem> loaded(BOCDetailView detail) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			List<LPImageItem> items = PageFormControlsTest.all(detail.tabBar_, LPImageItem.class);
			if (!items.isEmpty() && items.get(items.size() - 1).img_.getPixel(3, 3) != 0xffe6e6e6) {
				return items;
			}
			PageFormControlsTest.settle(100);
		}
		throw new AssertionError("no image loaded");
	}

	@Test
	public void aPagesImagesAreLoadedAndShownAtTheirSize() throws Exception {
		BOCDetailView detail = openNews("1. 暑期航班计划发布", "暑期航班计划已发布，国内航线共增加航班二百余班，请提前安排出行。");
		LPImageItem banner = loaded(detail).get(0);
		PageFormControlsTest.settle(300);
		// banner1.png (640x240, blue) made to fit the 240x124 the page asks for, framed by the item's borders
		Bitmap img = banner.img_;
		assertEquals(240, img.getWidth());
		assertEquals(90, img.getHeight());
		assertEquals(0xff3b7dd8, img.getPixel(120, 45));
		assertEquals(250, banner.getWidth());
		assertEquals(100, banner.getHeight());

		// the ceairimg: banner2.png (orange) in a view across the screen, as high as the widget allows
		LPImageView view = PageFormControlsTest.all(detail.tabBar_, LPImageView.class).get(0);
		for (int i = 0; i < 30 && !(view.img.getDrawable() instanceof BitmapDrawable); i++) {
			PageFormControlsTest.settle(100);
		}
		Bitmap shown = ((BitmapDrawable) view.img.getDrawable()).getBitmap();
		assertSame(LPImageView.bitmap, shown);
		assertEquals(640, shown.getWidth());
		assertEquals(0xffd8843b, shown.getPixel(320, 120));
		assertEquals(320, view.getWidth());
		assertEquals(150, view.getHeight());
	}

	/**
	 * An image the server does not have (route-gz.png) decodes to nothing: its item keeps the grey wait box,
	 * at the size the page asked for, and the page's next image still loads.
	 */
	@Test
	public void anImageTheServerLacksKeepsItsWaitBox() throws Exception {
		BOCDetailView detail = openNews("2. 上海至广州新增晚间航班", "自7月1日起，上海虹桥至广州白云每日新增一班晚间航班，21:00起飞。");
		List<LPImageItem> items = loaded(detail);
		assertEquals(2, items.size());
		Bitmap waiting = items.get(0).img_;
		assertEquals(240, waiting.getWidth());
		assertEquals(124, waiting.getHeight());
		assertEquals(0xffe6e6e6, waiting.getPixel(3, 3));
		assertEquals(0xffd8843b, items.get(1).img_.getPixel(120, 45));
	}

	/** An image of the server inside a table cell is the cell's one item, shown once. */
	@Test
	public void anImageInATableCellIsShownOnce() throws Exception {
		BOCDetailView detail = openNews("1. 暑期航班计划发布", "暑期航班计划已发布，国内航线共增加航班二百余班，请提前安排出行。");
		loaded(detail);
		LPUtils.parseUsingkXML("<table><tr><td><img src=\"http://127.0.0.1:" + Running.PORT
				+ "/images/banner1.png\"/></td></tr></table>", detail);
		PageFormControlsTest.settle(300);
		LPTable table = PageFormControlsTest.all(detail.tabBar_, LPTable.class).get(0);
		assertEquals(1, table.cells_.get(0).size());
		assertEquals(1, PageFormControlsTest.all(table, LPImageItem.class).size());
	}
}
