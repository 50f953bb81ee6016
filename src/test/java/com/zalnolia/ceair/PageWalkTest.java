package com.zalnolia.ceair;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Running;
import testsupport.Screen;

/**
 * Walks every page the server stand-in serves to the older engine, from its start: each channel and
 * sub-channel, each entry with its pages, the banner's entry, the results of the three search screens and
 * the login page; on each screen, laid out at the screen's size, lists every page widget (and the text or
 * image it shows) that has no size or lies beyond the screen's width.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageWalkTest {

	private final List<String> faults = new ArrayList<>();
	private final List<String> seen = new ArrayList<>();

	/**
	 * Device graphics run in a Robolectric sandbox of their own, whose server stand-in the other tests' can't
	 * stop (SplashScreenActivityTest stops it to see the start fail): this test stops the one it started.
	 */
	@After
	public void stopServer() {
		Running.stopServer();
	}

	@Test
	public void everyPageShowsEachWidgetWithASizeWithinTheScreen() throws Exception {
		BOCMainView home = Running.oldHome();
		for (String tile : List.of("新闻资讯", "服务信息", "天气查询", "订单管理")) {
			channel(BOCDetailViewTest.openTile(home, tile));
		}
		// the channels the home's help, message and user buttons open (BOCMainView 1114-1127, 270-281, 1364-1377)
		for (String[] c : new String[][] { { "bz", "帮助" }, { "xxzx", "消息中心" }, { "yhgl", "用户管理" } }) {
			BaseView.mid_.removeDisplayable();
			BaseView.mid_.pushDisplayable(16, null, BOCConstant.MAIN_TITLE);
			BaseView.mid_.channelRepo_.setCurrentChannelID(c[0]);
			BaseView.mid_.poiRepo_.channel_ = null;
			BaseView.mid_.bocChannelEntity_.gotoBOCDetailViewFromMainView(null, home, 17, c[0], c[1]);
			channel((BOCDetailView) Running.start(Running.nextStarted(home)));
		}
		check(page(BOCMainViewTest.clickBanner(home, 2)), "banner / 会员日特惠");

		Activity search = BOCAirportSelectTest.tile(home, "机票预订");
		BOCAirportSelectTest.pick(search, "出发", "广州(白云)");
		BOCAirportSelectTest.pick(search, "到达", "上海(虹桥)");
		check(BOCAirportSelectTest.search(search), "机票预订 广州—上海");
		search = BOCAirportSelectTest.tile(home, "青老年票");
		BOCAirportSelectTest.tap(search, "老年");
		BOCAirportSelectTest.pick(search, "出发", "上海(虹桥)");
		BOCAirportSelectTest.pick(search, "到达", "北京(首都)");
		check(BOCAirportSelectTest.search(search), "青老年票 上海—北京");
		search = BOCAirportSelectTest.tile(home, "航班动态");
		BOCFlightDynamicTest.field(search.getWindow().getDecorView(), "输入航班号").setText("5103");
		check(BOCAirportSelectTest.search(search), "航班动态 MU5103");

		check(Running.start(Running.nextStarted(BOCSplashScreenTest.startOn("000000000000777"))), "login page / 会员登录");
		for (String line : Files.readAllLines(Paths.get("stubs/server/data/old/entries.txt"))) {
			String[] entry = line.split("\\|");
			if (!line.startsWith("#") && entry.length > 2 && !String.join("\n", seen).contains(entry[2])) {
				faults.add("not reached: " + entry[1] + " " + entry[2]);
			}
		}
		assertTrue(faults.size() + " widgets without a size or beyond the screen:\n" + String.join("\n", faults),
				faults.isEmpty());
	}

	/**
	 * The page frame gives a widget of the screen's height (match-parent) the height left on the page: the
	 * flight list of a flight's status, and a seat map taller than the screen (MU5101's; MU5102's is shorter).
	 */
	@Test
	public void screenHighWidgetsGetTheHeightLeftOnThePage() throws Exception {
		BOCDetailView d = LPFlightDynamicDetailTest.query("MU5103");
		Screen.layout(d.getWindow().getDecorView());
		Screen.tappable(PageFormControlsTest.all(d.tabBar_, ExpandableListView.class).get(0));
		d = LPCheckInViewTest.seatMap("MU5101");
		Screen.layout(d.getWindow().getDecorView());
		View map = PageFormControlsTest.all(d.tabBar_, LPCheckInView.class).get(0);
		assertTrue(map.getWidth() + "x" + map.getHeight(), map.isShown() && map.getHeight() > 100);
	}

	/** The sub-channels of the channel screen, one after the other, as the channel bar's swipe shows them. */
	private void channel(BOCDetailView d) throws Exception {
		BOCDetailViewTest.waitFor(d, null);
		int n = Math.max(1, d.tabBar_.lp_mf_.size_);
		for (int i = 0; i < n; i++) {
			String name = BaseView.mid_.topChannelRepo_.getChannel(i).title();
			List<String> items = entries(open(d, i), name);
			for (int k = 0; k < items.size(); k++) {
				if (k > 0) {
					open(d, i);
				}
				entry(d, name + " / " + items.get(k), BOCDetailViewTest.tap(d, items.get(k), null));
			}
		}
	}

	/** Shows the sub-channel i of the channel screen. */
	private static BOCDetailView open(BOCDetailView d, int i) throws Exception {
		BaseView.mid_.bocChannelEntity_.changeChannel(d, i);
		BOCDetailViewTest.waitFor(d, null);
		return d;
	}

	/** Checks the list shown, or the only entry the sub-channel shows at once; answers the list's entries. */
	private List<String> entries(BOCDetailView d, String name) throws Exception {
		List<String> items = new ArrayList<>();
		if (d.detailType_ != BOCDetailView.POI_LIST) {
			entry(d, name + " / " + d.currentDisplayPoi_.name(), Screen.texts(d));
			return items;
		}
		check(d, name);
		for (String t : Screen.texts(d)) {
			if (t.matches("\\d+\\. .*")) {
				items.add(t);
			}
		}
		return items;
	}

	/** Checks the entry page shown, then each of its own pages (查看全部), a list page after another. */
	private void entry(BOCDetailView d, String name, List<String> texts) throws Exception {
		check(d, name);
		String all = null;
		for (String t : texts) {
			all = t.startsWith("查看全部") ? t : all;
		}
		if (all == null) {
			return;
		}
		texts = BOCDetailViewTest.tap(d, all, null);
		while (true) {
			for (String part : entries(d, name + " / " + all)) {
				entry(d, name + " / " + part, BOCDetailViewTest.tap(d, part, null));
				BOCDetailViewTest.back(d);
				texts = BOCDetailViewTest.waitFor(d, null);
			}
			if (!texts.contains("下一页")) {
				return;
			}
			texts = BOCDetailViewTest.tap(d, "下一页", null);
		}
	}

	private static Activity page(android.content.Intent intent) throws Exception {
		Activity a = Running.start(intent);
		Running.settle(300);
		return a;
	}

	/** Lays the screen out at the screen's size and notes each page widget without a size or beyond its width. */
	private void check(Activity a, String page) {
		seen.add(page);
		for (String fault : PageFormControlsTest.unseen(a)) {
			faults.add(page + ": " + fault.replace('\n', ' '));
		}
	}
}
