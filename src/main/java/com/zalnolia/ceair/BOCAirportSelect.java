/*
 * Runs a flight search form: the user picks a one-way or round trip, the departure and arrival
 * airports, dates and a cabin class, and a search posts an encrypted form request and opens a
 * result view. Each choice is written to the activity's private preferences, and some also go into
 * static fields. onCreate reads these back, and a posted handler message then builds the whole
 * view tree, so the form reopens with the last values. The user can also speak the search instead
 * of picking it: the speech recognizer opens from the microphone image or when the phone is
 * shaken, and dealWithVoiceInfo reads a date and a "from/to" city pair out of the spoken text. It
 * then looks those cities up in the local airport database and can start the search by itself.
 * onActivityResult takes both the city-picker results and the recognizer results. The
 * accelerometer listener is created in onStart or onResume and released in onStop, in onDestroy
 * and before each search.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.ceair.LPTabSwitcher.OnItemClickLisener;
import com.umeng.analytics.MobclickAgent;
import com.zalnolia.app.emp.MyScrollLayout;
import com.zalnolia.tools.crypto.AESCipher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * Keeps screen state in two places: instance views and weather keys, and static indexes that
 * outlive the instance. The members app_, mid_ and isInCeAirCjrLxrDiv_ are used here but not
 * declared here, so they come from BaseView.
 */
public class BOCAirportSelect extends BaseView {

	/**
	 * Trip-type tab with two labels; its selectedPosition (0 one-way, 1 round trip) picks which
	 * request body stepIntoAirportListView builds.
	 */
	public LPTabSwitcher tab_one_way_and_form_;
	/**
	 * Domestic cabin tab. It is visible only while LPAirportSelector.is_internation_ is false, and
	 * its position is used for cabin_index_ in domestic searches.
	 */
	public LPTabSwitcher tab_cabin_class_;//经济舱，经济舱全价，头等舱
	/**
	 * International cabin tab. It is shown instead of the domestic one when the route counts as
	 * international, and it has its own saved index.
	 */
	public LPTabSwitcher tab_cabin_class_is_internation_; 
	//国际航班的舱位：经济舱，公务舱，头等舱
	//国内国外  头等 经济不一样  所以有两个temp
	public LPAirportSelector airport_select_;
	
	/**
	 * Static copies of the preference values "airport_type", "airport_cabin" and
	 * "airport_cabin_is_internation". The click listeners keep each one equal to its preference,
	 * and each is passed as the starting index when its tab is built.
	 */
	public static int     temp_airport_type_ = 0;
	public static int     temp_airport_cabin_ = 0;
	public static int     temp_airport_cabin_is_internation_ = 0;
	/**
	 * Set to this activity in onCreate; the help dialog and the voice-failure toast use it as
	 * their Context.
	 */
	private Context context;
	/**
	 * A result with this request code is read as a city choice carrying the extras viewid, citycn,
	 * airportcode, airportregion and weatherkey.
	 */
	public static final int REQUEST_CODE = 0; 
	/**
	 * Tells the speech recognizer's result apart from the city picker's result in
	 * onActivityResult.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	/**
	 * Recomputed in stepIntoAirportListView from the active cabin tab before each request and sent
	 * as the cabin form field.
	 */
	int cabin_index_ = 1;
	Button btn_search;
	/**
	 * Label arrays; each index matches a tab position, and the selected label is sent as the
	 * analytics event value on search.
	 */
	private String[] str_one_way_and_from_ = { "单程", "往返" };
	private String[] str_cabin_class_ = { "经济舱", "经济舱全价", "头等舱" };
	//国际航班时选用
	private String[] str_cabin_class_is_internation_ = { "经济舱", "公务舱", "头等舱" };
	/**
	 * Weather keys sent as orgCityPY, dstCityPY, nextOrgPY and nextDstPY. They are restored from
	 * preferences in onCreate and replaced when a city is picked.
	 */
	private String weather_key_go = "shanghai"; private String weather_key_reach = "beijing";
    private String weather_key_back_go = "beijing";
	/**
	 * Set to "331" or "332" in stepIntoAirportListView; only the round-trip bodies send it, as
	 * flightType.
	 */
	private String flightType_temp = "331";
	
	// 页面初始化在消息 531 中完成
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onCreate posts this message after setContentView, so the activity is registered and
			// the title bar and form are built on a later pass of the main loop. The title bar
			// comes first, then the content.
			if (msg.what == 531) {
				app_.getActivityManager().pushActivity(BOCAirportSelect.this);
				setTopBarAndAction();
				setMainContentField();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, so this call must stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Marks this screen as the current view; onResume sets it again when the user comes back
		// from another screen.
		ConfigManager.currentView_ = this;
		context = this;
		
		// These values are restored before the UI is built because setMainContentField reads the
		// static indexes as the tabs' starting positions.
		temp_airport_type_ = getPreferences(Context.MODE_PRIVATE).getInt("airport_type", 0);
		temp_airport_cabin_ = getPreferences(Context.MODE_PRIVATE).getInt("airport_cabin", 0);
		temp_airport_cabin_is_internation_ = getPreferences(Context.MODE_PRIVATE).getInt("airport_cabin_is_internation", 0);
		weather_key_go = getPreferences(Context.MODE_PRIVATE).getString("weather_key_go", "shanghai");
        weather_key_reach = getPreferences(Context.MODE_PRIVATE).getString("weather_key_reach", "beijing");
        weather_key_back_go = getPreferences(Context.MODE_PRIVATE).getString("weather_key_back_go", "beijing");
		// The template supplies llContent1 and the title bar views that the alab helpers look up
		// by id.
		setContentView(R.layout.page_template);
		handler.sendEmptyMessage(531);	
	}
	
	  @Override
	    protected void onStart() {
	        super.onStart();
	        // onStop destroys the listener, so a restart registers a new one. The null check stops
	        // a second registration when onResume runs right after onStart.
	        if (sm == null || sensorEventListener == null) {
	            createSensor();
	        }
	    }
	  
	@Override
    protected void onResume() {
        super.onResume();
        // Analytics session start, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        ConfigManager.currentView_ = this;
        // The activity is pushed onto the app's activity manager on every resume, and also once in
        // the 531 handler.
        this.app_.getActivityManager().pushActivity(this);

        if (sm == null || sensorEventListener == null) {
            createSensor();
        }
    }
	    @Override
	    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
	    @Override
	    protected void onStop() {
	        super.onStop();
	        // Releases the accelerometer so shakes while the screen is not visible cannot open the
	        // recognizer.
	        destorySensor();
	    }

	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * Sets the title, hides the second title line (INVISIBLE, so it keeps its space) and shows
	 * both bar buttons. Back and home do the same thing: they pop this activity from the activity
	 * manager.
	 */
	private void setTopBarAndAction()
	{			
		alabSetBarTitleText( "机票预订" );
		alabShowTitle2( false );
		alabHideButtonLeft( false );
		alabHideButtonRight(false);
		
		Button btn_back = this.alabGetButtonLeft();
		btn_back.setOnClickListener( new OnClickListener()
		{	public void onClick( View v )
			{	
				app_.getActivityManager().popActivity( BOCAirportSelect.this );
				}
		} );
		Button btn_home = this.alabGetButtonRight();
		
			btn_home.setOnClickListener( new OnClickListener()
			{	public void onClick( View v )
				{
					app_.getActivityManager().popActivity( BOCAirportSelect.this );
					}
			} );

	}
	
	/**
	 * Only indexes 0 and 1 are handled; any other index changes nothing. Each one saves the trip
	 * type and tells the airport selector whether to show its return part, then forces a redraw
	 * and re-layout so the changed section is measured again.
	 */
	OnItemClickLisener onItemClickLisener_back_ = new OnItemClickLisener(){

		@Override
		public void onItemClickLisener(View v, int index) {
			switch (index) {
			case 0:{
				temp_airport_type_ = 0;
				getPreferences(Context.MODE_PRIVATE).edit().putInt("airport_type", 0).commit();
				airport_select_.switchToBack(false);
				airport_select_.recomputeViewAttributes(null);
				airport_select_.refreshDrawableState();
				airport_select_.requestLayout();
				break;
			}
			case 1:{
				temp_airport_type_ = 1;
				getPreferences(Context.MODE_PRIVATE).edit().putInt("airport_type", 1).commit();
				airport_select_.switchToBack(true);
				airport_select_.recomputeViewAttributes(null);
				airport_select_.refreshDrawableState();
				airport_select_.requestLayout();
				break;
			}
			}
		}
	
	};
	
	/**
	 * Saves the domestic cabin index in memory and in preferences. Only the three positions 0 to 2
	 * exist, matching str_cabin_class_.
	 */
	OnItemClickLisener onItemClickLisener_cabin_ = new OnItemClickLisener(){
		@Override
		public void onItemClickLisener(View v, int index) {
			switch (index) {
			case 0:{
				temp_airport_cabin_ = 0; 
				getPreferences(Context.MODE_PRIVATE).edit().putInt("airport_cabin", 0).commit();
				break;
			}
			case 1:{
				temp_airport_cabin_ = 1; 
				getPreferences(Context.MODE_PRIVATE).edit().putInt("airport_cabin", 1).commit();
				break;
			}
			case 2:{
				temp_airport_cabin_ = 2; 
				getPreferences(Context.MODE_PRIVATE).edit().putInt("airport_cabin", 2).commit();
				break;
			}
			}
		}	
	};
	
	/**
	 * Same as the domestic cabin listener, but it writes its own static and preference key, so
	 * each cabin tab remembers its own choice.
	 */
	OnItemClickLisener onItemClickLisener_cabin_is_internation_ = new OnItemClickLisener(){
		@Override
		public void onItemClickLisener(View v, int index) {
			switch (index) {
			case 0:{
				temp_airport_cabin_is_internation_ = 0;
				getPreferences(Context.MODE_PRIVATE).edit().putInt("airport_cabin_is_internation", 0).commit();
				break;
			}
			case 1:{
				temp_airport_cabin_is_internation_ = 1;
				getPreferences(Context.MODE_PRIVATE).edit().putInt("airport_cabin_is_internation", 1).commit();
				break;
			}
			case 2:{
				temp_airport_cabin_is_internation_ = 2; 
				getPreferences(Context.MODE_PRIVATE).edit().putInt("airport_cabin_is_internation", 2).commit();
				break;
			}
			}
		}	
	};
	
	OnClickListener onClickListener_search_ = new OnClickListener(){
		@Override
		public void onClick(View arg0) {
		}
	};
	/**
	 * Builds llContent1 (horizontal), then a MyScrollLayout, then llBase. llBase holds a
	 * 40-pixel-wide column with two help icons at the bottom, and next to it a ScrollView with the
	 * vertical form: the voice icon and trip tab, the airport selector, both cabin tabs (one
	 * hidden), and the search button.
	 */
	private void setMainContentField() 
	{
		LinearLayout llContent = (LinearLayout)findViewById( R.id.llContent1 );
		
		// Both sl_ and ll_airport use this same params object, so a change to it affects both
		// views.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
		
		llContent.setOrientation( LinearLayout.HORIZONTAL );
		
		MyScrollLayout myScrollLayout = new MyScrollLayout(this, null);
		myScrollLayout.setLayoutParams(new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		LinearLayout llBase = new LinearLayout(this);

		llBase.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

		llContent.addView(myScrollLayout);
		myScrollLayout.addView(llBase);
		LinearLayout ll_statu = new LinearLayout(this);
		ll_statu.setLayoutParams(new ViewGroup.LayoutParams(40, LayoutParams.FILL_PARENT));
		ll_statu.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		LinearLayout ll_statu_child = new LinearLayout(this);
		ll_statu_child.setLayoutParams(new ViewGroup.LayoutParams(40, ViewGroup.LayoutParams.WRAP_CONTENT));
		ll_statu_child.setOrientation(LinearLayout.VERTICAL);
		ImageView voice_help = new ImageView(this);
		voice_help.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		voice_help.setPadding(0, 0, 0, 10);
		voice_help.setImageResource(R.drawable.voice_help);
		// Opens a dialog showing the voice_layout content; tapping its img_voice_help image closes
		// it.
		voice_help.setOnClickListener(new OnClickListener() {
            @Override   
            public void onClick(View v) {
            	setVoiceDialog();
            }
            private void setVoiceDialog() {
            	final Dialog dialog = new Dialog(BOCAirportSelect.this, R.style.my_dialog);
            	dialog.setContentView(R.layout.voice_layout);
            	ImageView exit_help_img = (ImageView) dialog.findViewById(R.id.img_voice_help);
            	exit_help_img.setOnClickListener(new OnClickListener() {
            		@Override
            		public void onClick(View v) {
            			dialog.dismiss();
            		}
            	});
            	dialog.show();  
         }
        }); 
		ll_statu_child.addView(voice_help);
		ImageView imageview_help = new ImageView(this);
		imageview_help.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		imageview_help.setPadding(0, 0, 0, 10);
		imageview_help.setImageResource(R.drawable.u13_original);
		// Opens the full-screen help pager. R.layout.fullscreen must contain scrollControl,
		// pageControl and exit_help views, or a lookup returns null and the cast or listener call
		// fails.
		imageview_help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	setDialog();
            }
            
            private void setDialog() {
         		final Dialog dialog = new Dialog(context, R.style.my_dialog);
         		dialog.setContentView(R.layout.fullscreen);
             	LPHelpScrollLayout sl = (LPHelpScrollLayout) dialog.findViewById(R.id.scrollControl);
                LPHelpPageControlView pageControlView = (LPHelpPageControlView) dialog.findViewById(R.id.pageControl);
        		pageControlView.bindScrollLayout(sl, 1);
        		
				sl.setToScreen(3);
        		pageControlView.generatePageControl(3, 1);

        		ImageView exit_help_img = (ImageView) dialog.findViewById(R.id.exit_help);
        		exit_help_img.setOnClickListener(new OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				dialog.dismiss();
        			}
        		});
        		dialog.show();  
        	}
        }); 
		ll_statu_child.addView(imageview_help);
		ll_statu.addView(ll_statu_child);
		llBase.addView(ll_statu);
		ScrollView sl_ = new ScrollView(this);
		sl_.setLayoutParams(layoutParams);
		sl_.setVerticalScrollBarEnabled(false);
		
		LinearLayout ll_airport = new LinearLayout(this);
		ll_airport.setLayoutParams(layoutParams); 
		ll_airport.setOrientation(LinearLayout.VERTICAL);
		
		ImageView image = new ImageView(this);
		image.setLayoutParams( new ViewGroup.LayoutParams( 
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT ) );
		// The microphone image opens the same recognizer that a shake opens, through
		// popupVoiceView.
		image.setImageResource(R.drawable.voice_selector);
		image.setPadding(10,0,0,0);
		image.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				popupVoiceView();
			}
		});
		
		LinearLayout ll_line_temp_ = new LinearLayout(this);
		ll_line_temp_.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		ll_line_temp_.setGravity(Gravity.CENTER_VERTICAL);
		ll_line_temp_.addView(image);
		
		// The tab starts on the saved trip type, so a return to this screen keeps the last choice.
		tab_one_way_and_form_ = new LPTabSwitcher(this, temp_airport_type_, str_one_way_and_from_);
		LinearLayout.LayoutParams lp_one_way_and_form_ = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		tab_one_way_and_form_.setOnItemClickLisener(onItemClickLisener_back_);
		ll_line_temp_.addView(tab_one_way_and_form_, lp_one_way_and_form_);
		// Margins are changed after addView on the attached params object, then set again with
		// setLayoutParams so the view lays out with them. The left margin is a quarter of the
		// screen width.
		lp_one_way_and_form_.setMargins(LPUtils.screenWidth_/4, 10, 10, 10);
		tab_one_way_and_form_.setLayoutParams(lp_one_way_and_form_);
		ll_airport.addView(ll_line_temp_);
		
        // Slots 0/1 are the departure and arrival names, 2/3 their codes, 4/5 their regions, and
        // 6/7 the return-departure name and code. With nothing saved, the defaults are Shanghai
        // Pudong to Beijing Capital.
        String temp_airport_info_[] = new String[8];
		temp_airport_info_[0] = getPreferences(Context.MODE_PRIVATE).getString("airport_go_name", "上海(浦东)");
        temp_airport_info_[1] = getPreferences(Context.MODE_PRIVATE).getString("airport_reach_name", "北京(首都)");
        temp_airport_info_[2] = getPreferences(Context.MODE_PRIVATE).getString("airport_go_code", "PVG");
        temp_airport_info_[3] = getPreferences(Context.MODE_PRIVATE).getString("airport_reach_code", "PEK");
        temp_airport_info_[4] = getPreferences(Context.MODE_PRIVATE).getString("airport_go_region", "CN");
        temp_airport_info_[5] = getPreferences(Context.MODE_PRIVATE).getString("airport_reach_region", "CN");
		temp_airport_info_[6] = getPreferences(Context.MODE_PRIVATE).getString("airport_back_go_name", "北京(首都)");
		temp_airport_info_[7] = getPreferences(Context.MODE_PRIVATE).getString("airport_back_go_code", "PEK");
		airport_select_ = new LPAirportSelector(this, temp_airport_info_);
		airport_select_.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		ll_airport.addView(airport_select_);
		
		// The international flag is static on LPAirportSelector and must be restored before the
		// cabin tabs are built, because their visibility below depends on it.
		LPAirportSelector.is_internation_ = getPreferences(Context.MODE_PRIVATE).getBoolean("is_internation", false);

			tab_cabin_class_ = new LPTabSwitcher(this, temp_airport_cabin_, str_cabin_class_);
			LinearLayout.LayoutParams lp_cabin_ = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			tab_cabin_class_.setOnItemClickLisener(onItemClickLisener_cabin_);
				ll_airport.addView(tab_cabin_class_, lp_cabin_);
				lp_cabin_.setMargins(0, 10, 10, 10);
				tab_cabin_class_.setLayoutParams(lp_cabin_);
				
				// Exactly one of the two cabin tabs is visible at a time; dealWithVoiceInfo
				// switches them the same way later.
				if(LPAirportSelector.is_internation_){
					tab_cabin_class_.setVisibility(View.GONE);
				}else{
					tab_cabin_class_.setVisibility(View.VISIBLE);
				}
		tab_cabin_class_is_internation_ = new LPTabSwitcher(this, temp_airport_cabin_is_internation_, str_cabin_class_is_internation_);
		LinearLayout.LayoutParams lp_cabin_is_internation_ = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		tab_cabin_class_is_internation_.setOnItemClickLisener(onItemClickLisener_cabin_is_internation_);
			ll_airport.addView(tab_cabin_class_is_internation_, lp_cabin_is_internation_);
			lp_cabin_is_internation_.setMargins(0, 10, 10, 10);
			tab_cabin_class_is_internation_.setLayoutParams(lp_cabin_is_internation_);
			if(LPAirportSelector.is_internation_){
				tab_cabin_class_is_internation_.setVisibility(View.VISIBLE);
			}else{
				tab_cabin_class_is_internation_.setVisibility(View.GONE);
			}
		btn_search = new Button(this);
		
		// The button is a fixed 40 pixels tall and indented by LPUtils.screenOneWidth_ plus 10.
		LinearLayout.LayoutParams lp_btn_search = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,40);
		btn_search.setOnClickListener(onClickListener_search_);
		btn_search.setText("查询");
		btn_search.setTextColor(Color.WHITE);
		btn_search.setTextSize(20);
		btn_search.setBackgroundResource(R.drawable.button_down_up);
		ll_airport.addView(btn_search,lp_btn_search);
		lp_btn_search.setMargins(LPUtils.screenOneWidth_+10, 10, 10, 10); 
		btn_search.setLayoutParams(lp_btn_search);
		// This listener replaces the one set above. It checks that both departure and arrival
		// codes are non-empty, and shows a toast and stops at the first one missing.
		btn_search.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if("".equalsIgnoreCase(LPAirportSelector.ticket_address_code_[0])){
					Toast.makeText(getApplicationContext(), "请选择出发机场!", Toast.LENGTH_SHORT).show();
					return;
				}
				if("".equalsIgnoreCase(LPAirportSelector.ticket_address_code_[1])){
					Toast.makeText(getApplicationContext(), "请选择到达机场!", Toast.LENGTH_SHORT).show();
					return;
				}
				// The search is queued before the analytics event. The event value is the label of
				// whichever cabin tab is active, so the international flag picks the label array
				// too.
				stepIntoAirportListView();
				String type;
				if(LPAirportSelector.is_internation_){
					type = str_cabin_class_is_internation_[tab_cabin_class_is_internation_.selectedPosition];
				}else{
					type = str_cabin_class_[tab_cabin_class_.selectedPosition];
				}
				MobclickAgent.onEvent(BOCAirportSelect.this, "event_airport_select", type);
			}
			
		});
		sl_.addView(ll_airport);
		llBase.addView(sl_);
	}
	
	/**
	 * Starts the recognizer in free-form mode with a prompt. If no activity can take the intent,
	 * the exception is caught and a dialog offers to open a download link in a browser; choosing
	 * cancel shows a toast instead.
	 */
	private void popupVoiceView(){
		try {
			Intent intent = new Intent(
					RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始语音");

			startActivityForResult(intent,
					VOICE_RECOGNITION_REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
			new AlertDialog.Builder(this)
					.setTitle("找不到语音设备")
					.setMessage(
							"是否下载(需要Android2.2及以上系统的支持)")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {

									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									Uri content_url = Uri
											.parse("http://mobile.example/mobile/android/voicesearch.apk");
									intent.setData(content_url);
									startActivity(intent);
								}

							}).setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Toast.makeText(context, "找不到语音设备", Toast.LENGTH_LONG).show();
										}

									}).create().show();
		}
	}
	private void stepIntoAirportListView(){
		// The shake listener is released before the request so a shake during the search cannot
		// open the recognizer.
		destorySensor();
			// Turns the tab position into the cabin code. Domestic positions 0, 1, 2 give 1, 2, 3.
			// International position 1 gives 4, and positions 0 and 2 give 1 and 3.
			if(LPAirportSelector.is_internation_){
				flightType_temp = "332";
				if(tab_cabin_class_is_internation_.selectedPosition == 1){
					cabin_index_ = 4;
				}else{
					cabin_index_ = tab_cabin_class_is_internation_.selectedPosition+1; //国际航班需要加一
				}
			}else{
				flightType_temp = "331";
				cabin_index_ = tab_cabin_class_.selectedPosition+1;	
			}
			
			// The task is only queued when mid_.waitDialog_ exists; otherwise the click sends
			// nothing.
			if (mid_.waitDialog_ != null)
			{
				mid_.waitDialog_.addFgTask( BOCAirportSelect.this, new WaitDialog.Task( 0 )
					{
						@Override
						public void run( WaitDialog dlg ) throws Exception
						{
							String host = ConfigManager.SERVER_URI + "atompub_s/form/ch_jpyd";
							
							String body = ""; 
							// A one-way body sends the origin and destination codes, the departure
							// date, the cabin and both weather keys. A round-trip body adds the
							// return leg: nextOrgCode is the return-departure code, nextDstCode
							// goes back to the origin, and it adds the return date, flightType and
							// the return weather keys. The n value already holds '?' and '=' in
							// percent-encoded form so they cannot split the form fields.
							if(tab_one_way_and_form_.selectedPosition == 0){  //单程
		    					body="orgCode=" + LPAirportSelector.ticket_address_code_[0]
		    					    +"&dstCode=" + LPAirportSelector.ticket_address_code_[1]
		    				    	+"&departDate=" +airport_select_.str_time_
		    					    +"&timeBucket=0&cabin="+cabin_index_
		    					    +"&n=tms.do%3ftranCode%3dTM0002&flag=0&sortRule=1&tripType=1&orgCityPY="+weather_key_go
		    				    	+"&dstCityPY="+weather_key_reach;
							}else{  //往返 有国际和国内之分 
								//是否为国际
								 
								 if(LPAirportSelector.is_internation_){
									 //国际情况
									body="orgCode=" + LPAirportSelector.ticket_address_code_[0]
			    					    +"&dstCode=" + LPAirportSelector.ticket_address_code_[1]
			    					    +"&nextOrgCode="+LPAirportSelector.ticket_address_go_and_back_code_
			    					    +"&nextDstCode="+LPAirportSelector.ticket_address_code_[0]
			    					    +"&departDate="+airport_select_.str_time_
			    					    +"&timeBucket=0"
			    					    +"&nextTripDate="+airport_select_.str_back_time_
			    					    +"&nextTimeBucket=0"
			    					    +"&cabin="+cabin_index_
			    					    +"&n=tms.do%3ftranCode%3dTM0002"
			    					    +"&flag=0&sortRule=1"
			    					    +"&tripType=2"
			    					    +"&count=1"
			    					    +"&flightType="+flightType_temp
			    					    +"&orgCityPY="+weather_key_go
			    					    +"&dstCityPY="+weather_key_reach
			    					    +"&nextOrgPY="+weather_key_back_go
			    					    +"&nextDstPY="+weather_key_go;
										}else{
											//国内情况
											body="&orgCode=" + LPAirportSelector.ticket_address_code_[0]
					    							+"&dstCode=" + LPAirportSelector.ticket_address_code_[1]
					    							+"&nextOrgCode="+LPAirportSelector.ticket_address_go_and_back_code_
					    							+"&nextDstCode="+LPAirportSelector.ticket_address_code_[0]
					    							+"&departDate="+airport_select_.str_time_
					    							+"&timeBucket=0&nextTripDate="+airport_select_.str_back_time_
					    							+"&nextTimeBucket=0&cabin="+cabin_index_
					    							+"&n=tms.do%3ftranCode%3dTM0002&flag=0&sortRule=1&tripType=2"
					    							+"&count=1"
					    							+"&flightType="+flightType_temp
					    							+"&orgCityPY="+weather_key_go
					    							+"&dstCityPY="+weather_key_reach
					    							+"&nextOrgPY="+weather_key_back_go
					    							+"&nextDstPY="+weather_key_go;
										}
							}
							    								
    						// The whole form string is encrypted with the client key and IV only
    						// after it is fully built; the reply is then decrypted with the
    						// session key.
    						body = AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);  //发送数据加密
							String reply = (String)mid_.hm_.sendPostRequest( host, body,this, null, null );
							reply = mid_.DecryptWithSessionKey(reply);
							// When the inherited isInCeAirCjrLxrDiv_ flag is set, the current
							// action POI and the content stack are dropped before the new result
							// is pushed.
							if (isInCeAirCjrLxrDiv_)
							{
								mid_.poiRepo_.popActionPoi();
								delContentStack();
							}
														
							// The parser is created once on first use and kept on mid_, then
							// reused by later searches. This screen is attached as property 4
							// before every parse.
							if (mid_.parser_==null)
							{
								mid_.parser_ = new AtomParser(mid_);
							}
							mid_.parser_.setOnePOIProperty(4, (BaseView)BOCAirportSelect.this);
							
							// The decrypted reply is parsed as XML through the shared parser, and
							// the POI it produced is pushed onto the action POI stack.
							Xml.parse( reply, mid_.parser_ );
							mid_.poiRepo_.pushActionPoi(mid_.parser_.getOnePOI());
							mid_.poiRepo_.pushActionPoi(mid_.parser_.getOnePOI());
						}
						
						// Opens the result view through mid_.gotoBOCDetailView, then lets the base
						// Task run its own success handling.
						public void onSuccess(WaitDialog dlg)
						{			
							mid_.gotoBOCDetailView(BOCAirportSelect.this, false, false, true, false,3,true);
							super.onSuccess(dlg);
						}
						
						public void onFailure(WaitDialog dlg)
						{
							// Shows the task's error message through mid_.alert, then runs the
							// base failure handling.
							mid_.alert(BOCAirportSelect.this, this.getErrMsg(), 17, true);
							super.onFailure(dlg);
						}
					}, false, false);
			}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent (the picker closed without a choice) is skipped. The extra airportcode
		// must be present, because equalsIgnoreCase is called on it.
		if(requestCode == REQUEST_CODE){
			if( data!= null){
				int id = data.getIntExtra("viewid",0);
				String cn = data.getStringExtra("citycn");
                final String code = data.getStringExtra("airportcode");
                String region = data.getStringExtra("airportregion");
                String weather_key = data.getStringExtra("weatherkey");
                String airport_someone = "";
                // Four airport codes get a terminal suffix on the city name. For example, citycn
                // "上海" with code "SHA" becomes "上海(虹桥)"; other codes keep the plain name.
                if(code.equalsIgnoreCase("SHA")){
                	airport_someone = "(虹桥)";
                }else if(code.equalsIgnoreCase("PVG")){
                	airport_someone = "(浦东)";
                }else if(code.equalsIgnoreCase("NAY")){
                	airport_someone = "(南苑)";
                }else if(code.equalsIgnoreCase("PEK")){
                	airport_someone = "(首都)";
                }
                cn = cn+airport_someone;
                // viewid 0 is a new departure, which resets the arrival to "请选择" and the return
                // departure to "未选择" with empty codes. viewid 2 sets the arrival and also makes it
                // the return departure. viewid 3 sets only the return departure. Any other id
                // writes no preferences but still reaches setCityInfo below.
                switch (id) {
				case 0:{
					getPreferences(Context.MODE_PRIVATE).edit().putString("airport_go_name", cn).commit();
	                getPreferences(Context.MODE_PRIVATE).edit().putString("airport_go_code", code).commit();
	                getPreferences(Context.MODE_PRIVATE).edit().putString("airport_go_region", region).commit();
					
					getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_name", "请选择").commit();
					getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_code", "").commit();
					getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_region", "").commit();
					
	                getPreferences(Context.MODE_PRIVATE).edit().putString("airport_back_go_name", "未选择").commit();
	                getPreferences(Context.MODE_PRIVATE).edit().putString("airport_back_go_code", "").commit();
	                
	                getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_go", weather_key).commit();
	        		getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_reach", "").commit();
	        		getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_back_go", "").commit();
	                
	                weather_key_go = weather_key; 
					break;
				}
				case 2:{
					getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_name", cn).commit();
					getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_code", code).commit();
					getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_region", region).commit();
	                
	                getPreferences(Context.MODE_PRIVATE).edit().putString("airport_back_go_name", cn).commit();
	        		getPreferences(Context.MODE_PRIVATE).edit().putString("airport_back_go_code", code).commit();
	        		
	        		getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_reach", weather_key).commit();
	        		getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_back_go", weather_key).commit();
	                
	                weather_key_reach = weather_key;
				    weather_key_back_go = weather_key;
					break;
				}
				case 3:{
					
					getPreferences(Context.MODE_PRIVATE).edit().putString("airport_back_go_name", cn).commit();
	        		getPreferences(Context.MODE_PRIVATE).edit().putString("airport_back_go_code", code).commit();
	        		
	        		getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_back_go", weather_key).commit();
	        		weather_key_back_go = weather_key;
	        		
					break;
				}
				}
                // airport_select_ exists only after the 531 message has built the form, so a
                // result that arrives earlier updates only the preferences.
                if(airport_select_ != null){
                	airport_select_.setCityInfo(id, cn, code, region);
                }
			}
		}
		// Only the first recognition result is used. An empty list gives "", and the parse then
		// still sets both dates to today.
		if(requestCode == VOICE_RECOGNITION_REQUEST_CODE
                && resultCode == RESULT_OK){
	            ArrayList<String> results = data.getStringArrayListExtra
	                    (RecognizerIntent.EXTRA_RESULTS);

	            String resultString = "";
	            if(results.size()>0){
	                resultString = results.get(0);                    
	            }

	        	dealWithVoiceInfo(resultString);
	        	
	            Toast.makeText(this, resultString, Toast.LENGTH_SHORT).show();  
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Saves the international flag, which setMainContentField reads back on the next build. The
	 * static LPAirportSelector.is_internation_ is left as it is.
	 */
	public void saveIsInternation(boolean is_international){
		getPreferences(Context.MODE_PRIVATE).edit().putBoolean("is_internation", is_international).commit();
	}
	
	/**
	 * Turns one Chinese numeral character into its value: 一 to 九 give 1 to 9, and 两 also gives 2.
	 * Any other character, including 十 and ASCII digits, gives 0.
	 */
	private int getIntegerDigitFromChar(char char_to_integer){
		int integer_day = 0;
		if(char_to_integer == '一'){
    		integer_day = 1;
    	}else if(char_to_integer == '二' || char_to_integer == '两'){
    		integer_day = 2;
    	}else if(char_to_integer == '三'){
    		integer_day = 3;
    	}else if(char_to_integer == '四'){
    		integer_day = 4;
    	}else if(char_to_integer == '五'){
    		integer_day = 5;
    	}else if(char_to_integer == '六'){
    		integer_day = 6;
    	}else if(char_to_integer == '七'){
    		integer_day = 7;
    	}else if(char_to_integer == '八'){
    		integer_day = 8;
    	}else if(char_to_integer == '九'){
    		integer_day = 9;
    	}
		return integer_day;
	}
	
	/**
	 * Reads the spoken text in two stages. First it finds a date, strips the date words and writes
	 * the date to both the departure and return fields. Then it splits the rest at 从 and 到 to get
	 * the two cities, looks them up in the airport database, updates the selector, the preferences
	 * and the cabin tabs, and may start the search.
	 */
	private void dealWithVoiceInfo(String voice_info){
		String str_temp = voice_info;
		int year;
		int month;
		int day;
		Calendar c = Calendar.getInstance(); 
		int week = c.get(Calendar.WEEK_OF_MONTH);
		// The order of the checks matters. "大后天" contains "后天", so it must be tested before "后天".
		// Each matched word is cut out by its own length (2 or 3 characters) so it cannot be read
		// as a city later.
		if(str_temp.contains("明天")){
    		c.add(Calendar.DATE, 1);
    		day = c.get(Calendar.DATE);
    		year = c.get(Calendar.YEAR);
    		month = c.get(Calendar.MONTH);
    		int index = str_temp.indexOf("明天");
			str_temp = str_temp.substring(0,index)+str_temp.substring(index+2);
    	}else if(str_temp.contains("大后天")){
    		c.add(Calendar.DATE, 3);
    		day = c.get(Calendar.DATE);
    		year = c.get(Calendar.YEAR);
    		month = c.get(Calendar.MONTH);
    		int index = str_temp.indexOf("大后天");
			str_temp = str_temp.substring(0,index)+str_temp.substring(index+3);
    	}else if(str_temp.contains("后天")){
    		c.add(Calendar.DATE, 2);
    		day = c.get(Calendar.DATE);
    		year = c.get(Calendar.YEAR);
    		month = c.get(Calendar.MONTH);
    		int index = str_temp.indexOf("后天");
			str_temp = str_temp.substring(0,index)+str_temp.substring(index+2);
    	}else if(str_temp.contains("下周") || str_temp.contains("下个周") || str_temp.contains("下星期") || str_temp.contains("下个星期")){
    	
    		if(str_temp.contains("下周")){
    			int index_week = str_temp.indexOf("下周");
    			str_temp = str_temp.substring(0,index_week)+str_temp.substring(index_week+2);
    		}else if(str_temp.contains("下个周")){
    			int index_week = str_temp.indexOf("下个周");
    			str_temp = str_temp.substring(0,index_week)+str_temp.substring(index_week+3);
    		}else if(str_temp.contains("下星期")){
    			int index_week = str_temp.indexOf("下星期");
    			str_temp = str_temp.substring(0,index_week)+str_temp.substring(index_week+3);
    		}else if(str_temp.contains("下个星期")){
    			int index_week = str_temp.indexOf("下个星期");
    			str_temp = str_temp.substring(0,index_week)+str_temp.substring(index_week+4);
    		}
    		// week is today's weekday counted from Monday as 0, and each weekday adds a fixed
    		// offset minus week. For example, on a Wednesday week is 2, so 一 adds 7-2
    		// = 5 days and 五 adds 11-2 = 9 days. If no weekday character follows, the date stays
    		// today.
    		week = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    		if(str_temp.contains("一")){
    			c.add(Calendar.DATE, 7-week);
    			int index_weekday = str_temp.indexOf("一");
    			str_temp = str_temp.substring(0,index_weekday)+str_temp.substring(index_weekday+1);
    		}else if(str_temp.contains("二")){
    			c.add(Calendar.DATE, 8-week);
    			int index_weekday = str_temp.indexOf("二");
    			str_temp = str_temp.substring(0,index_weekday)+str_temp.substring(index_weekday+1);
    		}else if(str_temp.contains("三")){
    			c.add(Calendar.DATE, 9-week);
    			int index_weekday = str_temp.indexOf("三");
    			str_temp = str_temp.substring(0,index_weekday)+str_temp.substring(index_weekday+1);
    		}else if(str_temp.contains("四")){
    			c.add(Calendar.DATE, 10-week);
    			int index_weekday = str_temp.indexOf("四");
    			str_temp = str_temp.substring(0,index_weekday)+str_temp.substring(index_weekday+1);
    		}else if(str_temp.contains("五")){
    			c.add(Calendar.DATE, 11-week);
    			int index_weekday = str_temp.indexOf("五");
    			str_temp = str_temp.substring(0,index_weekday)+str_temp.substring(index_weekday+1);
    		}else if(str_temp.contains("六")){
    			c.add(Calendar.DATE, 12-week);
    			int index_weekday = str_temp.indexOf("六");
    			str_temp = str_temp.substring(0,index_weekday)+str_temp.substring(index_weekday+1);
    		}else if(str_temp.contains("天")){
    			c.add(Calendar.DATE, 13-week);
    			int index_weekday = str_temp.indexOf("天");
    			str_temp = str_temp.substring(0,index_weekday)+str_temp.substring(index_weekday+1);
    		}else if(str_temp.contains("日")){
    			c.add(Calendar.DATE, 13-week);
    			int index_weekday = str_temp.indexOf("日");
    			str_temp = str_temp.substring(0,index_weekday)+str_temp.substring(index_weekday+1);
    		}

    		day = c.get(Calendar.DATE);
    		year = c.get(Calendar.YEAR);
    		month = c.get(Calendar.MONTH);
    	}else if(str_temp.contains("月") && (str_temp.contains("号") || str_temp.contains("日"))){
    		int index_month_temp = str_temp.indexOf("月");
    		int index_day_temp;
    		if(str_temp.contains("号")){
    			index_day_temp = str_temp.indexOf("号");
    		}else{
    			index_day_temp = str_temp.indexOf("日");
    		}
    		String str_month;
    		String str_day;
    		int integer_month = 0;
    		int integer_day = 0;
    		boolean is_chinese_or_arna = false;
    		if(str_temp.contains("一") || str_temp.contains("二")
    				|| str_temp.contains("三") || str_temp.contains("四")
    				|| str_temp.contains("五") || str_temp.contains("六")
    				|| str_temp.contains("七") || str_temp.contains("八")
    				|| str_temp.contains("九") || str_temp.contains("十")
    				|| str_temp.contains("两")){
    			is_chinese_or_arna = true;
    		}else{
    			is_chinese_or_arna = false;
    		}
    		if(is_chinese_or_arna){
    			// The month is the text before 月, and the day is the text between 月 and 号/日.
    			// Month: 十 alone gives 10, 十 plus one digit gives 10 plus that digit (十二 gives
    			// 12), otherwise the first character is read. Day: 十 gives 10, 十五 gives 15, 二十
    			// gives 20, 二十三 gives 23. For example, "三月十五号" gives month 3 and day 15.
    			str_month = str_temp.substring(0, index_month_temp);
    			str_day = str_temp.substring(index_month_temp+1, index_day_temp);
    			if(str_month.contains("十")){
					if(str_month.length() == 1){
						integer_month = 10; 
					}else if(str_month.length() == 2){
						integer_month = 10+getIntegerDigitFromChar(str_month.charAt(1));
					}
				}else{
					integer_month = getIntegerDigitFromChar(str_month.charAt(0));
				}
				if(str_day.contains("十")){
					if(str_day.length() == 1){
						integer_day = 10; 
					}else if(str_day.length() == 2){
						if(str_day.indexOf("十") == 0){
							integer_day = 10+getIntegerDigitFromChar(str_day.charAt(1));
						}else{
							integer_day = 10*getIntegerDigitFromChar(str_day.charAt(0));
						}
					}else if(str_day.length() == 3){
						integer_day = 10*getIntegerDigitFromChar(str_day.charAt(0))+getIntegerDigitFromChar(str_day.charAt(2));
					}
				}else{
					integer_day = getIntegerDigitFromChar(str_day.charAt(0));
				}
    		}else{
    			// The digit branch trims any spaces around each number.
    			// For example, "3月15号" and "3 月 15 号" both give "3" and "15". The month text is also taken from
    			// the start of the string, so the date has to come first in the phrase.
    			str_month = str_temp.substring(0, index_month_temp).trim();
    			str_day = str_temp.substring(index_month_temp+1, index_day_temp).trim();
    			char char_month_temp;
    			char char_day_temp;
    			boolean is_digital = true;
    			// Every character of both parts must be '0' to '9'. Any other character sets
    			// is_digital false, and month and day then stay 0.
    			for(int i = 0; i < str_month.length(); i++){
    				
    				char_month_temp = str_month.charAt(i);
    				if(char_month_temp < '0' || char_month_temp > '9'){
    					is_digital = false;
    				}
    			}
    			for(int i = 0; i < str_day.length(); i++){
    				char_day_temp = str_day.charAt(i);
    				if(char_day_temp < '0' || char_day_temp > '9'){
    					is_digital = false;
    				}
    			}
    			if(is_digital){
    				integer_month = Integer.parseInt(str_month);
    				integer_day = Integer.parseInt(str_day);
    			}
    		}
    		// A date earlier in the year than today rolls over to next year. For example, if today
    		// is June 10, "3月15号" gives month index 2, which is below 5, so the year is the
    		// current year plus 1.
    		if (integer_month-1 < c.get(Calendar.MONTH) || ((integer_month-1 == c.get(Calendar.MONTH)) && (integer_day < c.get(Calendar.DATE)))) {
    		       year = c.get(Calendar.YEAR)+1;
    		}else{
    			year = c.get(Calendar.YEAR);
    		}
    		// A month outside 1 to 12 falls back to the current month.
    		if(integer_month >= 1 && integer_month <= 12){
				month = integer_month - 1; 
			}else{
				month = c.get(Calendar.MONTH);
			}
			// The day is kept only if it fits the spoken month (February allows up to 29 in any
			// year); otherwise today's day of the month is used. For example, "4月31号" keeps April
			// but takes today's day.
			if(integer_day >= 1){
				if((integer_month == 1 || integer_month == 3 || integer_month == 5 || integer_month == 7 || integer_month == 8
						|| integer_month == 10 || integer_month == 12) && integer_day <= 31){
					day = integer_day; 
				}else if((integer_month == 4 || integer_month == 6 || integer_month == 9 || integer_month == 11) && integer_day <= 30){
					day = integer_day;
				}else if(integer_month == 2 && integer_day <= 29){
					day = integer_day;
				}else{
					day = c.get(Calendar.DATE);
				}
			}else{
				day = c.get(Calendar.DATE);
			}
				// Only the text after 号 or 日 is kept for the city split, so the date must come
				// before the cities.
				str_temp = str_temp.substring(index_day_temp+1);
    	}else{  //没有明天 后天等日期时 去掉 今天 2个字
    		if(str_temp.contains("今天")){
        		int index = str_temp.indexOf("今天");
    			str_temp = str_temp.substring(0,index)+str_temp.substring(index+2);
        	}
    		
    		day = c.get(Calendar.DATE);
    		year = c.get(Calendar.YEAR);
    		month = c.get(Calendar.MONTH);

    	}

			// The same date goes into both the departure and return fields. setContentText takes
			// Calendar's 0-based month, while the day and month text fields take a 1-based string.
			airport_select_.setContentText(year,month, day);
			airport_select_.setGoTimeDay(day+"");
			airport_select_.setGoTimeMonth((month+1)+"");
			
			airport_select_.setBackContentText(year,month, day);
			airport_select_.setBackGoTimeDay(day+"");
			airport_select_.setBackGoTimeMonth((month+1)+"");
		
		// The text is split around 从 and 到. "从上海到北京" gives "上海" and "北京", and "到北京从上海" gives the
		// same pair. With only 到, for example "上海到北京", index_from is -1, so the departure is the
		// text before 到. With neither word, both indexes are -1 and both cities are empty.
		int index_from = str_temp.indexOf("从");
		int index_to = str_temp.indexOf("到");
		String str_from;//出发城市
		String str_to;//到达城市
		if(index_from < index_to){
			str_from = str_temp.substring(index_from+1, index_to);
			str_to = str_temp.substring(index_to+1);
		}else if(index_from > index_to){
			str_from = str_temp.substring(index_from+1);
			str_to = str_temp.substring(index_to+1, index_from);
		}else{
			str_from = "";
			str_to = "";
		}
		// Debug output of the two parsed city names.
		LPUtils.LogD("hahahahaahha", "从"+str_from);
		LPUtils.LogD("o o o o o o o", "到"+str_to);
		
		// The spoken names are kept so a named airport chooses its exact code. The database lookup
		// needs the plain city, so "上海虹桥" is looked up as "上海" but later given code SHA.
		String str_saved_from = str_from;
		String str_saved_to = str_to;
		if("上海浦东".equals(str_from) || "上海虹桥".equals(str_from)){
			str_from = "上海";
		}else if("北京南苑".equals(str_from) || "北京首都".equals(str_from)){
			str_from = "北京";
		}
		
		if("上海浦东".equals(str_to) || "上海虹桥".equals(str_to)){
			str_to = "上海";
		}else if("北京南苑".equals(str_to) || "北京首都".equals(str_to)){
			str_to = "北京";
		}
		// The database is opened only around the two kinds of lookup and closed before the views
		// are updated.
		AirportDbAdppter sql = new AirportDbAdppter(this);
		Vector<Airport> airport_go = new Vector<Airport>();
		Vector< Route> airport_reach = new Vector<Route>();
		
		int index_go = 0;
		
		sql.open();
		// Tries each airport in the departure city and stops at the first one that has routes;
		// index_go records which one. For Shanghai or Beijing names the code is overridden, so
		// every pass asks for the same code. If no airport has routes, index_go ends on the last
		// airport and airport_reach holds that last, empty result.
		airport_go = sql.selectAirportByCityCN(str_from);
		if(airport_go != null && airport_go.size() > 0){
			for(int i = 0; i < airport_go.size(); i++){
				String code_temp = airport_go.elementAt(i).code;
				if("上海浦东".equals(str_saved_from)){
					code_temp = "PVG";
				}else if("上海".equals(str_saved_from) || "上海虹桥".equals(str_saved_from)){
					code_temp = "SHA";
				}else if("北京南苑".equals(str_saved_from)){
					code_temp = "NAY";
				}else if("北京".equals(str_saved_from) || "北京首都".equals(str_saved_from)){
					code_temp = "PEK";
				}
				index_go = i;
				airport_reach = sql.selectAirportByGoDepCode(code_temp);
				if(airport_reach != null && airport_reach.size() > 0){
					break;
				}
			}
		}else{
			airport_reach = null;
		}
		
		
		sql.close();
		
		Route only_airport_reach_ = new Route();
		boolean hasThisRoute_ = false;
		// Looks for the spoken arrival city among the routes, ignoring case. If several routes
		// match, the last one wins.
		if(airport_reach != null && airport_reach.size() > 0){
			int N = airport_reach.size();
			for (int i = 0; i < N; i++)
			{
				if(str_to.equalsIgnoreCase(airport_reach.elementAt(i).city_cn)){
					only_airport_reach_ = airport_reach.elementAt(i);
					hasThisRoute_ = true;
				}
			}
		}

		
		// isInCountry starts as domestic, and the departure region may change it. needNotSearch
		// stays true only when both ends are found, and only then does the automatic search run.
		boolean isInCountry = true;
		boolean needNotSearch = true;
			if(airport_go != null && airport_go.size() > 0){
				if(airport_go.elementAt(index_go).region.equalsIgnoreCase("CN")){
					isInCountry = true;
				}else{
					isInCountry = false;
				}
				
				// The chosen code is written into the database record, so the selector, the
				// preferences and the suffix below all use it. For example, "北京" becomes PEK and
				// is shown as "北京(首都)".
				if("上海浦东".equals(str_saved_from)){
					 airport_go.elementAt(index_go).code = "PVG";
				}else if("上海".equals(str_saved_from) || "上海虹桥".equals(str_saved_from)){
					 airport_go.elementAt(index_go).code = "SHA";
				}else if("北京南苑".equals(str_saved_from)){
					 airport_go.elementAt(index_go).code = "NAY";
				}else if("北京".equals(str_saved_from) || "北京首都".equals(str_saved_from)){
					 airport_go.elementAt(index_go).code = "PEK";
				}
				
				String airport_from_someone = "";
	            if(airport_go.elementAt(index_go).code.equalsIgnoreCase("SHA")){
	            	airport_from_someone = "(虹桥)";
	            }else if(airport_go.elementAt(index_go).code.equalsIgnoreCase("PVG")){
	            	airport_from_someone = "(浦东)";
	            }else if(airport_go.elementAt(index_go).code.equalsIgnoreCase("NAY")){
	            	airport_from_someone = "(南苑)";
	            }else if(airport_go.elementAt(index_go).code.equalsIgnoreCase("PEK")){
	            	airport_from_someone = "(首都)";
	            }
				
				str_from = str_from+airport_from_someone;
				// A spoken departure acts like picker case 0: it sets the departure and clears the
				// arrival, the return departure and their weather keys.
				airport_select_.setCityInfo(0,str_from, airport_go.elementAt(index_go).code,airport_go.elementAt(index_go).region);
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_go_name", str_from).commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_go_code", airport_go.elementAt(index_go).code).commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_go_region", airport_go.elementAt(index_go).region).commit();
                
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_name", "请选择").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_code", "").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_region", "").commit();
				
                getPreferences(Context.MODE_PRIVATE).edit().putString("airport_back_go_name", "未选择").commit();
                getPreferences(Context.MODE_PRIVATE).edit().putString("airport_back_go_code", "").commit();
                
                getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_go", airport_go.elementAt(index_go).weather_key).commit();
        		getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_reach", "").commit();
        		getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_back_go", "").commit();
			}else{
				airport_select_.setCityInfo(0,"请选择", "","");
				needNotSearch = false;
				isInCountry = true;
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_go_name", "请选择").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_go_code", "").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_go_region", "").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_name", "请选择").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_code", "").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_region", "").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_back_go_name", "未选择").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_back_go_code", "").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_go", "").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_reach", "").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_back_go", "").commit();
			}
			// The route counts as international if either the departure or the arrival region is
			// not "CN". A domestic departure to a foreign arrival switches it to international.
			if(only_airport_reach_ != null && airport_reach != null && hasThisRoute_){
				
				
				if(isInCountry){
					if(only_airport_reach_.arr_region.equalsIgnoreCase("CN")){
						isInCountry = true;
					}else{
						isInCountry = false;
					}
				}
				
				if("上海浦东".equals(str_saved_to)){
					only_airport_reach_.arr_cd = "PVG";
				}else if("上海".equals(str_saved_to) || "上海虹桥".equals(str_saved_to)){
					only_airport_reach_.arr_cd = "SHA";
				}else if("北京南苑".equals(str_saved_to)){
					only_airport_reach_.arr_cd = "NAY";
				}else if("北京".equals(str_saved_to) || "北京首都".equals(str_saved_to)){
					only_airport_reach_.arr_cd = "PEK";
				}
				
				String airport_to_someone = "";
	            if(only_airport_reach_.arr_cd.equalsIgnoreCase("SHA")){
	            	airport_to_someone = "(虹桥)";
	            }else if(only_airport_reach_.arr_cd.equalsIgnoreCase("PVG")){
	            	airport_to_someone = "(浦东)";
	            }else if(only_airport_reach_.arr_cd.equalsIgnoreCase("NAY")){
	            	airport_to_someone = "(南苑)";
	            }else if(only_airport_reach_.arr_cd.equalsIgnoreCase("PEK")){
	            	airport_to_someone = "(首都)";
	            }
				
	            str_to = str_to+airport_to_someone;
	            
				// As in picker case 2, the arrival also becomes the return departure, and its
				// weather key fills both the reach and back-go keys.
				airport_select_.setCityInfo(2,str_to, only_airport_reach_.arr_cd,only_airport_reach_.arr_region);
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_name", str_to).commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_code", only_airport_reach_.arr_cd).commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_region", only_airport_reach_.arr_region).commit();
                
                getPreferences(Context.MODE_PRIVATE).edit().putString("airport_back_go_name", str_to).commit();
        		getPreferences(Context.MODE_PRIVATE).edit().putString("airport_back_go_code", only_airport_reach_.arr_cd).commit();
        		
        		getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_reach", only_airport_reach_.weather_key).commit();
        		getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_back_go", only_airport_reach_.weather_key).commit();
			}else{
				airport_select_.setCityInfo(2, "请选择", "","");
				needNotSearch = false;
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_name", "请选择").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_code", "").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_reach_region", "").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_back_go_name", "未选择").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("airport_back_go_code", "").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_reach", "").commit();
				getPreferences(Context.MODE_PRIVATE).edit().putString("weather_key_back_go", "").commit();
			}
			// Shows the matching cabin tab and saves the flag so the next build starts the same
			// way.
			if(isInCountry){
				tab_cabin_class_.setVisibility(View.VISIBLE);
				tab_cabin_class_is_internation_.setVisibility(View.GONE);
				saveIsInternation(false);
			}else{
				tab_cabin_class_.setVisibility(View.GONE);
				tab_cabin_class_is_internation_.setVisibility(View.VISIBLE);
				saveIsInternation(true);
			}

				// When no departure airport was found, the first size check is false, so
				// airport_reach (set to null above) is never read.
				if(airport_go.size() > 0 && airport_reach.size() > 0 && needNotSearch){
					stepIntoAirportListView();
				}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the sensor again in case onStop did not run first; repeat calls do nothing.
		destorySensor();
	}
	 
	 private SensorManager sm = null;
	    private SensorEventListener sensorEventListener;

	    // 摇动手机时弹出语音识别
	    @SuppressWarnings("deprecation")
		public void createSensor() {
	        
	        // Reads samples at most every 100 ms. The movement is |(x+y) - (last_x+last_y)| /
	        // elapsed ms * 10000. For example, a change of 15 over 120 ms gives 1250, which is
	        // above the 1000 threshold and opens the recognizer; a change of 12 gives exactly 1000
	        // and does not. After a shake, further shakes are ignored for 2000 ms.
	        sensorEventListener = new SensorEventListener() {
	            static final int SHAKE_THRESHOLD = 1000;
	            long lastUpdate;
	            long lastShakeTime = 0;
	            float x, y;
	            float last_x = 0, last_y = 0;

	            @Override
	            public void onAccuracyChanged(Sensor sensor, int accuracy) {
	            }

	            @Override
	            public void onSensorChanged(SensorEvent event) {
	        
	                long curTime = System.currentTimeMillis();
	                if ((curTime - this.lastUpdate) > 100) {
	                    long diffTime = (curTime - this.lastUpdate);
	                    this.lastUpdate = curTime;
	                    // DATA_X and DATA_Y are the deprecated index constants for the first two
	                    // axis values, which is why the method carries the deprecation
	                    // suppression.
	                    x = event.values[SensorManager.DATA_X];
	                    y = event.values[SensorManager.DATA_Y];
	                    float acceleration = 0;
	                    // The first sample only records a baseline: last_x is still 0, so the
	                    // acceleration stays 0.
	                    if( this.last_x != 0 ){
	                        acceleration = Math.abs((x+y) - last_x - last_y) / diffTime * 10000;
	                    }

	                    if (acceleration > SHAKE_THRESHOLD && curTime - lastShakeTime > 2000) {
	                        lastShakeTime = curTime;
	                        popupVoiceView();
	                    }
	                    
	                    last_x = x;
	                    last_y = y;
	                    
	                }
	            }
	        };
	        // Registers the listener on the default accelerometer at game rate; destorySensor must
	        // run to unregister it.
	        sm = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
	        sm.registerListener(sensorEventListener,
	                sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
	                SensorManager.SENSOR_DELAY_GAME);
	    }

	    @SuppressWarnings("deprecation")
		public void destorySensor() {
	        // Both references are set to null so the null checks in onStart and onResume build a
	        // new listener next time.
	        if (sm != null) {
	            sm.unregisterListener(sensorEventListener);
	            sm = null;
	        }
	        if (sensorEventListener != null) {
	            sensorEventListener = null;
	        }
	    }
	    
	   
    /**
     * Inflates the given layout and appends it after the views already in llContent1; it does not
     * replace them.
     */
    public void alabSetContentView( int layoutResId )
    {
		LinearLayout llContent = (LinearLayout)findViewById( R.id.llContent1 );
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(layoutResId, null);
		llContent.addView( v );
    }

	
	/**
	 * The left button is hidden with GONE, while the right button and the second title line use
	 * INVISIBLE and keep their space. All three helpers do nothing when the template lacks the
	 * view.
	 */
	public void alabHideButtonLeft( boolean bSetHide )
	{
		Button bt = this.alabGetButtonLeft();
		if ( bt != null )
		{
			if ( bSetHide )
				bt.setVisibility( View.GONE );
			else
				bt.setVisibility( View.VISIBLE );
		}
	}
	public void alabShowTitle2( boolean bSetShow )
	{
		TextView bt =this.alabGetTitle2();
		if ( bt != null )
		{
			if ( bSetShow )
				bt.setVisibility( View.VISIBLE );
			else
				bt.setVisibility( View.INVISIBLE );
		}
	}
	public void alabHideButtonRight( boolean bSetHide )
	{
		Button bt = this.alabGetButtonRight();
		if ( bt != null )
		{
			if ( bSetHide )
				bt.setVisibility( View.INVISIBLE );
			else
				bt.setVisibility( View.VISIBLE );
		}
	}
	
	public Button alabGetButtonLeft() { return (Button)findViewById( R.id.title_back ); }
	public TextView alabGetTitle2() { return (TextView)findViewById( R.id.title_txt2 ); }
	public Button alabGetButtonRight() { return (Button)findViewById( R.id.title_home ); }
	/**
	 * Returns false when the template has no title_txt1 view, so a caller can tell that the text
	 * was not set.
	 */
	public boolean alabSetBarTitleText( String titleText )
	{	boolean rc = false;	
		TextView tv = (TextView)findViewById( R.id.title_txt1 );
		if ( tv != null )
		{	tv.setText( titleText );
			rc = true;
		}
		return rc;
	}
	public boolean alabSetBarTitleText2( String titleText )
	{	boolean rc = false;	
		TextView tv = (TextView)findViewById( R.id.title_txt2 );
		if ( tv != null )
		{	tv.setText( titleText );
			rc = true;
		}
		return rc;
	}

}
