/*
 * Drives the airport guide from the home screen into the map SDK: the package download, the map,
 * floors, routes, offline packages and help. freshInstall runs before each test, clearing map
 * files, the package database and the static package lists. openGuide is public and static, and
 * ShopScreensTest opens its map through it, so its waiting rules hold there too. Asynchronous work
 * is waited for by polling Running.settle in bounded loops, and map state is read through fields
 * of AirportView.
 */
package com.valdato.android.mapsdk.map.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.constant.Dirs;
import com.valdato.android.mapsdk.constant.Urls;
import com.valdato.android.mapsdk.db.DataBaseHelper;
import com.valdato.android.mapsdk.db.MapVersionDao;
import com.valdato.android.mapsdk.map.activity.LocalMapDownLoadListActivity;
import com.valdato.android.mapsdk.map.activity.MapOperationHelpActivity;
import com.valdato.android.mapsdk.map.localMap.MapPackageService;
import com.valdato.android.mapsdk.map.localMap.model.LocalMapDownLoadItem;
import com.valdato.android.mapsdk.map.localMap.model.MapLocation;
import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.util.FileUtil;
import com.zalnolia.app.emp.BOCAirportGuide;
import com.zalnolia.ceair.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Running;
import testsupport.Screen;
import unnamed.AppGlobals;

/** The airport guide as a new user meets it: from the home screen, the map package, floors, routes, offline maps, help. */
@RunWith(RobolectricTestRunner.class)
public class AirportGuideTest {

	/** A fresh install: no map packages, no package records, no package lists fetched yet. */
	@Before
	public void freshInstall() {
		FileUtil.deleteFolder(Dirs.LOCAL_MAP_BASE_DIR);
		RuntimeEnvironment.getApplication().deleteDatabase(DataBaseHelper.DB_NAME);
		MapPackageService.allDownloadItems = null;
		MapPackageService.downLoadItems = null;
		AppGlobals.locatedAirportCode = ""; // nothing located yet (the location stand-in reports none)
	}

	/** Home screen, item 机场指引 with the located airport, until the map shows. */
	public static AirportView openGuide(String airport) throws Exception {
		Activity home = Running.home();
		// This is set after Running.home() returns, so the value is in place when the guide item
		// is clicked.
		AppGlobals.locatedAirportCode = airport; // the located city's airport, as the home screen's CityWeatherTask sets it
		home.findViewById(R.id.linear_four).performClick();
		Intent next = Running.nextStarted(home);
		assertEquals(BOCAirportGuide.class.getName(), next.getComponent().getClassName());
		BOCAirportGuide guide = (BOCAirportGuide) Running.start(next);
		AirportView map = (AirportView) ((ViewGroup) guide.findViewById(R.id.llContent1)).getChildAt(0);
		// The loop stops once the map view exists or the guide has started another screen, after
		// at most 250 times 20 ms. openGuide returns the map either way, so callers must not
		// assume the map view is ready.
		for (int i = 0; i < 250 && map.mMapView == null && shadowOf(guide).peekNextStartedActivity() == null; i++) {
			Running.settle(20);
		}
		return map;
	}

	/** Home screen, item 机场指引 with no located airport: the guide, which opens the airport list. */
	private static BOCAirportGuide guideWithoutLocation(Activity home) throws Exception {
		home.findViewById(R.id.linear_four).performClick();
		return (BOCAirportGuide) Running.start(Running.nextStarted(home));
	}

	/** The airport list the guide opens, laid out on the default screen. */
	private static Activity airportList(BOCAirportGuide guide) throws Exception {
		Intent next = Running.nextStarted(guide);
		assertEquals(LocalMapDownLoadListActivity.class.getName(), next.getComponent().getClassName());
		Activity list = Running.start(next);
		Running.settle(500);
		View screen = list.getWindow().getDecorView();
		// An exact 320 by 470 layout gives the list its rows as children, which the tests walk
		// with getChildAt.
		screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 320, 470);
		return list;
	}

	/** With nothing located, the guide asks for the airport: a pick shows its map, closing the list leaves the guide. */
	@Test
	public void withoutALocationTheGuideAsksForTheAirport() throws Exception {
		Activity home = Running.home();
		BOCAirportGuide guide = guideWithoutLocation(home);
		Activity list = airportList(guide);
		ListView airports = list.findViewById(ResourceUtil.getId(list, "palm360_download_lv"));
		View pek = null;
		// Only laid-out rows are visited; when several rows match, the last one is kept.
		for (int i = 0; i < airports.getChildCount(); i++) {
			View row = Screen.tappable(airports.getChildAt(i));
			pek = Running.texts(row).contains("北京首都国际机场") ? row : pek;
		}
		assertTrue(Running.texts(airports).toString(), pek != null);
		pek.performClick();
		// Picking an airport finishes the list, and the guide behind it then loads that airport's
		// map.
		assertTrue(list.isFinishing());
		AirportView map = (AirportView) ((ViewGroup) guide.findViewById(R.id.llContent1)).getChildAt(0);
		for (int i = 0; i < 250 && map.mMapView == null; i++) {
			Running.settle(20);
		}
		assertEquals("PEK", map.getMapLocation().getAirport());
		assertEquals(View.GONE, map.waitingView.getVisibility());
		assertEquals("T3-1F", map.switchFloorBtn.getText().toString());
		assertFalse(guide.isFinishing());

		guide = guideWithoutLocation(home);
		list = airportList(guide);
		// Backing out of the list closes the guide too, instead of leaving an empty guide.
		list.findViewById(ResourceUtil.getId(list, "palm360_backBtn")).performClick();
		Running.settle(100);
		assertTrue(list.isFinishing());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guideFromHomeDownloadsThePackageThenShowsTheMap() throws Exception {
		final List<String> states = new ArrayList<String>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// State and progress are joined, so a progress broadcast at 20 is recorded as
				// "progress20"; start and finish carry no progress and add 0.
				states.add(intent.getStringExtra("state") + intent.getIntExtra("progress", 0));
			}
		}, new IntentFilter("PEK"));
		AirportView map = openGuide("PEK");
		assertTrue(new File(Dirs.LOCAL_MAP_BASE_DIR + "/upload/mappackage/PEK/T3/1F/map.dat").isFile());
		// Progress goes up in five steps of 20 between a start and a finish.
		assertEquals("[start0, progress20, progress40, progress60, progress80, progress100, finish0]", states.toString());
		assertEquals(View.GONE, map.waitingView.getVisibility());
		assertEquals("T3-1F", map.switchFloorBtn.getText().toString());
		assertEquals(2, map.getMapLocation().getPois(map.getContext()).size());
	}

	/** A package check whose request fails closes its progress dialog and reports the failure. */
	@Test
	public void aFailedPackageCheckClosesItsDialogAndFails() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressDialog dialog = new ProgressDialog(activity);
		final List<String> heard = new ArrayList<String>();
		String server = Urls.BASE_URL;
		// Nothing listens on port 1 of the loopback address, so the request fails. The finally
		// block puts the static BASE_URL back for later tests.
		Urls.BASE_URL = "http://127.0.0.1:1/map/"; // nothing answers there
		try {
			new MapPackageService(activity).mapVersion("1.0", "PEK", dialog, new MapVersionDao(activity), new MapPackageService.MapDownLoadlistener() {
				public void success() { heard.add("success"); }
				public void fail() { heard.add("fail"); }
			});
			Running.settle(1000);
		} finally {
			Urls.BASE_URL = server;
		}
		assertEquals("[fail]", heard.toString());
		// The failure path closes the progress dialog handed in, as well as calling fail.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void switchingFloorsLoadsTheFloorsPois() throws Exception {
		AirportView map = openGuide("PEK");
		map.switchFloorBtn.performClick();
		AdapterView<?> grid = (AdapterView<?>) map.mTerminalAndFloorSelectView.findViewById(ResourceUtil.getId(map.getContext(), "gridview"));
		grid.performItemClick(null, 1, 1); // T3 | 2F | 1F
		assertEquals("T3-2F", map.switchFloorBtn.getText().toString());
		assertEquals("免税店", map.getMapLocation().getPois(map.getContext()).get(0).getTitle());
	}

	/** A floor switch hands the floor's map setup to the map's render thread, where the engine draws, not the screen's. */
	@Test
	public void switchingFloorsSetsTheFloorUpOnTheRenderThread() throws Exception {
		AirportView map = openGuide("PEK");
		final List<Thread> setUpOn = new ArrayList<Thread>();
		// The anonymous subclass records which thread reads the data path while leaving the path
		// itself unchanged.
		map.setMapLocation(new MapLocation(map.getContext(), "PEK", "T3", "1F") {
			@Override
			public String getMapDataPath() { // only the map's setup reads it
				setUpOn.add(Thread.currentThread());
				return super.getMapDataPath();
			}
		});
		map.switchFloorBtn.performClick();
		AdapterView<?> grid = (AdapterView<?>) map.mTerminalAndFloorSelectView.findViewById(ResourceUtil.getId(map.getContext(), "gridview"));
		grid.performItemClick(null, 1, 1); // T3 | 2F | 1F
		// The render thread runs apart from the main looper, so this waits with Thread.sleep
		// instead of settling the looper.
		for (int i = 0; i < 250 && setUpOn.isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals(1, setUpOn.size());
		// GLSurfaceView names its render thread GLThread followed by an id, so the name shows the
		// setup ran there.
		assertTrue(setUpOn.get(0).getName(), setUpOn.get(0).getName().startsWith("GLThread"));
	}

	@Test
	public void aRouteBetweenTwoPoisShowsItsSteps() throws Exception {
		AirportView map = openGuide("PEK");
		ArrayList<POI> pois = map.getMapLocation().getPois(map.getContext());
		// onClickPOI on the helper plays a tap on a POI as the engine would report it.
		MapViewHelper engine = new MapViewHelper(map.mMapView); // the engine reports taps through its helper
		View start = map.poiView.findViewById(ResourceUtil.getId(map.getContext(), "wayfinding_start"));
		View end = map.poiView.findViewById(ResourceUtil.getId(map.getContext(), "wayfinding_end"));
		engine.onClickPOI(pois.get(0), 0, 0);
		Running.settle(40);
		assertEquals(View.VISIBLE, map.poiView.getVisibility());
		start.performClick(); // no end yet: asks for one
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // 航站楼入口
		start.performClick();
		engine.onClickPOI(pois.get(1), 0, 0);
		Running.settle(40);
		end.performClick();
		// Both route ends are shown as terminal-floor followed by the POI title.
		assertEquals("T3-1F 星巴克咖啡", map.findway_start_txt.getText().toString());
		assertEquals("T3-1F 中国银行", map.findway_end_txt.getText().toString());
		map.find_way_layout.findViewById(ResourceUtil.getId(map.getContext(), "find_btn")).performClick();
		Running.settle(300);
		assertEquals(View.VISIBLE, map.find_way_result_layout.getVisibility());
		assertTrue(Running.texts(map.find_way_result_layout).toString(), Running.texts(map.find_way_result_layout).get(0).startsWith("全程距离约"));
		// The route between the two POIs on the same floor comes back as one step in the result
		// list.
		assertEquals(1, map.result_list.getAdapter().getCount());
	}

	@Test
	public void offlineMapsDownloadDeleteAndUpdatePackages() throws Exception {
		AirportView map = openGuide("PEK");
		// PEK's 2F POIs as an older package left them
		new MapVersionDao(map.getContext()).insertDownloadTask("PEK", "1", "upload/mappackage/PEK/T3/2F/poi.json", "0ld");
		map.findViewById(ResourceUtil.getId(map.getContext(), "palm360_map_list_btn")).performClick();
		Activity offline = Running.start(Running.nextStarted((Activity) map.getContext()));
		Running.settle(500);
		ListView airports = offline.findViewById(ResourceUtil.getId(offline, "palm360_download_lv"));
		View sha = Screen.row(airports, "上海虹桥国际机场");
		sha.findViewById(ResourceUtil.getId(offline, "palm360_item_download")).performClick();
		// The download runs in the background; this polls up to 200 times 20 ms until SHA's state
		// reads "0".
		for (int i = 0; i < 200 && !"0".equals(new MapVersionDao(offline).getDownloadState("SHA")); i++) {
			Running.settle(20);
		}
		Running.settle(200); // the last progress and finish broadcasts
		assertEquals("0", new MapVersionDao(offline).getDownloadState("SHA"));
		assertTrue(java.util.Arrays.toString(new File(Dirs.LOCAL_MAP_BASE_DIR + "/upload/mappackage/SHA/T2/1F").list()), new File(Dirs.LOCAL_MAP_BASE_DIR + "/upload/mappackage/SHA/T2/1F/map.dat").isFile());

		// delete SHA in the manager tab
		offline.findViewById(ResourceUtil.getId(offline, "palm360_download_manager")).performClick();
		ListView manager = offline.findViewById(ResourceUtil.getId(offline, "palm360_download_manager_lv"));
		Screen.row(manager, "上海虹桥国际机场").findViewById(ResourceUtil.getId(offline, "palm360_download_manager_btn3")).performClick();
		Running.settle(100);
		// Deleting SHA removes its task records and takes its row out of the manager's adapter.
		assertTrue(new MapVersionDao(offline).getDownLoadListByThreeCode("SHA").isEmpty());
		for (int i = 0; i < manager.getAdapter().getCount(); i++) {
			assertFalse("上海虹桥国际机场".equals(((LocalMapDownLoadItem) manager.getAdapter().getItem(i)).getName()));
		}

		// update PEK
		TextView update = Screen.row(manager, "北京首都国际机场").findViewById(ResourceUtil.getId(offline, "palm360_download_manager_btn1"));
		assertEquals("开始更新", update.getText().toString());
		update.performClick();
		// This polls until the stored version of the old file changes from "0ld", meaning the
		// update fetched it again.
		for (int i = 0; i < 200 && "0ld".equals(new MapVersionDao(offline).getDownLoadListByThreeCode("PEK").get("upload/mappackage/PEK/T3/2F/poi.json")); i++) {
			Running.settle(20);
		}
		Running.settle(100);
		// Once the update has finished, the same button reads 查看地图 instead of 开始更新.
		assertEquals("查看地图", ((TextView) Screen.row(manager, "北京首都国际机场").findViewById(ResourceUtil.getId(offline, "palm360_download_manager_btn1"))).getText().toString());
	}

	@Test
	public void aPausedPackageCanBeResumedFromTheAirportList() throws Exception {
		// SHA's download was paused after one file
		new MapVersionDao(RuntimeEnvironment.getApplication()).insertDownloadTask("SHA", "1", "upload/mappackage/SHA/T2/1F/poi.json", "0ld");
		// With a task record and a state row but no files, the list shows SHA as paused and keeps
		// its download button enabled so the download can resume.
		new MapVersionDao(RuntimeEnvironment.getApplication()).insertDownloadState("SHA", "", "1");
		Activity list = airportList(guideWithoutLocation(Running.home()));
		View sha = Screen.row((ListView) list.findViewById(ResourceUtil.getId(list, "palm360_download_lv")), "上海虹桥国际机场");
		assertTrue(Running.texts(sha).toString(), Running.texts(sha).toString().contains("已暂停"));
		assertTrue(sha.findViewById(ResourceUtil.getId(list, "palm360_item_download")).isEnabled());
	}

	@Test
	public void theHelpScreenListsItsTopics() throws Exception {
		AirportView map = openGuide("PEK");
		map.findViewById(ResourceUtil.getId(map.getContext(), "palm360_help_btn")).performClick();
		Intent next = Running.nextStarted((Activity) map.getContext());
		assertEquals(MapOperationHelpActivity.class.getName(), next.getComponent().getClassName());
		Activity help = Running.start(next);
		// Screen.row is used to check that the help list has a row for the wayfinding topic.
		Screen.row((ListView) help.findViewById(ResourceUtil.getId(help, "palm360_help_lv")), "5.寻路");
	}
}
