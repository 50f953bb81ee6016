/*
 * Robolectric tests of the 服务指南 page, reached from 服务信息 by two swipes. Each test starts with
 * services(). It then drives one group of the page's widgets: weather lists, service items with
 * their sub-pages and back key, the phone dialog, bus lines, sales offices, the lucky draw,
 * sharing and cinema seats. Tests marked for native graphics lay out the screen or draw into
 * bitmaps, so sizes, line counts and pixels are real. wholeRows reads only rows that fit whole in
 * a list after layout.
 */
package com.zalnolia.ceair;

import static com.zalnolia.ceair.PageTravellersTest.alert;
import static com.zalnolia.ceair.PageTravellersTest.find;
import static com.zalnolia.ceair.PageTravellersTest.openChannel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Running;
import testsupport.Screen;

/** The service widgets of the page 服务指南 (服务信息, third channel). */
@RunWith(RobolectricTestRunner.class)
public class PageServicesTest {

	/**
	 * Index 2 means two swipes. The asserts make a test fail here when the swipes did not land on
	 * the third channel.
	 */
	private BOCDetailView services() throws Exception {
		BOCDetailView d = openChannel("服务信息", 2);
		assertTrue(Screen.texts(d).toString(), Screen.texts(d).contains("服务指南"));
		assertEquals(2, d.tabBar_.lp_mf_.current_index_); // the channel indicator followed the swipes
		return d;
	}

	/**
	 * The back key goes to the screen itself. The 500 ms settle lets the previous page return
	 * before the next click.
	 */
	private static void back(BOCDetailView d) throws InterruptedException {
		d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Running.settle(500);
	}

	/** The texts of the list's rows that it shows whole, as the page is laid out. */
	static List<String> wholeRows(ListView list) {
		// Only the attached children of a ListView are looked at, so rows scrolled out are never
		// read. A row whose bottom passes the list's height is skipped: in a list 300 px high, a
		// row spanning 200 to 320 is left out.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).getBottom() <= list.getHeight()) {
				out.addAll(Running.texts(list.getChildAt(i)));
			}
		}
		return out;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void weatherWidgetsShowTheForecastsOfTheServer() throws Exception {
		BOCDetailView d = services();
		Screen.layout(d.getWindow().getDecorView()); // each list as high as the page's style makes it: all its days shown
		LPWeatherSearchResultList weather = find(d.tabBar_, LPWeatherSearchResultList.class).get(0);
		List<String> list = wholeRows(weather);
		assertTrue(list.toString(), list.containsAll(List.of("多云", "22℃~28℃", "阵雨", "23℃~27℃", "晴", "24℃~30℃")));
		// Hidden TextViews are skipped, because only shown texts must fit on one line.
		for (TextView t : find(weather, TextView.class)) { // each day's date and texts on one line
			assertTrue(t.getText() + ": " + t.getLineCount() + " lines", t.getVisibility() != View.VISIBLE || t.getLineCount() == 1);
		}
		TextView city = (TextView) weather.findViewById(R.id.id_txt_updatainfo); // the city under the list, readable on its colour
		// The background's luminance sits over the text's, so the ratio passes only when the
		// background is the lighter one. For example, a background of 1.0 and text of 0.18 give
		// 1.05 / 0.23 ≈ 4.57, which passes.
		double contrast = (Color.luminance(((ColorDrawable) city.getBackground()).getColor()) + 0.05) / (Color.luminance(city.getCurrentTextColor()) + 0.05);
		assertTrue(city.getText() + ": " + contrast, contrast >= 4.5);
		LpFlightWheather flight = find(d.tabBar_, LpFlightWheather.class).get(0);
		assertEquals("北京天气", flight.tv_title.getText().toString());
		List<String> days = wholeRows(flight.listView);
		assertTrue(days.toString(), days.containsAll(List.of("26℃", "16℃", "27℃", "14℃", "24℃")));
		LPAirportWeatherViewer card = find(d.tabBar_, LPAirportWeatherViewer.class).get(0);
		assertTrue(Running.texts(card).toString(), Running.texts(card).containsAll(List.of("上海", "北京", "08:00", "10:15")));
		// Icons are compared by the resource id they were created from, in view order: departure
		// first, then arrival.
		List<Integer> icons = new ArrayList<>(); // the icons of the weathers at both ends (上海 多云, 北京 晴), not the fallback
		for (ImageView icon : find(card, ImageView.class)) {
			icons.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals(List.of(R.drawable.cloudy, R.drawable.clear), icons);
	}

	@Test
	public void serviceItemsOpenTheirPagesAndAMissingOneIsRefused() throws Exception {
		BOCDetailView d = services();
		Screen.click(d.tabBar_, "行李规定");
		Running.settle(500);
		assertTrue(Screen.texts(d).toString(), Screen.texts(d).contains("行李规定"));
		// The entry now shown must be the baggage one, and not only a page carrying its title.
		assertTrue(d.currentDisplayPoi_.desc_, d.currentDisplayPoi_.desc_.contains("行李"));
		back(d);
		Screen.click(d.tabBar_, "乘机证件");
		Running.settle(500);
		assertTrue(Screen.texts(d).toString(), Screen.texts(d).contains("乘机证件"));
		back(d);
		Screen.click(d.tabBar_, "失物招领");
		Running.settle(500);
		// An item without content does not open a page; the alert names its id.
		assertEquals("内容不存在：swzl", alert());
	}

	/** With device graphics: the paragraph of 乘机证件 wraps, each line drawn below the one before, within the widget. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aWrappingParagraphDrawsItsLinesOneBelowTheOther() throws Exception {
		BOCDetailView d = services();
		Screen.click(d.tabBar_, "乘机证件");
		Running.settle(500);
		Screen.layout(d.getWindow().getDecorView());
		View p = Screen.withText(d.tabBar_, "国内航班请携带有效身份证件，儿童可凭户口簿乘机。");
		List<Float> lines = new ArrayList<>(); // the top and the bottom of each line drawn
		// This Canvas records the ascent and descent of each drawText(String, float, float, Paint)
		// call. Text drawn through another overload is not recorded.
		p.draw(new Canvas(Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				lines.addAll(List.of(y + paint.ascent(), y + paint.descent()));
			}
		});
		// Four values mean two drawText calls, so the paragraph drew exactly two lines.
		assertEquals(4, lines.size());
		// The first line starts inside the widget, the second starts no higher than the first
		// ends, and the second ends within the widget's height.
		assertTrue(lines + " in " + p.getHeight(), lines.get(0) >= 0 && lines.get(1) <= lines.get(2) && lines.get(3) <= p.getHeight());
	}

	@Test
	public void servicePhoneIsDialledAfterTheUserAgrees() throws Exception {
		BOCDetailView d = services();
		// The click goes to the number's parent, the row that carries the listener.
		View row = Screen.withText(d.tabBar_, "95530");
		((View) row.getParent()).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要拨打电话：95530吗？", alert());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Running.settle(100);
		// getNextStartedActivity takes the started intent off the queue, so the null check at the
		// end sees only what happens after 取消.
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95530", call.getDataString());
		((View) Screen.withText(d.tabBar_, "4000000000").getParent()).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Running.settle(100);
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void busLinesAndWaysToTheAirportOpenTheirCards() throws Exception {
		BOCDetailView d = services();
		Screen.layout(d.getWindow().getDecorView());
		// The whole rows of the first line list, once the screen is laid out at its size.
		List<String> lines = wholeRows(find(d.tabBar_, LpGuideLine.class).get(0).listView);
		assertTrue(lines.toString(), lines.containsAll(List.of("机场一线", "06:00-23:00", "机场二线", "07:00-22:00")));
		Screen.clickItem(find(find(d.tabBar_, LpGuideLine.class).get(0), ListView.class).get(0), "机场一线");
		Running.settle(500);
		List<String> line = Running.texts(find(d.tabBar_, LpLinedetail.class).get(0));
		assertTrue(line.toString(), line.containsAll(List.of("机场一线", "首班06:00", "票价16元", "01.虹桥机场", "03.人民广场")));
		back(d);
		// Only the taxi card is opened here; its texts come from the LPTaxiView that the click
		// shows.
		Screen.clickItem(find(find(d.tabBar_, LpflightCar.class).get(0), GridView.class).get(0), "出租车");
		Running.settle(500);
		List<String> taxi = Running.texts(find(d.tabBar_, LPTaxiView.class).get(0));
		assertTrue(taxi.toString(), taxi.containsAll(List.of("出租车", "起步价14元", "出租车候车点在到达层5号门外。")));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void salesOfficesOpenOnTheirCity() throws Exception {
		BOCDetailView d = services();
		ExpandableListView list = find(find(d.tabBar_, LPOutletsInquiresExpandlist.class).get(0), ExpandableListView.class).get(0);
		Screen.layout(d.getWindow().getDecorView());
		assertTrue(wholeRows(list).toString(), wholeRows(list).containsAll(List.of("上海\nShanghai", "北京\nBeijing")));
		Screen.clickItem(list, "北京\nBeijing");
		// Group 1 is 北京, the second group row listed.
		assertTrue(list.isGroupExpanded(1));
		// Laid out again, because the child rows of the opened group have no place until then.
		Screen.layout(d.getWindow().getDecorView());
		assertTrue(wholeRows(list).toString(), wholeRows(list).contains("北京市朝阳区机场路1号"));
	}

	@Test
	public void luckyDrawSpinsTwiceThenSaysNoDrawIsLeft() throws Exception {
		BOCDetailView d = services();
		List<String> rules = Running.texts(find(d.tabBar_, LPPrizepec.class).get(0));
		assertTrue(rules.toString(), rules.contains("每位用户每天两次"));
		List<String> winners = Running.texts(find(d.tabBar_, lPVerticalScrollText.class).get(0));
		assertTrue(winners.toString(), winners.contains("138****0001 获得 100积分\n139****0002 获得 机票8折券"));
		// The label counts the draws left, 2 then 1 then 0. The 6500 ms lets the spin end before
		// its prize alert; at zero the refusal comes at once, so 300 ms is enough.
		Screen.click(d.tabBar_, "抽奖(2)");
		Running.settle(6500);
		assertEquals("恭喜您获得机票8折券", alert());
		Screen.click(d.tabBar_, "抽奖(1)");
		Running.settle(6500);
		assertEquals("恭喜您获得贵宾室体验券", alert());
		Screen.click(d.tabBar_, "抽奖(0)");
		Running.settle(300);
		assertEquals("您今天的抽奖机会已用完，明天再来吧", alert());
	}

	/** With device graphics: the share button, the first button drawn, shows the share image at its top centre. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pageIsSharedBySmsOrFailsWithoutNetwork() throws Exception {
		BOCDetailView d = services();
		LPButton share = null;
		// When several buttons carry 分享, the last one in view order is kept.
		for (LPButton b : find(d.tabBar_, LPButton.class)) {
			share = "分享".equals(b.attrValue_) ? b : share;
		}
		LPButton.mainBitmap_1 = null; // no main-style button drawn yet, as at a fresh start
		assertTrue(share.getWidth() > 0 && share.getHeight() > 0);
		Bitmap drawn = Bitmap.createBitmap(share.getWidth(), share.getHeight(), Bitmap.Config.ARGB_8888);
		share.draw(new Canvas(drawn));
		Bitmap icon = BitmapFactory.decodeResource(share.getResources(), R.drawable.share_button);
		// the icon's top left corner: centred by its own width, 5 px from the top
		assertEquals(icon.getPixel(1, 1), drawn.getPixel((share.getWidth() - icon.getWidth()) / 2 + 2, 7));
		// Each tap on share opens menuWindow, and the choice is read from its content view. SMS
		// starts an ACTION_SENDTO with the page's text; 微信 only gives a toast.
		Screen.tap(share);
		Screen.click(d.menuWindow.getContentView(), "短信");
		Intent sms = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("掌上航旅服务指南：机场巴士、天气、客服电话一应俱全", sms.getStringExtra("sms_body"));
		Screen.tap(share);
		Screen.click(d.menuWindow.getContentView(), "微信");
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cinemaSeatsArePickedSideBySideUpToTheLimit() throws Exception {
		BOCDetailView d = services();
		LPMovieTicket cinema = find(d.tabBar_, LPMovieTicket.class).get(0);
		// Seats are keyed by seatNo, row letter and number as in "B:3".
		java.util.Map<String, LPMovieTicket.Seat> seats = new java.util.HashMap<>();
		for (LPMovieTicket.Seat seat : find(cinema, LPMovieTicket.Seat.class)) {
			seats.put(seat.seatNo, seat);
		}
		// A:3 is sold, so this tap selects nothing; the count two lines down is 2, from B:1 and
		// B:2.
		Screen.tap(seats.get("A:3")); // sold
		Screen.tap(seats.get("B:1"));
		Screen.tap(seats.get("B:2"));
		assertEquals(2, cinema.selectedList.size());
		// B:4 would leave B:3 empty between picks, so it is refused and not added.
		Screen.tap(seats.get("B:4"));
		assertEquals("请您连续选座,不能隔座选择座位，谢谢！", alert());
		Screen.tap(seats.get("B:3"));
		// B:1, B:2 and B:3 already fill the limit of 3, so A:1 is refused and the count stays 3.
		Screen.tap(seats.get("A:1"));
		assertEquals("最多只能选择3个座位", alert());
		assertEquals(3, cinema.selectedList.size());
		assertEquals(LPMovieTicket.IS_BUY_IMG, seats.get("A:3").type);
		assertEquals(LPMovieTicket.SELECTED_IMG, seats.get("B:3").type);
		LPMovieTicket.Seat picked = seats.get("B:3"); // listed as 2排3座: its row and its number in the row
		assertEquals(2, picked.row);
		assertEquals("3", picked.id);
	}
}
