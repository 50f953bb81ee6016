/*
 * Builds a compound Android view for picking a flight's departure and arrival airports and the
 * outbound and return dates. It draws two rows of tiles: the outbound row is always shown, and the
 * return row's visibility is set at build time and by switchToBack. Airport names, codes and
 * region codes live in static arrays, so every instance and the host activity share them; index 0
 * is the departure airport and index 1 is the arrival airport. Tile taps either open a city search
 * activity or ask the host for a date dialog. The host is expected to feed the results back
 * through setCityInfo and the label setters. The Context must be a BOCAirportSelect that is also a
 * BaseView, because both casts are made without checks.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 选择出发和到达机场和时间的组控件
 */
public class LPAirportSelector extends LinearLayout{
	
    /**
     * Airport display names. Index 0 is the departure airport and index 1 is the arrival airport.
     * Because the array is static, the second constructor and setCityInfo overwrite it for every
     * instance at once.
     */
    private static String[] ticket_address_ = { "上海(虹桥)", "北京(首都)" };
    
    /**
     * Airport codes at the same indexes as ticket_address_. The listener passes them to the city
     * search, and setCityInfo resets index 1 to "" when a new departure airport is chosen.
     */
    public static String[] ticket_address_code_ = { "SHA", "PEK" };
    /**
     * Region codes at the same indexes. "CN" or "" counts as domestic in setCityInfo, and the
     * return-departure tile only reacts to taps while index 1 holds some other non-empty code.
     */
    private static String[] ticket_address_reach_region =  { "CN", "CN" };
    /**
     * 是否是国际航班
     */
    public static boolean is_internation_ = false;
    
	/**
	 * 默认是PEK首都机场
	 */
    public static String ticket_address_go_and_back_name_ = "北京(首都)";
    /**
     * Code of the return flight's departure airport. setCityInfo clears it when the departure
     * changes, sets it to the arrival code for flag 2, and sets it to the chosen code for flag 3.
     */
    public static String ticket_address_go_and_back_code_ = "PEK";
    /**
     * These values become view ids in init, so airport_listener can tell tiles apart with one
     * switch on getId(); two tiles with the same value would trigger the same action.
     */
    private static final int CLICK_TYPE_SEL_DEFAULT 	=	0;
    private static final int CLICK_TYPE_SEL_TIME 		=	1;
    private static final int CLICK_TYPE_SEL_F_ADDRESS   =   2;
    private static final int CLICK_TYPE_SEL_T_ADDRESS	=	3;
    private static final int CLICK_TYPE_SEL_TIME_BACK	=	4;

	

	/**
	 * Outbound date as yyyyMMdd, written by setContentText. init reads it once to fill the day and
	 * month labels, and it is handed to the date dialog on each tap. Later changes do not refresh
	 * the labels on their own.
	 */
	public String str_time_; //yyyyMMdd
	public String str_back_time_;
	private String str_gap_time_;
	private String str_back_gap_time_;
	private TextView txt_1_address; 

	
	
	private TextView txt_2_address;
	private TextView txt_1_day;
	private TextView txt_1_month; 
	
	private TextView txt_back_1_address;
    private TextView txt_back_2_address;
    private TextView txt_back_1_day;
    private TextView txt_back_1_month;
	private LinearLayout ll_row1_item1;
	private FrameLayout ll_row1_item2;
	
	private LinearLayout ll_row2_item1;
	private FrameLayout ll_row2_item2;
    private LinearLayout ll_line_2;
    
	private TextView txt_2_add;
    private Context context;
    
	
	/**
	 * Gap in pixels used as tile padding and as the space between the two columns and between the
	 * two rows.
	 */
	int icon_gap = 10;
	/**
	 * Side length of the square column each pair of tiles fills. Each tile is icon_length wide and
	 * icon_length/2 tall, so 200 gives two 200×100 tiles stacked into a 200×200 column.
	 */
	int icon_length = LPUtils.screenOneWidth_;
	/**
	 * Shared tap handler for every clickable tile. It dispatches on the view id that init assigned
	 * from the CLICK_TYPE constants.
	 */
	private OnClickListener airport_listener = new OnClickListener(){
		@Override
		public void onClick(View v){
			BaseView bv = (BaseView)context;
			
			switch(v.getId()){
			case CLICK_TYPE_SEL_DEFAULT:
				popSearchCityView(0,"","");
				break;
			case CLICK_TYPE_SEL_TIME:
					// The trailing 1 matches CLICK_TYPE_SEL_TIME and the current outbound yyyyMMdd
					// string is passed along. After the dialog is requested the host's sensor is
					// destroyed; createActivitySensor is the matching call to create it again.
					bv.onCreateAirportDateDialog("",LPAirportSelector.this,null,str_time_,1);
					((BOCAirportSelect)context).destorySensor();
				break;
			case CLICK_TYPE_SEL_F_ADDRESS:
			    // The arrival tile carries this id. It opens the search with flag 2 and the
			    // current departure code, and flag 2 is the value setCityInfo treats as setting
			    // the arrival airport.
			    popSearchCityView(2,"",LPAirportSelector.ticket_address_code_[0]);
				break;
			case CLICK_TYPE_SEL_T_ADDRESS:
			    //到达地为国际机场时才可选择返程出发地
			    if(!"".equals(ticket_address_reach_region[1]) && !"CN".equals(ticket_address_reach_region[1])){
			        // The return-departure search gets flag 3 plus both outbound codes. It is
			        // reached only when the arrival region is non-empty and not "CN": "CN" or ""
			        // does nothing, and any other code opens the search.
			        popSearchCityView(3,LPAirportSelector.ticket_address_code_[0],LPAirportSelector.ticket_address_code_[1]);
			    }
				break;
			case CLICK_TYPE_SEL_TIME_BACK:
                    // Same as the outbound date tap, but the return date string and the flag 4 of
                    // CLICK_TYPE_SEL_TIME_BACK are passed.
                    bv.onCreateAirportDateDialog("",LPAirportSelector.this,null,str_back_time_,4);
                    ((BOCAirportSelect)context).destorySensor();
				break;
			}

		}
    };
	
	
	
	/**
	 * Shows today in the Asia/Shanghai zone as both outbound and return date. Time.month is
	 * zero-based like Calendar.MONTH, so it can go straight into setContentText. Field
	 * initialisers such as icon_length and airport_listener have already run once super returns,
	 * so init can use them.
	 */
	public LPAirportSelector(Context c){
		super(c);
	    Time t=new Time("Asia/Shanghai");
	    t.setToNow(); 
		setContentText(t.year,t.month,t.monthDay);
		setBackContentText(t.year,t.month,t.monthDay);
		init();
	}
	
	/**
	 * airport must hold at least 8 entries or an ArrayIndexOutOfBoundsException is thrown. Entries
	 * 0–1 are names, 2–3 codes, 4–5 region codes, 6 the return departure name and 7 its code. All
	 * of them go into static fields shared with every other instance.
	 */
	public LPAirportSelector(Context c,String[] airport){
		super(c,null);
		//自己的机场名称
		ticket_address_[0] = airport[0];
		//目的地的机场名称
		ticket_address_[1] = airport[1];
		//自己的机场代码
        ticket_address_code_[0] = airport[2];
		//目的地的机场代码
        ticket_address_code_[1] = airport[3];
		
		ticket_address_reach_region[0] = airport[4];
		ticket_address_reach_region[1] = airport[5];
		//自己的返程机场名称
		ticket_address_go_and_back_name_ = airport[6];
		//自己的返程机场代码 
        ticket_address_go_and_back_code_ = airport[7];
	    
	    Time t=new Time("Asia/Shanghai");
	    t.setToNow(); 

		// Only a saved value of exactly 8 characters is used; any other length falls back to
		// today. A value of 8 characters that is not all digits makes parseInt throw
		// NumberFormatException.
		if(ConfigManager.str_airport_time_.length() != 8){
			setContentText(t.year,t.month,t.monthDay);
		}else{
			int time = Integer.parseInt(ConfigManager.str_airport_time_);
            // Splits the 8-digit number by arithmetic: /10000 keeps the first four digits,
            // /100%100 the middle two and %100 the last two.
            setContentText(time / 10000, time / 100 % 100, time % 100);
		}
		if(ConfigManager.str_airport_back_time_.length() != 8){
		    setBackContentText(t.year,t.month,t.monthDay);
		}else{
            int back_time = Integer.parseInt(ConfigManager.str_airport_back_time_);
            setBackContentText(back_time / 10000, back_time / 100 % 100, back_time % 100);
		}
		// init has to run after both dates are set, because it copies str_time_ and str_back_time_
		// into the day and month labels while building the views.
		init();
	}
	
	/**
	 * Builds the whole view tree in code. Line one holds the departure tile above the outbound
	 * date tile, and next to them the arrival tile above a tile with a hidden label. Line two
	 * holds the return departure tile above the return date tile, and next to them the return
	 * arrival tile above an empty tile. The TextViews kept in fields are the ones the setters
	 * update later.
	 */
	private void init(){
		context = getContext();
		
		this.setOrientation(LinearLayout.VERTICAL);
		// One LayoutParams object is shared by this view and both line containers, and item_pl is
		// likewise shared by every tile. Changing either object after layout would resize all the
		// views that use it.
		LayoutParams p_full_width = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(p_full_width);
		
		LayoutParams p_fill_wrap =  new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Half-height tile size, so two stacked tiles fill one square icon_length column.
		LayoutParams item_pl = new LayoutParams(icon_length,icon_length/2);
		LayoutParams row_pl = new LayoutParams(icon_length,icon_length);	
		
		LinearLayout ll_line_1 = new LinearLayout(context);
		ll_line_1.setLayoutParams(p_full_width);
		
			LinearLayout ll_row1 = new LinearLayout(context);
				ll_row1.setOrientation(LinearLayout.VERTICAL);
				LinearLayout ll_row1_field1 = new LinearLayout(context);
		    		ll_row1_field1.setLayoutParams(item_pl);
		    		ll_row1_field1.setOrientation(LinearLayout.VERTICAL);
		    		ll_row1_item1 = new LinearLayout(context);
		    			ll_row1_item1.setBackgroundColor(0xff27aaed);
		    			ll_row1_item1.setLayoutParams(item_pl);
		    			ll_row1_item1.setOrientation(LinearLayout.VERTICAL);
		    			ll_row1_item1.setPadding(icon_gap, icon_gap, icon_gap, 0);
		    			// The departure tile's id is 0, so tapping it opens the city search with
		    			// flag 0, the flag setCityInfo uses to replace the departure airport.
		    			ll_row1_item1.setId(CLICK_TYPE_SEL_DEFAULT);
		    			ll_row1_item1.setOnClickListener(airport_listener);
		    			RelativeLayout ll_go_icon = new RelativeLayout(context);
		    			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		    			ll_go_icon.setLayoutParams(lp);
		    			// The rule is added after setLayoutParams, but it is the same object, so
		    			// it still applies when layout runs. The later setMargins calls on the
		    			// icon params work the same way.
		    			lp.addRule(RelativeLayout.CENTER_VERTICAL);
		    				TextView txt_1_go = new TextView(context);
				    			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				    			rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				    			rp.addRule(RelativeLayout.CENTER_VERTICAL);
				    			txt_1_go.setLayoutParams(rp);
					    		txt_1_go.setGravity(Gravity.CENTER_VERTICAL);
					    		txt_1_go.setText("出发");
					    		txt_1_go.setTextColor(0xffffffff);
					    		txt_1_go.setTextSize(14);
					    	ll_go_icon.addView(txt_1_go);
					    	ImageView img_go_icon = new ImageView(context);
					    		RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(32,16);
					    		layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					    		layoutParam1.addRule(RelativeLayout.CENTER_VERTICAL);
				    		img_go_icon.setLayoutParams(layoutParam1);
				    		img_go_icon.setBackgroundResource(R.drawable.airport_go_icon);
				    		layoutParam1.setMargins(0, 0, 5, 0);
				    	ll_go_icon.addView(img_go_icon);
					
		    		txt_1_address = new TextView(context);
		    			txt_1_address.setLayoutParams(p_fill_wrap);
		    			txt_1_address.setText(ticket_address_[0]);
		    			txt_1_address.setTextColor(0xffffffff);
		    			txt_1_address.setTextSize(22);
		    			txt_1_address.setSingleLine(true);
		    	ll_row1_item1.addView(ll_go_icon);
		    	ll_row1_item1.addView(txt_1_address);
						ll_row1_field1.addView(ll_row1_item1);
				ll_row1.addView(ll_row1_field1);
				
				
				ll_row1_item2 = new FrameLayout(context);
					ll_row1_item2.setBackgroundColor(0xff27aaed);
					ll_row1_item2.setLayoutParams(item_pl);
					ll_row1_item2.setPadding(icon_gap,icon_gap, icon_gap, icon_gap);
					// The outbound date tile's id makes taps open the date dialog for the outbound
					// date.
					ll_row1_item2.setId(CLICK_TYPE_SEL_TIME);
					ll_row1_item2.setOnClickListener(airport_listener);
					// The calendar icon sits bottom-left. The day and month labels fill the same
					// FrameLayout and overlay it at bottom-centre and bottom-right.
					LinearLayout ll_calendar = new LinearLayout(context);
						ll_calendar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
						ll_calendar.setGravity(Gravity.BOTTOM);
						ImageView img_calendar = new ImageView(context);
							img_calendar.setLayoutParams(new LayoutParams(24,24));
							img_calendar.setBackgroundResource(R.drawable.airport_calendar);
						ll_calendar.addView(img_calendar);
					ll_row1_item2.addView(ll_calendar);
					
					txt_1_day = new TextView(context);
						txt_1_day.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
						txt_1_day.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
						if(str_time_ != null){
							// substring(6) takes the two-digit day from yyyyMMdd and
							// substring(4,6) takes the month; both need the 8-character form that
							// createDateString always produces.
							txt_1_day.setText(str_time_.substring(6));
						}
						txt_1_day.setTextColor(0xffffffff);
						txt_1_day.setTextSize(35);
					
					txt_1_month = new TextView(context);
						txt_1_month.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
						txt_1_month.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
						if(str_time_ != null){
							txt_1_month.setText(str_time_.substring(4,6) + "月");
						}
						txt_1_month.setTextColor(0xffffffff);
						txt_1_month.setTextSize(14);
				ll_row1_item2.addView(txt_1_day);
				ll_row1_item2.addView(txt_1_month);
			ll_row1.addView(ll_row1_item2);			

			LinearLayout ll_row2 = new LinearLayout(context);
				// The second column is icon_gap wider than the first and gives that extra width
				// back as left padding, which leaves a gap between the columns.
				ll_row2.setLayoutParams(new LayoutParams(icon_length + icon_gap,icon_length));
				ll_row2.setOrientation(LinearLayout.VERTICAL);
				ll_row2.setPadding(icon_gap, 0, 0, 0);
				LinearLayout ll_row2_field1 = new LinearLayout(context);
		    		ll_row2_field1.setLayoutParams(item_pl);
		    		ll_row2_field1.setOrientation(LinearLayout.VERTICAL);
					ll_row2_item1 = new LinearLayout(context);
						ll_row2_item1.setBackgroundColor(0xff27aaed);
						ll_row2_item1.setLayoutParams(item_pl);
						ll_row2_item1.setOrientation(LinearLayout.VERTICAL);
						ll_row2_item1.setPadding(icon_gap, icon_gap, icon_gap, 0);
						// The arrival tile gets CLICK_TYPE_SEL_F_ADDRESS, which makes the listener
						// open the search with flag 2.
						ll_row2_item1.setId(CLICK_TYPE_SEL_F_ADDRESS);
						ll_row2_item1.setOnClickListener(airport_listener);
		    			RelativeLayout ll_reach_icon = new RelativeLayout(context);
		    			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		    			ll_reach_icon.setLayoutParams(lp1);
		    			lp1.addRule(RelativeLayout.CENTER_VERTICAL);
				    			TextView txt_2_go = new TextView(context);
					    			RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					    			rp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					    			rp1.addRule(RelativeLayout.CENTER_VERTICAL);
					    			txt_2_go.setLayoutParams(rp1);
						    		txt_2_go.setGravity(Gravity.CENTER_VERTICAL);
						    		txt_2_go.setText("到达");
						    		txt_2_go.setTextColor(0xffffffff);
						    		txt_2_go.setTextSize(14);
						    	ll_reach_icon.addView(txt_2_go);
				    			ImageView img_reach_icon = new ImageView(context);
						    		RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(32,16);
						    		layoutParam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						    		layoutParam2.addRule(RelativeLayout.CENTER_VERTICAL);
					    		img_reach_icon.setLayoutParams(layoutParam2);
					    		img_reach_icon.setBackgroundResource(R.drawable.airport_reach_icon);
				    		layoutParam2.setMargins(0, 0, 5, 0);
				    	ll_reach_icon.addView(img_reach_icon);
				    	
						txt_2_address = new TextView(context);
							txt_2_address.setLayoutParams(p_fill_wrap);
							txt_2_address.setText(ticket_address_[1]);
							txt_2_address.setTextColor(0xffffffff);
							txt_2_address.setTextSize(22);
				    		txt_2_address.setSingleLine(true);
				    	ll_row2_item1.addView(ll_reach_icon);
				    	ll_row2_item1.addView(txt_2_address);
						ll_row2_field1.addView(ll_row2_item1);
				ll_row2.addView(ll_row2_field1);
				
				// This tile has no id or listener, so it never reacts to taps, and the "+添加返程"
				// label inside it starts out GONE.
				ll_row2_item2 = new FrameLayout(context);
					ll_row2_item2.setBackgroundColor(0xff27aaed);
					ll_row2_item2.setLayoutParams(item_pl);
					ll_row2_item2.setPadding(icon_gap, icon_gap, icon_gap, icon_gap);
					
					txt_2_add = new TextView(context);
						txt_2_add.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
						txt_2_add.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
						txt_2_add.setText("+添加返程");
						txt_2_add.setTextColor(0xffffffff);
						txt_2_add.setTextSize(16);
						txt_2_add.setVisibility(GONE);
					ll_row2_item2.addView(txt_2_add);
			ll_row2.addView(ll_row2_item2);		
		ll_line_1.addView(ll_row1);
		ll_line_1.addView(ll_row2);
		

			LinearLayout ll_bank_line_2 = new LinearLayout(context);
			ll_bank_line_2.setLayoutParams(p_full_width);
			ll_bank_line_2.setPadding(0, icon_gap, 0, 0);
			
			ll_line_2 = new LinearLayout(context);
				ll_line_2.setLayoutParams(p_full_width);
				// The return line is hidden at build time when the host's temp_airport_type_ is 0;
				// switchToBack changes this later.
				if(BOCAirportSelect.temp_airport_type_ == 0){
					ll_line_2.setVisibility(View.GONE);
				}
					LinearLayout ll_back_row1 = new LinearLayout(context);
						ll_back_row1.setLayoutParams(row_pl);
						ll_back_row1.setOrientation(LinearLayout.VERTICAL);
						LinearLayout ll_back_row1_field1 = new LinearLayout(context);
							ll_back_row1_field1.setLayoutParams(item_pl);
							ll_back_row1_field1.setOrientation(LinearLayout.VERTICAL);
							LinearLayout ll_back_row1_item1 = new LinearLayout(context);
								// Return-flight tiles use a different background colour from the
								// outbound ones to separate the two lines.
								ll_back_row1_item1.setBackgroundColor(0xff0086e4);
								ll_back_row1_item1.setLayoutParams(item_pl);
								ll_back_row1_item1.setOrientation(LinearLayout.VERTICAL);
								ll_back_row1_item1.setPadding(icon_gap, icon_gap, icon_gap, 0);
								// Taps on the return departure tile go through the
								// international-arrival check in the listener before any search
								// opens.
								ll_back_row1_item1.setId(CLICK_TYPE_SEL_T_ADDRESS);
								ll_back_row1_item1.setOnClickListener(airport_listener);
								RelativeLayout ll_back_go_icon = new RelativeLayout(context);
								RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
				    			ll_back_go_icon.setLayoutParams(lp4);
				    			lp4.addRule(RelativeLayout.CENTER_VERTICAL);
									TextView txt_back_1_go = new TextView(context);
						    			RelativeLayout.LayoutParams rp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						    			rp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						    			rp4.addRule(RelativeLayout.CENTER_VERTICAL);
						    			txt_back_1_go.setLayoutParams(rp4);
							    		txt_back_1_go.setGravity(Gravity.CENTER_VERTICAL);
							    		txt_back_1_go.setText("出发");
							    		txt_back_1_go.setTextColor(0xffffffff);
							    		txt_back_1_go.setTextSize(14);
							    	ll_back_go_icon.addView(txt_back_1_go);
							    	ImageView img_back_go_icon = new ImageView(context);
							    		RelativeLayout.LayoutParams layoutParam4 = new RelativeLayout.LayoutParams(32,16);
							    		layoutParam4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							    		layoutParam4.addRule(RelativeLayout.CENTER_VERTICAL);
						    		img_back_go_icon.setLayoutParams(layoutParam4);
						    		img_back_go_icon.setBackgroundResource(R.drawable.airport_go_icon);
						    		layoutParam4.setMargins(0, 0, 5, 0);
						    	ll_back_go_icon.addView(img_back_go_icon);
                    	txt_back_1_address = new TextView(context);
                    		txt_back_1_address.setLayoutParams(p_fill_wrap);
                    		// Starts with the static return departure name, which setCityInfo
                    		// replaces for flags 0, 2 and 3.
                    		txt_back_1_address.setText(ticket_address_go_and_back_name_);
                    		txt_back_1_address.setTextColor(0xffffffff);
                    		txt_back_1_address.setTextSize(22);
                    		txt_back_1_address.setSingleLine(true);
                    	ll_back_row1_item1.addView(ll_back_go_icon);
                    	ll_back_row1_item1.addView(txt_back_1_address);
								ll_back_row1_field1.addView(ll_back_row1_item1);
						ll_back_row1.addView(ll_back_row1_field1);
						FrameLayout ll_back_row1_item2 = new FrameLayout(context);
							ll_back_row1_item2.setBackgroundColor(0xff0086e4);
							ll_back_row1_item2.setLayoutParams(item_pl);
							ll_back_row1_item2.setPadding(icon_gap, icon_gap, icon_gap, icon_gap);
							// The return date tile opens the date dialog with the return date and
							// flag 4.
							ll_back_row1_item2.setId(CLICK_TYPE_SEL_TIME_BACK);
							ll_back_row1_item2.setOnClickListener(airport_listener);
							LinearLayout ll_back_calendar = new LinearLayout(context);
								ll_back_calendar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
								ll_back_calendar.setGravity(Gravity.BOTTOM);
									ImageView img_back_calendar = new ImageView(context);
										img_back_calendar.setLayoutParams(new LayoutParams(24,24));
										img_back_calendar.setBackgroundResource(R.drawable.airport_calendar);
							        ll_back_calendar.addView(img_back_calendar);
							ll_back_row1_item2.addView(ll_back_calendar);
							
							txt_back_1_day = new TextView(context);
								txt_back_1_day.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
								txt_back_1_day.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
								if(str_back_time_ != null){
								    txt_back_1_day.setText(str_back_time_.substring(6));
								}
								txt_back_1_day.setTextColor(0xffffffff);
								txt_back_1_day.setTextSize(35);
							
							txt_back_1_month = new TextView(context);
								txt_back_1_month.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
								txt_back_1_month.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
								if(str_back_time_ != null){
								    txt_back_1_month.setText(str_back_time_.substring(4,6) + "月");
								}
								txt_back_1_month.setTextColor(0xffffffff);
								txt_back_1_month.setTextSize(14);
						ll_back_row1_item2.addView(txt_back_1_day);
						ll_back_row1_item2.addView(txt_back_1_month);
				ll_back_row1.addView(ll_back_row1_item2);			

				LinearLayout ll_back_row2 = new LinearLayout(context);
					ll_back_row2.setLayoutParams(new LayoutParams(icon_length + icon_gap,icon_length));
					ll_back_row2.setOrientation(LinearLayout.VERTICAL);
					ll_back_row2.setPadding(icon_gap, 0, 0, 0);
					LinearLayout ll_back_row2_field1 = new LinearLayout(context);
			    		ll_back_row2_field1.setLayoutParams(item_pl);
			    		ll_back_row2_field1.setOrientation(LinearLayout.VERTICAL);
			    		// The return arrival tile has no id or listener. It only mirrors the
			    		// departure airport through setBackReachAddress.
			    		LinearLayout ll_back_row2_item1 = new LinearLayout(context);
			    			ll_back_row2_item1.setBackgroundColor(0xff0086e4);
			    			ll_back_row2_item1.setLayoutParams(item_pl);
			    			ll_back_row2_item1.setOrientation(LinearLayout.VERTICAL);
			    			ll_back_row2_item1.setPadding(icon_gap, icon_gap, icon_gap, 0);
			    			RelativeLayout ll_back_reach_icon = new RelativeLayout(context);
			    			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			    			ll_back_reach_icon.setLayoutParams(lp2);
			    			lp2.addRule(RelativeLayout.CENTER_VERTICAL);
									TextView txt_back_2_go = new TextView(context);
						    			RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						    			rp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						    			rp2.addRule(RelativeLayout.CENTER_VERTICAL);
						    			txt_back_2_go.setLayoutParams(rp2);
							    		txt_back_2_go.setGravity(Gravity.CENTER_VERTICAL);
							    		txt_back_2_go.setText("到达");
							    		txt_back_2_go.setTextColor(0xffffffff);
							    		txt_back_2_go.setTextSize(14);
							    	ll_back_reach_icon.addView(txt_back_2_go);
							    	ImageView img_back_reach_icon = new ImageView(context);
							    		RelativeLayout.LayoutParams layoutParam3 = new RelativeLayout.LayoutParams(32,16);
							    		layoutParam3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							    		layoutParam3.addRule(RelativeLayout.CENTER_VERTICAL);
						    		img_back_reach_icon.setLayoutParams(layoutParam3);
						    		img_back_reach_icon.setBackgroundResource(R.drawable.airport_reach_icon);
					    		layoutParam3.setMargins(0, 0, 5, 0);
					    	ll_back_reach_icon.addView(img_back_reach_icon);	    
					    	txt_back_2_address = new TextView(context);
					    		txt_back_2_address.setLayoutParams(p_fill_wrap);
					    		// The return flight arrives where the outbound flight departed, so
					    		// this label starts as ticket_address_[0]; setCityInfo flag 0
					    		// keeps the two in step.
					    		txt_back_2_address.setText(ticket_address_[0]);
					    		txt_back_2_address.setTextColor(0xffffffff);
					    		txt_back_2_address.setTextSize(22);
					    		txt_back_2_address.setSingleLine(true);
					    	// An empty tile that only fills the lower half of the column, so this
					    	// column matches the square shape of the one beside it.
					    	FrameLayout ll_back_row2_item2 = new FrameLayout(context);
					    		ll_back_row2_item2.setBackgroundColor(0xff0086e4);
					    		ll_back_row2_item2.setLayoutParams(item_pl);
							ll_back_row2_item1.addView(ll_back_reach_icon);
							ll_back_row2_item1.addView(txt_back_2_address);
							ll_back_row2_field1.addView(ll_back_row2_item1);
							ll_back_row2.addView(ll_back_row2_field1);
							ll_back_row2.addView(ll_back_row2_item2);	
				ll_line_2.addView(ll_back_row1);
				ll_line_2.addView(ll_back_row2);
			ll_bank_line_2.addView(ll_line_2);
			
		addView(ll_line_1);
		addView(ll_bank_line_2);
	}
	
	
	
    /**
     * Opens the airport search activity for a result with request code 0. It passes the caller's
     * flag (0, 2 or 3) as "id", plus the two codes as "gocode" and "code".
     */
    private void popSearchCityView(int vID,String gocode,String code){
	    Intent it=new Intent(context,BOCSearchCityAndAirport.class);
	    it.putExtra("id",vID);
	    it.putExtra("gocode",gocode);
	    it.putExtra("code",code);
	    ((BOCAirportSelect)context).startActivityForResult(it,0);
	}
	
	
	/**
	 * Records the outbound date only in the string fields; it does not touch the labels already on
	 * screen. month is zero-based as Calendar.MONTH expects. The calendar keeps the current time
	 * of day, and because Calendar is lenient by default, out-of-range days or months roll over
	 * into the next valid date.
	 */
	public void setContentText(int year, int month, int day){
	    Calendar cal = Calendar.getInstance();
        // A fixed GMT+8 offset is used here, while both constructors take "now" from the
        // Asia/Shanghai zone.
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, day);
        str_time_    = createDateString(cal);
        str_gap_time_  = createGapDateString(cal);
	}
	
	/**
	 * Same as setContentText, but it fills the return-date fields.
	 */
	public void setBackContentText(int year, int month, int day){
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, day);
        str_back_time_    = createDateString(cal);
        str_back_gap_time_  = createGapDateString(cal);
    }
	
	
	/**
	 * Formats the date as yyyyMMdd. The month is Calendar.MONTH+1 and is padded to two digits, so
	 * index 2 becomes "03"; day 5 becomes "05". The year is not padded, so the result is 8
	 * characters only for four-digit years.
	 */
	private String createDateString(Calendar c){
		int monthInt;
		String yearStr, monthStr, dayStr, dateStr;
		
		yearStr = Integer.valueOf(c.get(Calendar.YEAR)).toString();
		monthInt = c.get(Calendar.MONTH) + 1;
		monthStr = Integer.valueOf(
				c.get(Calendar.MONTH) + 1
			).toString();
		if(monthInt < 10 && (monthStr.length() < 2)){
			monthStr = "0".concat(monthStr);
		}
		dayStr = Integer.valueOf(c.get(Calendar.DAY_OF_MONTH)).toString();
		if(dayStr.length() < 2){
			dayStr = "0".concat(dayStr);
		}
		dateStr = yearStr.concat(monthStr).concat(dayStr);
		return dateStr;
	}
	
	/**
	 * Same steps as createDateString, but the parts are joined with dashes, giving yyyy-MM-dd.
	 */
	private String createGapDateString(Calendar c){
		int monthInt;
		String yearStr, monthStr, dayStr, dateStr;
		
		yearStr = Integer.valueOf(c.get(Calendar.YEAR)).toString();
		monthInt = c.get(Calendar.MONTH) + 1;
		monthStr = Integer.valueOf(
				c.get(Calendar.MONTH) + 1
			).toString();
		if(monthInt < 10 && (monthStr.length() < 2)){
			monthStr = "0".concat(monthStr);
		}
		dayStr = Integer.valueOf(c.get(Calendar.DAY_OF_MONTH)).toString();
		if(dayStr.length() < 2){
			dayStr = "0".concat(dayStr);
		}
		dateStr = yearStr.concat("-").concat(monthStr).concat("-").concat(dayStr);
		return dateStr;
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
	}
	
	/**
	 * Shows or hides the whole return line. The tiles keep their text and listeners while hidden.
	 */
	public void switchToBack(boolean isback){
		if(isback){
			ll_line_2.setVisibility(View.VISIBLE);
		}else{
			ll_line_2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * These setters only change labels; they do not touch the static name and code arrays or the
	 * date strings.
	 */
	public void setGoAddress(String s){
		txt_1_address.setText(s);
	}
	
	public void setGoTimeDay(String s){
		txt_1_day.setText(s);
	}
	
	/**
	 * Callers pass just the month number and the 月 suffix is added here, matching the labels init
	 * builds.
	 */
	public void setGoTimeMonth(String s){
		txt_1_month.setText(s + "月");
	}
	
	public void setReachAddress(String s){
		txt_2_address.setText(s);
	}
	
	public void setBackGoAddress(String s){
		txt_back_1_address.setText(s);
	}
	
	public void setBackGoTimeDay(String s){
		txt_back_1_day.setText(s);
	}
	
	public void setBackGoTimeMonth(String s){
		txt_back_1_month.setText(s + "月");
	}
	
	public void setBackReachAddress(String s){
		txt_back_2_address.setText(s);
	}
	
	/**
	 * Asks the host to create its sensor again, the counterpart to the destorySensor calls made
	 * right after each date dialog request.
	 */
	public void createActivitySensor()
	{
		((BOCAirportSelect) context).createSensor();
	}
	
	/**
	 * 
	 * @param flag 0 出发地，2 目的地，3 返程出发地
	 * @param str 机场名称
	 * @param airport_code 机场代码
	 * @param airport_region 机场的国家
	 */
	public void setCityInfo(int flag,String str,String airport_code,String airport_region){
	    // Flags match the ones popSearchCityView sends. Any other value changes no fields but
	    // still falls through to the domestic/international check below.
	    switch(flag){
	    case 0:
	        //设置第一机场
            ticket_address_[0] = str;
            ticket_address_code_[0] = airport_code;
            
            ticket_address_reach_region[0] = airport_region;
            
            setGoAddress(ticket_address_[0]);
            
            // The return flight lands at the new departure airport, so its arrival label is
            // updated as well.
            setBackReachAddress(ticket_address_[0]);
            
            //重新恢复掉第二机场和返回机场的初始值
            ticket_address_[1] = "";
            // A new departure clears the arrival airport, its region and the return departure
            // code, and puts placeholder labels on both tiles. The static return departure name is
            // left as it was.
            ticket_address_code_[1] = "";
            
            ticket_address_reach_region[1] = "";
            
            setReachAddress("请选择");
            
            ticket_address_go_and_back_code_ = "";
            setBackGoAddress("未选择");
	        break;
	    case 2:
	        //设置第二机场
            ticket_address_[1] = str;
            ticket_address_code_[1] = airport_code;
            
            ticket_address_reach_region[1] = airport_region;
            
            setReachAddress(ticket_address_[1]);
            
            // Choosing an arrival also makes it the return flight's departure, in both code and
            // label, until a flag-3 result overrides it.
            ticket_address_go_and_back_code_ = airport_code;
            setBackGoAddress(ticket_address_[1]);
	        break;
	    case 3:
	        //设置返程出发机场
	        ticket_address_go_and_back_code_ = airport_code;
	        setBackGoAddress(str);
	        break;
	    }
	    
	    // The flight is domestic only when both region codes are "CN" or "". For example, "CN" and
	    // "" gives domestic, while "CN" and any other code gives international. A null region
	    // matches none of the cases and counts as international. The result switches which cabin
	    // tab the host shows and is saved through the host.
	    if("CN".equals(ticket_address_reach_region[0]) && "CN".equals(ticket_address_reach_region[1])
	            || "CN".equals(ticket_address_reach_region[0]) && "".equals(ticket_address_reach_region[1])
	            || "".equals(ticket_address_reach_region[0]) && "CN".equals(ticket_address_reach_region[1])
	            || "".equals(ticket_address_reach_region[0]) && "".equals(ticket_address_reach_region[1])){
	        is_internation_ = false;
	        //国内航班显示国内舱位选项
	        ((BOCAirportSelect)context).tab_cabin_class_.setVisibility(View.VISIBLE);
	        ((BOCAirportSelect)context).tab_cabin_class_is_internation_.setVisibility(View.GONE);
	    }else{
	        is_internation_ = true;
	        //国际航班显示国际舱位选项
            ((BOCAirportSelect)context).tab_cabin_class_.setVisibility(View.GONE);
            ((BOCAirportSelect)context).tab_cabin_class_is_internation_.setVisibility(View.VISIBLE);
	    }
	    
	    ((BOCAirportSelect)context).saveIsInternation(is_internation_);
	}
	
}
