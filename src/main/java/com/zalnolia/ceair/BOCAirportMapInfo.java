/*
 * Airport guide screen: the user picks a city and floor, the code makes sure the matching map and
 * legend packs are on local storage, and it hands them to the map view. The city list comes from
 * the static reply_xml_configuration, which setAirportConfiguration fills from the server before
 * it starts this activity. A city's index in airportList is countryId and its floor's index is
 * floorId; onPause saves both to preferences and onCreate restores them. Confirming a floor runs
 * dismissPopWindow, then judgeFileExist, which either parses the floor's local XML into the legend
 * wheel or offers a download. Downloads run as AsyncTasks (legend pack first, then map pack); each
 * writes a zip under fileName, which zipToFile unpacks before the XML is parsed again. The old_
 * ids hold the last confirmed choice, so closing or cancelling a popup can roll the wheels and the
 * status text back to it.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolia.ceair.LPAirportMapInfo.MapDataConfiguration;
import com.zalnolia.ceair.LPAirportMapInfo.MapInfoConfiguration;
import com.zalnolia.ceair.LPAirportMapInfo.PullParse;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

public class BOCAirportMapInfo extends BaseView {
	View view, view_address;
	Button btn_back, btn_spinner, btn_home, btn_address, btn_plus, btn_minus;
	LPAirportMapInfo map_view;
	private ImageView img;
	public TextView text_info;
	/**
	 * Both popups are static, so the handlers test isShowing on whichever instance initPopupWindow
	 * and initPopupAddressWindow created last.
	 */
	private static PopupWindow pop, pop_address;
	private DownloadCutlineAsync downloadCutlineAsync;
	private DownloadFileAsync downloadFileAsync;
	private UpdateCutlineAsync updateCutlineAsync;
	private UpdateFileAsync updateFileAsync;
	private ProgressDialog mProgressDialog;
	private ProgressDialog mCutlineProgressDialog;
	/**
	 * Raw airport list XML from the server request. onCreate parses it with PullParse into
	 * airportList, so it must be set before this activity is started.
	 */
	public static String reply_xml_configuration;
	/**
	 * Dialog ids are passed to showDialog and handled in onCreateDialog. The MESSAGE_ values below
	 * are the what codes that the cancel listeners post to mHandler so the partial zip is dealt
	 * with.
	 */
	public final int DIALOG_DOWNLOAD_PROGRESS = 1;
	public final int DIALOG_DOWNLOAD_CUTLINE_PROGRESS = 0;
	public final int DIALOG_UPDATE_PROGRESS = 3;
	public final int DIALOG_UPDATE_CUTLINE_PROGRESS = 2;
	public final int MESSAGE_DOWNLOAD_PROGRESS = 5;
	public final int MESSAGE_DOWNLOAD_CUTLINE_PROGRESS = 6;
	public final int MESSAGE_UPDATE_PROGRESS = 7;
	public final int MESSAGE_UPDATE_CUTLINE_PROGRESS = 8;
	public static boolean is_onSingleTapConfirmed = false;
	private WheelView wheel_cutline, country, city;
	private ArrayList<String> spinnerList = new ArrayList<String>();
	private ArrayList<String> cityList = new ArrayList<String>();
	private ArrayList<MapDataConfiguration> airportList = new ArrayList<MapDataConfiguration>();
	/**
	 * Legends of the current floor, one per distinct imgFlag and sorted by it. spinnerList holds
	 * their desc texts at the same indexes.
	 */
	private Vector<MapInfoConfiguration> cutlineList = new Vector<MapInfoConfiguration>();
	private boolean timeScrolled = false;
	private boolean timeCountryScrolled = false;
	private boolean timeCityScrolled = false;
	/**
	 * Legend pack version. It is compared with the saved cutlinevision preference and written
	 * there after a legend download or update.
	 */
	public static int cutlineVision = 0;
	private int img_city_flag = 1, img_address_flag = 1;
	/**
	 * countryId indexes the city in airportList and floorId indexes the floor in that city's
	 * airport_floor list. old_country_id and old_floor_id keep the last confirmed pair that popups
	 * roll back to.
	 */
	public int countryId = 2, floorId = 0;
	private int old_country_id = 2, old_floor_id = 0;
	/**
	 * City folder name (an airportList id) and floor file base name (an airport_floor_id entry).
	 * Map files are read as fileName + airportId + "/" + airportFloor + ".png" or ".xml".
	 */
	public String airportId = "bj";
	public String airportFloor = "bj_t1_1f";
	public static String cutlineUrl;
	/**
	 * Base folder for all downloaded packs. onCreate switches it to the internal app folder when
	 * external storage is not mounted. It ends with a slash, so names are appended directly.
	 */
	String fileName = "/sdcard/Android/data/com.zalnolia.ceair/";
	/**
	 * Legend label last picked in the legend wheel. Null means none is picked, and
	 * dismissPopWindow then falls back to the first entry.
	 */
	private String current_spinner_flag = null;
	Message msg = new Message();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ConfigManager.currentView_ = this;
		// The storage base is chosen before any path is built, because judgeCutlineVision and
		// every download use fileName.
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			fileName = "/data/data/com.zalnolia.ceair/";
		}
		// Restores the last selection. The defaults 2, 0, "bj" and "bj_t1_1f" apply when onPause
		// has saved nothing. The ids are later used as indexes into the list parsed below.
		countryId = getPreferences(MODE_PRIVATE)
				.getInt("airportcityid", 2);
		floorId = getPreferences(MODE_PRIVATE)
				.getInt("airportfloorid", 0);
		airportId = getPreferences(MODE_PRIVATE)
				.getString("airportcity", "bj");
		airportFloor = getPreferences(MODE_PRIVATE).getString(
				"airportfloor", "bj_t1_1f");
		// The confirmed selection starts equal to the restored one, so an immediate cancel reverts
		// to it.
		old_country_id = countryId;
		old_floor_id = floorId;
		setContentView(R.layout.airport_guide_main);
		img = (ImageView) this.findViewById(R.id.img_airportinfo_help);
		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setDialog();
			}

			private void setDialog() {
				final Dialog dialog = new Dialog(BOCAirportMapInfo.this,
						R.style.my_dialog);
				dialog.setContentView(R.layout.fullscreen);
				LPHelpScrollLayout sl = (LPHelpScrollLayout) dialog.findViewById(R.id.scrollControl);
				LPHelpPageControlView pageControlView = (LPHelpPageControlView) dialog.findViewById(R.id.pageControl);
				pageControlView.bindScrollLayout(sl, 1);	
				sl.setToScreen(6);
				pageControlView.generatePageControl(6, 1);
				ImageView exit_help_img = (ImageView) dialog.findViewById(R.id.exit_help);
				exit_help_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		// Creates the base folder, so later FileOutputStream calls can open their zip files inside
		// it.
		File fileDir = new File(fileName);
		if (!fileDir.isDirectory()) {
			fileDir.mkdirs();
		}
		// Runs the legend update check early. It prompts only when the legend marker file is
		// already on disk.
		judgeCutlineVision();
		map_view = (LPAirportMapInfo) findViewById(R.id.myMapView);
		text_info = (TextView) findViewById(R.id.text_info);
		// Parses the server XML into airportList and copies each name into cityList, which backs
		// the city wheel. The status text then uses the restored countryId and floorId, so both
		// must be valid indexes into this list.
		if (reply_xml_configuration != null) {
			InputStream airportStream = new ByteArrayInputStream(
					reply_xml_configuration.getBytes());
			PullParse mPullParse=map_view.new PullParse();
			airportList = mPullParse.getAirportConfigurations(airportStream);
			for (int i = 0, n = airportList.size(); i < n; i++) {
				cityList.add(airportList.get(i).name);
			}
			text_info.setText("[\u57ce\u5e02\uff1a"
					+ airportList.get(countryId).name
					+ "]   [\u673a\u573a\uff1a"
					+ airportList.get(countryId).airport_floor
							.get(floorId) + "]");
		}
		btn_back = (Button) findViewById(R.id.ami_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back and home first roll an open address popup back to the confirmed city and
				// floor, so the countryId and floorId that onPause saves are the confirmed ones,
				// not the ones being browsed.
				if (pop_address.isShowing()) {
					country.setCurrentItem(old_country_id);
					city.setCurrentItem(old_floor_id);
					countryId = old_country_id;
					floorId = old_floor_id;
					pop_address.dismiss();
				}
				if (pop.isShowing()) {
					pop.dismiss();
				}
				app_.getActivityManager().popActivity(BOCAirportMapInfo.this);
			}
		});
		btn_home = (Button) findViewById(R.id.id_airport_guide_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pop_address.isShowing()) {
					country.setCurrentItem(old_country_id);
					city.setCurrentItem(old_floor_id);
					countryId = old_country_id;
					floorId = old_floor_id;
					pop_address.dismiss();
				}
				if (pop.isShowing()) {
					pop.dismiss();
				}
				app_.getActivityManager().popActivity(BOCAirportMapInfo.this);
			}
		});
		btn_spinner = (Button) findViewById(R.id.ami_spinner);
		btn_spinner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The legend wheel gets a new adapter over spinnerList each time it opens, because
				// parseXmlFile may have refilled the list. If the floor has no legends, the popup
				// is not shown.
				if (pop_address.isShowing()) {
					pop_address.dismiss();
				}
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					if (!spinnerList.isEmpty()) {
						wheel_cutline.setAdapter(wheel_cutline
								.new ArrayWheelAdapter<String>(spinnerList));
						pop.showAsDropDown(v);
					}
				}
			}
		});
		btn_address = (Button) findViewById(R.id.ami_address);
		btn_address.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				}
				// A second tap on the address button acts as cancel: the text, wheels and ids
				// return to the confirmed pair. Opening the popup changes nothing until a floor is
				// clicked.
				if (pop_address.isShowing()) {
					text_info.setText("[\u57ce\u5e02\uff1a"
							+ airportList.get(old_country_id).name
							+ "]   [\u673a\u573a\uff1a"
							+ airportList.get(old_country_id).airport_floor
									.get(old_floor_id) + "]");
					pop_address.dismiss();
					country.setCurrentItem(old_country_id);
					city.setCurrentItem(old_floor_id);
					countryId = old_country_id;
					floorId = old_floor_id;
				} else {
					pop_address.showAsDropDown(v);
				}
			}
		});
		// Order matters. initPopupAddressWindow reads airportList for the floor wheel, and
		// parseXmlFile reads both wheels to record the confirmed ids, so both popups must exist
		// before parseXmlFile runs.
		initPopupWindow();
		initPopupAddressWindow();
		parseXmlFile();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Registers this activity with the app's activity manager on every resume. The back, home
		// and key handlers pop it from the same manager.
		ConfigManager.currentView_ = this;
		app_.getActivityManager().pushActivity(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Saves the names and ids, so the next onCreate reopens on the same city and floor.
		getPreferences(MODE_PRIVATE).edit()
				.putString("airportcity", airportId).commit();
		getPreferences(MODE_PRIVATE).edit()
				.putString("airportfloor", airportFloor).commit();
		getPreferences(MODE_PRIVATE).edit()
				.putInt("airportcityid", countryId).commit();
		getPreferences(MODE_PRIVATE).edit()
				.putInt("airportfloorid", floorId).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		map_view.destroyDrawingCache();
		map_view.clearBitmapResource();
		map_view.clearCutlineResource();
		// After this the list fields are null, so no callback may touch them once the activity is
		// destroyed: a download still running is cancelled, so its onPostExecute does not run.
		if (downloadCutlineAsync != null) {
			downloadCutlineAsync.cancel(true);
		}
		if (downloadFileAsync != null) {
			downloadFileAsync.cancel(true);
		}
		if (updateCutlineAsync != null) {
			updateCutlineAsync.cancel(true);
		}
		if (updateFileAsync != null) {
			updateFileAsync.cancel(true);
		}
		if(spinnerList!=null){
			for(int i=spinnerList.size()-1;i>=0;i--){
				spinnerList.remove(i);
			}
			spinnerList.clear();
			spinnerList=null;
		}
		if(cityList!=null){
			for(int i=cityList.size()-1;i>=0;i--){
				cityList.remove(i);
			}
			cityList.clear();
			cityList=null;
		}
		if(airportList!=null){
			for(int i=airportList.size()-1;i>=0;i--){
				airportList.remove(i);
			}
			airportList.clear();
			airportList=null;
		}
		if(cutlineList!=null){
			for(int i=cutlineList.size()-1;i>=0;i--){
				cutlineList.remove(i);
			}
			cutlineList.clear();
			cutlineList=null;
		}
	}

	/**
	 * 初始化弹出窗
	 * */
	private void initPopupWindow() {
		// Builds the legend popup. Its wheel is bound to spinnerList, which stays empty until
		// parseXmlFile fills it.
		view = this.getLayoutInflater()
				.inflate(R.layout.popup_window, null);
		wheel_cutline = (WheelView) view.findViewById(R.id.select_listview);
		wheel_cutline.setAdapter(wheel_cutline
				.new ArrayWheelAdapter<String>(spinnerList));
		wheel_cutline.setCurrentItem(0);
		wheel_cutline.setCyclic(false);
		wheel_cutline.setInterpolator(new AnticipateOvershootInterpolator());
		// Picking a legend stores its label in current_spinner_flag and shows it on the button.
		// dismissPopWindow then passes that label to the map view and starts the halo animation.
		wheel_cutline.setOnWheelItemClickListener(new OnWheelItemClickListener() {
			public void onItemClick(WheelView wheel, int itemIndex) {
				btn_spinner.setText(spinnerList.get(wheel
						.getCurrentItem()));
				current_spinner_flag = spinnerList.get(wheel
						.getCurrentItem());
				dismissPopWindow();
			}
		});
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(true);
	}

	/**
	 * 初始化弹出窗
	 * */
	private void initPopupAddressWindow() {
		// Builds the two-wheel address popup. The left wheel lists cities from cityList, and the
		// right wheel lists the floors of the city at countryId.
		view_address = this.getLayoutInflater().inflate(
				R.layout.popup_window_double, null);
		country = (WheelView) view_address.findViewById(R.id.country);
		country.setVisibleItems(5);
		country.setAdapter(country.new ArrayWheelAdapter<String>(cityList));
		city = (WheelView) view_address.findViewById(R.id.city);
		city.setVisibleItems(5);
		// The scrolling flag keeps onChanged from updating the text while the wheel is dragged.
		// When scrolling ends, the text, airportId and airportFloor are taken from the wheel
		// positions. floorId is not confirmed here.
		OnWheelScrollListener scrollCountryListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeCountryScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeCountryScrolled = false;
				countryId = wheel.getCurrentItem();
				text_info.setText("[\u57ce\u5e02\uff1a"
						+ airportList.get(wheel.getCurrentItem()).name
						+ "]   [\u673a\u573a\uff1a"
						+ airportList.get(wheel.getCurrentItem()).airport_floor
								.get(city.getCurrentItem()) + "]");
				airportId = airportList.get(country.getCurrentItem()).id;
				airportFloor = airportList.get(wheel.getCurrentItem()).airport_floor_id
						.get(city.getCurrentItem());
			}
		};
		country.addScrollingListener(scrollCountryListener);

		OnWheelScrollListener scrollCityListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeCityScrolled = true;
			}

			// When the floor wheel stops, the floor label and file id come from the current city's
			// lists at the wheel's index. img_address_flag records that index, but floorId waits
			// for a click.
			public void onScrollingFinished(WheelView wheel) {
				timeCityScrolled = false;
				countryId = country.getCurrentItem();
				text_info.setText("[\u57ce\u5e02\uff1a"
						+ airportList.get(country.getCurrentItem()).name
						+ "]   [\u673a\u573a\uff1a"
						+ airportList.get(country.getCurrentItem()).airport_floor
								.get(wheel.getCurrentItem()) + "]");
				img_address_flag = wheel.getCurrentItem();
				airportId = airportList.get(country.getCurrentItem()).id;
				airportFloor = airportList.get(country.getCurrentItem()).airport_floor_id
						.get(wheel.getCurrentItem());
			}
		};
		city.setAdapter(city.new ArrayWheelAdapter<String>(airportList
				.get(countryId).airport_floor));
		city.addScrollingListener(scrollCityListener);
		// 添加change事件
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				countryId = wheel.getCurrentItem();
				city.setAdapter(city.new ArrayWheelAdapter<String>(
						airportList.get(newValue).airport_floor));
				if (countryId != old_country_id) {
					city.setCurrentItem(0);
				} else {
					city.setCurrentItem(floorId);

				}
				// The text is updated here only for taps or programmatic moves. During a drag, the
				// scroll listener updates it once scrolling stops.
				if (!timeCountryScrolled) {
					try{
					text_info.setText("[\u57ce\u5e02\uff1a"
							+ airportList.get(wheel.getCurrentItem()).name
							+ "]   [\u673a\u573a\uff1a"
							+ airportList.get(wheel.getCurrentItem()).airport_floor
									.get(city.getCurrentItem()) + "]");
					airportId = airportList.get(country.getCurrentItem()).id;
					airportFloor = airportList.get(wheel.getCurrentItem()).airport_floor_id
							.get(city.getCurrentItem());
					}catch(IndexOutOfBoundsException e){
						text_info.setText("[\u57ce\u5e02\uff1a"
								+ airportList.get(wheel.getCurrentItem()).name
								+ "]   [\u673a\u573a\uff1a"
								+ airportList.get(old_country_id).airport_floor
										.get(old_floor_id) + "]");
						airportId = airportList.get(old_country_id).id;
						airportFloor = airportList.get(wheel.getCurrentItem()).airport_floor_id
								.get(old_floor_id);
					}
				}
			}
		});
		// Clicking a floor is the only step that sets floorId. It then closes the popup through
		// dismissPopWindow, which loads the chosen map.
		city.setOnWheelItemClickListener(new OnWheelItemClickListener() {
			@Override
			public void onItemClick(WheelView wheel, int itemIndex) {
				floorId = wheel.getCurrentItem();
				text_info.setText("[\u57ce\u5e02\uff1a"
						+ airportList.get(country.getCurrentItem()).name
						+ "]   [\u673a\u573a\uff1a"
						+ airportList.get(country.getCurrentItem()).airport_floor
								.get(floorId) + "]");
				airportId = airportList.get(country.getCurrentItem()).id;
				airportFloor = airportList.get(country.getCurrentItem()).airport_floor_id
						.get(wheel.getCurrentItem());
				dismissPopWindow();
			}
		});
		country.setCurrentItem(countryId);
		pop_address = new PopupWindow(view_address,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The popup is full width and as tall as its content. It is created after the wheels are
		// fully wired, and the handlers above test it with isShowing.
		pop_address.setOutsideTouchable(true);
	}

	/**
	 * 销毁弹出框
	 * */
	public void dismissPopWindow() {
		if (pop_address.isShowing()) {
			pop_address.dismiss();
			// The floor picked in the popup becomes the confirmed floor only when the city is
			// unchanged. Either way the floor wheel is then set to the picked floor, floorId.
			if (old_country_id == country.getCurrentItem()) {
				old_floor_id = city.getCurrentItem();
			}
			city.setCurrentItem(floorId);
			// A different map may be loading, so any legend highlight is cleared before
			// refreshView checks the files.
			current_spinner_flag = null;
			map_view.showImageFlag(current_spinner_flag);
			refreshView();
		}
		if (pop.isShowing()) {
			pop.dismiss();
			if (pop_address.isShowing()) {
				pop_address.dismiss();
			}
			if (pop.isShowing()) {
				pop.dismiss();
			}
			// If no legend was picked, the first label is highlighted. The size check keeps an
			// empty list from being indexed.
			if (spinnerList != null && spinnerList.size() > 0
					&& current_spinner_flag == null) {
				current_spinner_flag = spinnerList.get(0);
			}
			map_view.showImageFlag(current_spinner_flag);
			map_view.haloAnimation.startHalo();
		}
	}

	/**
	 * 重绘界面
	 * */
	public void refreshView() {
		judgeFileExist();
	}

	/**
	 * 判断是否有图例对应的文件
	 * */
	private void judgeCutlineExist() {
		// The legend pack counts as present when the unpacked file cutline/105.png exists. If it
		// is missing, the legend download runs first and its onPostExecute starts the map
		// download; if it is present, the map download starts at once.
		File file = new File(fileName + "cutline" + "/" + 105 + ".png");
		if (!file.exists()) {
			startDownloadCutline();
		} else {
			startDownload();
		}
	}

	/**
	 * 判断是否有图例更新
	 * */
	private void judgeCutlineVision() {
		// An update is offered only when a legend pack is already unpacked. With no saved version,
		// the preference default is what cutlineVision is compared against.
		File file = new File(fileName + "cutline" + "/" + 105 + ".png");
		if (file.exists()) {
			int saved_cutline_vision = getPreferences(MODE_PRIVATE)
					.getInt("cutlinevision", 20150101);
			if (cutlineVision > saved_cutline_vision) {
				new AlertDialog.Builder(this)
						.setMessage(
								"\u53d1\u73b0\u56fe\u4f8b\u8d44\u6e90\u5305\u6709\u66f4\u65b0\uff0c\u662f\u5426\u66f4\u65b0\uff1f")
						.setPositiveButton("\u66f4\u65b0",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										File file = new File(fileName + "cutline"
												+ "/");
										// Removes the old unpacked legend files before
										// UpdateCutlineAsync fetches the new zip.
										delDir(file);
										startUpdateCutline();
									}
								})
						.setNegativeButton("\u53d6\u6d88",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.cancel();
									}
								}).create().show();
			}
		}
	}

	/**
	 * 判断是否有地图更新
	 * */
	private void judgeFileVision(int index) {
		// Compares the entry's update number with the version saved under "vision" plus the same
		// index; for example, index 2 reads "vision2". The download tasks write that same key, so
		// a newer server number triggers an update prompt.
		int index_file = index;
		int saved_bg_vision = getPreferences(MODE_PRIVATE).getInt(
				"vision" + index_file, 20150101);
		int bg_vision = airportList.get(index).update;
		if (bg_vision > saved_bg_vision) {
			new AlertDialog.Builder(this)
					.setMessage(
							"\u53d1\u73b0\u673a\u573a\u5730\u56fe\u8d44\u6e90\u5305\u6709\u66f4\u65b0\uff0c\u662f\u5426\u66f4\u65b0\uff1f")
					.setPositiveButton("\u66f4\u65b0",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The city folder is cleared only when airportId resolves
									// inside fileName; otherwise the update is skipped.
									if (!isInsideBase(airportId)) {
										return;
									}
									File file = new File(fileName + airportId
											+ "/");
									delDir(file);
									startUpdate();
								}
							})
					.setNegativeButton("\u53d6\u6d88",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).create().show();
		}
	}

	/**
	 * 删除下载的文件
	 * */
	public void delDir(File file) {
			// 得到文件夹，返回一个数组,file为文件夹，则fileArray指向文件夹下的文件列表，file为文件，则fileArray为null
			File[] fileArray = file.listFiles();
			if (fileArray != null && fileArray.length > 0) {
				for (File f : fileArray) {
					// 如果f是文件则删除，否则删除失败时递归删除其内容
					while (f.exists()) {
						if(f.isFile()){
							f.delete();
						}else{
							if (!f.delete()) {
								delDir(f);
							}
						}
					}
				}
			}
	}

	/**
	 * 判断指定地图是否存在
	 * */
	private void judgeFileExist() {
		// The floor map counts as present when its PNG exists under the city folder, for example
		// fileName + "bj/bj_t1_1f.png" for the defaults.
		File file = new File(fileName + airportId + "/" + airportFloor
				+ ".png");

		if (!file.exists()) {
			// If the map is missing, confirming starts the legend check and the downloads.
			// Cancelling rolls the text, floor and wheels back to the confirmed pair and reparses
			// that floor's XML.
			new AlertDialog.Builder(this)
					.setMessage(
							"\u6ca1\u6709\u53d1\u73b0\u673a\u573a\u8d44\u6e90\u5305\uff0c\u662f\u5426\u4e0b\u8f7d\uff1f")
					.setPositiveButton("\u786e\u5b9a",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									judgeCutlineExist();
								}
							})
					.setNegativeButton("\u53d6\u6d88",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									text_info.setText("[\u57ce\u5e02\uff1a"
											+ airportList
													.get(old_country_id).name
											+ "]   [\u673a\u573a\uff1a"
											+ airportList
													.get(old_country_id).airport_floor
													.get(old_floor_id) + "]");
									floorId = old_floor_id;
									country.setCurrentItem(old_country_id);
									city.setCurrentItem(old_floor_id);
									parseXmlFile();
								}
							}).create().show();
		} else {
			// If the map is present, an update is offered when the server version is newer, the
			// legend list is reloaded, and the map view is pointed at the chosen files.
			judgeFileVision(countryId);
			parseXmlFile();
			map_view.initViewConfiguration(airportId, airportFloor);
		}
	}

	/**
	 * 开始下载图例事件
	 * */
	private void startDownloadCutline() {
		// The task is kept in a field so the dialog's cancel listener and onDestroy can cancel it.
		downloadCutlineAsync = new DownloadCutlineAsync();
		downloadCutlineAsync.execute(new String[] { cutlineUrl });
	}

	/***
	 * 开始下载地图事件
	 * */
	private void startDownload() {
		// The map pack URL is the url of the airportList entry at countryId. Nothing is downloaded
		// when airportId would resolve outside fileName.
		if (!isInsideBase(airportId)) {
			return;
		}
		downloadFileAsync = new DownloadFileAsync();
		downloadFileAsync.execute(new String[] { airportList.get(countryId).url });
	}

	/***
	 * 开始更新图例事件
	 * */
	private void startUpdateCutline() {
		updateCutlineAsync = new UpdateCutlineAsync();
		updateCutlineAsync.execute(new String[] { cutlineUrl });
	}

	/***
	 * 开始更新地图事件
	 * */
	private void startUpdate() {
		if (!isInsideBase(airportId)) {
			return;
		}
		updateFileAsync = new UpdateFileAsync();
		updateFileAsync.execute(new String[] { airportList.get(countryId).url });
	}

	/**
	 * 解压fileName下名为path的zip包,并放在fileName路径下
	 */
	public void zipToFile(String path) {
		// Extracts fileName + path + ".zip" into fileName itself, so the archive's own folders
		// decide where the files land. The path folder is created first, so listFiles sees an
		// existing directory.
		if (!isInsideBase(path)) {
			return;
		}
		File file_File = new File(fileName + path + "/");
		if (!file_File.isDirectory()) {
			file_File.mkdirs();
		}
		File[] fileArray = file_File.listFiles();
		if (fileArray != null) {
			Zip z = new Zip();
			ArrayList<String> fileList = new ArrayList<String>();
			Zip.Ectract(fileName + path + ".zip", fileName);
		}
	}

	/**
	 * Resolves both paths with getCanonicalPath, which removes ".." segments and follows links,
	 * and requires the target to lie below the base. For example, "bj" becomes base + "/bj" and
	 * passes, while "../x" resolves beside the base and fails. An IOException counts as outside.
	 */
	private boolean isInsideBase(String name) {
		try {
			String base = new File(fileName).getCanonicalPath();
			String target = new File(fileName, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 加载配置文件
	 * */
	private void parseXmlFile() {
		// Records the wheel positions as the confirmed selection, even when the XML below turns
		// out to be missing.
		old_country_id = country.getCurrentItem();
		old_floor_id = city.getCurrentItem();
		// Clears the previous floor's legends, so a missing XML leaves both lists empty and the
		// legend button then does not open.
		if (!cutlineList.isEmpty()) {
			cutlineList.removeAllElements();
		}
		if (!spinnerList.isEmpty()) {
			for (int i = spinnerList.size() - 1; i >= 0; i--) {
				spinnerList.remove(i);
			}
		}
		File xmlFile = new File(fileName + airportId + "/" + airportFloor
				+ ".xml");
		try {
			InputStream is = new FileInputStream(xmlFile);
			PullParse mPullParse=map_view.new PullParse();
			ArrayList<MapInfoConfiguration> list = mPullParse
					.getPersons(is);
			// Keeps the first entry for each imgFlag; for example, flags 3, 1, 3, 2 leave 3, 1, 2.
			// The loop starts at 1 because entry 0 is always added.
			int count = list.size();
			cutlineList.add(list.get(0));
			for (int i = 1; i < count; i++) {
				int n = cutlineList.size();
				boolean is_add = false;
				for (int j = 0; j < n; j++) {
					if (list.get(i).imgFlag == cutlineList.get(j).imgFlag) {
						is_add = true;
					}
				}
				if (!is_add) {
					cutlineList.add(list.get(i));
				}
			}
			// Bubble sort by ascending imgFlag, done by removing element j and reinserting it at j
			// + 1, so 3, 1, 2 becomes 1, 2, 3.
			count = cutlineList.size();
			for (int i = 0; i < count - 1; i++) {
				for (int j = 0; j < count - i - 1; j++) {
					if (cutlineList.get(j).imgFlag > cutlineList.get(j + 1).imgFlag) {
						MapInfoConfiguration temp = cutlineList.elementAt(j);
						cutlineList.remove(j);
						cutlineList.insertElementAt(temp, j + 1);
					}
				}
			}
			// spinnerList receives the desc texts in sorted order, so a wheel index matches
			// cutlineList at the same index.
			for (int i = 0; i < count; i++) {
				spinnerList.add(cutlineList.elementAt(i).desc);
			}
			wheel_cutline.setAdapter(wheel_cutline
					.new ArrayWheelAdapter<String>(spinnerList));
			wheel_cutline.setCurrentItem(0);
			btn_spinner.setText("\u9009\u62e9\u56fe\u4f8b");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each task's onPreExecute reaches this through showDialog. Every dialog can be cancelled;
	 * cancelling posts the matching message to mHandler, cancels the HTTP manager's request and
	 * cancels the task, so AsyncTask does not run its onPostExecute and nothing is unpacked.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DOWNLOAD_CUTLINE_PROGRESS:
			msg.what = MESSAGE_DOWNLOAD_CUTLINE_PROGRESS;
			mCutlineProgressDialog = new ProgressDialog(this);
			mCutlineProgressDialog
					.setMessage("\u6b63\u5728\u4e0b\u8f7d\u673a\u573a\u56fe\u4f8b\u5305..");
			mCutlineProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mCutlineProgressDialog.setCancelable(true);
			mCutlineProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							mHandler.sendMessage(mHandler
									.obtainMessage(MESSAGE_DOWNLOAD_CUTLINE_PROGRESS));
							BaseView.mid_.hm_.cancel();
							downloadCutlineAsync.cancel(true);
						}
					});
			mCutlineProgressDialog.show();
			return mCutlineProgressDialog;
		case DIALOG_DOWNLOAD_PROGRESS:
			msg.what = MESSAGE_DOWNLOAD_PROGRESS;
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog
					.setMessage("\u6b63\u5728\u4e0b\u8f7d\u673a\u573a\u6307\u5f15\u56fe..");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(true);
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							mHandler.sendMessage(mHandler
									.obtainMessage(MESSAGE_DOWNLOAD_PROGRESS));
							BaseView.mid_.hm_.cancel();
							downloadFileAsync.cancel(true);
						}
					});
			mProgressDialog.show();
			return mProgressDialog;
		case DIALOG_UPDATE_CUTLINE_PROGRESS:
			msg.what = MESSAGE_UPDATE_CUTLINE_PROGRESS;
			mCutlineProgressDialog = new ProgressDialog(this);
			mCutlineProgressDialog
					.setMessage("\u6b63\u5728\u66f4\u65b0\u673a\u573a\u56fe\u4f8b\u5305..");
			mCutlineProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mCutlineProgressDialog.setCancelable(true);
			mCutlineProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							mHandler.sendMessage(mHandler
									.obtainMessage(MESSAGE_UPDATE_CUTLINE_PROGRESS));
							BaseView.mid_.hm_.cancel();
							updateCutlineAsync.cancel(true);
						}
					});
			mCutlineProgressDialog.show();
			return mCutlineProgressDialog;
		case DIALOG_UPDATE_PROGRESS:
			msg.what = MESSAGE_UPDATE_PROGRESS;
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog
					.setMessage("\u6b63\u5728\u66f4\u65b0\u673a\u573a\u6307\u5f15\u56fe..");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(true);
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							mHandler.sendMessage(mHandler
									.obtainMessage(MESSAGE_UPDATE_PROGRESS));
							BaseView.mid_.hm_.cancel();
							updateFileAsync.cancel(true);
						}
					});
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}

	/**
	 * 请求服务器获取机场信息
	 * */
	static void setAirportConfiguration(final BaseView bv) {
		// Runs the request as a foreground wait-dialog task and opens this activity only when a
		// reply arrived, so onCreate finds reply_xml_configuration set when it is started from
		// here. On failure, the task's error message is shown through mid_.alert.
		BaseView.mid_.waitDialog_.addFgTask(bv,
				new WaitDialog.Task(0) {
					String reply;

					public void run(WaitDialog dlg) throws Exception {
						reply = BaseView.mid_.hm_
								.sendRequest(
										ConfigManager.SERVER_URI
												+ "map/guide", this);
						reply_xml_configuration = reply;
						try {
							Thread.sleep(500);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (reply_xml_configuration != null) {
							Intent intent = new Intent();
							intent.setClass(bv, BOCAirportMapInfo.class);
							bv.startActivity(intent);
						}
					}

					public void onSuccess(WaitDialog dlg) {
						super.onSuccess(dlg);
					}

					public void onFailure(WaitDialog dlg) {
						BaseView.mid_.alert(bv, getErrMsg(), false);
						super.onFailure(dlg);
					}
				}, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open popup, restoring the wheel positions for the address
			// popup; it leaves the screen only when no popup is open. Returning true keeps the
			// default back handling from also running.
			if (pop_address.isShowing() || pop.isShowing()) {
				if (pop_address.isShowing()) {
					country.setCurrentItem(old_country_id);
					city.setCurrentItem(old_floor_id);
					pop_address.dismiss();
				}
				if (pop.isShowing()) {
					pop.dismiss();
				}
			} else {
				app_.getActivityManager().popActivity(BOCAirportMapInfo.this);
			}
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each case passes the zip path the cancelled task used to delDir when that path
			// exists. It then removes queued messages with the same code, so one cancel is handled
			// only once.
			switch (msg.what) {
			case MESSAGE_DOWNLOAD_PROGRESS:
				File file = new File(fileName + airportId + "/"
						+ airportFloor + ".zip");
				if(file!=null && file.exists()){
					delDir(file);
				}
				removeMessages(msg.what);
				break;
			case MESSAGE_DOWNLOAD_CUTLINE_PROGRESS:
				File file_cutline = new File(fileName + "cutline.zip");
				if(file_cutline!=null && file_cutline.exists()){
					delDir(file_cutline);
				}
				removeMessages(msg.what);
				break;
			case MESSAGE_UPDATE_PROGRESS:
				File file_update = new File(fileName + airportId + "/"
						+ airportFloor + ".zip");
				if(file_update!=null && file_update.exists()){
					delDir(file_update);
				}
				removeMessages(msg.what);
				break;
			case MESSAGE_UPDATE_CUTLINE_PROGRESS:
				File file_update_cutline = new File(fileName + "cutline.zip");
				if(file_update_cutline!=null && file_update_cutline.exists()){
					delDir(file_update_cutline);
				}
				removeMessages(msg.what);
				break;
			}
		}
	};

	/** The network alert a download's onPostExecute shows when doInBackground returned its error. */
	private void alertDownloadFailed() {
		BaseView.mid_.alert(BOCAirportMapInfo.this,
				"\u7f51\u7edc\u901a\u8baf\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u3002",
				false);
	}

	/***
	 * 异步下载图例任务
	 * */
	class DownloadCutlineAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 在此处传人要显示的Dialog ID
			showDialog(DIALOG_DOWNLOAD_CUTLINE_PROGRESS);
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;
			InputStream input = null;
			OutputStream fout = null;
			ByteArrayOutputStream output = null;
			try {
				URL url = new URL(aurl[0]);
				HttpURLConnection connection = BaseView.mid_.hm_
						.connect(aurl[0], null, "GET");
				int lenghtOfFile = connection.getContentLength();
				input = new BufferedInputStream(url.openStream());
				fout = new FileOutputStream(fileName + "cutline.zip");
				output = new ByteArrayOutputStream(1024);
				byte[] data = BaseView.mid_.hm_.read(
						url.toString(), output, null);
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress(""
							+ (int) ((total * 100) / lenghtOfFile));
					fout.write(data, 0, count);
				}
			} catch (IOException e) {
				File file = new File(fileName + "cutline.zip");
				if(file!=null && file.exists()){
					delDir(file);
				}
				return e.toString();
			} catch (Exception e) {
				File file = new File(fileName + "cutline.zip");
				if(file!=null && file.exists()){
					delDir(file);
				}
				dismissDialog(DIALOG_DOWNLOAD_CUTLINE_PROGRESS);
				BaseView.mid_.alert(BOCAirportMapInfo.this,
						"\u7f51\u7edc\u901a\u8baf\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u3002",
						false);
			} finally {
				// The streams are closed here whichever path the try block took.
				try {
					if (output != null) {
						output.flush();
						output.close();
					}
					if (fout != null) {
						fout.flush();
						fout.close();
					}
					if (input != null) {
						input.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void onProgressUpdate(String... strings) {
			LPUtils.LogD("ANDRO_ASYNC", strings[0]);
			// Runs on the UI thread. The string is the whole percent built in doInBackground.
			mCutlineProgressDialog.setProgress(Integer.parseInt(strings[0]));
		}

		@Override
		protected void onPostExecute(String unused) {
			// A task cancelled from its dialog or from onDestroy does not unpack anything.
			if (!isCancelled()) {
				dismissDialog(DIALOG_DOWNLOAD_CUTLINE_PROGRESS);
				// A failed download (doInBackground returns its error) records no version, unpacks
				// nothing and starts no map download.
				if (unused != null) {
					alertDownloadFailed();
					return;
				}
				// Saves the legend version, then chains the next steps: unpack, tell the map view,
				// start the map pack download and reparse the floor XML.
				getPreferences(MODE_PRIVATE).edit()
						.putInt("cutlinevision", cutlineVision)
						.commit();
				zipToFile("cutline");
				map_view.guideIntoCutline();
				startDownload();
				parseXmlFile();
			}
		}
	}

	/***
	 * 异步下载地图任务
	 * */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 在此处传人要显示的Dialog ID
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;
			InputStream input = null;
			OutputStream fout = null;
			ByteArrayOutputStream output = null;
			try {
				URL url = new URL(aurl[0]);
				HttpURLConnection connection = BaseView.mid_.hm_
						.connect(aurl[0], null, "GET");
				int lenghtOfFile = connection.getContentLength();
				input = new BufferedInputStream(url.openStream());
				fout = new FileOutputStream(fileName + airportId + ".zip");
				output = new ByteArrayOutputStream(1024);
				byte[] data = BaseView.mid_.hm_.read(
						url.toString(), output, null);
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress(""
							+ (int) ((total * 100) / lenghtOfFile));
					fout.write(data, 0, count);
				}
			} catch (IOException e) {
				File file = new File(fileName + airportId + ".zip");
				if(file!=null && file.exists()){
					delDir(file);
				}
				return e.toString();
			} catch (Exception e) {
				File file = new File(fileName + airportId + ".zip");
				if(file!=null && file.exists()){
					delDir(file);
				}
				dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
				BaseView.mid_.alert(BOCAirportMapInfo.this,
						"\u7f51\u7edc\u901a\u8baf\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u3002",
						false);
			} finally {
				try {
					if (output != null) {
						output.flush();
						output.close();
					}
					if (fout != null) {
						fout.flush();
						fout.close();
					}
					if (input != null) {
						input.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void onProgressUpdate(String... strings) {
			LPUtils.LogD("ANDRO_ASYNC", strings[0]);
			mProgressDialog.setProgress(Integer.parseInt(strings[0]));
		}

		@Override
		protected void onPostExecute(String unused) {
			if (!isCancelled()) {
				dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
				// A failed download (doInBackground returns its error) records no version and
				// unpacks nothing.
				if (unused != null) {
					alertDownloadFailed();
					return;
				}
				// The version is stored under "vision" + countryId so judgeFileVision stops
				// offering this update. The pack is then unpacked, the floor XML reparsed and the
				// map view pointed at the new files.
				getPreferences(MODE_PRIVATE).edit()
						.putInt("vision" + countryId,
								airportList.get(countryId).update).commit();
				zipToFile(airportId);
				parseXmlFile();
				map_view.initViewConfiguration(airportId, airportFloor);
			}
		}
	}

	/***
	 * 异步更新图例任务
	 * */
	class UpdateCutlineAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 在此处传人要显示的Dialog ID
			showDialog(DIALOG_UPDATE_CUTLINE_PROGRESS);
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;
			InputStream input = null;
			OutputStream fout = null;
			ByteArrayOutputStream output = null;
			try {
				URL url = new URL(aurl[0]);
				HttpURLConnection connection = BaseView.mid_.hm_
						.connect(aurl[0], null, "GET");
				int lenghtOfFile = connection.getContentLength();
				input = new BufferedInputStream(url.openStream());
				fout = new FileOutputStream(fileName + "cutline.zip");
				output = new ByteArrayOutputStream(1024);
				byte[] data = BaseView.mid_.hm_.read(
						url.toString(), output, null);
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress(""
							+ (int) ((total * 100) / lenghtOfFile));
					fout.write(data, 0, count);
				}
			} catch (IOException e) {
				File file = new File(fileName + "cutline.zip");
				if(file!=null && file.exists()){
					delDir(file);
				}
				return e.toString();
			} catch (Exception e) {
				LPUtils.printOutToConsole(e.toString());
				File file = new File(fileName + "cutline.zip");
				if(file!=null && file.exists()){
					delDir(file);
				}
				dismissDialog(DIALOG_UPDATE_CUTLINE_PROGRESS);
				BaseView.mid_.alert(BOCAirportMapInfo.this,
						"\u7f51\u7edc\u901a\u8baf\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u3002",
						false);
			} finally {
				try {
					if (output != null) {
						output.flush();
						output.close();
					}
					if (fout != null) {
						fout.flush();
						fout.close();
					}
					if (input != null) {
						input.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void onProgressUpdate(String... strings) {
			LPUtils.LogD("ANDRO_ASYNC", strings[0]);
			mCutlineProgressDialog.setProgress(Integer.parseInt(strings[0]));
		}

		@Override
		protected void onPostExecute(String unused) {
			if (!isCancelled()) {
				dismissDialog(DIALOG_UPDATE_CUTLINE_PROGRESS);
				// A failed download (doInBackground returns its error) records no version and
				// unpacks nothing.
				if (unused != null) {
					alertDownloadFailed();
					return;
				}
				// Unlike the first legend download, an update does not chain into a map download
				// or a reparse.
				getPreferences(MODE_PRIVATE).edit()
						.putInt("cutlinevision", cutlineVision)
						.commit();
				zipToFile("cutline");
				map_view.guideIntoCutline();
			}
		}
	}

	/***
	 * 异步更新地图任务
	 * */
	class UpdateFileAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 在此处传人要显示的Dialog ID
			showDialog(DIALOG_UPDATE_PROGRESS);
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;
			InputStream input = null;
			OutputStream fout = null;
			ByteArrayOutputStream output = null;
			try {
				URL url = new URL(aurl[0]);
				HttpURLConnection connection = BaseView.mid_.hm_
						.connect(aurl[0], null, "GET");
				int lenghtOfFile = connection.getContentLength();
				input = new BufferedInputStream(url.openStream());
				fout = new FileOutputStream(fileName + airportId + ".zip");
				output = new ByteArrayOutputStream(1024);
				byte[] data = BaseView.mid_.hm_.read(
						url.toString(), output, null);
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress(""
							+ (int) ((total * 100) / lenghtOfFile));
					fout.write(data, 0, count);
				}
			} catch (IOException e) {
				File file = new File(fileName + airportId + ".zip");
				if(file!=null && file.exists()){
					delDir(file);
				}
				return e.toString();
			} catch (Exception e) {
				LPUtils.printOutToConsole(e.toString());
				File file = new File(fileName + airportId + ".zip");
				if(file!=null && file.exists()){
					delDir(file);
				}
				dismissDialog(DIALOG_UPDATE_PROGRESS);
				BaseView.mid_.alert(BOCAirportMapInfo.this,
						"\u7f51\u7edc\u901a\u8baf\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u3002",
						false);
			} finally {
				try {
					if (output != null) {
						output.flush();
						output.close();
					}
					if (fout != null) {
						fout.flush();
						fout.close();
					}
					if (input != null) {
						input.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void onProgressUpdate(String... strings) {
			LPUtils.LogD("ANDRO_ASYNC", strings[0]);
			mProgressDialog.setProgress(Integer.parseInt(strings[0]));
		}

		@Override
		protected void onPostExecute(String unused) {
			if (!isCancelled()) {
				dismissDialog(DIALOG_UPDATE_PROGRESS);
				// A failed download (doInBackground returns its error) records no version and
				// unpacks nothing.
				if (unused != null) {
					alertDownloadFailed();
					return;
				}
				// Records the new version, unpacks into the cleared folder, and reloads the
				// floor's legends and map.
				getPreferences(MODE_PRIVATE).edit()
						.putInt("vision" + countryId,
								airportList.get(countryId).update).commit();
				zipToFile(airportId);
				parseXmlFile();
				map_view.initViewConfiguration(airportId, airportFloor);
			}
		}
	}
}
