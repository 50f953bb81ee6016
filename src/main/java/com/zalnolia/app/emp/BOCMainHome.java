/*
 * Runs the app's home screen. It reads the configuration already loaded into the AppController
 * user manager (homeData) and builds from it the title bar, two sliding side menus, a notice bar,
 * a self-paging promotion gallery, six quick-entry tiles, a paged channel grid and the panels that
 * depend on login state. Most taps end in handleEntryClick or in userManager.gotoEmpViewFromHome
 * with a URL taken from that configuration. Alongside the UI it registers a push alias and tags,
 * retrying on timeout, and starts a location client whose city is mapped to an airport code on a
 * timer thread. It also keeps a local airport database in the app data directory, copied from
 * assets or downloaded and unzipped, with state crossing threads through AppGlobals, the "shared"
 * preferences and main-looper handlers.
 */
package com.zalnolia.app.emp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zalnolia.ceair.BCMApplication;
import com.zalnolia.ceair.R;
import com.zalnolia.specialwidget.DateWheatherPlaceView;
import com.zalnolia.specialwidget.LinePageIndicator;
import com.zalnolia.specialwidget.UnderlinePageIndicator;
import com.zalnolia.specialwidget.ViewPagerCustomDuration;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import unnamed.PushPolicy;
import unnamed.UiUtils;
import unnamed.ChannelPagerAdapter;
import unnamed.ChannelGridAdapter;
import unnamed.LeftButtonAdapter;
import unnamed.SharedImageLoaderHelper;
import unnamed.PromotionPagerAdapter;
import unnamed.ServiceExpandableAdapter;
import unnamed.CityAirportItem;
import unnamed.CityDataHelper;
import unnamed.ExitDialogConfirm;
import unnamed.UrlRequestTask;
import unnamed.OpenUrlDialogListener;
import unnamed.MainHomeDialogListener;
import unnamed.AppGlobals;
import unnamed.AppController;
import unnamed.AppConfig;
import unnamed.ZipUtil;

/**
 * 主页面
 */
public class BOCMainHome extends BaseView implements OnClickListener {

	/**
	 * Id passed to showDialog and onCreateDialog for the download progress dialog;
	 * DownloadDatabaseTask relies on it to get progressDialog created.
	 */
	private static final int DIALOG_PROGRESS = 0;
	/**
	 * Receives the bottom-items adapter in setupGridList.
	 */
	ListView gridListView;

	// the intent is for select a city
	static final int SELECT_CITY_CODE = 106;
	
	/**
	 * Set to this activity in onCreate and read by click handlers and getContext, so it is null
	 * until onCreate runs.
	 */
	private Context context;
	
	private TextView noLoginTextOne;
	
	private Button goUserButton;
	
	RelativeLayout relativeLayout;
	private LinearLayout loginButtonsLayout;
	LinearLayout loggedInLayout;
	private RelativeLayout titleLayout;
	
	private RelativeLayout bottomLayout;
	private RelativeLayout secondaryLayout;
	private RelativeLayout newsAndInformationParent;
	private RelativeLayout messageLayout;
	private Button switchUserButton;
	
	private RelativeLayout noLoginLayout;
	private TextView noLoginTextTwo;
	
	private TextView nameText;
	DateWheatherPlaceView newsDateWeatherPlaceView;
	private MarqueeText marqueeText;
	private ImageView headPicture;
	
	private LinePageIndicator channelIndicator;
	private UnderlinePageIndicator galleryIndicator;

	/**
	 * Right-hand service list, filled from expandableGroups with every group expanded in onCreate.
	 */
	ExpandableListView rightExpandList;

	private ImageView noticeCloseButton;
	private TextView noticeTextView;
	private DateWheatherPlaceView noticeDateWeatherPlaceView;
	
	private LinearLayout titleRightLayout;
	private ImageButton leftButton;
	private ImageButton moreButton;
	
	private TextView textTopOne;
	private TextView textTopTwo;
	
	/**
	 * Application data directory with a trailing slash, filled in onCreate; the database file and
	 * the downloaded zip both sit directly under it.
	 */
	private String DATA_DIR;
	private final String DB_NAME = "newb2m.db";
	private final String DB_ASSET_NAME = "newb2m.db";
	/**
	 * Fallback for the stored "db_version" preference, so on a first run the server version is
	 * compared against this eight-character value.
	 */
	private final String DEFAULT_DB_VERSION = "20140620";
	
	/**
	 * Parallel lists filled in one loop from homeData.promotions, so index i in each refers to the
	 * same promotion; the gallery auto-scroll wraps at galleryTitles.size().
	 */
	public ArrayList<String> galleryTitles;
	ArrayList<String> galleryImages;
	ArrayList<String> galleryIds;
	ArrayList<String> galleryDescriptions;
	
	/**
	 * Kept as a float so entries.size() / ITEMS_PER_PAGE divides without truncation before
	 * Math.ceil; for example 7 entries give 1.17, which rounds up to 2 pages.
	 */
	public static final float ITEMS_PER_PAGE = 6.0f;
	public final int initialIndex = 0;
	
	private ProgressDialog progressDialog;

	Message progressMessage = new Message();
	
	/**
	 * Service groups for the right-hand expandable list, copied once from
	 * homeData.collectionRights in onCreate.
	 */
	ArrayList<AppConfig.CollectionRight> expandableGroups = new ArrayList<AppConfig.CollectionRight>();
	
	/**
	 * Set in onCreate from the user manager's loaded data; the setup methods read their menus,
	 * items and URLs from it.
	 */
	public AppConfig homeData = null;
	
	
	private ViewPagerCustomDuration newsGallery = null;
	private ViewPager channelViewPager = null;

	private PromotionPagerAdapter galleryAdapter = null;
	
	private ArrayList<GridView> channelGridViews;
	
	private ChannelPagerAdapter channelPagerAdapter;

	private TextView textOne;
	private TextView textTwo;
	private TextView textThree;
	private TextView textFour;
	private TextView textFive;
	private TextView textSix;
	
	private LinearLayout linearOne;
	private LinearLayout linearTwo;
	private LinearLayout linearThree;
	private LinearLayout linearFour;
	private LinearLayout linearFive;
	private LinearLayout linearSix;
	
	private ImageView imageOne;
	private ImageView imageTwo;
	private ImageView imageThree;
	private ImageView imageFour;
	private ImageView imageFive;
	private ImageView imageSix;
	
	/**
	 * Page the gallery shows; only the auto-scroll runnable advances it, and that runnable runs on
	 * the main thread.
	 */
	private int currentGalleryPosition = 0;
	/**
	 * Cleared on touch down and set on touch up, so the timer does not move the gallery while the
	 * user drags it. It is written on the main thread and read on the timer thread.
	 */
	private boolean galleryAutoScroll = true;
	/**
	 * Tomorrow in yyyyMMdd form; onCreate also copies it into AppGlobals.searchGoDate.
	 */
	String tomorrowDate;
	public  String dateText;
	
	/**
	 * Scratch state for setupQuickEntries. A drawable field is looked up by recommend id, and
	 * drawableResId is reset to 0 before each lookup, so a missing name falls back to the default
	 * image.
	 */
	Class drawableClass = R.drawable.class;
    Field  drawableField = null;
    int    drawableResId = 0;
	
	public BOCMainHome() {
		super();
	}

	/**
	 * Static accessor for the context field; it returns null if onCreate has not run yet.
	 */
	public static Context getContext(BOCMainHome home) {
		return home.context;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * 初始化所有尺寸
		 */
		AppGlobals.titleBarHeight = Utils.getScaledValueY(44);
		// These global sizes are scaled from fixed design values by Utils and are set before any
		// layout, because setupTitleBar and other screens read them.
		AppGlobals.tabHeight = Utils.getScaledValueY(30);
		AppGlobals.buttonHeight = Utils.getScaledValueY(35);
		AppGlobals.titleButtonSize = Utils.getScaledValueX(44);
		AppGlobals.titleTextSize = Utils.getFontSize(20);

		/**
		 * 获得明天的数据
		 */
		tomorrowDate = formatDateWithOffset(System.currentTimeMillis(), 1, true);
		// Tomorrow becomes the default outbound search date and the day after tomorrow the return
		// date; formatDateWithOffset also fills AppGlobals.goDateText and returnDateText as a side
		// effect.
		AppGlobals.searchGoDate = tomorrowDate;
		AppGlobals.searchReturnDate = formatDateWithOffset(System.currentTimeMillis(), 2, false);
		
		// paddingDelta becomes the absolute difference between the scaled title bar height and
		// 50dp, and is used later as the height of titleRightLayout. For example, a 66 px bar
		// against 50dp = 75 px gives 9.
		int paddingDelta = 0;
		
		if(AppGlobals.titleBarHeight >= UiUtils.dipToPx(50)) {
			paddingDelta = AppGlobals.titleBarHeight - UiUtils.dipToPx(50);
		} else if (AppGlobals.titleBarHeight < UiUtils.dipToPx(50)) {
			paddingDelta = UiUtils.dipToPx(50) - AppGlobals.titleBarHeight;
		}
		
		// Other code reaches this screen through AppGlobals.mainHome; onResume sets it again
		// whenever the activity returns to the front.
		AppGlobals.mainHome = this;
		this.context = this;
		DATA_DIR = getApplicationInfo().dataDir + "/";

		if (AppController.getInstance() != null) {
			homeData = AppController.getInstance().userManager.data;
		}

		// The update dialog is offered only when the status equals "can_ignore", ignoring case,
		// and a download address is present.
		if(homeData.updateStatus != null && !homeData.updateStatus.equals("") && homeData.updateStatus.equalsIgnoreCase("can_ignore")) {
			if (homeData.downloadFrom != null && !"".equalsIgnoreCase(homeData.downloadFrom)) {
				showVersionUpdateDialog(homeData.updateStatus, homeData.downloadFrom, homeData.downloadContent);
			}
		}
		
		if (homeData.database != null) {
			AppGlobals.dbVersion = homeData.database.version;
			// Keeps only the first eight characters of the server's database version, so it can be
			// compared with the stored "db_version", which has the same form as
			// DEFAULT_DB_VERSION.
			AppGlobals.dbVersion = AppGlobals.dbVersion.substring(0, 8);
			AppGlobals.dbUrl = homeData.database.url;
		}

		// The message is queued on the main looper and handled after onCreate returns, when
		// findViews has already set gridListView; setupGridList therefore runs a second time then.
		handler.sendEmptyMessage(MSG_INIT_DONE);

		// Must follow the dbVersion assignment above, because checkDatabase compares
		// AppGlobals.dbVersion with the stored version.
		checkDatabase();
		
		activityManager.pushActivity(this);
		
		/**
		 * 分享用的字符串
		 */
		Utils.sharecontent = homeData.shareContent;

		// 设置主菜单
		final SlidingMenu slidingMenu = getSlidingMenu();

		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setTouchModeAbove(1);
		// 设置滑动菜单视图的宽度
		slidingMenu.setBehindOffset(UiUtils.screenWidth / 4);
		// 设置渐入渐出效果的值
		slidingMenu.setFadeDegree(0.35f);

		// The left menu comes from setBehindContentView and the right one from setSecondaryMenu;
		// the left title button toggles the first and the more button opens the second.
		slidingMenu.setMode(2);
		//set the left menu
		setBehindContentView(R.layout.mian_left);
		//set the right menu
		slidingMenu.setSecondaryMenu(R.layout.menu_frame_two);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);

		// setContentView must come before findViews and every setup call below, since they all
		// look up views in this layout.
		setContentView(R.layout.main_);

		newsAndInformationParent = (RelativeLayout) findViewById(R.id.newsAndInformationParent);
		// The promotion area is ignored by the sliding menu, so a horizontal swipe there pages the
		// gallery instead of opening a menu.
		slidingMenu.addIgnoredView(newsAndInformationParent);

		findViews();

		setupTitleBar();
		
		// For a logged-in user, the login fields are mirrored into the "shared" preferences, where
		// the switch-user button reads "account", and the passport id becomes the push alias.
		if (this.homeData != null && this.homeData.userInfo != null && this.homeData.userInfo.isLogin.equals("true")) {
			if (this.homeData.userInfo.passportId != null) {
				final SharedPreferences prefs = this.context.getSharedPreferences("shared", Context.MODE_PRIVATE);
				prefs.edit().putString("passportid", this.homeData.userInfo.passportId).commit();
				Utils.islogin = this.homeData.userInfo.isLogin;
				
				if (this.homeData.userInfo.nameCn != null) {
					Utils.namecn = this.homeData.userInfo.nameCn;
				}
				if (this.homeData.userInfo.isLogin.equals("true")) {
					sendAliasMessage(this.homeData.userInfo.passportId);
				}
			}

			final SharedPreferences prefs = this.context.getSharedPreferences("shared", Context.MODE_PRIVATE);
			
			prefs.edit().putString("account", this.homeData.userInfo.account).commit();
			prefs.edit().putString("pwd", this.homeData.userInfo.pwd).commit();
			prefs.edit().putString("pwdautologin", this.homeData.userInfo.pwdAutoLogin)
					.commit();
			prefs.edit().putString("logintype", this.homeData.userInfo.loginType)
					.commit();
		}

		// Only the first notice is used. With no notices both values stay null, and updateNotice
		// hides the bar and clears the stored notice state.
		String noticeTitle = null;
		String noticeSubTitle = null;
		
		if(this.homeData != null  && this.homeData.notices != null && 0 < this.homeData.notices.size()) {
			noticeSubTitle = this.homeData.notices.get(0).content;
			noticeTitle = this.homeData.notices.get(0).titleName;
		}
		
		updateNotice(noticeTitle, noticeSubTitle);
		
		setupTopTextItems();
		
		setupLoginButtons();
		
		setupGallery();

		setupGridList();

		setupQuickEntries();

		// The channel pages take the pager's height, known once it is laid out.
		channelViewPager.post(new Runnable() {
			public void run() {
				setupChannelGrid(channelViewPager.getHeight());
			}
		});
		
		// These lists are created after setupGallery has started its timer. That timer's first
		// tick comes one second later and reads galleryTitles.size().
		galleryTitles = new ArrayList<String>();
		galleryImages = new ArrayList<String>();
		galleryDescriptions = new ArrayList<String>();
		galleryIds = new ArrayList<String>();
		
		if(homeData != null && homeData.promotions != null) 
		for(int i=0; i<homeData.promotions.size(); i++) {
			galleryTitles.add(homeData.promotions.get(i).titleName);
			galleryImages.add(homeData.promotions.get(i).imgUrl);
			galleryDescriptions.add(homeData.promotions.get(i).content);
			galleryIds.add(homeData.promotions.get(i).clickParameter);
		}
		
		// Display options are set before the adapter that loads the banner images is created.
		SharedImageLoaderHelper.getInstance().initDisplayOptions(this, R.drawable.banner_loading);
		galleryAdapter = new PromotionPagerAdapter(galleryImages, this, galleryDescriptions, galleryIds, galleryTitles, null);
		newsGallery.setAdapter(galleryAdapter);
		
		galleryIndicator.setViewPager(newsGallery);
		
		// With one promotion or none there is nothing to page between, so the underline indicator
		// is hidden.
		if(galleryTitles != null && galleryTitles.size() < 2) {
			galleryIndicator.setVisibility(View.GONE);
		}
		
		// Reads Utils.islogin, which the login block above sets for a logged-in user.
		refreshLoginState();
		
		// The second no-login text is a shortcut for the switch-user button, so both take the same
		// login URL and gid choice.
		noLoginTextTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchUserButton.performClick();
			}
		});
		
		titleRightLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, paddingDelta));
		
		rightExpandList.setGroupIndicator(null);
		rightExpandList.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_bg));

		if(homeData != null) {
			expandableGroups.addAll(homeData.collectionRights);
		}
		
		rightExpandList.setAdapter(new ServiceExpandableAdapter(this, expandableGroups));

		// Read before any group is expanded, so it equals the number of groups.
		int groupCount = rightExpandList.getCount();

		// Returning true consumes every group click, so the user can never collapse the groups
		// expanded below.
		rightExpandList.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int arg2, long arg3) {
				return true;
			}
		});
		
		for (int i1 = 0; i1 < groupCount; i1++) {
			rightExpandList.expandGroup(i1);
		}

		// Init location information
		locationClient = ((BCMApplication) this.getApplication()).locationClient;
		// Options are applied before the listener is registered and the client started, so the
		// first fix already uses them. The client is the application's shared instance and is
		// stopped in onDestroy.
		configureLocation();
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
		
		// Registers the single tag "9" with the push service through sendTagsMessage.
		sendTagsMessage(9);
	}

	/**
	 * The positive button passes apkurl to OpenUrlDialogListener and the negative button uses
	 * MainHomeDialogListener; tapping outside does not dismiss the dialog.
	 */
	void showVersionUpdateDialog(String forceStr, String apkurl, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("版本更新");
		builder.setMessage(message);
		builder.setPositiveButton("立即更新", new OpenUrlDialogListener(this, apkurl));
		builder.setNegativeButton("暂不更新", new MainHomeDialogListener(this));
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
		return;
	}
	
	/**
	 * Sizes the quick-entry icons from the screen width. For 720 px: 720 - 48 - 24 = 648, divided
	 * by 6 gives 108, less 15 gives 93 px square. Only images two, three, five and six get this
	 * size.
	 */
	private void setupQuickEntries() {
		int size = UiUtils.screenWidth;
		int size2 = size - 48 - 24;
		int imgSize = size2 / 6 - 15;
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(imgSize, imgSize);
		imageTwo.setLayoutParams(para);
		imageThree.setLayoutParams(para);
		imageFive.setLayoutParams(para);
		imageSix.setLayoutParams(para);
		// Needs at least six recommends in homeData.ebankMenu; slot i shows entry i, and the list
		// is final so the click listeners below share it.
		final ArrayList<AppConfig.Recommend> qEntries = new ArrayList<AppConfig.Recommend>();
		if (homeData == null) {
			return;
		}
		qEntries.addAll(homeData.ebankMenu.recommends);
		
		// Each block resolves a recommend id to an R.drawable field by name through reflection.
		// getInt ignores its argument for a static field, and any failure leaves drawableResId at
		// 0, so the people icon is shown.
		try {
			drawableResId = 0;
			drawableField = drawableClass.getField(qEntries.get(0).recommendId);
            drawableResId = drawableField.getInt(drawableField.getName());
		} catch (Exception e) {
		}
		if(drawableResId != 0) {
			imageOne.setImageResource(drawableResId);
		}
		else {
			imageOne.setImageResource(R.drawable.people);
		}
		
		try {
			drawableResId = 0;
			drawableField = drawableClass.getField(qEntries.get(1).recommendId);
            drawableResId = drawableField.getInt(drawableField.getName());
		} catch (Exception e) {
		}
		if(drawableResId != 0) {
			imageTwo.setImageResource(drawableResId);
		}
		else {
			imageTwo.setImageResource(R.drawable.people);
		}
		
		try {
			drawableResId = 0;
			drawableField = drawableClass.getField(qEntries.get(2).recommendId);
            drawableResId = drawableField.getInt(drawableField.getName());
		} catch (Exception e) {
		}
		if(drawableResId != 0) {
			imageThree.setImageResource(drawableResId);
		}
		else {
			imageThree.setImageResource(R.drawable.people);
		}
		
		try {
			drawableResId = 0;
			drawableField = drawableClass.getField(qEntries.get(3).recommendId);
            drawableResId = drawableField.getInt(drawableField.getName());
		} catch (Exception e) {
		}
		if(drawableResId != 0) {
			imageFour.setImageResource(drawableResId);
		}
		else {
			imageFour.setImageResource(R.drawable.people);
		}
		
		try {
			drawableResId = 0;
			drawableField = drawableClass.getField(qEntries.get(4).recommendId);
            drawableResId = drawableField.getInt(drawableField.getName());
		} catch (Exception e) {
		}
		if(drawableResId != 0) {
			imageFive.setImageResource(drawableResId);
		}
		else {
			imageFive.setImageResource(R.drawable.people);
		}
		
		try {
			drawableResId = 0;
			drawableField = drawableClass.getField(qEntries.get(5).recommendId);
            drawableResId = drawableField.getInt(drawableField.getName());
		} catch (Exception e) {
		}
		if(drawableResId != 0) {
			imageSix.setImageResource(drawableResId);
		}
		else {
			imageSix.setImageResource(R.drawable.people);
		}
		
		// Labels for the first and fourth entries are split after two characters, so a
		// four-character name shows as two lines of two; those names need at least two characters.
		textOne.setText(qEntries.get(0).name.substring(0, 2) + "\n" + qEntries.get(0).name.substring(2));
		textTwo.setText(qEntries.get(1).name);
		textThree.setText(qEntries.get(2).name);
		textFour.setText(qEntries.get(3).name.substring(0, 2) + "\n" + qEntries.get(3).name.substring(2));
		textFive.setText(qEntries.get(4).name);
		textSix.setText(qEntries.get(5).name);

		// Tile i opens entry i of the same list, in the order used for the images and labels.
		linearOne.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleEntryClick(qEntries, 0);
			}
		});
		linearTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleEntryClick(qEntries, 1);
			}
		});
		linearThree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleEntryClick(qEntries, 2);
			}
		});
		linearFour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleEntryClick(qEntries, 3);
			}
		});
		linearFive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleEntryClick(qEntries, 4);
			}
		});
		linearSix.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleEntryClick(qEntries, 5);
			}
		});
	}
	
	/**
	 * Logs an analytics event keyed by the recommend id and name, then routes the click. Four ids
	 * open native screens or the weather page, and any other id opens its URL through the user
	 * manager. index must be valid in qEntries.
	 */
	private void handleEntryClick(ArrayList<AppConfig.Recommend> qEntries, int index) {
		MobclickAgent.onEvent(BOCMainHome.this, qEntries.get(index).recommendId, qEntries.get(index).name);
		if (qEntries.get(index).recommendId.equals("jpyd")) {
			Intent intent = new Intent();
			intent.setClass(BOCMainHome.this, BOCAirportSelect.class);
			startActivity(intent);
			
		} else if (qEntries.get(index).recommendId.equals("hbdt")) {
			Intent intent = new Intent();
			intent.setClass(BOCMainHome.this, BOCFlightDynamic.class);
			startActivity(intent);
			
		} else if (qEntries.get(index).recommendId.equals("tqcx")) {
			//clean action
			if (Component.ACTIONV != null) {
				Component.ACTIONV.clear();
			}
			// The weather URL gets the stored "flight_weather_city_pingyin" value as airportCode,
			// or "beijing" if nothing is stored, giving url + "&airportCode=beijing".
			String url = qEntries.get(index).url;
			SharedPreferences preferences = getSharedPreferences("shared", Context.MODE_PRIVATE);
			String value = preferences.getString("flight_weather_city_pingyin", "beijing");
			AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView) this.context, url + "&airportCode=" + value, null);

		} else if (qEntries.get(index).recommendId.equals("jczy")) {
			Intent intent = new Intent();
			intent.setClass(BOCMainHome.this, BOCAirportGuide.class);
			// Passes the airport code found by CityWeatherTask, which stays empty until a location
			// has been mapped.
			intent.putExtra("weather_code", AppGlobals.locatedAirportCode);
			startActivity(intent);
			
		} else {
			String url = qEntries.get(index).url;
			AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView) this.context, url, null);
			
		}
	}
	
	/**
	 * 初始化所有根控件
	 */
	private void findViews() {
		// Every view the setup methods use is looked up here once; newsDateWeatherPlaceView and
		// noticeDateWeatherPlaceView resolve the same id.
		gridListView = (ListView) findViewById(R.id.gridview);
		nameText = (TextView) findViewById(R.id.txt_name);
		titleLayout = (RelativeLayout)findViewById(R.id.rlTitle);
		bottomLayout = (RelativeLayout)findViewById(R.id.rel_buttom);
		
		// Searched inside newsAndInformationParent, while noticeDateWeatherPlaceView below is
		// searched in the whole layout.
		newsDateWeatherPlaceView = (DateWheatherPlaceView) newsAndInformationParent
				.findViewById(R.id.newsAndInformationDateAndWheatherAndPlace);
		headPicture = (ImageView)findViewById(R.id.head_picture);
		textTopOne = (TextView)findViewById(R.id.texttop_one);
		textTopTwo = (TextView)findViewById(R.id.texttop_two);
		marqueeText = (MarqueeText) findViewById(R.id.maruee_text);
		switchUserButton = (Button) findViewById(R.id.switch_user);
		goUserButton = (Button) findViewById(R.id.go_user);
		loginButtonsLayout = (LinearLayout) findViewById(R.id.lin_but);

		titleRightLayout = (LinearLayout)findViewById(R.id.my_titleright);
		leftButton = (ImageButton)findViewById(R.id.left);
		moreButton = (ImageButton)findViewById(R.id.more);

		// 多条信息跑马灯所使用的View
		messageLayout = (RelativeLayout) findViewById(R.id.messageSystem);
		noticeCloseButton = (ImageView) findViewById(R.id.noticeCloseBtn);
		// The close button is handled by this activity's own onClick.
		noticeCloseButton.setOnClickListener(this);
		// 多条信息跑马灯时，使用的用于显示文字的TextView
		noticeTextView = (TextView) findViewById(R.id.noticeTextview);
		// 多条信息跑马灯时，使用的用于显示日期和天气信息的View
		noticeDateWeatherPlaceView = (DateWheatherPlaceView) findViewById(R.id.newsAndInformationDateAndWheatherAndPlace);

		newsGallery = (ViewPagerCustomDuration) findViewById(R.id.newsAndInformationGallery);
		galleryIndicator = (UnderlinePageIndicator)findViewById(R.id.indicator);
		channelViewPager = (ViewPager) findViewById(R.id.channelViewPager);

		loggedInLayout = (LinearLayout) findViewById(R.id.islogin);
		noLoginLayout = (RelativeLayout) findViewById(R.id.nologin);
		noLoginTextOne = (TextView) findViewById(R.id.nologin_txt1);
		noLoginTextTwo = (TextView) findViewById(R.id.nologin_txt2);
		rightExpandList = (ExpandableListView) findViewById(R.id.expendlist_right);
		
		imageOne = (ImageView) findViewById(R.id.img_one);
		imageTwo = (ImageView) findViewById(R.id.img_two);
		imageThree = (ImageView) findViewById(R.id.img_three);
		imageFour = (ImageView) findViewById(R.id.img_four);
		imageFive = (ImageView) findViewById(R.id.img_five);
		imageSix = (ImageView) findViewById(R.id.img_six);
		
		textOne = (TextView) findViewById(R.id.txt_one);
		textTwo = (TextView) findViewById(R.id.txt_two);
		textThree = (TextView) findViewById(R.id.txt_three);
		textFour = (TextView) findViewById(R.id.txt_four);
		textFive = (TextView) findViewById(R.id.txt_five);
		textSix = (TextView) findViewById(R.id.txt_six);

		linearOne = (LinearLayout) findViewById(R.id.linear_one);
		linearTwo = (LinearLayout) findViewById(R.id.linear_two);
		linearThree = (LinearLayout) findViewById(R.id.linear_three);
		linearFour = (LinearLayout) findViewById(R.id.linear_four);
		linearFive = (LinearLayout) findViewById(R.id.linear_five);
		linearSix = (LinearLayout) findViewById(R.id.linear_six);
	}
	
	/**
	 * Makes the promotion pager 198/320 of the screen width tall, so a 640 px wide screen gives
	 * 396 px, and slows page animation with a scroll duration factor of 3.
	 */
	private void setupGallery() {
		newsGallery.setScrollDurationFactor(3.0);
		int height = UiUtils.screenWidth * 198 / 320;
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
		newsGallery.setLayoutParams(para);
		
		currentGalleryPosition = this.newsGallery.getCurrentItem();

		newsGallery.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_UP:
						galleryAutoScroll = true;
						break;
					case MotionEvent.ACTION_DOWN:
						galleryAutoScroll = false;
						break;
				}
				return false;
			}
		});
		galleryTimer = new Timer();
		// The timer thread cannot touch views, so each tick posts to the main-looper handler. It
		// starts after one second and repeats every five, wrapping with three titles as 0, 1, 2,
		// 0. onDestroy cancels it.
		galleryTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(galleryAutoScroll) {
					handler.post(new Runnable() {
						public void run() {
							currentGalleryPosition++;
							if(currentGalleryPosition >= galleryTitles.size()) {
								currentGalleryPosition = 0;
							}	
							BOCMainHome.this.newsGallery.setCurrentItem(currentGalleryPosition);
						}
					});
				}
			}
		}, 1000, 5 * 1000);
	}
	
	/**
	 * The title bar and bottom bar both take the scaled title height computed in onCreate.
	 */
	private void setupTitleBar() {
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AppGlobals.titleBarHeight);
		titleLayout.setLayoutParams(para);
		bottomLayout.setLayoutParams(para);
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toggleSlidingMenu();
			}
		});
		moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getSlidingMenu().showSecondaryMenu();
			}
		});
	}
	
	/**
	 * Needs at least two exchange items: item 0 labels and drives the switch-user button, and item
	 * 1 the personal-centre button.
	 */
	private void setupLoginButtons() {
		final ArrayList<AppConfig.ExchangeItem> loginButtons = new ArrayList<AppConfig.ExchangeItem>();
		if(homeData != null) {
			loginButtons.addAll(homeData.userCenter.exchangeItems);
			switchUserButton.setText(loginButtons.get(0).name);
			goUserButton.setText(loginButtons.get(1).name);
		}
		
		switchUserButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An account of "", "mobile" or "null" counts as not logged in and gives gid
				// NEW_LOGIN_LOGON; any other stored account gives NEW_LOGIN_SWITCH. The gid goes
				// to the user manager with the login URL.
				boolean isLoged = false;
				SharedPreferences preferences = getSharedPreferences("shared", Context.MODE_PRIVATE);
				String account = preferences.getString("account", "");
				if (!account.equals("") && !account.equals("mobile") && !account.equals("null")) {
					isLoged = true;
				}
				String gid = "NEW_LOGIN_LOGON";
				if (isLoged) {
					gid = "NEW_LOGIN_SWITCH";
				}
				String logonurl = loginButtons.get(0).url;
				AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView) context, logonurl, gid);
			}
		});
		goUserButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String logonurl = loginButtons.get(1).url;
				AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView) context, logonurl, "NEW_PERSONAL_HOME");
			}
		});
	}
	
	/**
	 * Labels the two top items from homeData.userCenter.topItems and picks each icon by reflection
	 * from the item id, falling back to wdgz and jpyd; at least two items are needed.
	 */
	private void setupTopTextItems() {
		final ArrayList<AppConfig.TopItem> topTextItems = new ArrayList<AppConfig.TopItem>();
		if(homeData != null) {
			topTextItems.addAll(homeData.userCenter.topItems);
			textTopOne.setText(topTextItems.get(0).name);
			textTopTwo.setText(topTextItems.get(1).name);
			
			int resourceId = 0;
			try {
				Field field = R.drawable.class.getField(topTextItems.get(0).itemId);
				resourceId = field.getInt(field.getName());
			} catch (Exception e) {
			}
			if(resourceId != 0) {
				textTopOne.setCompoundDrawablesWithIntrinsicBounds(0, resourceId, 0, 0);
			}
			else {
				textTopOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wdgz, 0, 0);
			}
			
			resourceId = 0;
			try {
				Field field = R.drawable.class.getField(topTextItems.get(1).itemId);
				resourceId = field.getInt(field.getName());
			} catch (Exception e) {
			}
			if(resourceId != 0) {
				textTopTwo.setCompoundDrawablesWithIntrinsicBounds(0, resourceId, 0, 0);
			}
			else {
				textTopTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jpyd, 0, 0);
			}
		}
		
		textTopOne.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String logonurl = topTextItems.get(0).url;
				AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView) context, logonurl, null);
			}
		});
		
		textTopTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String logonurl = topTextItems.get(1).url;
				AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView) context, logonurl, null);
			}
		});
	}
	
	/**
	 * MSG_SET_ALIAS goes to aliasHandler, while MSG_SET_TAGS and MSG_INIT_DONE go to handler.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	private static final int MSG_INIT_DONE = 1005;

	/**
	 * 推送，为用户指定别名的callback
	 *
	 */
	private final TagAliasCallback aliasCallback = new TagAliasCallback() {
		
		@Override
		public void gotResult(int code, String arg1, Set<String> arg2) {
			// arg1 is the alias that was sent, so the retry repeats the same alias; any other
			// result code ends the attempt.
			switch (code) {
				case 6002:
					// timed out: retry after 60s while the network is available
					if (PushPolicy.isConnected(context)) {
						aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(MSG_SET_ALIAS, arg1), 1000 * 60);
					}
					break;
				default:
					break;
			}
		}
		
	};
	
	/**
	 * 推送，为用户指定别名的handler
	 *
	 */
	private final Handler aliasHandler = new Handler() {
		// Created on the thread that builds the activity, so setAlias runs there; only
		// MSG_SET_ALIAS is handled.
		@Override
		public void handleMessage(Message msg) {
			String alias = null;
			switch (msg.what) {
			case MSG_SET_ALIAS:
				alias = (String) msg.obj;
				JPushInterface.setAlias(BOCMainHome.this, alias, aliasCallback);
				break;
			}
		}
	};

	/**
	 * Goes through aliasHandler, so the first attempt and timed-out retries share one path.
	 */
	private void sendAliasMessage(String alias) {
		aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	/**
	 * The trim applies only to the empty literal, so tagsTemp is the decimal form of tags: 9 gives
	 * "9", one element after splitting on commas. Every element must pass PushPolicy.isValidAlias
	 * or nothing is sent.
	 */
	private void sendTagsMessage(int tags) {
		String tagsTemp = tags + "".trim();
		if (TextUtils.isEmpty(tagsTemp)) {
			return;
		}
		String[] sArray = tagsTemp.split(",");
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!PushPolicy.isValidAlias(sTagItme)) {
				return;
			}
			tagSet.add(sTagItme);
		}
		// Handled in handler's MSG_SET_TAGS case, which calls setTags with tagsCallback.
		handler.sendMessage(handler.obtainMessage(MSG_SET_TAGS, tagSet));
	}

	/**
	 * 推送，为用户指定标签的callback
	 *
	 */
	private final TagAliasCallback tagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String arg1, Set<String> arg2) {
			// Retries with arg2, the tag set returned to the callback, through the same
			// MSG_SET_TAGS path.
			switch (code) {
			case 6002:
				// timed out: retry after 60s while the network is available
				if (PushPolicy.isConnected(context)) {
					handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_TAGS, arg2), 1000 * 60);
				}
				break;
			default:
				break;
			}
		}
		
	};

	/**
	 * Used by the left title button. If any menu is open it shows the content, otherwise it opens
	 * the left menu.
	 */
	public void toggleSlidingMenu() {
		if (this.getSlidingMenu().isMenuShowing()) {
			this.getSlidingMenu().showContent();
		} else {
			this.getSlidingMenu().showMenu();
		}
	}

	/**
	 * Keys in the "shared" preferences: the last notice content shown and whether the user closed
	 * it.
	 */
	public static final String MSG_CONTENT_KEY = "msg_content";
	public static final String MSG_IS_READ_KEY = "msg_is_read";
	
	/**
	 * Drives the gallery auto-scroll; created in setupGallery and cancelled in onDestroy.
	 */
	private Timer galleryTimer;

	
	/**
	 * 处理 多条信息( notice) 数据<br>
	 * 要求：<br>
	 * 1.\当没有多条信息时，隐藏多条信息框<br>
	 * 2.\当有多条信息时，分为两种情况：时间段内未读过该信息，显示多条信息框； 若已读，不显示多条信息框<br>
	 * 
	 * @param title
	 * @param content
	 */
	private void updateNotice(String title, String content) {
		// Emptiness is judged by the title, but the stored read state is matched against the
		// content.
		if (TextUtils.isEmpty(title)) {
			hideNoticeBar();
			clearNoticeState();
		} else {
			// With stored content "A" and the read flag false, content "A" is shown again. Once
			// the user closes it, the flag is true and "A" stays hidden. New content "B" is shown,
			// and showNotice resets the flag.
			String storedContent = getSharedPreferences("shared", Context.MODE_PRIVATE).getString(MSG_CONTENT_KEY, "");
			if (TextUtils.isEmpty(storedContent)) {
				showNotice(title, content);
			} else {
				if (storedContent.equals(content)) {
					boolean isRead = getSharedPreferences("shared", Context.MODE_PRIVATE).getBoolean(MSG_IS_READ_KEY, false);
					if (isRead) {
						hideNoticeBar();
					} else {
						showNotice(title, content);
					}
				} else {
					showNotice(title, content);
				}
			}
		}
	}
	
	/**
	 * 隐藏通知框
	 */
	private void hideNoticeBar() {
		noticeDateWeatherPlaceView.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 显示通知框
	 * @param content
	 */
	private void showNotice(String title, String content) {
		// Storing the content and clearing the read flag means later updateNotice calls with the
		// same content keep showing it until the close button sets the flag.
		getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString(MSG_CONTENT_KEY, content).commit();
		getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putBoolean(MSG_IS_READ_KEY, false).commit();
		
		noticeDateWeatherPlaceView.setVisibility(View.GONE);
		messageLayout.setVisibility(View.VISIBLE);
		noticeTextView.setText(title);

		// hide the notice again after one minute
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// A TimerTask runs on its timer's thread, so the hide goes through runOnUiThread;
				// each call creates its own Timer.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideNoticeBar();
					}
				});
			}
		}, 60 * 1000);
	}
	
	/**
	 * Clears both keys so the next notice is treated as new.
	 */
	private void clearNoticeState() {
		getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString(MSG_CONTENT_KEY, "").commit();
		getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putBoolean(MSG_IS_READ_KEY, false).commit();
	}
	
	/**
	 * cityWeatherTask is the pending airport lookup, replaced on each location fix; locationTimer
	 * is created on the first fix and cancelled in onDestroy.
	 */
	public CityWeatherTask cityWeatherTask;
	public Timer locationTimer;
	private LocationClient locationClient;

	/**
	 * Builds the client options; onCreate applies them before registering the listener and
	 * starting the client.
	 */
	private void configureLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(false);
		option.setPriority(2);
		option.setPoiNumber(10);
		option.disableCache(true);
		locationClient.setLocOption(option);
	}
	
	/**
	 * Turns each location fix into AppGlobals.cityName and schedules an airport lookup two seconds
	 * later.
	 */
	public class CityLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			String city = location.getCity();
			if (TextUtils.isEmpty(city)) {
				city = "";
			}
			// A city ending in 市 loses that last character, so "上海市" becomes "上海", the form
			// CityWeatherTask compares against. A city without the suffix leaves the previous
			// cityName in place.
			if (city != null && !city.equals("") && city.endsWith("市")) {
				// 保存字段
				AppGlobals.cityName = city.substring(0, city.length() - 1);
			}

			// While no city is known, no lookup is scheduled.
			if (AppGlobals.cityName.equals("")) {
				return;
			}

			if (locationTimer == null) {
				locationTimer = new Timer();
			}

			// A TimerTask cannot be scheduled twice, so each fix cancels the still-pending task
			// and schedules a new one; quick successive fixes therefore end in a single lookup.
			if (locationTimer != null && cityWeatherTask != null) {
				cityWeatherTask.cancel();
			}
			cityWeatherTask = new CityWeatherTask();
			locationTimer.schedule(cityWeatherTask, 2000);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null) {
				return;
			}
			StringBuffer sb = new StringBuffer(256);
			sb.append("Poi time : ");
			sb.append(poiLocation.getTime());
			sb.append("\nerror code : ");
			sb.append(poiLocation.getLocType());
			sb.append("\nlatitude : ");
			sb.append(poiLocation.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(poiLocation.getLongitude());
			sb.append("\nradius : ");
			sb.append(poiLocation.getRadius());
			if (poiLocation.getLocType() == 161) {
				sb.append("\naddr : ");
				sb.append(poiLocation.getAddrStr());
			}
			if(poiLocation.hasPoi()){
				sb.append("\nPoi:");
				sb.append(poiLocation.getPoi());
			}else{				
				sb.append("noPoi information");
			}
		}
		
	}

	/**
	 * Looks up the airport code of the located city and stores it as the weather code
	 */
	public class CityWeatherTask extends TimerTask {
		/**
		 * Runs on locationTimer's thread, so it opens its own CityDataHelper and only sends a
		 * message to cityHandler instead of touching views.
		 */
		@Override
		public void run() {
			try {
				String code = "";
				if (AppController.getInstance() != null) {
					CityDataHelper database = new CityDataHelper(BOCMainHome.this);
					database.open();
					Vector<CityAirportItem> cities = database.queryAirportsByCity(AppGlobals.cityName);
					if (cities != null && cities.size() > 0) {
						// The first airport returned is used, except that 上海 and 北京 are pinned to
						// SHA and PEK whatever order the query returns.
						code = cities.elementAt(0).code;
						if ("上海".equals(AppGlobals.cityName)) {
							code = "SHA";
						} else if ("北京".equals(AppGlobals.cityName)) {
							code = "PEK";
						}
					}
					database.close();
				}
				// An empty code, or one containing the "ewp_proxy_err_msg=" marker, clears
				// AppGlobals.locatedAirportCode; any other code is stored.
				if (code != null) {
					if (!code.equals("") && !code.contains("ewp_proxy_err_msg=")) {
						AppGlobals.locatedAirportCode = code;
					} else {
						AppGlobals.locatedAirportCode = "";
					}
				}
				Message message = new Message();
				message.what = MSG_UPDATE_WEATHER;
				cityHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Registered with locationClient in onCreate and unregistered in onDestroy.
	 */
	public CityLocationListener locationListener = new CityLocationListener();

	
	@Override
	protected void onResume() {
		// Analytics and the push service are told of each resume and pause. Re-reading the login
		// state here lets a login or logout made on another screen show when the user comes back.
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		AppGlobals.mainHome = this;
		refreshLoginState();
	}

	/**
	 * Chooses panels from Utils.islogin. "false" shows the no-login panel with
	 * homeData.loginRegist.name, "true" shows the nickname and login buttons, and any other value
	 * leaves the panels as they are.
	 */
	public void refreshLoginState() {
		if (Utils.islogin.equals("false")) {
			String hint = homeData.loginRegist.name;
			noLoginTextOne.setText(hint);
			noLoginLayout.setVisibility(View.VISIBLE);
			loggedInLayout.setVisibility(View.GONE);
			loginButtonsLayout.setVisibility(View.GONE);
		} else if (Utils.islogin.equals("true")) {
			//显示昵称
			nameText.setText(Utils.namecn);
			loggedInLayout.setVisibility(View.VISIBLE);
			noLoginLayout.setVisibility(View.GONE);
			loginButtonsLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Stops the gallery and location timers and the location client, so timer threads and
		// location callbacks do not outlive the activity.
		super.onDestroy();
		if (galleryTimer != null) {
			galleryTimer.cancel();
		}
		if (locationTimer != null) {
			locationTimer.cancel();
		}
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not reach super.onKeyDown; it shows the exit confirmation and returns false.
		// Other keys keep their default handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.confirmExit();
			return flag;
		}
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	/**
	 * Only the positive button acts, through ExitDialogConfirm; cancel just closes the dialog.
	 */
	public void confirmExit() {
		new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage("您确定要退出云途出行吗?")
				.setPositiveButton("确定", new ExitDialogConfirm(this))
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();

	}

	/**
	 * Bound to the main looper, so messages from onCreate, sendTagsMessage and the tags retry
	 * update views and call the push service on the main thread.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INIT_DONE:
				setupGridList();
				
				break;
			case MSG_SET_TAGS:
				@SuppressWarnings("unchecked")
				Set<String> tagSet = (Set<String>) msg.obj;
				JPushInterface.setTags(BOCMainHome.this, tagSet, tagsCallback);
				break;
			}
		}
	};

	/**
	 * mode is the channel pager's height, posted from onCreate, and is handed to every
	 * ChannelGridAdapter page. Recommends are split into pages of six in three columns, so eight
	 * entries give two pages.
	 */
	public void setupChannelGrid(int mode) {
		final ArrayList<AppConfig.Recommend> entries = new ArrayList<AppConfig.Recommend>();
		if (homeData == null) {
			return;
		}
		entries.addAll(homeData.ebankMenu.recommends);
		final int pageCount = (int) Math.ceil(entries.size() / ITEMS_PER_PAGE);

		channelGridViews = new ArrayList<GridView>();

		for (int i = 0; i < pageCount; i++) {
			final int pageIndex = i;
			GridView gridView = new GridView(this);
			gridView.setHorizontalSpacing(0);
			gridView.setVerticalSpacing(0);
			gridView.setVerticalScrollBarEnabled(false);
			gridView.setGravity(Gravity.CENTER);
			gridView.setAdapter(new ChannelGridAdapter(this, entries, i, mode));
			gridView.setNumColumns(3);
			channelGridViews.add(gridView);
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
					// Maps a position on page pageIndex back to a list index: item 2 on page 1 is
					// entry 8. The literal 6 matches ITEMS_PER_PAGE.
					final int finalIndex = index + 6 * pageIndex;
					handleEntryClick(entries, finalIndex);
				}
			});
		}
		channelPagerAdapter = new ChannelPagerAdapter(this, channelGridViews);
		channelViewPager.setAdapter(channelPagerAdapter);

		// The channel indicator is looked up here rather than in findViews, so it is only set once
		// this method has run.
		this.channelIndicator = (LinePageIndicator) findViewById(R.id.indicatorChannel);
		channelIndicator.setViewPager(channelViewPager);
	}
	
	
	/**
	 * Called directly from onCreate and again for MSG_INIT_DONE; each call builds a new adapter
	 * from homeData.userCenter.bottomItems.
	 */
	public void setupGridList() {
		gridListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_bg));
		ArrayList<AppConfig.BottomItem> titlebars = new ArrayList<AppConfig.BottomItem>();
		if(homeData != null) {
			titlebars.addAll(homeData.userCenter.bottomItems);
			LeftButtonAdapter gridListViewAdapter = new LeftButtonAdapter(this, titlebars);
			gridListView.setAdapter(gridListViewAdapter);
		}
	}
	
	/**
	 * check if the local database exists, if not, copy from asset
	 * also compare the version of local database with the server, if they differ, offer to download from server
	 */
	public void checkDatabase() {
		// Copies the bundled database when the file is missing, or when the installed version name
		// differs from the stored "versionname" and equals "3.0.0". The name is stored before
		// copying, so the version-change case does not repeat on the next start.
		if (!new File(DATA_DIR + DB_NAME).exists() || (!getAppVersionName(this).equals(getPreferences(0).getString("versionname", "")) && getAppVersionName(this).equals("3.0.0"))) {
			getPreferences(0).edit().putString("versionname", getAppVersionName(this)).commit();
			// copy the bundled database from the assets in a background thread
			new Thread() {
				@Override
				public void run() {
					try {
						copyDatabaseFromAssets();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

		// If there's a new version on the server, then there will be a dialog pop up and warn user
		// to update to the newest version.
		String databaseVersion = getPreferences(Context.MODE_PRIVATE).getString("db_version", DEFAULT_DB_VERSION);
		// The prompt appears whenever a server version is present and differs from the stored one;
		// any difference counts, not only a newer value.
		if (AppGlobals.dbVersion != null && !"".equals(AppGlobals.dbVersion) && !AppGlobals.dbVersion.equals(databaseVersion)) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("发现新的机场数据,是否立即更新?")
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The download runs in DownloadDatabaseTask, and the stored version
							// changes only when it completes.
							new DownloadDatabaseTask().execute(AppGlobals.dbUrl);
						}
					}).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			alertDialog.show();
		}
	}
	
	/**
	 * Returns "" when the version name is null or empty or the lookup throws, so callers can call
	 * equals on the result.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// 获取packagemanager的实例
			android.content.pm.PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			versionName = packInfo.versionName;
			if (versionName != null && versionName.length() > 0) {
				return versionName;
			}
			versionName = "";
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Downloads the zip from the given URL into DATA_DIR, records the new db_version, then unzips
	 * the archive into DATA_DIR, reporting progress through the DIALOG_PROGRESS dialog.
	 */
	public class DownloadDatabaseTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// showDialog triggers onCreateDialog, which creates progressDialog; onProgressUpdate
			// needs that dialog, so this must run before the first publishProgress.
			showDialog(DIALOG_PROGRESS);


		}

		@Override
		protected String doInBackground(String... url) {
			InputStream input = null;
			ByteArrayOutputStream bufferOutStream = null;
			OutputStream output = null;
			try {
				URL url2 = new URL(url[0]);
				long total = 0;
				// The content length from a separate connect call is the progress denominator:
				// 512000 of 1024000 bytes gives "50".
				long fileLength = AppController.getInstance().httpManager.connect(url[0], null, "GET").getContentLength();
				input = new BufferedInputStream(url2.openStream());
				output = new FileOutputStream(DATA_DIR + "newb2m.zip");

				bufferOutStream = new ByteArrayOutputStream(1024);

				byte[] data = AppController.getInstance().httpManager.read(url2.toString(), bufferOutStream, null);
				int count = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					publishProgress("" + (int) (total * 100 / fileLength));
					output.write(data, 0, count);
				}

  				// The version is stored only after the whole stream is written, so a failed
  				// download keeps the old version and the prompt comes back on the next start.
  				getPreferences(0).edit().putString("db_version", AppGlobals.dbVersion).commit();
				unzipDatabase("");
			} catch (Exception e) {
				// On any failure the partial zip is deleted and "error" returned, which
				// onPostExecute turns into a network error page.
				File file = new File(DATA_DIR + "newb2m.zip");
				if (file != null && file.exists()) {
					deleteRecursively(file);
				}
				return "error";
			} finally {
				try {
					if (bufferOutStream != null) {
						bufferOutStream.flush();
						bufferOutStream.close();
					}
					if (output != null) {
						output.flush();
						output.close();
					}
					if (input != null) {
						input.close();
					}
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... progress) {
			progressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String Text) {
			// A non-null result means doInBackground failed. removeDialog drops the dialog, so the
			// next showDialog builds a fresh one; success only dismisses it.
			if (Text != null) {
				removeDialog(DIALOG_PROGRESS);
				AppController.getInstance().openPage(BOCMainHome.this, "网络通讯异常，请检查您的网络。", false);
			} else {
				dismissDialog(DIALOG_PROGRESS);
			}
		}
	}
	
	/**
	 * copy database from assets
	 * @throws IOException
	 */
	private void copyDatabaseFromAssets() throws IOException {
		// Copies in 1024-byte chunks, replacing any existing file of that name.
		OutputStream out = new FileOutputStream(DATA_DIR + DB_NAME);
		InputStream in = getAssets().open(DB_ASSET_NAME);
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		out.flush();
		out.close();
		in.close();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Creates the progress dialog on the first showDialog; it is cancelable, and its cancel
		// listener does nothing to the running task.
		case DIALOG_PROGRESS:
			progressMessage.what=0;
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在下载新的数据库文件..");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			progressDialog.show();
			dialog = progressDialog;
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/**
	 * Unzips DATA_DIR/newb2m.zip into DATA_DIR, creating the directory first, and does nothing if
	 * the directory cannot be listed.
	 */
	public void unzipDatabase(String folder) {
		File main = new File(DATA_DIR);
		if (!main.isDirectory()) {
			main.mkdirs();
		}
		if (main.listFiles() == null) {
			return;
		} else {
			new ZipUtil();
			ZipUtil.unzip(DATA_DIR + "newb2m.zip", DATA_DIR);
		}
	}

	/**
	 * Deletes a file, or the contents of a directory, leaving the directory itself. Each child is
	 * retried until it no longer exists, and a subdirectory whose delete fails is emptied
	 * recursively first.
	 */
	public void deleteRecursively(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		File[] files = file.listFiles();
		if (files == null || files.length <= 0) {
			return;
		}
		for (File f : files) {
            while (f.exists()) {
                if (f.isFile()) {
                	f.delete();
                } else {
			    	if (!f.delete()) {
			    		deleteRecursively(f);
			    	}
                }
            }
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pick that returns no data leaves everything unchanged.
		if (data == null) {
			return;
		}
		String city_name_cn;
		String city_name_py;
		switch (requestCode) {
		case SELECT_CITY_CODE:
			city_name_cn = data.getStringExtra("citycn");
			city_name_py = data.getStringExtra("weatherkey");
			// Queues a request for the chosen Chinese city name through the wait dialog.
			AppController.getInstance().waitDialog.addFgTask((BOCMainHome) this.context,
					null, 0, 0, 0, new UrlRequestTask(this, 0, city_name_cn));
			break;
		}
	}

	
	/**
	 * Sent by CityWeatherTask after it updates AppGlobals.locatedAirportCode.
	 */
	private static final int MSG_UPDATE_WEATHER = 1;
	
	public Handler cityHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_UPDATE_WEATHER:
				break;
			}

		}

	};

	
	@Override
	public void onClick(View v) {
		// Only the notice close button is handled; marking the notice read keeps updateNotice from
		// showing the same content again.
		switch (v.getId()) {
		case R.id.noticeCloseBtn:
			getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putBoolean(MSG_IS_READ_KEY, true).commit();
			hideNoticeBar();
			break;

		}
	}

	/**
	 * Gets the date at the given day offset, 
	 * int1, the date in millis. 
	 * int2, 0 for today, 1 for tomorrow, 2 for the day after the tomorrow. 
	 * bool 1 for startDate, 0 for endDate. 
	 * @param date
	 * @param day
	 * @param isStartDate
	 * @return string date
	 */
	public static String formatDateWithOffset(long date, int day,
			boolean isStartDate) {
		// Adds whole days as 86,400,000 ms each, so day 1 moves one day forward; isStartDate
		// decides which AppGlobals text is filled.
		date = date + day * 3600 * 24 * 1000;
		if (isStartDate) {
			return formatDateStoringFirst(date);
		} else {
			return formatDateStoringSecond(date);
		}
	}

	/**
	 * Returns the date as eight digits, year then month then day, and stores a long form with the
	 * weekday, in the default locale, in AppGlobals.goDateText.
	 */
	public static String formatDateStoringFirst(long date) {
		String MY_FORMAT = "yyyyMMdd";
		SimpleDateFormat fmt = new SimpleDateFormat(MY_FORMAT);
		Date dataText = new Date(date);
		AppGlobals.goDateText = new SimpleDateFormat("yyyy年MM月dd日 EEE").format(dataText);
		return fmt.format(dataText);
	}

	/**
	 * Same as formatDateStoringFirst, but the long form goes to AppGlobals.returnDateText.
	 */
	public static String formatDateStoringSecond(long date) {
		String MY_FORMAT = "yyyyMMdd";
		SimpleDateFormat fmt = new SimpleDateFormat(MY_FORMAT);
		Date dataText = new Date(date);
		AppGlobals.returnDateText = new SimpleDateFormat("yyyy年MM月dd日 EEE").format(dataText);
		return fmt.format(dataText);
	}
	
}
