/*
 * Walks the airport shop screens of the map SDK, starting from the PEK map that
 * AirportGuideTest.openGuide opens. Each test begins from a fresh install, so the map package is
 * fetched and the map opened anew every time. shopHome and shopDetail chain screens the same way
 * at each step: click, take the next started intent, start it, and settle. The other tests build
 * on them. Views are found by resource name through ResourceUtil, and the two empty TabHost
 * shadows are registered for the whole class.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.model.Reconmmend;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.constant.Dirs;
import com.valdato.android.mapsdk.db.DataBaseHelper;
import com.valdato.android.mapsdk.map.ShadowGL2JNILib;
import com.valdato.android.mapsdk.map.activity.MapActivity;
import com.valdato.android.mapsdk.map.localMap.MapPackageService;
import com.valdato.android.mapsdk.map.util.FileUtil;
import com.valdato.android.mapsdk.map.view.AirportGuideTest;
import com.valdato.android.mapsdk.map.view.AirportView;
import com.valdato.android.mapsdk.util.SDKInit;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Running;
import testsupport.Screen;

/** The airport's shops as a new user meets them from the map: shop home, lists, a shop, comments, search. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShopScreensTest.DeviceTabHost.class, ShopScreensTest.DeviceTabSpec.class })
public class ShopScreensTest {

	/** Robolectric's TabHost shadows keep tabs in a list without tab views; these let the framework's TabHost run. */
	@Implements(TabHost.class)
	public static class DeviceTabHost extends ShadowViewGroup {
	}

	// No methods are shadowed here, so every TabSpec call reaches the framework class.
	@Implements(TabHost.TabSpec.class)
	public static class DeviceTabSpec {
	}

	@BeforeClass
	public static void server() throws Exception {
		Running.server();
	}

	/** A fresh install, as in AirportGuideTest, in a fresh process (the SDK not set up yet). */
	@Before
	public void freshInstall() {
		// Static fields survive from one test to the next, so the SDK's init flag is set back to
		// false to make the map go through setup again.
		ReflectionHelpers.setStaticField(SDKInit.class, "isInited", false);
		FileUtil.deleteFolder(Dirs.LOCAL_MAP_BASE_DIR);
		RuntimeEnvironment.getApplication().deleteDatabase(DataBaseHelper.DB_NAME);
		// With both lists null, MapPackageService fetches the package lists again instead of
		// reusing a previous test's.
		MapPackageService.allDownloadItems = null;
		MapPackageService.downLoadItems = null;
	}

	// The id is looked up by name at run time; a name that matches nothing gives 0, as
	// ResourceUtilTest shows.
	static View view(Activity a, String id) {
		return a.findViewById(ResourceUtil.getId(a, id));
	}

	/** The map of PEK, then its 商圈 button: the shop home with its recommendations loaded. */
	static Activity shopHome() throws Exception {
		AirportView map = AirportGuideTest.openGuide("PEK");
		map.findViewById(ResourceUtil.getId(map.getContext(), "palm360_to_shangquan")).performClick();
		// The map's context is the activity that hosts it, so the 商圈 click's intent is read from
		// that activity. The settle lets the recommendations load before callers inspect them.
		Activity home = Running.start(Running.nextStarted((Activity) map.getContext()));
		Running.settle(300);
		return home;
	}

	/** From the map: 商圈, a category of the grid, then the category's first shop. */
	static Activity shopDetail(int category, String shop) throws Exception {
		Activity home = shopHome();
		GridView grid = (GridView) view(home, "palm360_gridview_menu");
		// Position and id are both the category index, so 2 and 4 pick the third and fifth entries
		// of the 11-item menu.
		grid.performItemClick(null, category, category);
		Activity list = Running.start(Running.nextStarted(home));
		Running.settle(300);
		ListView shops = (ListView) view(list, "merchant_msgList");
		// Screen.row checks that the shop is listed, but the click always goes to position 0, so
		// the named shop must be the first row.
		Screen.row(shops, shop);
		shops.performItemClick(null, 0, 0);
		Activity detail = Running.start(Running.nextStarted(list));
		Running.settle(300);
		return detail;
	}

	@Test
	public void theShopHomeShowsCategoriesAndRecommendations() throws Exception {
		Activity home = shopHome();
		assertEquals(StategyMainActivity.class, home.getClass());
		assertEquals("北京首都国际机场", ((TextView) view(home, "category_title")).getText().toString());
		// 11 is the number of category entries in the grid menu.
		assertEquals(11, ((GridView) view(home, "palm360_gridview_menu")).getAdapter().getCount());
		AdapterView<?> recommends = (AdapterView<?>) view(home, "gal_first");
		List<String> shops = new ArrayList<String>();
		for (int i = 0; i < recommends.getAdapter().getCount(); i++) {
			shops.add(((Reconmmend) recommends.getAdapter().getItem(i)).getId());
		}
		// The recommendation ids come back in adapter order, and the second one is used just
		// below.
		assertEquals("[pek-101, pek-201]", shops.toString()); // 星巴克咖啡, 免税店
		// Position 1 is the second recommendation; the detail intent carries its POI id, terminal
		// and floor as string extras.
		recommends.performItemClick(null, 1, 1);
		Intent detail = Running.nextStarted(home);
		assertEquals("pek-201", detail.getStringExtra("poiId"));
		assertEquals("T3", detail.getStringExtra("terminal"));
		assertEquals("2F", detail.getStringExtra("floor"));
	}

	@Test
	public void aCategoryListsItsShops() throws Exception {
		Activity home = shopHome();
		((GridView) view(home, "palm360_gridview_menu")).performItemClick(null, 4, 4); // 免税店
		Activity list = Running.start(Running.nextStarted(home));
		Running.settle(300);
		assertEquals("免税店", ((TextView) view(list, "merchant_ms")).getText().toString());
		ListView shops = (ListView) view(list, "merchant_msgList");
		List<String> shown = Screen.shown(shops);
		// The category shows exactly one shop, and its row shows name, terminal-floor and area.
		assertEquals(shown.toString(), 1, shops.getAdapter().getCount());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("免税店", "T3-2F", "出发隔离区")));
	}

	@Test
	public void aShopShowsItsDetailCommentsAndCommodities() throws Exception {
		Activity detail = shopDetail(2, "星巴克咖啡"); // 美食天下
		assertEquals("星巴克咖啡", ((TextView) view(detail, "palm360_title")).getText().toString());
		// The shop's two phone numbers are shown joined by a comma.
		assertEquals("010-64558101,010-64558102", ((TextView) view(detail, "palm360_tel_tx")).getText().toString());
		// The comment count is shown in parentheses and matches the 评价(2) title of the comment
		// list opened next.
		assertEquals("(2)", ((TextView) view(detail, "palm360_comment")).getText().toString());
		assertNotNull(((ImageView) view(detail, "palm360_acceptcard1")).getBackground()); // AE
		assertEquals(View.VISIBLE, view(detail, "palm360_switch_layout").getVisibility());

		view(detail, "conmment_icon").performClick();
		Activity comments = Running.start(Running.nextStarted(detail));
		Running.settle(300);
		assertEquals("评价(2)", ((TextView) view(comments, "palm360_tv_title_bar_center")).getText().toString());
		assertTrue(Screen.shown((ListView) view(comments, "palm360_lv_comment_list")).contains("早上排队有点久。"));

		// The detail screen stays open while other screens start, so it can start more of them;
		// each click queues a new intent.
		view(detail, "palm360_promote_rela").performClick(); // 优惠 of a shop with promotions
		Activity promotions = Running.start(Running.nextStarted(detail));
		Running.settle(300);
		assertTrue(Screen.shown((ListView) view(promotions, "listview")).contains("早餐套餐八折"));

		view(detail, "palm360_layout3").performClick(); // 全部商品
		Activity all = Running.start(Running.nextStarted(detail));
		Running.settle(300);
		TabHost tabs = (TabHost) view(all, "tabHost");
		assertEquals(2, tabs.getTabWidget().getTabCount());
		GridView grid = (GridView) view(all, "tab_gridView");
		// The grid has no children until it is measured and laid out. measure(0, 0) is
		// unspecified, and the 4000-pixel height leaves room for every cell.
		grid.measure(0, 0);
		grid.layout(0, 0, 480, 4000);
		// The texts come in layout order: each commodity name is followed by its prices, two for
		// the first item and one for the second.
		assertEquals("[拿铁, ￥32, ￥36, 美式咖啡, ￥26]", Running.texts(grid).toString());
		grid.getChildAt(0).performClick();
		Activity commodity = Running.start(Running.nextStarted(all));
		Running.settle(300);
		assertEquals("拿铁", ((TextView) view(commodity, "tv_title_bar_center")).getText().toString());
		assertEquals("双份浓缩加热牛奶。", ((TextView) view(commodity, "tv_dishes_introduce")).getText().toString());
	}

	@Test
	public void aWrittenCommentShowsInTheList() throws Exception {
		// Category 4 leads to the shop whose POI id is pek-201, which the second list below opens
		// directly.
		Activity detail = shopDetail(4, "免税店"); // 免税店
		view(detail, "conmment_icon").performClick();
		Activity comments = Running.start(Running.nextStarted(detail));
		Running.settle(300);
		view(comments, "palm360_btn_write_comment").performClick();
		Intent toWrite = shadowOf(comments).getNextStartedActivityForResult().intent;
		Activity write = Running.start(toWrite);
		((RatingBar) view(write, "palm360_ratingBar")).setProgress(4);
		((EditText) view(write, "palm360_comment_content")).setText("香水很便宜");
		view(write, "palm360_btn_ok").performClick();
		// Posting the comment finishes the write screen asynchronously, so this polls up to 100
		// times 20 ms before asserting.
		for (int i = 0; i < 100 && !write.isFinishing(); i++) {
			Running.settle(20);
		}
		assertTrue(write.isFinishing());
		// The comment list gets the write screen's result only through receiveResult, passing
		// along the intent the write screen set.
		shadowOf(comments).receiveResult(toWrite, Activity.RESULT_OK, shadowOf(write).getResultIntent());
		assertEquals("评价(2)", ((TextView) view(comments, "palm360_tv_title_bar_center")).getText().toString());
		// The new comment is the first row, so the list shows the newest comment first.
		assertEquals("香水很便宜", Screen.shown((ListView) view(comments, "palm360_lv_comment_list")).get(0));

		// the server keeps it: a list opened afterwards shows it first
		Activity again = Running.start(new Intent(detail, BusinesCommentListActivity.class).putExtra("poiId", "pek-201"));
		Running.settle(300);
		assertEquals("评价(2)", ((TextView) view(again, "palm360_tv_title_bar_center")).getText().toString());
		assertEquals("香水很便宜", Screen.shown((ListView) view(again, "palm360_lv_comment_list")).get(0));
	}

	@Test
	public void theWriteButtonOfTheCommentListPassesTheShopType() throws Exception {
		Activity comments = Running.start(new Intent(RuntimeEnvironment.getApplication(), BusinesCommentListActivity.class)
				.putExtra("poiId", "pek-101").putExtra("ptId", "458"));
		Running.settle(300);
		view(comments, "write_but").performClick();
		// The write screen is started for a result and gets the ptId the comment list was opened
		// with.
		assertEquals("458", shadowOf(comments).getNextStartedActivityForResult().intent.getStringExtra("ptId"));
	}

	@Test
	public void aCommentNeedsStarsAndTwoCharacters() throws Exception {
		Activity write = Running.start(new Intent(RuntimeEnvironment.getApplication(), BusinessCommentWriteActivity.class)
				.putExtra("poiId", "pek-101"));
		EditText text = (EditText) view(write, "palm360_comment_content");
		// The text is long enough, but the rating is checked first, so the star toast comes up.
		text.setText("很好");
		view(write, "palm360_btn_ok").performClick();
		assertEquals("请先打分!", ShadowToast.getTextOfLatestToast());
		((RatingBar) view(write, "palm360_ratingBar")).setProgress(3);
		// " 好 " is three characters but one after trimming, so the length rule counts trimmed
		// text.
		text.setText(" 好 ");
		view(write, "palm360_btn_ok").performClick();
		assertEquals("评论内容至少为两个字!", ShadowToast.getTextOfLatestToast());
		// Neither refusal closes the screen, even after queued work has run.
		Running.settle(200);
		assertFalse(write.isFinishing());
	}

	@Test
	public void searchingShopsByKeywordKeepsTheHistoryAndTellsTheShopHome() throws Exception {
		Activity home = shopHome();
		view(home, "search_rl").performClick();
		Activity search = Running.start(Running.nextStarted(home));
		((EditText) view(search, "palm360_et_search")).setText("咖啡");
		view(search, "palm360_btn_search_real").performClick();
		// A short settle is enough for the keyword to be written back into the shop home's search
		// field before the results screen is started.
		Running.settle(40);
		assertEquals("咖啡", ((TextView) view(home, "palm360_et_search")).getText().toString());
		Activity results = Running.start(Running.nextStarted(search));
		Running.settle(300);
		assertEquals("咖啡", ((TextView) view(results, "category_title")).getText().toString());
		Screen.row((ListView) view(results, "merchant_msgList"), "星巴克咖啡");

		// searching again: the keyword is in the history; a keyword no shop has
		view(results, "search_but").performClick();
		Activity search2 = Running.start(Running.nextStarted(results));
		// The history list of the second search screen holds the first keyword as a row.
		Screen.row((ListView) view(search2, "palm360_search_lv"), "咖啡");
		((EditText) view(search2, "palm360_et_search")).setText("火锅");
		view(search2, "palm360_btn_search_real").performClick();
		Activity none = Running.start(Running.nextStarted(search2));
		Running.settle(300);
		assertEquals(View.VISIBLE, view(none, "jiong_nosearch").getVisibility());
		// The empty-result message quotes the keyword that was searched.
		assertEquals("没有\"火锅\"的搜索结果", ((TextView) view(none, "nosearch_tx")).getText().toString());
	}

	@Test
	public void anEmptySearchIsRefused() throws Exception {
		Activity search = Running.start(new Intent(RuntimeEnvironment.getApplication(), BusinessSearchActivity.class)
				.putExtra("airport", "PEK"));
		((EditText) view(search, "palm360_et_search")).setText("  ");
		view(search, "palm360_btn_search_real").performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals(0, ((ListView) view(search, "palm360_search_lv")).getAdapter().getCount());
	}

	@Test
	public void aPoiSearchedFromTheMapIsShownOnTheMap() throws Exception {
		AirportView map = AirportGuideTest.openGuide("PEK");
		map.findViewById(ResourceUtil.getId(map.getContext(), "palm360_search_btn")).performClick();
		Activity search = Running.start(Running.nextStarted((Activity) map.getContext()));
		((EditText) view(search, "palm360_et_search")).setText("银行");
		view(search, "palm360_btn_search_real").performClick();
		Activity results = Running.start(Running.nextStarted(search));
		Running.settle(300);
		// The map button sits inside the result row, so it is found within the row the shop name
		// matched.
		Screen.row((ListView) view(results, "merchant_msgList"), "中国银行").findViewById(ResourceUtil.getId(results, "map_but"))
				.performClick();
		Intent toMap = Running.nextStarted(results);
		assertEquals(MapActivity.class.getName(), toMap.getComponent().getClassName());
		// MapActivity puts its AirportView as the first child of the content frame.
		AirportView shown = (AirportView) ((android.view.ViewGroup) Running.start(toMap).findViewById(android.R.id.content)).getChildAt(0);
		// The map view is created after the activity starts, so this polls up to 2 s before
		// reaching into it.
		for (int i = 0; i < 100 && shown.mMapView == null; i++) {
			Running.settle(20);
		}
		// The engine object sits in the private mLib field of the map view; its shadow records the
		// POIs the search handed to the engine.
		ShadowGL2JNILib engine = Shadow.extract(ReflectionHelpers.getField(shown.mMapView, "mLib"));
		assertEquals(1, engine.getResultPOIs().size());
		assertEquals("中国银行", engine.getResultPOIs().get(0).getTitle());
		// The map location moves to the floor of the searched POI.
		assertEquals("1F", shown.getMapLocation().getFloor());
	}
}
