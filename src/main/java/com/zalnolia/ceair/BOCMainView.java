/*
 * Runs the launcher home screen: a two-page horizontal scroller whose first page holds six
 * coloured channel tiles, a promotion gallery with a weather overlay and a column of side buttons,
 * and whose second page lists every further channel. onCreate works in a fixed order: it reads
 * screen metrics, prepares the local database, builds three parallel channel vectors from menuV_,
 * restores any saved tile order, parses notices and promotions from ConfigManager, and only then
 * builds the views that read those vectors. Tile taps, gallery taps and list taps share one
 * navigation sequence on mid_. A long click on a tile followed by a tap on a second-page item
 * swaps the two channels and saves the new order. A timer flings the gallery every five seconds,
 * onStop empties the parallel vectors and onRestart refills them.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.zalnolia.tools.crypto.AESCipher;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class BOCMainView extends BaseView {

/**
 * Folder shared by the copied bundled database, the downloaded database archive and the cached
 * promotion images.
 */
private final String DB_PATH = "/data/data/com.zalnolia.ceair/";
  private final String DB_NAME = "newb2m.db";
  private final String ASSETS_NAME = "newb2m.db";

  private TextView txt_5_weather;
  FrameLayout ll_line3;
  private static final int FLING_MIN_DISTANCE = 120;
  private static final int FLING_MIN_VELOCITY = 200;
  static final int SCROLL_ACTION = 2;

  /**
   * Database version assumed when none has been saved yet; getConfigurationParam compares the
   * saved value with ConfigManager.DATEBASE_VERSION_ to decide whether to offer a download.
   */
  private final String DB_TIME = "20130625";

  public static boolean isCenter = false;

  /**
   * Id passed to showDialog, dismissDialog and removeDialog; onCreateDialog builds the progress
   * dialog for it.
   */
  public final int DIALOG_DOWNLOAD_DB_PROGRESS = 0;
  private ProgressDialog mDBProgressDialog;
  /**
   * Only its what field is read: onCreateDialog sets it to 0, and cancelling the progress dialog
   * sends that code to mHandler, which acts on code 2 only.
   */
  Message msg = new Message();
  /**
   * These values equal the view ids given to the tiles, so both tile listeners switch on
   * v.getId(); id 5 belongs to the gallery frame, which click_listener_ maps to no channel.
   */
  private final int ICON_ID_1 = 1, ICON_ID_2 = 2, ICON_ID_3 = 3, ICON_ID_4 = 4, ICON_ID_5 = 5, ICON_ID_6 = 6,
      ICON_ID_7 = 7;

  /**
   * Set in getConfigurationParam from the display metrics; every tile and column size is derived
   * from them.
   */
  private int screen_width_, screen_height_;
  private int icon_gap = 10, icon_length;
  /**
   * pLeftWidth_ is the width of the tile column and pRightWidth_ that of the button column; the 60
   * is replaced before any view is built.
   */
  private int pLeftWidth_, pRightWidth_ = 60;
  private Context mContext;
        /**
         * Preferences file "shared" holds the "first" launch marker and the saved tile order under
         * "menuStr"; editor is one editor reused for both keys.
         */
        SharedPreferences share;
	SharedPreferences.Editor editor;
	private ImageView[] imageViews;
	private ImageView imageView;
	private ViewGroup group;
	private ViewPager awesomePager;
  private GestureDetector mGDetector;
  GridView screenGrid_;
  UserManager usrmanager_;
  private Drawable[] imageS = new Drawable[5];
  
  /**
   * Used only to compute the decode sample size for cached promotion images.
   */
  LPZoomBitmap lpzb;
  /**
   * Base tile size of 80, multiplied in onCreate by LPUtils.SCALEDATE when that factor is
   * non-zero.
   */
  int iconWH_;
  int colNum_;
  int columnWidth_;

  private ImageView img_1;
  private ImageView img_2;
  private ImageView img_3;
  private ImageView img_4;
  private ImageView img_6;
  private ImageView img_7;
  private ImageView img_weather;
  private TextView txt_1;
  private TextView txt_2;
  private TextView txt_3;
  private TextView txt_4;
  private TextView txt_6;
  private TextView txt_7;
  private LinearLayout ll_field1;
  private LinearLayout ll_icon1;
  private LinearLayout ll_icon2;
  private LinearLayout ll_icon3;
  private LinearLayout ll_icon4;
  private LinearLayout ll_icon5;
  private LinearLayout ll_icon6;
  private LinearLayout ll_icon7;
  
  private LinearLayout iLeftField_;
  private LinearLayout iLeftField_2_;
  private LinearLayout iRightField_;
  private LinearLayout iRightField_2_;
  /**
   * -1 means no tile is waiting to be swapped; 1 to 6 is the tile slot picked by a long click, and
   * slot n is entry n-1 of the channel vectors.
   */
  private int mainmenu_selected_flag_ = -1;
  
  /**
   * Two-screen scroller: screen 0 is the tile page and screen 1 the channel list; keyBackPressed
   * relies on that order.
   */
  private ScrollLayout msGallery;

  /**
   * Shows the weather icon for a condition code; one- or two-character codes
   * are looked up as drawable "w" + code.
   */
  public void iconIs(String str_icon) {
    // Codes are compared case-insensitively and the first matching branch wins; several codes
    // share a drawable, for example "sunny" and "cn_sunny" both show the clear image.
    if (str_icon.equalsIgnoreCase("clear") || str_icon.equalsIgnoreCase("cn_clear")) {
      img_weather.setImageResource(R.drawable.clear);
    } else if (str_icon.equalsIgnoreCase("cn_cloudy") || str_icon.equalsIgnoreCase("cloudy")) {
      img_weather.setImageResource(R.drawable.cloudy);
    } else if (str_icon.equalsIgnoreCase("mostly_sunny") || str_icon.equalsIgnoreCase("cn_mostlysunny")) {
      img_weather.setImageResource(R.drawable.sunny);
    } else if (str_icon.equalsIgnoreCase("sunny") || str_icon.equalsIgnoreCase("cn_sunny")) {
      img_weather.setImageResource(R.drawable.clear);
    } else if (str_icon.equalsIgnoreCase("partly_sunny") || str_icon.equalsIgnoreCase("cn_partlysunny")) {
      img_weather.setImageResource(R.drawable.sunny);
    } else if (str_icon.equalsIgnoreCase("mostly_cloudy") || str_icon.equalsIgnoreCase("cn_mostlycloudy")
        || str_icon.equalsIgnoreCase("partly_cloudy") || str_icon.equalsIgnoreCase("cn_partlycloudy")) {
      img_weather.setImageResource(R.drawable.cloudy);
    } else if (str_icon.equalsIgnoreCase("overcast") || str_icon.equalsIgnoreCase("cn_overcast")
        || str_icon.equalsIgnoreCase("haze") || str_icon.equalsIgnoreCase("cn_haze")) {
      img_weather.setImageResource(R.drawable.overcast);
    } else if (str_icon.equalsIgnoreCase("chance_of_rain") || str_icon.equalsIgnoreCase("cn_chanceofrain")
        || str_icon.equalsIgnoreCase("light_rain") || str_icon.equalsIgnoreCase("cn_lightrain")) {
      img_weather.setImageResource(R.drawable.chance_of_rain);
    } else if (str_icon.equalsIgnoreCase("cn_heavyrain") || str_icon.equalsIgnoreCase("rain")
        || str_icon.equalsIgnoreCase("cn_rain")) {
      img_weather.setImageResource(R.drawable.rain);
    } else if (str_icon.equalsIgnoreCase("chance_of_storm") || str_icon.equalsIgnoreCase("cn_chanceofstorm")
        || str_icon.equalsIgnoreCase("storm") || str_icon.equalsIgnoreCase("cn_storm")) {
      img_weather.setImageResource(R.drawable.chance_of_storm);
    } else if (str_icon.equalsIgnoreCase("scattered_showers") || str_icon.equalsIgnoreCase("cn_scatteredshowers")
        || str_icon.equalsIgnoreCase("showers") || str_icon.equalsIgnoreCase("cn_showers")) {
      img_weather.setImageResource(R.drawable.chance_of_rain);
    } else if (str_icon.equalsIgnoreCase("scattered_thunderstorms")
        || str_icon.equalsIgnoreCase("cn_scatteredthunderstorms")
        || str_icon.equalsIgnoreCase("chance_of_thunderstorm")
        || str_icon.equalsIgnoreCase("cn_chanceofthunderstorm")
        || str_icon.equalsIgnoreCase("thunderstorm") || str_icon.equalsIgnoreCase("cn_thunderstorm")) {
      img_weather.setImageResource(R.drawable.scattered_thunderstorms);
    } else if (str_icon.equalsIgnoreCase("rain_and_snow") || str_icon.equalsIgnoreCase("cn_rainandsnow")) {
      img_weather.setImageResource(R.drawable.rain_and_snow);
    } else if (str_icon.equalsIgnoreCase("chance_of_snow") || str_icon.equalsIgnoreCase("cn_chanceofsnow")
        || str_icon.equalsIgnoreCase("flurries") || str_icon.equalsIgnoreCase("cn_flurries")
        || str_icon.equalsIgnoreCase("light_snow") || str_icon.equalsIgnoreCase("cn_lightsnow")) {
      img_weather.setImageResource(R.drawable.chance_of_snow);
    } else if (str_icon.equalsIgnoreCase("snow_showers") || str_icon.equalsIgnoreCase("cn_snowshowers")) {
      img_weather.setImageResource(R.drawable.snow_flurries);
    } else if (str_icon.equalsIgnoreCase("snow") || str_icon.equalsIgnoreCase("cn_snow")) {
      img_weather.setImageResource(R.drawable.chance_of_snow);
    } else if (str_icon.equalsIgnoreCase("freezing_drizzle") || str_icon.equalsIgnoreCase("cn_freezingdrizzle")) {
      img_weather.setImageResource(R.drawable.freezing_drizzle);
    } else if (str_icon.equalsIgnoreCase("sleet") || str_icon.equalsIgnoreCase("cn_sleet")) {
      img_weather.setImageResource(R.drawable.rain_and_snow);
    } else if (str_icon.equalsIgnoreCase("hail") || str_icon.equalsIgnoreCase("cn_hail")) {
      img_weather.setImageResource(R.drawable.hail);
    } else if (str_icon.equalsIgnoreCase("icy") || str_icon.equalsIgnoreCase("cn_icy")) {
      img_weather.setImageResource(R.drawable.freezing_drizzle);
    } else if (str_icon.equalsIgnoreCase("mist") || str_icon.equalsIgnoreCase("cn_mist")
        || str_icon.equalsIgnoreCase("fog") || str_icon.equalsIgnoreCase("cn_fog")
        || str_icon.equalsIgnoreCase("smoke") || str_icon.equalsIgnoreCase("cn_smoke")) {
      img_weather.setImageResource(R.drawable.mist);
    } else if (str_icon.equalsIgnoreCase("dust") || str_icon.equalsIgnoreCase("cn_dust")) {
      img_weather.setImageResource(R.drawable.dust);
    } else if (str_icon.length() != 1 && str_icon.length() != 2) {
      img_weather.setImageResource(R.drawable.sunny);
    } else {
      // Short codes become a drawable field name, so "12" is looked up as R.drawable field "w12";
      // because the field is static, getInt ignores its argument.
      String strIcon = "w" + str_icon;
      int r_id = 0;
      try {
        Field field = R.drawable.class.getField(strIcon);
        r_id = field.getInt(field.getName());
      } catch (Exception e) {
      }
      // A missing field leaves r_id at 0 through the swallowed exception, so a code such as "zz"
      // with no matching field also shows the sunny image.
      if (r_id != 0) {
        img_weather.setImageResource(r_id);
      } else {
        img_weather.setImageResource(R.drawable.sunny);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before the layout is set; it only gathers push-service details into local strings.
    initView_jpush();
    // Registers the number 9 as this device's push tag through setTag.
    setTag(9);

	 lpzb = new LPZoomBitmap();
	
    share = getSharedPreferences("shared", MODE_PRIVATE);
    editor = share.edit();
    iconWH_ = 80;
    Bundle bundle = this.getIntent().getExtras();
    // A factor of 0 means no scaling was set; a factor of 1.5, for example, turns the base 80 into
    // 120.
    if (LPUtils.SCALEDATE != 0) {
      iconWH_ *= LPUtils.SCALEDATE;
    }

    // Other classes read currentView_ as the live activity: DownloadPromotionAsync posts gallery
    // refreshes through it and the airport map call receives it.
    ConfigManager.currentView_ = this;
    app_.getActivityManager().pushActivity(this);
    try {
      // Both outcomes of the key check install the same menu modes; an exception while reading the
      // keys is only logged and start-up continues.
      String[] keys = mid_.pm_.channelHistoryDB_.readKeys();
      if (keys != null && keys.length > 0) {
        addABOCMainViewMenu();
      }
      else
        addABOCMainViewMenu();
    } catch (Exception ex) {
      LPUtils.printException(ex);
    }
    initScreenManager(this);

    // menuV_ must be set here, before getConfigurationParam iterates it and setMainMenuIconField2
    // reads its size.
    if (mid_ != null && mid_.um_ != null)
      menuV_ = mid_.um_.menuV_;

    // The template must be inflated before setTopBarAndAction and setMainContentField look up
    // views inside it.
    setContentView(R.layout.page_template);

    mContext = this;
    
    // When the app was opened from a push message the flag is cleared first so this happens once,
    // then the message-center channel "xxzx" opens through the same sequence tiles use: reset tab
    // flags, clear displayables and action POIs, push the main title and select the channel.
    if (app_.getisReciver()) {
    	 MobclickAgent.onEvent(BOCMainView.this, "id_xxzx", "\u8fdb\u5165\u6d88\u606f\u4e2d\u5fc3");
    	app_.setisReciver(false);
    	ConfigManager.isTabClickedFromMain = false;
        ConfigManager.STATUSBAR_INDEX = 0;
        mid_.removeDisplayable();
        if (mid_.poiRepo_ != null)
          mid_.poiRepo_.removeAllActionPoi();
        mid_.pushDisplayable(16, null, BOCConstant.MAIN_TITLE);
        mid_.channelRepo_.setCurrentChannelID("xxzx");
        mid_.isInBranchCustom_ = false;
        mid_.poiRepo_.channel_ = null;
        mid_.bocChannelEntity_.gotoBOCDetailViewFromMainView(null, this, 17,
        	"xxzx", "\u6d88\u606f\u4e2d\u5fc3");
    }
    // Must run before setMainContentField: it fills the channel vectors, the sizes and the
    // promotion list that the views read.
    getConfigurationParam();
    setTopBarAndAction(true);
    setMainContentField();

  }
  
  /**
   * Registers the given number as a JPush tag.
   */
  private void setTag(int tag_){
	  // The string is the decimal form of tag_, so 9 becomes "9"; a comma-separated form would be
	  // split into several tags below.
	  String tag = tag_+"".trim();
      if (TextUtils.isEmpty(tag)) {
          return;
      }

      // Items are collected in insertion order, duplicates merged by the set; the first item that
      // fails ExampleUtil.isValidTagAndAlias aborts the whole call and nothing is registered.
      String[] sArray = tag.split(",");
      Set<String> tagSet = new LinkedHashSet<String>();
      for (String sTagItme : sArray) {
          if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
  
              return;
          }
          tagSet.add(sTagItme);
      }
      // A null alias is passed, so only the tag set is sent to JPush.
      JPushInterface.setAliasAndTags(BaseView.mid_.activity_.getApplicationContext(), null, tagSet);
  }
  
  private void initView_jpush() {

		String imei = JPushInterface.getUdid(getApplicationContext());
	    if (null != imei) {
	      String imeiInfo = "IMEI: " + imei;
	    }

	    String appkey = ExampleUtil.getAppKey(getApplicationContext());
	    if (null == appkey) appkey = "AppKey\u5f02\u5e38";
	    String appkeyInfo = "AppKey: " + appkey;

	    String packageName = getPackageName();
	    String packagenameinfo = "PackageName: " + packageName;

	    String versionName = ExampleUtil.GetVersion(getApplicationContext());
	    String version = "Version: " + versionName;
		}
  
  private void setStyleBasic() {
      BasicPushNotificationBuilder basicBuilder = new BasicPushNotificationBuilder(this);
      basicBuilder.statusBarDrawable = R.drawable.weibo_eholiday;
      basicBuilder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
      basicBuilder.notificationDefaults = Notification.DEFAULT_SOUND;
      JPushInterface.setPushNotificationBuilder(1, basicBuilder);
  }

  private void  sethelpDialog() {
       // One-page help dialog shown on first launch; however it is dismissed, the dismiss listener
       // calls popNoticeDialog so notices can follow the help.
       final Dialog dialog = new Dialog(this, R.style.my_dialog);
       dialog.setContentView(R.layout.fullscreen);
       LPHelpScrollLayout sl = (LPHelpScrollLayout)dialog.findViewById(R.id.scrollControl);
       LPHelpPageControlView pageControlView = (LPHelpPageControlView)dialog.findViewById(R.id.pageControl);
       pageControlView.bindScrollLayout(sl, 1);
       sl.setToScreen(0);
       pageControlView.generatePageControl(0, 1);
       ImageView exit_help_img = (ImageView)dialog.findViewById(R.id.exit_help);
       exit_help_img.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
         dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          popNoticeDialog();
        }
        });
         // The marker is committed before showing so that popNoticeDialog, called again on
         // dismiss, sees a non-first launch and does not reopen the help.
         editor.putString("first", "first");
         editor.commit();
         dialog.show();
     }
  
  /**
   * Shows the notices if one is newer than the last shown; on first start shows the help instead.
   */
  private void popNoticeDialog() {
    // The stored default is fourteen zeros, so any real notice time compares greater and counts as
    // unseen.
    String notice_temp = getPreferences(Context.MODE_PRIVATE).getString("notice_datetime", "00000000000000");
    
    String temp_str = notice_temp;
    int NUM = notice_vector.size();
    // Finds the newest notice time by plain string comparison, which orders correctly only for
    // equal-width digit strings: "0531" < "0601" because '5' < '6'.
    for (int i = 0; i < NUM; i++) {
      if (notice_vector.elementAt(i).getDatetime().compareTo(temp_str) > 0)
        temp_str = notice_vector.elementAt(i).getDatetime();
    }
    // An absent "first" key returns the default marker, which the checks below treat as first
    // launch.
    String first_str = share.getString("first", "\u65e0");
    // Notices appear only when one is newer than the last shown and this is not the first launch;
    // the newest time is then saved so the same notices are not shown again.
    if(temp_str.compareTo(notice_temp) > 0&&!first_str.equals("\u65e0")){
    	setNoticeDialog();
    	getPreferences(0).edit().putString("notice_datetime", temp_str).commit();
    }
    // On first launch the help is shown instead; its dismiss listener calls this method again, by
    // which time "first" has been written.
    if(first_str.equals("\u65e0")){
    	sethelpDialog();
    }
  }

  private void setNoticeDialog() {
      // Builds one scrollable page per notice in notice_vector order and shows them all, whether
      // or not they were seen before.
      final Dialog dialog = new Dialog(this, R.style.notice_dialog);
      dialog.setContentView(R.layout.notice_screen);
      // Touching outside the dialog closes it.
      dialog.setCanceledOnTouchOutside(true);
      LPHelpScrollLayout sl = (LPHelpScrollLayout)dialog.findViewById(R.id.notice_scrollControl);
      int NUM = notice_vector.size();
      for (int i = 0; i < NUM; i++) {
          LinearLayout.LayoutParams lp_fill = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams lp_txt = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout ll_main = new LinearLayout(this);
        ll_main.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        ll_main.setPadding(0, 10, 0, 20);
        LPScrollView scroll = new LPScrollView(this);
        scroll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setPadding(0, 0, 0, 2);
        LinearLayout ll_temp = new LinearLayout(this);
        ll_temp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        ll_temp.setOrientation(LinearLayout.VERTICAL);
        ll_temp.setPadding(2, 2, 2, 2);
        TextView txt_title = new TextView(this);
        txt_title.setText(notice_vector.elementAt(i).getTitle());
        txt_title.setTextColor(Color.WHITE);
        txt_title.setTextSize(20);
        txt_title.setPadding(4, 2, 4, 2);
        // The time must be at least twelve digits laid out as yyyyMMddHHmm; a shorter string makes
        // substring throw and no dialog appears.
        String datetime = notice_vector.elementAt(i).getDatetime();
        String notice_year = datetime.substring(0, 4);
        String notice_month = datetime.substring(4, 6);
        String notice_day = datetime.substring(6, 8);
        String notice_hour = datetime.substring(8, 10);
        String notice_minute = datetime.substring(10, 12);
        TextView txt_datetime = new TextView(this);
        // The five fields are joined with a unit character after each, giving year, month, day,
        // hour and minute in that order.
        txt_datetime.setText(notice_year + "\u5e74" + notice_month + "\u6708" + notice_day + "\u65e5" + notice_hour + "\u65f6" + notice_minute + "\u5206");
        txt_datetime.setTextColor(Color.WHITE);
        txt_datetime.setTextSize(14);
        txt_datetime.setPadding(4, 0, 4, 6);
        TextView txt_contentvalue = new TextView(this);
          txt_contentvalue.setText(notice_vector.elementAt(i).getContentValue());
        txt_contentvalue.setTextColor(0xff555555);
        // Keeps a short notice body at a visible height on its white background.
        txt_contentvalue.setMinHeight(168);
        txt_contentvalue.setTextSize(16);
        txt_contentvalue.setPadding(5, 3, 5, 3);
        txt_contentvalue.setBackgroundColor(Color.WHITE);
        ll_temp.addView(txt_title, lp_txt);
        ll_temp.addView(txt_datetime, lp_txt);
        ll_temp.addView(txt_contentvalue, lp_fill);
        scroll.addView(ll_temp);
        ll_main.addView(scroll);
        sl.addView(ll_main);
      }
      LPHelpPageControlView pageControlView = (LPHelpPageControlView)dialog.findViewById(R.id.notice_pageControl);
      pageControlView.bindScrollLayout(sl, 0);
        sl.setToScreen(0);
        pageControlView.generatePageControl(0, 0);
        dialog.show();
    }

  private void getConfigurationParam() {

    // Reads the current display size in pixels, so the layout reflects the orientation at the time
    // onCreate runs.
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    screen_width_ = dm.widthPixels;
    screen_height_ = dm.heightPixels;

    // right column takes 1/6 of the width
    if (screen_width_ <= 320) {
      pRightWidth_ = 60;
      icon_gap = 10;
    }
    else {
      pRightWidth_ = screen_width_ / 6;
      icon_gap = screen_width_ / 40;
    }

    // A height of exactly 533 widens the button column by 16 and overrides both branches above; a
    // 320 by 533 screen gives 320/6 + 16 = 69.
    if (screen_height_ == 533) {
      pRightWidth_ = screen_width_ / 6 + 16;
    }

    // Tile column takes what the button column and one gap leave; at 480 wide that is 480 - 80 -
    // 12 = 388.
    pLeftWidth_ = screen_width_ - pRightWidth_ - icon_gap;

    // Two tiles share a row with three gaps (left padding, between, right padding); at 480 wide
    // each tile is (388 - 36) / 2 = 176 pixels square.
    icon_length = (pLeftWidth_ - icon_gap * 3) / 2;

    // Creates the data folder if missing, since both the database copy and the image cache write
    // straight into it.
    File path0 = new File(DB_PATH);
    if (!path0.isDirectory())
      path0.mkdirs();

    File path_db = new File(DB_PATH);
    if (!path_db.isDirectory())
      path_db.mkdirs();
    File file_db = new File(DB_PATH + DB_NAME);
    /** copy the bundled database from assets when needed */
    String current_version_name = getAppVersionName(this);
    String saved_version_name = getPreferences(0).getString("versionname", "");
    // Because && binds tighter than ||, the bundled database is copied when the file is missing,
    // or when the saved version name differs and the current one is exactly "2.0.1".
    if (!current_version_name.equals(saved_version_name) && current_version_name.equals("2.0.1") || !file_db.exists()) {
        // Saving the version name first means later launches of the same version skip the copy
        // unless the file disappears.
        getPreferences(0).edit().putString("versionname", current_version_name).commit();
        // The copy runs on a plain background thread so the asset read does not block start-up; an
        // IOException is only printed.
        new Thread() {
          public void run() {
            super.run();
            try {
              copyBigDataBase();
            }
            catch (IOException ex) {
              ex.printStackTrace();
            }
          }
        }.start();
      }

    // Falls back to DB_TIME when no download has completed yet, so the first server version that
    // differs from it triggers the offer.
    String current_db_version = getPreferences(0).getString("db_version", DB_TIME);
    // The upgrade prompt appears only when the server announced a non-empty version that differs
    // from the local one; confirming starts DownloadDBAsync, cancelling leaves everything as it
    // is.
    if (ConfigManager.DATEBASE_VERSION_ != null && !"".equals(ConfigManager.DATEBASE_VERSION_) && !ConfigManager.DATEBASE_VERSION_.equals(current_db_version)) {
      AlertDialog.Builder dialog = new AlertDialog.Builder(this);
      dialog.setTitle("\u6e29\u99a8\u63d0\u793a").setMessage("\u673a\u573a\u6570\u636e\u6709\u66f4\u65b0\uff0c\u662f\u5426\u5347\u7ea7\uff1f").setPositiveButton("\u786e\u5b9a",
        new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          new DownloadDBAsync().execute(ConfigManager.DATEBASE_URL_);
        }
      }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.cancel();
        }
      }).create().show();
    }

    // Fills img_list, txt_list and value_list in menuV_ order, one entry per shortcut, so the same
    // index always names the same channel in all four vectors.
    int num = 0;
    if (menuV_ != null)
      num = menuV_.size();

    int i;
    for (i = 0; i < num; i++) {
      Channel ch = mid_.channelRepo_.getChannelByShortCut((String) menuV_.elementAt(i));
      Bitmap icon = mid_.bocConstant_.getChannelIcon(ch.shortCut_);

      img_list.add(icon);
      txt_list.add(ch.title());
      value_list.add(ch.id());
    }
    // The saved order is ids joined with "#" and a trailing "#"; split drops the trailing empty
    // piece, so "a#b#c#" yields three ids.
    String menuStr = share.getString("menuStr", "");
    boolean isNeedSavedValue = true;
    /** restore the menu order the user saved, if it still matches the channels */
    if (!menuStr.equals("")) {
      int temp_length;
      String str[] = menuStr.split("#");
      temp_length = str.length;
      // The saved order is trusted only if it has as many ids as there are channels and every
      // current id appears in it, compared case-insensitively; otherwise isNeedSavedValue becomes
      // false.
      if (temp_length == value_list.size()) {
        for (i = 0; i < temp_length; i++) {
          boolean has_same_id = false;
          for (int j = 0; j < temp_length; j++) {
            if (str[j].equalsIgnoreCase(value_list.elementAt(i))) {
              has_same_id = true;
            }
          }
          if (!(has_same_id))
            isNeedSavedValue = false;
        }
      }
      else
        isNeedSavedValue = false;
      // Collects menuV_ shortcuts in saved-id order; it replaces menuV_ only if the check above
      // passed.
      Vector menu_temp = new Vector();
      int SIZE = menuV_.size();
      for (i = 0; i < temp_length; i++) {
        for (int j = 0; j < SIZE; j++) {
          boolean channel_is_same = (mid_.channelRepo_.getChannelByShortCut((String) menuV_.elementAt(j))).id().equals(str[i]);
          if (channel_is_same)
            menu_temp.add(menuV_.elementAt(j));
        }
      }
      if (isNeedSavedValue) {
        menuV_ = menu_temp;
        Vector<Bitmap> temp_icon_list = new Vector();
        Vector<String> temp_txt_list = new Vector();
        Vector<String> temp_value_list = new Vector();
        // Reorders the three vectors by the saved ids; with saved "c#a#b#" and vectors a, b, c the
        // result is c, a, b.
        for (i = 0; i < temp_length; i++) {
          for (int j = 0; j < temp_length; j++) {
            if (str[i].equalsIgnoreCase(value_list.elementAt(j))) {
              temp_icon_list.add(img_list.elementAt(j));
              temp_txt_list.add(txt_list.elementAt(j));
              temp_value_list.add(value_list.elementAt(j));
            }
          }
        }
        img_list = temp_icon_list;
        txt_list = temp_txt_list;
        value_list = temp_value_list;
      }
      else
        editor.putString("menuStr", "");
    }
    String notice_temp = getPreferences(MODE_PRIVATE).getString("notice_datetime", "00000000000000");
    int NUM = ConfigManager.noticeValueList.size();
    for (i = 0; i < NUM; i++) {
      // Each notice entry is "#"-separated: field 0 is an integer count, 1 the title, 2 the time,
      // 4 the content; field 3 is not read and a non-numeric count throws.
      String temp_str[] = ConfigManager.noticeValueList.get(i).split("#");
      Notice notice = new Notice();
      notice.setCounts(Integer.parseInt(temp_str[0]));
      notice.setTitle(temp_str[1]);
      notice.setDatetime(temp_str[2]);
      notice.setContentValue(temp_str[4]);

      notice_vector.add(notice);
    }
    // Runs only after notice_vector is filled, since it scans that vector for the newest time.
    popNoticeDialog();
    int COUNT = ConfigManager.promotionValueList.size();
    
    // Both arrays have one slot per promotion; itemList starts empty in a new activity, so slot i
    // of imgUrl, promotionBitmap and itemList refers to the same promotion.
    imgUrl = new String[COUNT] ;
    promotionBitmap = new Drawable[COUNT];
    for (i = 0; i < COUNT; i++) {
      Promotion promotion = new Promotion();
      // Promotion fields: 0 count, 1 title, 2 time, 3 image URL, 4 content, then an optional
      // channel id at 5 and channel title at 6.
      String str[] = ConfigManager.promotionValueList.get(i).split("#");
      promotion.setCounts(Integer.parseInt(str[0]));
      promotion.setTitle(str[1]);
      promotion.setDateTime(str[2]);
      promotion.setImgUrl(str[3]);
      promotion.setContentData(str[4]);
      if (str.length > 5 ) {
        promotion.setChannelId(str[5]);
        if (str.length > 6)
          promotion.setChannelTitle(str[6]);
      }
      // Image name is the last path segment cut at its first dot, so ".../ab.cd.jpg" gives "ab";
      // with no dot the name is empty.
      String imgNameTemp=str[3].substring(str[3].lastIndexOf('/')+1); 
      if(imgNameTemp.contains(".")){
    	  imgNameTemp=imgNameTemp.substring(0,imgNameTemp.indexOf('.'));
    	  promotion.setImgName(imgNameTemp);
      }else{
    	  promotion.setImgName("");
      }
      imgUrl[i]=str[3];
      itemList.add(promotion);
    } 
    // Image loading starts only when promotions exist, because the gallery otherwise shows its
    // placeholder.
    if(COUNT != 0){
    	startDownloadPromotion();
    }
  }

  public static String getAppVersionName(Context context) {
    // Returns the package's version name, or "" when it is null, empty or unreadable, so callers
    // can compare it without a null check.
    String versionName = "";
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
      versionName = pi.versionName;
      if (versionName != null && versionName.length() > 0) {
        return versionName;
      }
      versionName = "";
    } catch (Exception e) {
    }
    return versionName;
  }

  public void setTopBarAndAction(boolean isFirstPage) {
    // The first page shows both title lines and the login button; otherwise the second title is
    // made invisible, keeping its space, and login is hidden.
    if (isFirstPage) {
      alabSetBarTitleText("\u84dd\u5929");
      alabShowTitle2(true);
      alabSetBarTitleText2("\u79fb\u52a8 E");
    } else {
      alabSetBarTitleText("\u529f\u80fd");
      alabShowTitle2(false);
    }
    // The back and home buttons of the shared title bar are hidden on the home screen in both
    // cases.
    alabHideButtonLeft(true);
    alabHideButtonRight(true);
    alabShowBtnLogin(isFirstPage);
  }

  /**
   * Two pages: the tile page with its side buttons, and the list of further channels.
   */
  private void setMainContentField() {
    // Screen 0 holds the tile column and the button column; screen 1 holds the back-arrow column
    // and the channel list, mirrored left to right.
    LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent1);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    msGallery = new ScrollLayout(this, null);
    msGallery.setLayoutParams(layoutParams);
    LinearLayout page0 = new LinearLayout(this);
    page0.setLayoutParams(layoutParams);
    page0.setPadding(icon_gap, 0, 0, 0);
    LinearLayout page1 = new LinearLayout(this);
    page1.setLayoutParams(layoutParams);
    page0.addView(setMainMenuIconField());
    page0.addView(setMainMenuStatusField());
    page1.addView(setMainMenuStatusField2());
    page1.addView(setMainMenuIconField2());
    msGallery.addView(page0);
    msGallery.addView(page1);
    llContent.addView(msGallery);
  }

  private View setMainMenuIconField() {
    // Channel icons fill a quarter of each tile, half its width and height, set off 5 pixels from
    // the top-left corner.
    LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(icon_length / 2, icon_length / 2);
    lp_img.leftMargin = 5;
    lp_img.topMargin = 5;
    LinearLayout.LayoutParams lp_txt = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    LinearLayout.LayoutParams lp_icon = new LinearLayout.LayoutParams(icon_length, icon_length);
    // Each row is one tile high plus one gap, giving the vertical spacing between rows.
    LinearLayout.LayoutParams lp_line = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, icon_length + icon_gap);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pLeftWidth_, LayoutParams.FILL_PARENT);
    LPScrollView scrollView = new LPScrollView(this);
    scrollView.setLayoutParams(lp);
    scrollView.setVerticalScrollBarEnabled(false);
    iLeftField_ = new LinearLayout(this);
    iLeftField_.setLayoutParams(lp);
    iLeftField_.setOrientation(LinearLayout.VERTICAL);
    iLeftField_.setPadding(icon_gap, 0, icon_gap, 0);

        // Rows are built top to bottom: slots 1 and 2, slots 3 and 4, the promotion gallery, then
        // slots 5 and 6 whose views carry ids 6 and 7.
        LinearLayout ll_line1 = new LinearLayout(this);
    ll_line1.setLayoutParams(lp_line);
    ll_field1 = new LinearLayout(this);
     ll_field1.setLayoutParams(lp_icon);

    ll_icon1 = new LinearLayout(this);
    ll_icon1.setBackgroundColor(0xff44c6f3);
    ll_icon1.setLayoutParams(lp_icon);
    ll_icon1.setOrientation(LinearLayout.VERTICAL);
    // View id 1 is what both tile listeners switch on; slot k shows entry k-1 of the channel
    // vectors, so this page needs at least six channels.
    ll_icon1.setId(1);
    ll_icon1.setOnClickListener(click_listener_);
    ll_icon1.setOnLongClickListener(long_click_listener_);

    img_1 = new ImageView(this);
    img_1.setLayoutParams(lp_img);
    if (img_list != null && img_list.size() > 0) {
      img_1.setBackgroundDrawable(new BitmapDrawable(img_list.elementAt(0)));
    }
    txt_1 = new TextView(this);
    txt_1.setLayoutParams(lp_txt);
    txt_1.setGravity(Gravity.BOTTOM + Gravity.RIGHT);
    if (txt_list != null)
      txt_1.setText(txt_list.elementAt(0));
    txt_1.setTextColor(Color.WHITE);
    txt_1.setTextSize(20);
    txt_1.setPadding(0, 0, 10, 8);
    ll_icon1.addView(img_1);
    ll_icon1.addView(txt_1);
    ll_field1.addView(ll_icon1);
    ll_line1.addView(ll_field1);

    // The right-hand tile field is one gap wider and left-padded by that gap, which places the gap
    // between the two tiles of a row.
    LinearLayout.LayoutParams lp_icon2 = new LinearLayout.LayoutParams(icon_length + icon_gap, icon_length);
    LinearLayout ll_field2 = new LinearLayout(this);
    ll_field2.setLayoutParams(lp_icon2);
    ll_field2.setPadding(icon_gap, 0, 0, 0);
    ll_icon2 = new LinearLayout(this);
    ll_icon2.setBackgroundColor(0xff0066ff);
    ll_icon2.setLayoutParams(lp_icon);
    ll_icon2.setOrientation(LinearLayout.VERTICAL);
    ll_icon2.setId(2);
    ll_icon2.setOnClickListener(click_listener_);
    ll_icon2.setOnLongClickListener(long_click_listener_);

    img_2 = new ImageView(this);
    img_2.setLayoutParams(lp_img);
    if (img_list != null && img_list.size() > 0)
      img_2.setBackgroundDrawable(new BitmapDrawable(img_list.elementAt(1)));
    txt_2 = new TextView(this);
    txt_2.setLayoutParams(lp_txt);
    txt_2.setGravity(Gravity.BOTTOM + Gravity.RIGHT);
    txt_2.setText(txt_list.elementAt(1));
    txt_2.setTextColor(Color.WHITE);
    txt_2.setTextSize(20);
    txt_2.setPadding(0, 0, 10, 8);
    ll_icon2.addView(img_2);
    ll_icon2.addView(txt_2);
    ll_field2.addView(ll_icon2);
    ll_line1.addView(ll_field2);
    
    LinearLayout ll_line2 = new LinearLayout(this);
    ll_line2.setLayoutParams(lp_line);
    LinearLayout ll_field3 = new LinearLayout(this);
    ll_field3.setLayoutParams(lp_icon);
    ll_icon3 = new LinearLayout(this);
    ll_icon3.setBackgroundColor(0xff009833);
    ll_icon3.setLayoutParams(lp_icon);
    ll_icon3.setOrientation(LinearLayout.VERTICAL);
    ll_icon3.setId(3);
    ll_icon3.setOnClickListener(click_listener_);
    ll_icon3.setOnLongClickListener(long_click_listener_);

    img_3 = new ImageView(this);
    img_3.setLayoutParams(lp_img);
    if (img_list != null && img_list.size() > 0)
      img_3.setBackgroundDrawable(new BitmapDrawable(img_list.elementAt(2)));
    txt_3 = new TextView(this);
    txt_3.setLayoutParams(lp_txt);
    txt_3.setGravity(Gravity.BOTTOM + Gravity.RIGHT);
    txt_3.setText(txt_list.elementAt(2));
    txt_3.setTextColor(Color.WHITE);
    txt_3.setTextSize(20);
    txt_3.setPadding(0, 0, 10, 8);
    ll_icon3.addView(img_3);
    ll_icon3.addView(txt_3);
    ll_field3.addView(ll_icon3);
    ll_line2.addView(ll_field3);

    LinearLayout.LayoutParams lp_icon4 = new LinearLayout.LayoutParams(icon_length + icon_gap, icon_length);
    LinearLayout ll_field4 = new LinearLayout(this);
    ll_field4.setLayoutParams(lp_icon4);
    ll_field4.setPadding(icon_gap, 0, 0, 0);
    ll_icon4 = new LinearLayout(this);
    ll_icon4.setBackgroundColor(0xfff5911e);
    ll_icon4.setLayoutParams(lp_icon);
    ll_icon4.setOrientation(LinearLayout.VERTICAL);
    ll_icon4.setId(4);
    ll_icon4.setOnClickListener(click_listener_);
    ll_icon4.setOnLongClickListener(long_click_listener_);

    img_4 = new ImageView(this);
    img_4.setLayoutParams(lp_img);
    if (img_list != null && img_list.size() > 0)
      img_4.setBackgroundDrawable(new BitmapDrawable(img_list.elementAt(3)));
    txt_4 = new TextView(this);
    txt_4.setLayoutParams(lp_txt);
    txt_4.setGravity(Gravity.BOTTOM + Gravity.RIGHT);
    txt_4.setText(txt_list.elementAt(3));
    txt_4.setTextColor(Color.WHITE);
    txt_4.setTextSize(20);
    txt_4.setPadding(0, 0, 10, 8);
    ll_icon4.addView(img_4);
    ll_icon4.addView(txt_4);
    ll_field4.addView(ll_icon4);
    ll_line2.addView(ll_field4);
    
    // third row: promotion gallery with weather overlay
    ll_line3 = new FrameLayout(this);
    ll_line3.setLayoutParams(lp_line);
    FrameLayout absl = new FrameLayout(this);
    absl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, icon_length));
    // The frame carries the shared click listener, but id 5 has no channel case there, so a tap
    // that reaches it is ignored.
    absl.setId(5);
    absl.setOnClickListener(click_listener_);

    View header = LayoutInflater.from(this).inflate(R.layout.header_view, null);
    mGallery = (Gallery) header.findViewById(R.id.home_gallery);
    mMyView = (FlowIndicator) header.findViewById(R.id.myView);
    mGalleryAdapter = new GalleryAdapter(this);
    // The indicator gets the adapter count, which is 1 when there are no promotions so the
    // placeholder still shows a dot.
    mMyView.setCount(mGalleryAdapter.getCount());
    mGallery.setAdapter(mGalleryAdapter);
    mGallery.setOnItemSelectedListener(new OnItemSelectedListener()
    {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
        {
        	mMyView.setSeletion(position);
        }
        public void onNothingSelected(AdapterView<?> parent) 
        {
        }
    });
    mGallery.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(itemList.size()>0){	
				if (itemList.get(position).getChannelId().equals("")) {
					 MobclickAgent.onEvent(BOCMainView.this, "id_ggycx", "\u8fdb\u5165\u516c\u544a\u4e0e\u4fc3\u9500");
			        Intent it = new Intent(BOCMainView.this,BOCPromotionDetail.class);			        
			        it.putExtra("pindex", position);
			        mContext.startActivity(it);
				}else if(((itemList.get(position).getChannelId().startsWith("wap")))){
					String urlStr = "";
					urlStr = "http" + itemList.get(position).getChannelId().substring(3);
					Intent intent = new Intent(BOCMainView.this,BOCWebView.class);
					ConfigManager.web_view_title_ = itemList.get(position).getChannelTitle();
					Bundle url = new Bundle();
					url.putString("url", urlStr);
					intent.putExtras(url);
					BOCMainView.this.startActivity(intent);
				}else if(((itemList.get(position).getChannelId().startsWith("lp")))){
					gotoDetial(itemList.get(position).getChannelId());
					ConfigManager.promotiontitle=itemList.get(position).getChannelTitle();
				}else{
					ConfigManager.isTabClickedFromMain = false;
					ConfigManager.STATUSBAR_INDEX = 0;
					mid_.removeDisplayable();
					if (mid_.poiRepo_ != null)
						mid_.poiRepo_.removeAllActionPoi();
					mid_.pushDisplayable(16, null, BOCConstant.MAIN_TITLE);
					mid_.channelRepo_.setCurrentChannelID(itemList.get(position).getChannelId());
					mid_.isInBranchCustom_ = false;
					mid_.poiRepo_.channel_ = null;
					mid_.bocChannelEntity_.gotoBOCDetailViewFromMainView(null, BOCMainView.this, 17,itemList.get(position).getChannelId(), itemList.get(position).getChannelTitle());
				}
					
			}	    
		}
	});

    absl.addView(header);
    // First tick after five seconds, then every five seconds; the task runs on the timer thread,
    // so it only posts message 2 and mHandler moves the gallery on the main thread.
    mTimer  = new Timer();
    mTimer.scheduleAtFixedRate(new MyTask(), 5000, 5000);
    // Read before any layout pass has placed the row.
    line3_x = ll_line3.getLeft();
    line3_y = ll_line3.getTop();
    
    ll_icon5 = new LinearLayout(this);
    ll_icon5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, icon_length));
    ll_icon5.setGravity(Gravity.BOTTOM);
    txt_5_weather = (TextView)header.findViewById(R.id.textView_weather);
    
    // The weather text shows only when city, condition, temperature and icon code are all
    // non-empty; otherwise the label is removed from layout.
    if(!(ConfigManager.weatherCityName.equals("") || ConfigManager.weather.equals("") || ConfigManager.temperature.equals("")|| ConfigManager.weatherIcon.equals(""))){
      // A trailing Celsius sign is stripped and then added back, so "25℃" and "25" both end up as
      // "25℃" in ConfigManager.temperature, even on repeated calls.
      if(ConfigManager.temperature.endsWith("\u2103")){
    	  ConfigManager.temperature = ConfigManager.temperature.substring(0,ConfigManager.temperature.length()-1);
      }
      String temperature = ConfigManager.temperature;
      ConfigManager.temperature = temperature + "\u2103";
      str_weather= ConfigManager.weatherCityName+"   "+ConfigManager.weather+"   "+ConfigManager.temperature;
  	  txt_5_weather.setText(str_weather);
  	  txt_5_weather.setVisibility(View.VISIBLE);
    }else{
      txt_5_weather.setText("");
      txt_5_weather.setVisibility(View.GONE);
    }
    
    // The frame stacks its children: gallery first, the bottom-aligned text holder next, and the
    // weather icon added last draws on top at the upper right.
    ll_line3.addView(absl);
    ll_line3.addView(ll_icon5);
    
    LinearLayout ll_weather = new LinearLayout(this);
    ll_weather.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    ll_weather.setGravity(Gravity.TOP+ Gravity.RIGHT);
    img_weather = new ImageView(this);
    LinearLayout.LayoutParams lp_img_weather = new LinearLayout.LayoutParams(icon_length / 2, icon_length / 2);
    img_weather.setLayoutParams(lp_img_weather);
	// Same four-field condition as the text; when any is empty the icon is hidden and iconIs is
	// not called.
	if(!(ConfigManager.weatherCityName.equals("") || ConfigManager.weather.equals("") || ConfigManager.temperature.equals("")|| ConfigManager.weatherIcon.equals(""))){
    	iconIs(ConfigManager.weatherIcon);
    }else{
    	img_weather.setVisibility(View.GONE);
    }
    // The weather icon opens the "tqcx" channel after the usual reset of tab flags, displayables
    // and action POIs.
    img_weather.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 MobclickAgent.onEvent(BOCMainView.this, "id_tqcx", "\u8fdb\u5165\u5929\u6c14\u67e5\u8be2");
			ConfigManager.isTabClickedFromMain = false;
		    ConfigManager.STATUSBAR_INDEX = 0;
		    mid_.removeDisplayable();
		    if (mid_.poiRepo_ != null)
		      mid_.poiRepo_.removeAllActionPoi();
		    mid_.pushDisplayable(16, null, BOCConstant.MAIN_TITLE);
		    mid_.channelRepo_.setCurrentChannelID("tqcx");
		    stepIntoView("tqcx",null);
		    
		}
	}); 
    ll_weather.addView(img_weather);
    ll_line3.addView(ll_weather);
    
    LinearLayout ll_line4 = new LinearLayout(this);
    ll_line4.setLayoutParams(lp_line);
    LinearLayout ll_field6 = new LinearLayout(this);
    ll_field6.setLayoutParams(lp_icon);
    ll_icon6 = new LinearLayout(this);
    ll_icon6.setBackgroundColor(0xff26a8df);
    ll_icon6.setLayoutParams(lp_icon);
    ll_icon6.setOrientation(LinearLayout.VERTICAL);
    ll_icon6.setId(6);
    ll_icon6.setOnClickListener(click_listener_);
    ll_icon6.setOnLongClickListener(long_click_listener_);

    img_6 = new ImageView(this);
    img_6.setLayoutParams(lp_img);
    if (img_list != null && img_list.size() > 0)
      img_6.setBackgroundDrawable(new BitmapDrawable(img_list.elementAt(4)));
    txt_6 = new TextView(this);
    txt_6.setLayoutParams(lp_txt);
    txt_6.setGravity(Gravity.BOTTOM + Gravity.RIGHT);
    txt_6.setText(txt_list.elementAt(4));
    txt_6.setTextColor(Color.WHITE);
    txt_6.setTextSize(20);
    txt_6.setPadding(0, 0, 10, 8);
    ll_icon6.addView(img_6);
    ll_icon6.addView(txt_6);
    ll_field6.addView(ll_icon6);
    ll_line4.addView(ll_field6);

    LinearLayout.LayoutParams lp_icon7 = new LinearLayout.LayoutParams(icon_length + icon_gap, icon_length);
    LinearLayout ll_field7 = new LinearLayout(this);
    ll_field7.setLayoutParams(lp_icon7);
    ll_field7.setPadding(icon_gap, 0, 0, 0);
    ll_icon7 = new LinearLayout(this);
    ll_icon7.setBackgroundColor(0xffef5a28);
    ll_icon7.setLayoutParams(lp_icon);
    ll_icon7.setOrientation(LinearLayout.VERTICAL);
    ll_icon7.setId(7);
    ll_icon7.setOnClickListener(click_listener_);
    ll_icon7.setOnLongClickListener(long_click_listener_);
    img_7 = new ImageView(this);
    img_7.setLayoutParams(lp_img);
    if (img_list != null && img_list.size() > 0)
      img_7.setBackgroundDrawable(new BitmapDrawable(img_list.elementAt(5)));
    txt_7 = new TextView(this);
    txt_7.setLayoutParams(lp_txt);
    txt_7.setGravity(Gravity.BOTTOM + Gravity.RIGHT);
    txt_7.setText(txt_list.elementAt(5));
    txt_7.setTextColor(Color.WHITE);
    txt_7.setTextSize(20);
    txt_7.setPadding(0, 0, 10, 8);
    ll_icon7.addView(img_7);
    ll_icon7.addView(txt_7);
    ll_field7.addView(ll_icon7);
    ll_line4.addView(ll_field7);

    // Row order here is the on-screen order; the column is wrapped in a scroll view so short
    // screens can still reach the last row.
    iLeftField_.addView(ll_line1);
    iLeftField_.addView(ll_line2);
    iLeftField_.addView(ll_line3);
    iLeftField_.addView(ll_line4);

    scrollView.addView(iLeftField_);
    return scrollView;
  }
  public void gotoDetial(final String url_) {
	  // The page flag is set before the task is queued; the URL is built, requested and parsed
	  // inside the task, and onSuccess opens the detail view.
	  ConfigManager.isStaticPageFlag = 3;
	  mid_.waitDialog_.addFgTask(this, new WaitDialog.Task(0) {
		    public void run(WaitDialog dlg) throws Exception {
		    	// Removing "amp;" turns escaped "&amp;" back into "&" before the query is split.
		    	String str = url_.replace("amp;", "").trim();
		    	String url = null;
		    	String body = null;
		    	
		    	if(str.startsWith("lp:")){
		    		url = "http" + str.substring(2);
	    			body = null;
	    			int index = url.indexOf("?");
	    			if(index != -1){
	    				 body = url.substring(index + 1);
	    				 url = url.substring(0, index);
	    			}
	    			if (ConfigManager.isStaticPageFlag == -1) {
	    				Channel ch = mid_.topChannelRepo_.getCurrentChannel();
	    				ch.isSecure_ = true;
	    			}
	    			boolean isSecure = true;
	    			// secure requests go to the "_s" variant of the path with an encrypted body
	    			if(isSecure){
	    				String temphost = null; 
	    				int indexC = url.indexOf("/channel/");
	    				String mark="/atompub/"; 
	    				int indexA = url.indexOf(mark);
	    				if(indexC != -1){
	    					temphost = url.substring(0, indexC) + "/channel_s/" +url.substring(indexC + "/channel/".length());
	    				}else if(indexA != -1){
	    					temphost = url.substring(0, indexA) + "/atompub_s/"+url.substring(indexA + "/atompub/".length());
	    				}
	    				if(temphost != null)
	    					url = temphost;
	    				try {
							// The body is AES-encrypted with the client key and IV before sending.
							body = AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);
						} catch (Exception e) {
							e.printStackTrace();
						}
	    			}
		    	}
		    	
		      // The reply is decrypted with the session key before parsing; both calls run inside
		      // the wait-dialog task.
		      String reply = (String) mid_.hm_.sendPostRequest(url, body, this, null, null);
		      
		      reply = mid_.DecryptWithSessionKey(reply);
		      
		      // When isInCeAirCjrLxrDiv_ is set, the top action POI and content-stack entry are
		      // dropped before the new result is pushed.
		      if (isInCeAirCjrLxrDiv_)
		        {  
		          mid_.poiRepo_.popActionPoi();
		          delContentStack();
		        }
		      
		      // The parser is created lazily and reused; setOnePOIProperty must run before
		      // Xml.parse so the single POI is collected for this view.
		      if (mid_.parser_ == null)
		        mid_.parser_ = new AtomParser(mid_);
		      mid_.parser_.setOnePOIProperty(4, BOCMainView.this);
		      Xml.parse(reply, mid_.parser_);
		      
			  mid_.poiRepo_.pushActionPoi(mid_.parser_.getOnePOI());
		      
		    }

		    public void onSuccess(WaitDialog dlg) {
		      mid_.gotoBOCDetailView(BOCMainView.this, false, false, true, false,2,true);
		      super.onSuccess(dlg);
		    }

		    // Failures show getErrMsg() in an alert, guarded because mid_ may already be gone.
		    public void onFailure(WaitDialog dlg) {
		      if (mid_ != null) {
		        mid_.alert(BOCMainView.this, getErrMsg(), 17, true);
		      }
		      super.onFailure(dlg);
		    }
		  }, false, false);
	}
  private View setMainMenuStatusField() {
    LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Button column as wide as pRightWidth_, padded by the gap on left, right and bottom.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pRightWidth_, LayoutParams.FILL_PARENT);

    iRightField_ = new LinearLayout(this);
    iRightField_.setLayoutParams(lp);
    iRightField_.setOrientation(LinearLayout.VERTICAL);
    iRightField_.setGravity(Gravity.RIGHT);
    iRightField_.setPadding(icon_gap, 0, icon_gap, icon_gap);

    LinearLayout ll_status = new LinearLayout(this);
    ll_status.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    ll_status.setOrientation(LinearLayout.VERTICAL);
    // Bottom gravity pushes settings and help to the lower edge while the arrow and notice buttons
    // stay at the top.
    ll_status.setGravity(Gravity.BOTTOM + Gravity.RIGHT);

    ImageButton arrow_right = new ImageButton(this);
    arrow_right.setLayoutParams(lp_btn);
    arrow_right.setImageResource(R.drawable.u7_original);
    arrow_right.setBackgroundColor(Color.TRANSPARENT);
    arrow_right.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Moves to screen 1, the channel list, without selecting a tile for swapping.
        msGallery.move_next();
      }
    });

    ImageButton notice = new ImageButton(this);
	notice.setLayoutParams(lp_btn);
	notice.setImageResource(R.drawable.u11_original);
	notice.setBackgroundColor(Color.TRANSPARENT);
    notice.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reopens every current notice regardless of when they were last shown and logs a usage
        // event.
        setNoticeDialog();
        MobclickAgent.onEvent(BOCMainView.this, "id_gg", "\u8fdb\u5165\u516c\u544a");
      }
    });

    ImageButton set = new ImageButton(this);
    set.setLayoutParams(lp_btn);
    set.setImageResource(R.drawable.set1);
    set.setBackgroundColor(Color.TRANSPARENT);
    set.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(BOCMainView.this, BOCSetting.class);
        startActivity(intent);
      }
    });

    ImageButton help = new ImageButton(this);
    help.setLayoutParams(lp_btn);
    help.setImageResource(R.drawable.u13_original);
    help.setBackgroundColor(Color.TRANSPARENT);
    help.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
    	// Help opens the "bz" channel with the same reset-and-navigate sequence the tiles use.
    	MobclickAgent.onEvent(BOCMainView.this, "id_bz", "\u8fdb\u5165\u9996\u9875\u5e2e\u52a9");
        ConfigManager.isTabClickedFromMain = false;
        ConfigManager.STATUSBAR_INDEX = 0;
        mid_.removeDisplayable();
        if (mid_.poiRepo_ != null)
          mid_.poiRepo_.removeAllActionPoi();
        mid_.pushDisplayable(16, null, BOCConstant.MAIN_TITLE);
        mid_.channelRepo_.setCurrentChannelID("bz");
        mid_.isInBranchCustom_ = false;
        mid_.poiRepo_.channel_ = null;
        mid_.bocChannelEntity_.gotoBOCDetailViewFromMainView(null, BOCMainView.this, 17,
        	"bz", "\u5e2e\u52a9");
      }
    });
    ll_status.addView(set);
    ll_status.addView(help);

    iRightField_.addView(arrow_right);
    iRightField_.addView(notice);
    iRightField_.addView(ll_status);
    return iRightField_;
  }

  private View setMainMenuStatusField2() {
    LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pRightWidth_, LayoutParams.FILL_PARENT);

    iLeftField_2_ = new LinearLayout(this);
    iLeftField_2_.setLayoutParams(lp);
    iLeftField_2_.setOrientation(LinearLayout.VERTICAL);
    // Mirror of the button column on screen 1, holding only the back arrow.
    iLeftField_2_.setPadding(icon_gap, 0, 0, 0);

    ImageButton arrow_left = new ImageButton(this);
	arrow_left.setLayoutParams(lp_btn);
	arrow_left.setImageResource(R.drawable.u4_original);
	arrow_left.setBackgroundColor(Color.TRANSPARENT);
    arrow_left.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) { 
			// Going back clears any pending swap so a later list tap opens its channel normally.
			mainmenu_selected_flag_ = -1;
			msGallery.move_previous();
		}
    });

    iLeftField_2_.addView(arrow_left);
    return iLeftField_2_;
  }

  private View setMainMenuIconField2() {

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pLeftWidth_, LayoutParams.FILL_PARENT);

    iRightField_2_ = new LinearLayout(this);
    iRightField_2_.setLayoutParams(lp);
    iRightField_2_.setOrientation(LinearLayout.VERTICAL);
    // Top padding of 20 separates the list from the title bar.
    iRightField_2_.setPadding(icon_gap, 20, 0, 0);

    LPScrollView scroll_temp = new LPScrollView(this);
    scroll_temp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    LinearLayout ll_in_scroll = new LinearLayout(this);
    ll_in_scroll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    ll_in_scroll.setOrientation(LinearLayout.VERTICAL);
    int num = menuV_.size();
    // Starts at index 6 because the first six channels sit on tiles; with six or fewer channels
    // the list is empty.
    for (int i = 6; i < num; i++) {
      // The final copy lets each row's listener keep its own position in the vectors.
      final int index = i;
      View v = new View(this);
      v = LayoutInflater.from(this).inflate(R.layout.mainmenu_list_item, null);
      final ImageView img = (ImageView) v.findViewById(R.id.mainmenu_list_item_icon);
        img.setImageDrawable(new BitmapDrawable(img_list.elementAt(index)));
      final TextView txt = (TextView) v.findViewById(R.id.mainmenu_list_item_char);
      txt.setText(txt_list.elementAt(index));
      v.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // A pending selection turns this tap into a swap between list position index and tile
          // entry p = selection - 1; since p < index, removing and reinserting at index leaves p
          // valid. With A..G, selection 2 and index 6, menuV_ goes A,B,C,D,E,F,G to A,G,C,D,E,F,B.
          if (mainmenu_selected_flag_ != -1) {
            /** swap this item with the tile picked by a long click on the first page */
            String temp_menuv = (String) menuV_.elementAt(index);
            menuV_.removeElementAt(index);
            menuV_.add(index, menuV_.elementAt(mainmenu_selected_flag_ - 1));
            menuV_.removeElementAt(mainmenu_selected_flag_ - 1);
            menuV_.add(mainmenu_selected_flag_ - 1, temp_menuv);
            
            // All three vectors are rebuilt from the new menuV_ so their indexes stay aligned
            // after the swap.
            img_list.clear();
            txt_list.clear();
            value_list.clear();
            int num = menuV_.size();
            for (int i = 0; i < num; i++) {
              Channel ch = mid_.channelRepo_.getChannelByShortCut((String) menuV_.elementAt(i));
              Bitmap icon;
              icon = mid_.bocConstant_.getChannelIcon(ch.shortCut_);
              img_list.add(icon);
              txt_list.add(ch.title());
              value_list.add(ch.id());
            }
            // Only this row and the chosen tile are redrawn; no other entry changed position.
            img.setImageDrawable(new BitmapDrawable(img_list.elementAt(index)));
            txt.setText(txt_list.elementAt(index));
            switch (mainmenu_selected_flag_) {
              case 1:
                img_1.setBackgroundDrawable(new BitmapDrawable(img_list.elementAt(mainmenu_selected_flag_ - 1)));
                txt_1.setText(txt_list.elementAt(mainmenu_selected_flag_ - 1));
                break;
              case 2:
            	  img_2.setBackgroundDrawable(new BitmapDrawable(img_list.elementAt(mainmenu_selected_flag_ - 1)));
            	 txt_2.setText(txt_list.elementAt(mainmenu_selected_flag_ - 1));
                break;
              case 3:
            	  img_3.setBackgroundDrawable(new BitmapDrawable(img_list.elementAt(mainmenu_selected_flag_ - 1)));
            	  txt_3.setText(txt_list.elementAt(mainmenu_selected_flag_ - 1));
                break;
              case 4:
            	  img_4.setBackgroundDrawable(new BitmapDrawable(img_list.elementAt(mainmenu_selected_flag_ - 1)));
            	  txt_4.setText(txt_list.elementAt(mainmenu_selected_flag_ - 1));
                break;
              // Selection 5 updates img_6 and txt_6 because the fifth tile slot is the view with
              // id 6.
              case 5:
                  img_6.setBackgroundDrawable(new BitmapDrawable(img_list.elementAt(mainmenu_selected_flag_ - 1)));
                  txt_6.setText(txt_list.elementAt(mainmenu_selected_flag_ - 1));
                  break;
              case 6:
                img_7.setBackgroundDrawable(new BitmapDrawable(img_list.elementAt(mainmenu_selected_flag_ - 1)));
                txt_7.setText(txt_list.elementAt(mainmenu_selected_flag_ - 1));
                break;
            }
            // The selection is cleared and the scroller returns to the tiles so the swap can be
            // seen.
            mainmenu_selected_flag_ = -1;
            msGallery.move_previous();
            
            // Saved as "id#id#...#", the format getConfigurationParam reads back on the next
            // start.
            int count = value_list.size();
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < count; j++) {
              sb.append(value_list.elementAt(j));
              sb.append("#");
            }
            String res = sb.toString();
            LPUtils.LogD("dddd",res);
        		editor.putString("menuStr", res);
        		editor.commit();
          }
          else {
            // Without a selection the tap opens the channel, recording its vector index as
            // STATUSBAR_INDEX.
            ConfigManager.isTabClickedFromMain = false;
            ConfigManager.STATUSBAR_INDEX = index;
            mid_.removeDisplayable();
            if (mid_.poiRepo_ != null)
              mid_.poiRepo_.removeAllActionPoi();
            mid_.pushDisplayable(16, null, BOCConstant.MAIN_TITLE);
            mid_.channelRepo_.setCurrentChannelID(value_list.elementAt(index));
            stepIntoView(value_list.elementAt(index),null);
          }
        }
      });
      ll_in_scroll.addView(v);
    }
    scroll_temp.addView(ll_in_scroll);
    iRightField_2_.addView(scroll_temp);
    return iRightField_2_;
  }

  public void alabSetContentView(int layoutResId) {
    // Adds the inflated layout after whatever llContent1 already holds; nothing is removed first.
    LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent1);
    LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    View v = factory.inflate(layoutResId, null);
    llContent.addView(v);
  }

  public void alabHideButtonLeft(boolean bSetHide) {
    Button bt = alabGetButtonLeft();
    if (null != bt) {
      if (bSetHide) {
        // GONE frees the button's space, while alabHideButtonRight uses INVISIBLE and keeps it.
        bt.setVisibility(View.GONE);
      }
      else {
        bt.setVisibility(View.VISIBLE);

      }
    }
  }
  
  public void alabShowTitle2(boolean bSetShow){
	  TextView bt = alabGetTitle2();
	  if(null != bt) {
		  if(bSetShow) 
			  bt.setVisibility(View.VISIBLE);
		  else
			  bt.setVisibility(View.INVISIBLE);
	  }
  }

  public void alabHideButtonRight(boolean bSetHide) {
    Button bt = alabGetButtonRight();
    if (null != bt) {
      if (bSetHide) {
        bt.setVisibility(View.INVISIBLE);
      }
      else {
        bt.setVisibility(View.VISIBLE);
      }
    }
  }

  public Button alabGetButtonLeft() {
    return (Button) findViewById(R.id.title_back);
  }
  
  public TextView alabGetTitle2() {
	    return (TextView) findViewById(R.id.title_txt2);
}

  public Button alabGetButtonRight() {
    return (Button) findViewById(R.id.title_home);
  }

  public boolean alabSetBarTitleText(String titleText) {
    // Returns false when the template has no first title view, true once the text is set.
    boolean bSet = false;
    TextView tv = (TextView) findViewById(R.id.title_txt1);
    if (tv != null) {
      tv.setText(titleText);
      bSet = true;
    }
    return bSet;
  }
  
  public boolean alabSetBarTitleText2(String titleText) {
    // Same as alabSetBarTitleText but for the second title line.
    boolean bSet = false;
    TextView tv = (TextView) findViewById(R.id.title_txt2);
    if (tv != null) {
      tv.setText(titleText);
      bSet = true;
    }
    return bSet;
  }
  
  /**
   * Shows or hides the login button, which opens user management.
   */
  public void alabShowBtnLogin(boolean isShowLogin){
      ImageButton ib = (ImageButton) findViewById(R.id.btn_login);
      if(null != ib){
      	if(isShowLogin) {
      		ib.setVisibility(View.VISIBLE);
      	} else {
      		ib.setVisibility(View.GONE);
      	}
      	if(ConfigManager.hasLogin_) {
      		ib.setBackgroundResource(R.drawable.login);
      	} else {
      		ib.setBackgroundResource(R.drawable.login);
      	}
      	// The listener is set on every call; tapping opens the "yhgl" user-management channel
      	// after setting the web-view title.
      	ib.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 MobclickAgent.onEvent(BOCMainView.this, "id_yhgl", "\u8fdb\u5165\u7528\u6237\u7ba1\u7406");
				 ConfigManager.web_view_title_="\u7528\u6237\u7ba1\u7406";
				    ConfigManager.isTabClickedFromMain = false;
				    ConfigManager.STATUSBAR_INDEX = 0;
				    mid_.removeDisplayable();
				    if (mid_.poiRepo_ != null)
				         mid_.poiRepo_.removeAllActionPoi();
				    mid_.pushDisplayable(16, null, BOCConstant.MAIN_TITLE);
				    mid_.channelRepo_.setCurrentChannelID("yhgl");
				    mid_.isInBranchCustom_ = false;
				    mid_.poiRepo_.channel_ = null;
				     mid_.bocChannelEntity_.gotoBOCDetailViewFromMainView(null, BOCMainView.this, 17,
				    	  "yhgl", "\u7528\u6237\u7ba1\u7406");
			}
		});
      }    
  }
  private void addVersion() {
    RelativeLayout relativeLayout = new RelativeLayout(this);
    TextView url = new TextView(this);
    url.setTextColor(Color.BLACK);
    url.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    url.setText("www.portal.example");
    url.setTextSize(LPUtils.getScaledValue(12));
    relativeLayout.addView(url);
    TextView version = new TextView(this);
    version.setTextColor(Color.BLACK);
    version.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    version.setPadding(LPUtils.getScaledValue(100), 0, 0, 0);
    version.setText("\u7248\u672c\u53f7\uff1aVer" + mid_.midletVersion_);
    version.setTextSize(LPUtils.getScaledValue(12));

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    version.setLayoutParams(params);
    relativeLayout.addView(version);
    this.llDown_.addView(relativeLayout);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    LinearLayout ll2 = this.llUp_;
    // The top bar area is emptied before the new orientation's sizes are applied, then the base
    // class handles the change.
    ll2.removeAllViews();
    int roientation = getResources().getConfiguration().orientation;
    changeScreenWidthHeight(roientation);
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean consumed = false;
    switch (keyCode) {
      // Back is always consumed here and routed to keyBackPressed; every other key goes to the
      // base class.
      case KeyEvent.KEYCODE_BACK:
        keyBackPressed();
        consumed = true;
        break;
      default:
        consumed = super.onKeyDown(keyCode, event);
        break;
    }
    return consumed;
  }

  @Override
  void keyBackPressed() {
    if (msGallery.getCurScreen() == 1) {  // on the second page, go back to the first
      msGallery.move_previous();
      // Leaving the list also drops any pending tile swap; on the tile page back exits through
      // LPUtils.exitSystem.
      mainmenu_selected_flag_ = -1;
    }
    else
      LPUtils.exitSystem(this);
  }

  protected void addABOCMainViewMenu() {
    this.setRightMenuMode(1, null);
    this.setLeftMenuMode(4);
  }

  /**
   * Maps view ids to vector indexes: 1 to 4 give 0 to 3, 6 gives 4 and 7 gives 5; any other id
   * leaves -1 and nothing happens.
   */
  public View.OnClickListener click_listener_ = new OnClickListener() {
    public void onClick(View v) {
      int index = -1;
      switch (v.getId()) {
        case ICON_ID_1:
          index = 0;
          break;
        case ICON_ID_2:
          index = 1;
          break;
        case ICON_ID_3:
          index = 2;
          break;
        case ICON_ID_4:
          index = 3;
          break;
        case ICON_ID_6:
          index = 4;
          break;
        case ICON_ID_7:
          index = 5;
          break;
      }
		if (index != -1) {
			ConfigManager.isTabClickedFromMain = false;
			ConfigManager.STATUSBAR_INDEX = index;
		
			mid_.removeDisplayable();
			if (mid_.poiRepo_ != null)
				mid_.poiRepo_.removeAllActionPoi();
			mid_.pushDisplayable(16, null, BOCConstant.MAIN_TITLE);
			// value_list is read at tap time, so a tile opens the channel that is now in its slot
			// after any reorder.
			mid_.channelRepo_.setCurrentChannelID(value_list.elementAt(index));

			stepIntoView(value_list.elementAt(index),null);
		}
    }
  };
  
  /** A long click picks the tile to swap and moves to the second page. */
  public View.OnLongClickListener long_click_listener_ = new OnLongClickListener() {
    // Records the tile's slot (view 6 is slot 5, view 7 slot 6) and shows the list, where the next
    // tap completes the swap.
    public boolean onLongClick(View v) {
      switch (v.getId()) {
        case ICON_ID_1:
          mainmenu_selected_flag_ = 1;
          msGallery.move_next();
          break;
        case ICON_ID_2:
          mainmenu_selected_flag_ = 2;
          msGallery.move_next();
          break;
        case ICON_ID_3:
          mainmenu_selected_flag_ = 3;
          msGallery.move_next();
          break;
        case ICON_ID_4:
          mainmenu_selected_flag_ = 4;
          msGallery.move_next();
          break;
        case ICON_ID_6:
          mainmenu_selected_flag_ = 5;
          msGallery.move_next();
          break;
        case ICON_ID_7:
          mainmenu_selected_flag_ = 6;
          msGallery.move_next();
          break;
      }
      // Returning true consumes the long press, so the tile's click listener does not also fire.
      return true;
    }
  };

  void show() {
    initView();
  }

  void initView() {
    // Errors are split three ways: "Access denied" clears the login and keys and goes to the login
    // view, an empty result is ignored, and anything else is shown as an alert.
    try {
      populate();
    }catch (ChannelRepository.ChannelErrorException ex) {
    	if (ex.getMessage().startsWith("Access denied"))
    	{
			try {
				// If clearing the login fails, the user is asked to log in again and the login
				// view is not opened.
				mid_.um_.resetLoginAndKeys();
			} catch (Exception e) {
				mid_.alert(this, this.getString(R.string.loginAgain),false);
				return;
			}
			mid_.gotoLoginView(this);
    	}
    	else
    	{
    		mid_.alert(this, ex.getMessage(), true);
    	}
	} catch (HttpManager.EmptyResultException ex) {
	} catch (Exception ex) {
    	LPUtils.LogD("LPC", "BOCMainView-initView-ex1:" + ex.toString());
      mid_.alert(this, ex.toString(), true);
    }
  }

  void populate() throws Exception {
	  // Shows the view through the base class, then makes the channel held by the POI repository
	  // the current one.
	  show(this);
      mid_.channelRepo_.setCurrentChannel(mid_.poiRepo_.channel_);
  }
  
  private void stepIntoView(String mainChannelID,String subChannelID) {
	  // The account channel repository is reset on every navigation from the home screen.
	  mid_.accountChannelRepo_.reset();
	  final Channel mainChannel = mid_.channelRepo_.getChannel(mainChannelID);
	  // Channels without a URL are native: the web-view title is taken from txt_list at the
	  // matching id, some ids open dedicated screens and return at once, and the rest fall through
	  // to the generic detail view.
	  if(mainChannel.url() == null){
		  int NUM = value_list.size();
		  for (int i = 0; i < NUM; i++) {
	          if(mainChannelID.equals(value_list.elementAt(i)))
	            ConfigManager.web_view_title_ = txt_list.elementAt(i);
	        }
		  if ("jpyd".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_jpyd", "\u8fdb\u5165\u673a\u7968\u9884\u8ba2");
			  final Intent intent = new Intent(this,BOCAirportSelect.class);
			  startActivity(intent);
			  // The static-page flag records which native screen opened: 0 here, 1 for flight
			  // status and 2 for the next one.
			  ConfigManager.isStaticPageFlag = 0;
			  return ;
		  } else if("hbdt".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_hbdt", "\u8fdb\u5165\u822a\u73ed\u52a8\u6001");
			  final Intent intent = new Intent(this,BOCFlightDynamic.class);
			  startActivity(intent);
			  ConfigManager.isStaticPageFlag = 1;
			  return ;
		  } else if("qlnp".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_qlnp", "\u8fdb\u5165\u9752\u8001\u5e74\u7968");
			  final Intent intent = new Intent(this,BOCAirportOldTicketSelect.class);
			  startActivity(intent);
			  ConfigManager.isStaticPageFlag = 2;
			  return ;
		  } else if("jczy".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_jczy", "\u8fdb\u5165\u673a\u573a\u6307\u5f15");
			  BOCAirportMapInfo.setAirportConfiguration(ConfigManager.currentView_);
			  return ;
		  }else if("wdfx".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_wdfx", "\u8fdb\u5165\u6211\u7684\u5206\u4eab");
			  // Sharing hands a plain-text subject and message to the system chooser; nothing else
			  // changes.
			  Intent intent = new Intent(Intent.ACTION_SEND);
			  intent.setType("text/plain");
			  intent.putExtra(Intent.EXTRA_SUBJECT, "\u5206\u4eab");
			  intent.putExtra(Intent.EXTRA_TEXT, "\u6211\u6b63\u5728\u4f53\u9a8c\u84dd\u5929Android\u5ba2\u6237\u7aef\uff0c\u4f60\u4e5f\u5feb\u6765\u4e0b\u8f7d\u5427\uff01\nhttp://m.airline.example");
			  startActivity(Intent.createChooser(intent, getTitle()));
			  return ;
		  } else if("ddgl".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_ddgl", "\u8fdb\u5165\u8ba2\u5355\u7ba1\u7406");
		  } else if("sjzj".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_sjzj", "\u8fdb\u5165\u624b\u673a\u503c\u673a");
		  } else if("fwxx".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_fwxx", "\u8fdb\u5165\u670d\u52a1\u4fe1\u606f");
		  } else if("xwzx".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_xwzx", "\u8fdb\u5165\u65b0\u95fb\u8d44\u8baf");
		  } else if("tqcx".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_tqcx", "\u8fdb\u5165\u5929\u6c14\u67e5\u8be2");
		  } else if("npfw".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_npfw", "\u8fdb\u5165\u5e74\u7968\u670d\u52a1");
		  } else if("dhwb".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_dhwb", "\u8fdb\u5165\u84dd\u5929\u5fae\u535a");
		  } else if("yjfk".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_yjfk", "\u8fdb\u5165\u610f\u89c1\u53cd\u9988");
		  } else if("dhyl".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_dhyl", "\u8fdb\u5165\u84dd\u5929\u5a31\u4e50");
		  } else if("kpyz".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_kpyz", "\u8fdb\u5165\u5ba2\u7968\u9a8c\u771f");
		  } else if("xxzx".equalsIgnoreCase(mainChannelID)) {
			  MobclickAgent.onEvent(this, "id_xxzx", "\u8fdb\u5165\u6d88\u606f\u4e2d\u5fc3");
		  } 
		  // Fall-through ids only log their event above and then open the detail view with the
		  // channel's own id and title.
		  mid_.isInBranchCustom_ = false;
		  mid_.poiRepo_.channel_ = null;
		  mid_.bocChannelEntity_.gotoBOCDetailViewFromMainView(subChannelID, this, 17,
		  		  mainChannel.id(),  mainChannel.title());
	  }else if(mainChannel.url().startsWith("wap")){
		  String urlStr = "";
		  urlStr = "http" + mainChannel.url().substring(3);
		  Intent intent = new Intent(BOCMainView.this,BOCWebView.class);
		  Bundle url = new Bundle();
		  url.putString("url", urlStr);
		  intent.putExtras(url);
		  startActivity(intent);
		  
	  }
  }
  private void setBackgroundResource(int resourceId, BOCMainView context) {
    super.setBackgroundResource(resourceId, context);
  }

  /**
   * Shortcut strings in tile-then-list order; reordered by the saved order and by swaps.
   */
  Vector menuV_;
  /**
   * Parallel to menuV_: icon, title and id at the same index; cleared in onStop and refilled in
   * onRestart.
   */
  Vector<Bitmap> img_list = new Vector();
  Vector<String> txt_list = new Vector();

  Vector<String> value_list = new Vector();
  /**
   * Notices parsed from ConfigManager.noticeValueList, cleared in onStop and rebuilt in onRestart.
   */
  Vector<Notice> notice_vector = new Vector();
  /**
   * Promotions in server order; position i matches imgUrl[i], promotionBitmap[i] and gallery
   * position i.
   */
  ArrayList<Promotion> itemList = new ArrayList<Promotion>();

  Bitmap bitmap;
  Timer mTimer;
  LinearLayout top_view;
  Gallery mGallery;
  GalleryAdapter mGalleryAdapter;
  FlowIndicator mMyView;
  String[] imgUrl;
  String[] keys; 
  
  /**
   * Downloads the airport database archive, tracks its progress in the dialog, records the new
   * version and extracts the archive into the data folder.
   */
  class DownloadDBAsync extends AsyncTask<String, String, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // showDialog builds the dialog through onCreateDialog on first use, so mDBProgressDialog
      // exists before progress arrives.
      showDialog(DIALOG_DOWNLOAD_DB_PROGRESS);
    }

    @Override
    protected String doInBackground(String... aurl) {
      InputStream input = null;
      OutputStream fout = null;
      ByteArrayOutputStream output = null;
      try {

        int count;

        URL url = new URL(aurl[0]);
        HttpURLConnection conexion = mid_.hm_.connect(aurl[0], null, "GET");
        // The connection from hm_ supplies only the total length for the percentage; the bytes
        // come from a separate url.openStream.
        int lenghtOfFile = conexion.getContentLength();

        input = new BufferedInputStream(url.openStream());
        fout = new FileOutputStream(DB_PATH + "newb2m.zip");

        output = new ByteArrayOutputStream(1024);
        // The array returned by hm_.read is reused as the copy buffer, so its length sets the
        // chunk size.
        byte data[]  = mid_.hm_.read(url.toString(), output, null);

        long total = 0;

        while ((count = input.read(data)) != -1) {
          total += count;
          // Percent done is total * 100 / length computed in long: 50,000 of 200,000 bytes gives
          // 25.
          publishProgress("" + (int) ((total * 100) / lenghtOfFile));
          fout.write(data, 0, count);
        }
        // The version is recorded only after the whole stream was copied, then the archive is
        // extracted.
        getPreferences(0).edit().putString("db_version", ConfigManager.DATEBASE_VERSION_).commit();
        zipToFile("");
      }
      catch (Exception e) {
        // Any failure deletes the partial archive and returns the message, which onPostExecute
        // uses to tell failure from success.
        File file = new File(DB_PATH + "newb2m.zip");
        if (file != null) {
          if (file.exists())
            file.delete();
        }
        return e.toString();
      }
      finally {
        // Streams are closed whether or not the copy succeeded; close errors are only printed.
        try{
          if (output!=null){
            output.flush();
            output.close();
          }
          if (fout!=null) {
            fout.flush();
            fout.close();
          }
          if (input!=null)
            input.close();
        }catch(IOException e){
          e.printStackTrace();
        }
      }
      return null;

    }

    protected void onProgressUpdate(String... progress) {
      LPUtils.LogD("ANDRO_ASYNC", progress[0]);

      // Progress strings are the integer percentages published above.
      mDBProgressDialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(String unused) {
      // A non-null result means failure: removeDialog also discards the cached dialog so the next
      // showDialog builds a fresh one, then a network alert appears.
      if (unused != null) {
        removeDialog(DIALOG_DOWNLOAD_DB_PROGRESS);
        mid_.alert(BOCMainView.this, "\u7f51\u7edc\u901a\u8baf\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u3002", false);
      } else {
        dismissDialog(DIALOG_DOWNLOAD_DB_PROGRESS);
      }
    }
  }

  
  /** Flings the promotion gallery to the next item, wrapping around at the end. */
  Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 2:
        	// Triggered by MyTask every five seconds; synthetic up events at fixed coordinates
        	// feed Gallery.onFling, which moves by the velocity argument.
        	int curPos = mGallery.getSelectedItemPosition();
        	int COUNT = mGalleryAdapter.getCount();
        	MotionEvent e1 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 89.333336f, 265.33334f, 0);
    		MotionEvent e2 =  MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, 238.00003f,	0);
    		if(curPos != COUNT-1){
    			  // A negative velocity of three tile-column widths moves forward one item; at 388
    			  // pixels that is -1164.
    			  int fling_next = -pLeftWidth_*3;
    			  mGallery.onFling(e1, e2, fling_next, 0);
    		}else{
    			// On the last item a positive velocity flings back the other way.
    			mGallery.onFling(e1, e2, 2000, 0);
    		}
          break;
      }

    }

  };

   private Drawable[] promotionBitmap;
private String str_weather;

/**
 * Position of the gallery row, captured when it is created.
 */
int line3_x;

int line3_y;

  /**
   * Loads cached promotion images and downloads the missing ones.
   */
  private void startDownloadPromotion()
  {
	  
	  // Each promotion either decodes its cached image into its slot or starts a download for that
	  // slot; a null file means the cache name was rejected and the item is skipped.
	  if(itemList!=null){
    	final int SIZE = itemList.size();
    	for (int i = 0; i < SIZE; i++) {
			File f = getPromotionFile(itemList.get(i));
			if (f == null) {
				continue;
			}
			if(f.exists()){
				try {
					InputStream is=new FileInputStream(f);				
					 BitmapFactory.Options opts = new BitmapFactory.Options();
				    // Sample size aims at about 128 x 128 pixels and RGB_565 halves memory per
				    // pixel; the last decoded bitmap stays in bitmap and is recycled in onDestroy.
				    opts.inSampleSize = lpzb.computeSampleSize(opts, -1, 128 *128);
				    opts.inPreferredConfig = Bitmap.Config.RGB_565;
				    bitmap = BitmapFactory.decodeStream(is, null, opts);			
				     promotionBitmap[i] = new BitmapDrawable(bitmap);
					is.close();
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				
			}else{
					// Each missing image gets its own task carrying the slot index, so results
					// land in the right array position whatever order they finish in.
					DownloadPromotionAsync download= new DownloadPromotionAsync(i);
					download.execute(imgUrl[i]);
			}
		}
	  }
  }

  private File getPromotionFile(Promotion promotion) {
    File base = new File(DB_PATH);
    // Cache name is "p" + time + image name + ".jpg" inside the data folder, for example time "x"
    // and name "y" give "pxy.jpg".
    File f = new File(base, "p" + promotion.dateTime + promotion.imgName + ".jpg");
    try {
      String basePath = base.getCanonicalPath() + File.separator;
      // Canonical paths are compared so a name that resolves outside the data folder returns null;
      // an IOException also returns null, and callers skip such items.
      if (!f.getCanonicalPath().startsWith(basePath)) {
        return null;
      }
    } catch (IOException e) {
      return null;
    }
    return f;
  }
  class DownloadPromotionAsync extends AsyncTask<String, String, String> {
	  /**
	   * Slot shared by itemList, imgUrl and promotionBitmap for this download.
	   */
	  private int index_;
	  public DownloadPromotionAsync(int index) {
		  index_ = index;
	  }
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... aurl) {
        URL url;
        HttpURLConnection conexion;
        int lenghtOfFile ;
        InputStream input = null;
        OutputStream fout = null;
        ByteArrayOutputStream output = null;
        byte[] data;
        long total = 0;
        int count;
      try {

         // The target comes from the same name rule startDownloadPromotion used to decide the file
         // was missing.
         File target = getPromotionFile(itemList.get(index_));
         if (target == null) {
           return null;
         }
         url = new URL(aurl[0]);
         conexion = mid_.hm_.connect(aurl[0], null, "GET");
         lenghtOfFile=conexion.getContentLength();
         input= new BufferedInputStream(url.openStream());
         fout = new FileOutputStream(target);  
         output= new ByteArrayOutputStream(1024);
         data  = mid_.hm_.read(url.toString(), output, null);  
         total = 0;  
        // Copies the stream into the cache file chunk by chunk; progress is only logged because no
        // dialog is shown.
        while( (count = input.read(data)) != -1 ){  
            total += count;  
            publishProgress(""+(int)((total*100)/lenghtOfFile));  
            fout.write(data, 0, count);  
        } 
      }catch(Exception e){
        e.printStackTrace();
        // On failure the partial file is deleted so the next start retries instead of decoding a
        // broken image.
        File partial = getPromotionFile(itemList.get(index_));
        if (partial != null)
          partial.delete();

      }finally{

        try{
          if (output!=null){
            output.flush();
            output.close();
          }
          if (fout!=null) {
            fout.flush();
            fout.close();
          }
          if (input!=null)
            input.close();
        }catch(IOException e){
          e.printStackTrace();
        }
      }
      return null;

    }


    protected void onProgressUpdate(String... progress) {
    	LPUtils.LogD("ANDRO_ASYNC", progress[0]);
    }



	    @Override
	    protected void onPostExecute(String unused) {
	    // Loads the finished file into this task's slot and refreshes the gallery; a missing file,
	    // as after a failed download, leaves the slot empty.
	    if(itemList != null && itemList.size() > 0){
	    	File f= getPromotionFile(itemList.get(index_));
	    	if(f != null && f.exists()){
	    		try {
					InputStream is = new FileInputStream(f);
					promotionBitmap[index_] = Drawable.createFromStream(is, "src");				
				    if(ConfigManager.currentView_ !=null)
				    	ConfigManager.currentView_.runOnUiThread(new Runnable() { 
				              @Override 
				              public void run() { 
				            	  mGalleryAdapter.notifyDataSetChanged();
				              } 
				            });
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}					
	    }
      }
  }

  public class GalleryAdapter extends BaseAdapter {
    Context mContext;

    public GalleryAdapter(Context cnt) {
      mContext = cnt;
    }

    @Override
    public int getCount() {
      // one placeholder item when there are no promotions
      return itemList.size() == 0 ? 1 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // The image is set only when a row view is created: a loaded promotion shows its picture, an
      // unloaded one stays blank, and with no promotions the weather background is used; recycled
      // views are returned unchanged.
      if (convertView == null) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery_item, null);
        ViewHolder holder = new ViewHolder();
        holder.img_ = (ImageView) convertView.findViewById(R.id.load_img);
        if (itemList.size() > 0) {
          if (promotionBitmap != null && position < promotionBitmap.length && promotionBitmap[position] != null) {
            holder.img_.setBackgroundDrawable(promotionBitmap[position]);
          }
        } else {
          holder.img_.setBackgroundResource(R.drawable.weather_bg);
        }
        convertView.setTag(holder);
      } else {
        ViewHolder holder = (ViewHolder) convertView.getTag();
      }
      return convertView;
    }
  }

private class MyTask extends TimerTask{
	 
    @Override
    public void run() {

       // Code 2 is the only one mHandler acts on.
       mHandler.sendEmptyMessage(2);
    }
    
  }
  /**
   * Overwrites the database file with the bundled asset in 1 KB chunks; the output is opened
   * before the asset, and the finally block closes both even if reading fails.
   */
  private void copyBigDataBase() throws IOException {
    String DB_PATH1 = "/data/data/com.zalnolia.ceair/";
    String DB_FILE = "newb2m.db";
    String outFileName = DB_PATH1 + DB_FILE;
    OutputStream myOutput = new FileOutputStream(outFileName);
    InputStream myInput = null;
    try {
      myInput = this.getAssets().open(ASSETS_NAME);
      byte[] buffer = new byte[1024];
      int length;
      while ((length = myInput.read(buffer)) != -1) {
        myOutput.write(buffer, 0, length);
      }
      myOutput.flush();
    } finally {
      myOutput.close();
      if (myInput != null)
        myInput.close();
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    switch (id) {
      case DIALOG_DOWNLOAD_DB_PROGRESS:
        // Code 0 is what the cancel listener sends; mHandler ignores it because it acts only on 2.
        msg.what = 0;

        mDBProgressDialog = new ProgressDialog(this);
        mDBProgressDialog.setMessage("\u6b63\u5728\u4e0b\u8f7d\u65b0\u7684\u6570\u636e\u5e93\u6587\u4ef6..");
        mDBProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog can be cancelled with back; cancelling closes it but the download task keeps
        // running.
        mDBProgressDialog.setCancelable(true);
        mDBProgressDialog.setOnCancelListener(new OnCancelListener() {
          public void onCancel(DialogInterface dialog) {
            mHandler.sendEmptyMessage(msg.what);
          }
        });
        mDBProgressDialog.show();
        return mDBProgressDialog;
      default:
        return null;
    }
  }

    public void delDir(File file) {
    // Empties a folder recursively: files are deleted, a directory whose delete fails is emptied
    // by recursion and the loop retries until it is gone; a null or empty listing does nothing.
    File[] files = file.listFiles();
    if (files != null) {
      if (files.length > 0) {
        for (File f : files) {
          while (f.exists()) {
            if (f.isFile()) {
              f.delete();
            }
            else if(!f.delete()) {
              delDir(f);
            }
          }
        }
      }
    }
  }

  /**
   * Extracts the downloaded database archive into the app data folder.
   */
  public void zipToFile(String dirPath) {
    // The folder is created if missing; extraction runs only when it can be listed, unpacking
    // newb2m.zip into the same folder so the database file is replaced in place.
    File f = new File(DB_PATH);
    if (!f.isDirectory()) {
      f.mkdirs();
    }
    File[] files = f.listFiles();

    if (files != null)
    {
         Zip zip= new Zip();
         ArrayList<String> filelist=new ArrayList<String>();
         zip.Ectract( DB_PATH+ "newb2m.zip",DB_PATH);
      }
    }

  @Override
  protected void onDestroy() {
	  super.onDestroy();
	  // The timer and any queued code-2 messages are removed so nothing flings the gallery after
	  // the activity is gone.
	  if (mTimer != null)
		  mTimer.cancel();
	  mHandler.removeMessages(2);
	  promotionBitmap =null;
	  // The last decoded promotion bitmap and every channel icon are recycled; after onStop
	  // cleared img_list the icon loop runs zero times.
	  if(bitmap != null && !bitmap.isRecycled()){
		  bitmap.recycle();
		  System.gc();
	  }
	
	 if(img_list != null){

		int COUNT = img_list.size();
		for (int i = 0; i < COUNT; i++) {
			img_list.elementAt(i).recycle();
			System.gc();	
		}

	 }
	 
  }
  
  @Override
  protected void onStop() {
    super.onStop();
    // Emptying the vectors here is why onRestart rebuilds them; menuV_ is kept, so any swapped
    // order survives.
    if (img_list != null)
      img_list.clear();
    if (txt_list != null)
      txt_list.clear();
    if (value_list != null)
      value_list.clear();
    if (notice_vector != null)
      notice_vector.clear();
  }
  
  @Override
  protected void onRestart() {
    super.onRestart();
    int num = menuV_.size();
    int i ;
    // Rebuilds the three channel vectors from menuV_ in its current order, matching the tiles
    // still on screen.
    for ( i = 0; i < num; i++) {
      Channel ch = mid_.channelRepo_.getChannelByShortCut((String) menuV_.elementAt(i));
      Bitmap icon = mid_.bocConstant_.getChannelIcon(ch.shortCut_);

      img_list.add(icon);
      txt_list.add(ch.title());
      value_list.add(ch.id());
    }
    
    String notice_temp = getPreferences(MODE_PRIVATE).getString("notice_datetime", "00000000000000");
    int NUM = ConfigManager.noticeValueList.size();
    // Notices are parsed again with the same field layout as getConfigurationParam.
    for (i = 0; i < NUM; i++) {
      String temp_str[] = ConfigManager.noticeValueList.get(i).split("#");
      Notice notice = new Notice();
      notice.setCounts(Integer.parseInt(temp_str[0]));
      notice.setTitle(temp_str[1]);
      notice.setDatetime(temp_str[2]);
      notice.setContentValue(temp_str[4]);

      notice_vector.add(notice);
    }
    String temp_str = notice_temp;
    for (i = 0; i < NUM; i++) {
      if (notice_vector.elementAt(i).getDatetime().compareTo(temp_str) > 0)
        temp_str = notice_vector.elementAt(i).getDatetime();
    }
    // Unlike popNoticeDialog this skips the first-launch check and shows the notices whenever a
    // newer one exists, then saves the newest time.
    if(temp_str.compareTo(notice_temp) > 0){
    	setNoticeDialog();
    	getPreferences(0).edit().putString("notice_datetime", temp_str).commit();
    }
    // Promotions are not re-parsed; the existing itemList and arrays are reused and
    // startDownloadPromotion decodes or downloads each image again.
    int COUNT = ConfigManager.promotionValueList.size();
    if(COUNT != 0){
    	startDownloadPromotion();	
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    // Reclaims the current-view slot and clears web-view title, static-page flag, displayables,
    // action POIs and the top and below channel repositories, so navigation starts fresh each time
    // the home screen returns.
    ConfigManager.currentView_ = this;
    app_.getActivityManager().pushActivity(this);
    ConfigManager.web_view_title_="";
    ConfigManager.isStaticPageFlag = -1;
    mid_.removeDisplayable();
    mid_.poiRepo_.removeAllActionPoi();
    BaseView.mid_.poiRepo_.removeAllActionPoi();
    if(BaseView.mid_.belowChannelRepo_ != null)
		  BaseView.mid_.belowChannelRepo_.reset();
    if(BaseView.mid_.topChannelRepo_ != null){
		  BaseView.mid_.topChannelRepo_.reset();
    }
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

static class ViewHolder {
	ImageView img_; 
}
class Notice {
	/**
	 * Parsed from field 0 of the notice entry.
	 */
	int counts;
	String title;
	String contentValue;
	// publish time as yyyyMMddHHmm...
	String datetime;

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getContentValue() {
		return contentValue;
	}

	public void setContentValue(String contentValue) {
		this.contentValue = contentValue;
	}
}

}
