/*
 * Builds, in code, a flight search panel with three stacked rows: an outbound leg, a return leg
 * shown only in round-trip mode, and a two-way ticket-type toggle. City tiles open a search screen
 * and date tiles open a date dialog, both through the hosting context, which must be a
 * BOCAirportOldTicketSelect that is also a BaseView. The chosen cities, their codes and regions,
 * the international flag and the ticket-type index live in static fields, so every instance and
 * outside callers read and write the same selection. A constructor first turns the start dates
 * into yyyyMMdd strings, then init() builds the views from those strings and the static state.
 * Later the host calls setCityInfo, the label setters and switchToBack to update the panel.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
 * Vertical container whose child views are all made in init(); nothing is inflated from XML, so
 * every size, color and id below is set in code.
 */
public class LPAirportOldTicketSelector extends LinearLayout{
	
	
	private Context 				context;
	
	/**
	 * Padding in pixels used between tiles and inside them; the second column adds it to its width
	 * and left padding so the gap between columns equals this value.
	 */
	int icon_gap							= 10;
	/**
	 * Side length of one tile column; address and date tiles take half of it as their height, so
	 * two stacked tiles fill a square.
	 */
	int icon_length							= LPUtils.screenOneWidth_;
	
	private LinearLayout			ll_line_2;
	
	private LinearLayout			ll_row1_item1;
	private TextView				txt_1_address;
	private FrameLayout				ll_row1_item2;
	private TextView				txt_1_day;
	private TextView				txt_1_month;
	private LinearLayout			ll_row2_item1;
	private TextView				txt_2_address;
	private FrameLayout				ll_row2_item2;
	private TextView				txt_2_add;
	
	private TextView				txt_back_1_address;
	private TextView				txt_back_1_day;
	private TextView				txt_back_1_month;
	private TextView				txt_back_2_address;
		
	private TextView				txt_old_ticket_1;
	private TextView				txt_old_ticket_2;
	
	/**
	 * Parallel static arrays in which index 0 is the departure and index 1 the arrival; name, code
	 * and region must be updated together, as setCityInfo and the restoring constructor do.
	 */
	private  static String[]		ticket_address_							= new String[]{"上海(虹桥)","北京(首都)"};
	public static String[]			ticket_address_code_					= new String[]{"SHA","PEK"};
	private  static String[]		ticket_address_reach_region				= new String[]{"CN","CN"};
	/**
	 * Set by setCityInfo whenever a region is neither "CN" nor "TH", so it can change only after a
	 * city is picked.
	 */
	public   static boolean 		is_internation_							= false;
	/**
	 * Departure city of the return leg; setCityInfo fills the code with the outbound arrival code,
	 * and case 9 clears the code but leaves this name as it was.
	 */
	public   static String			ticket_address_go_and_back_name_ 		= "北京(首都)";
	public   static String			ticket_address_go_and_back_code_		= "PEK";
	
	
	

	
	/**
	 * Dates for the two legs: the *_time_ fields are yyyyMMdd with a one-based month, the
	 * *_gap_time_ fields come from createGapDateString; all four are set only by setContentText
	 * and setBackContentText.
	 */
	private String 					str_gap_time_;
	public 	String					str_time_;
	private	String					str_back_gap_time_;
	public 	String					str_back_time_;
	
	/**
	 * Ticket type: 0 selects the first toggle and any other value the second; init reads it to
	 * style the toggles and their click handlers write it.
	 */
	public	static int 				old_ticket_index_						= 0;

	
    /**
     * Sends each click to its action by view id; the ids 9, 10, 11 and 13 are assigned in init and
     * must stay in step with these cases.
     */
    private View.OnClickListener	airport_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cast throws ClassCastException if the host context is not a BaseView; cases 10
			// and 13 also need it to be a BOCAirportOldTicketSelect.
			BaseView bv = (BaseView) context;
			switch (v.getId()) {
			// Departure city: opens the search screen with an empty code.
			case 9 :
				popSearchCityView(9,"");
				break;
			case 10 :
				// Outbound date: opens the date dialog seeded with the current yyyyMMdd string and
				// tag 10, then has the host activity call destorySensor.
				bv.onCreateAirportDateDialog("", LPAirportOldTicketSelector.this, null, str_time_,10);
				((BOCAirportOldTicketSelect)context).destorySensor();
				break;
			case 11 :
				// Arrival city: passes the chosen departure code so the search screen knows the
				// origin.
				popSearchCityView(11,ticket_address_code_[0]);
				break;
			case 13 :
				// Return date: same dialog as case 10, seeded with the return-date string and
				// tagged 13.
				bv.onCreateAirportDateDialog("", LPAirportOldTicketSelector.this, null, str_back_time_,13);
				((BOCAirportOldTicketSelect)context).destorySensor();
				break;
			default : 
				break;
			}
		}
	};
	/**
	 * Starts both legs on today's date in the Asia/Shanghai zone; Time.month is zero-based like
	 * Calendar.MONTH, so it goes to setContentText unchanged.
	 */
	public LPAirportOldTicketSelector(Context context) {
		super(context);
		Time t = new Time("Asia/Shanghai");
		t.setToNow();
		// Must run before init(), which reads str_time_ and str_back_time_ to fill the date tiles.
		setContentText(t.year, t.month, t.monthDay);
		setBackContentText(t.year, t.month, t.monthDay);
		init();
	}
	
	
	// 恢复已保存的城市、票种和日期
	public LPAirportOldTicketSelector(Context context , int ticketIndex, String[] saveInfo) {
		super(context , null);
		// saveInfo needs at least eight entries in this order: departure name, arrival name,
		// departure code, arrival code, departure region, arrival region, return-departure name,
		// return-departure code. A shorter array throws ArrayIndexOutOfBoundsException.
		ticket_address_[0] = saveInfo[0];
		ticket_address_[1] = saveInfo[1];
		ticket_address_code_[0] = saveInfo[2];
		ticket_address_code_[1] = saveInfo[3];
		ticket_address_reach_region[0] = saveInfo[4];
		ticket_address_reach_region[1] = saveInfo[5];
		ticket_address_go_and_back_name_ = saveInfo[6];
		ticket_address_go_and_back_code_ = saveInfo[7];
		// Written before init() so the toggles start in the restored state.
		old_ticket_index_ = ticketIndex;
		Time t = new Time("Asia/Shanghai");
		t.setToNow();
		// A saved date is used only when it has exactly eight characters; any other length, empty
		// included, falls back to today. A non-numeric eight-character string would make parseInt
		// throw NumberFormatException.
		if (ConfigManager.str_airport_old_time_.length() != 8) {
			setContentText(t.year, t.month, t.monthDay);
		}else{
			// Splits yyyyMMdd by integer division: /10000 gives the year, /100 %100 the middle two
			// digits and %100 the last two. The middle digits go to setContentText as they are,
			// with no one-based conversion.
			int saved_time = Integer.parseInt(ConfigManager.str_airport_old_time_);
			setContentText(saved_time/10000,saved_time/100 %100,saved_time %100);
		}
		if (ConfigManager.str_airport_old_back_time_.length() != 8) {
			setBackContentText(t.year, t.month, t.monthDay);
		}else{
			int saved_back_time = Integer.parseInt(ConfigManager.str_airport_old_back_time_);
			setBackContentText(saved_back_time/10000,saved_back_time/100 %100,saved_back_time %100);
		}
		init();
	}
	
	/**
	 * Builds the whole tree and assigns the click ids; the constructors call it only after the
	 * date strings exist, and the fields assigned here are null until it runs.
	 */
	private void init(){
		context = getContext();
		this.setOrientation(LinearLayout.VERTICAL);
		
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		
		LayoutParams lp_txt				= new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
		// lp_icon is a half-height tile (icon_length by icon_length/2) and lp_row a full square;
		// several views share one lp_icon instance.
		LayoutParams  lp_icon			= new LayoutParams(icon_length,icon_length/2);
		LayoutParams  lp_row			= new LayoutParams(icon_length,icon_length);
		
		// 单程标题
		LinearLayout ll_line_1 = new LinearLayout(context);
		ll_line_1.setLayoutParams(params);
		
		LinearLayout  ll_row1 = new LinearLayout(context);
		ll_row1.setOrientation(LinearLayout.VERTICAL);
			
			// 出发地点
			LinearLayout ll_row1_field1 = new LinearLayout(context);
			ll_row1_field1.setLayoutParams(lp_icon);
			ll_row1_field1.setOrientation(LinearLayout.VERTICAL);
				
				ll_row1_item1			= new LinearLayout(context);
				// The outbound tiles use this lighter blue and the return tiles 0xFF0086E4, which
				// tells the two legs apart.
				ll_row1_item1.setBackgroundColor(0xFF27AAED);
				ll_row1_item1.setLayoutParams(lp_icon);
				ll_row1_item1.setOrientation(LinearLayout.VERTICAL);
				ll_row1_item1.setPadding(icon_gap, icon_gap, icon_gap, 0);
				// Id 9 sends clicks on this tile to the departure-city case of airport_listener.
				ll_row1_item1.setId(9);
				ll_row1_item1.setOnClickListener(airport_listener);
		
					RelativeLayout ll_go_icon = new RelativeLayout(context);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ll_go_icon.setLayoutParams(lp);
					// The rule goes onto lp after setLayoutParams, which still takes effect
					// because the view holds the same object.
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
						TextView txt_1_go = new TextView(context);
						RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						rp.addRule(RelativeLayout.CENTER_VERTICAL);
						txt_1_go.setLayoutParams(rp);
						txt_1_go.setGravity(Gravity.CENTER_VERTICAL);
						txt_1_go.setText("出发");
						txt_1_go.setTextColor(Color.WHITE);
						txt_1_go.setTextSize(14);
						ll_go_icon.addView(txt_1_go);
					ImageView img_go_icon	= new ImageView(context);
					// Fixed 32 by 16 pixel icon pinned to the right edge, with the label on the
					// left of the same header row.
					RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(32,16);
					layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					layoutParam1.addRule(RelativeLayout.CENTER_VERTICAL);
					img_go_icon.setLayoutParams(layoutParam1);
					img_go_icon.setBackgroundResource(R.drawable.airport_go_icon);
					layoutParam1.setMargins(0, 0, 5, 0);
					ll_go_icon.addView(img_go_icon);
					txt_1_address			= new TextView(context);
					txt_1_address.setLayoutParams(lp_txt);
					txt_1_address.setText(ticket_address_[0]);
					txt_1_address.setTextColor(Color.WHITE);
					txt_1_address.setTextSize(22);
					
				ll_row1_item1.addView(ll_go_icon);
				ll_row1_item1.addView(txt_1_address);
				
			ll_row1_field1.addView(ll_row1_item1);
			
		ll_row1.addView(ll_row1_field1);
			
			// 出发日期
			ll_row1_item2	= new FrameLayout(context);
			ll_row1_item2.setBackgroundColor(0xFF27AAED);
			ll_row1_item2.setLayoutParams(lp_icon);
			ll_row1_item2.setPadding(icon_gap, icon_gap, icon_gap, icon_gap);
			// Id 10 sends clicks to the outbound date dialog.
			ll_row1_item2.setId(10);
			ll_row1_item2.setOnClickListener(airport_listener);
			
					LinearLayout ll_calendar = new LinearLayout(context);
					ll_calendar.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					ll_calendar.setGravity(Gravity.BOTTOM);
						ImageView img_calendar = new ImageView(context);
						img_calendar.setLayoutParams(new LayoutParams(24, 24));
						img_calendar.setBackgroundResource(R.drawable.airport_calendar);
						ll_calendar.addView(img_calendar);
					ll_row1_item2.addView(ll_calendar);
				
					txt_1_day			= new TextView(context);
					txt_1_day.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					txt_1_day.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					// Day and month come from fixed positions in yyyyMMdd: substring(6) is the
					// two-digit day, substring(4,6) the month. For month index 2 and day 5 the
					// tile shows "05" and "03月".
					if (str_time_ != null){
						txt_1_day.setText(str_time_.substring(6));
					}
					txt_1_day.setTextColor(Color.WHITE);
					txt_1_day.setTextSize(35);
					txt_1_month			= new TextView(context);
					txt_1_month.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					txt_1_month.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
					if (str_time_ != null){
						txt_1_month.setText(str_time_.substring(4,6) + "月");
					}
					txt_1_month.setTextColor(Color.WHITE);
					txt_1_month.setTextSize(14);
					
				ll_row1_item2.addView(txt_1_day);
				ll_row1_item2.addView(txt_1_month);
				
			ll_row1.addView(ll_row1_item2);
		
		
		// 抵达地点
		LinearLayout ll_row2 = new LinearLayout(context);
		// The second column is icon_gap wider and padded by icon_gap on the left, so its tiles
		// keep icon_length width with a gap before them.
		ll_row2.setLayoutParams(new LayoutParams(icon_length + icon_gap ,icon_length));
		ll_row2.setOrientation(LinearLayout.VERTICAL);
		ll_row2.setPadding(icon_gap, 0, 0, 0);
			LinearLayout ll_row2_field1 = new LinearLayout(context);
			ll_row2_field1.setLayoutParams(lp_icon);
			ll_row2_field1.setOrientation(LinearLayout.VERTICAL);
			
				ll_row2_item1			= new LinearLayout(context);
				ll_row2_item1.setBackgroundColor(0xFF27AAED);
				ll_row2_item1.setLayoutParams(lp_icon);
				ll_row2_item1.setOrientation(LinearLayout.VERTICAL);
				ll_row2_item1.setPadding(icon_gap, icon_gap, icon_gap, 0);
				// Id 11 sends clicks to the arrival-city search.
				ll_row2_item1.setId(11);
				ll_row2_item1.setOnClickListener(airport_listener);
		
					RelativeLayout ll_reach_icon = new RelativeLayout(context);
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ll_reach_icon.setLayoutParams(lp1);
					lp1.addRule(RelativeLayout.CENTER_VERTICAL);
						TextView txt_2_go = new TextView(context);
						RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						rp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						rp1.addRule(RelativeLayout.CENTER_VERTICAL);
						txt_2_go.setLayoutParams(rp1);
						txt_2_go.setGravity(Gravity.CENTER_VERTICAL);
						txt_2_go.setText("到达");
						txt_2_go.setTextColor(Color.WHITE);
						txt_2_go.setTextSize(14);
						ll_reach_icon.addView(txt_2_go);
					ImageView img_reach_icon	= new ImageView(context);
					RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(32,16);
					layoutParam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					layoutParam2.addRule(RelativeLayout.CENTER_VERTICAL);
					img_reach_icon.setLayoutParams(layoutParam2);
					img_reach_icon.setBackgroundResource(R.drawable.airport_reach_icon);
					layoutParam2.setMargins(0, 0, 5, 0);
					ll_reach_icon.addView(img_reach_icon);
					txt_2_address			= new TextView(context);
					txt_2_address.setLayoutParams(lp_txt);
					txt_2_address.setText(ticket_address_[1]);
					txt_2_address.setTextColor(Color.WHITE);
					txt_2_address.setTextSize(22);
					
					
				ll_row2_item1.addView(ll_reach_icon);
				ll_row2_item1.addView(txt_2_address);
				
			ll_row2_field1.addView(ll_row2_item1);
			
		ll_row2.addView(ll_row2_field1);
			
			// 添加返程
			ll_row2_item2	= new FrameLayout(context);
			ll_row2_item2.setBackgroundColor(0xFF27AAED);
			ll_row2_item2.setLayoutParams(lp_icon);
			ll_row2_item2.setPadding(icon_gap, icon_gap, icon_gap, icon_gap);
			
					txt_2_add			= new TextView(context);
					txt_2_add.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					txt_2_add.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					txt_2_add.setText("+添加返程");
					txt_2_add.setTextColor(Color.WHITE);
					txt_2_add.setTextSize(16);
					// The add-return tile has no id or listener and its text starts hidden, so it
					// shows only as an empty colored block.
					txt_2_add.setVisibility(View.GONE);
				
				ll_row2_item2.addView(txt_2_add);
				
			ll_row2.addView(ll_row2_item2);
			
		
		ll_line_1.addView(ll_row1);
		ll_line_1.addView(ll_row2);
		
		
		
		// 返程标题
		
		ll_line_2 = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams lp_back = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_line_2.setLayoutParams(lp_back);
		// Starts hidden in one-way mode (type 0); switchToBack shows or hides it later.
		if(BOCAirportOldTicketSelect.temp_airport_type_ == 0){
			ll_line_2.setVisibility(View.GONE);
		}
		
		// 出发地点
		LinearLayout ll_back_row1 = new LinearLayout(context);
		ll_back_row1.setLayoutParams(lp_row);
		ll_back_row1.setOrientation(LinearLayout.VERTICAL);
		
			LinearLayout ll_back_row1_field1 = new LinearLayout(context);
			ll_back_row1_field1.setLayoutParams(lp_icon);
			ll_back_row1_field1.setOrientation(LinearLayout.VERTICAL);
				
				LinearLayout ll_back_row1_item1			= new LinearLayout(context);
				ll_back_row1_item1.setBackgroundColor(0xFF0086E4);
				ll_back_row1_item1.setLayoutParams(lp_icon);
				ll_back_row1_item1.setOrientation(LinearLayout.VERTICAL);
				ll_back_row1_item1.setPadding(icon_gap, icon_gap, icon_gap, 0);
		
					RelativeLayout ll_back_go_icon = new RelativeLayout(context);
					RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ll_back_go_icon.setLayoutParams(lp4);
					lp4.addRule(RelativeLayout.CENTER_VERTICAL);
						TextView txt_back_1_go = new TextView(context);
						RelativeLayout.LayoutParams rp4 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						rp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						rp4.addRule(RelativeLayout.CENTER_VERTICAL);
						txt_back_1_go.setLayoutParams(rp4);
						txt_back_1_go.setGravity(Gravity.CENTER_VERTICAL);
						txt_back_1_go.setText("出发");
						txt_back_1_go.setTextColor(Color.WHITE);
						txt_back_1_go.setTextSize(14);
						ll_back_go_icon.addView(txt_back_1_go);
					ImageView img_back_go_icon	= new ImageView(context);
					RelativeLayout.LayoutParams layoutParam4 = new RelativeLayout.LayoutParams(32,16);
					layoutParam4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					layoutParam4.addRule(RelativeLayout.CENTER_VERTICAL);
					img_back_go_icon.setLayoutParams(layoutParam4);
					img_back_go_icon.setBackgroundResource(R.drawable.airport_go_icon);
					layoutParam4.setMargins(0, 0, 5, 0);
					ll_back_go_icon.addView(img_back_go_icon);
					txt_back_1_address = new TextView(context);
					txt_back_1_address.setLayoutParams(lp_txt);
					// The return leg starts at the outbound arrival, whose name is held in the
					// static go-and-back field.
					txt_back_1_address.setText(ticket_address_go_and_back_name_);
					txt_back_1_address.setTextColor(Color.WHITE);
					txt_back_1_address.setTextSize(22);
					
				ll_back_row1_item1.addView(ll_back_go_icon);
				ll_back_row1_item1.addView(txt_back_1_address);
				
			ll_back_row1_field1.addView(ll_back_row1_item1);
			
		ll_back_row1.addView(ll_back_row1_field1);
			
			// 出发日期
			FrameLayout ll_back_row1_item2	= new FrameLayout(context);
			ll_back_row1_item2.setBackgroundColor(0xFF0086E4);
			ll_back_row1_item2.setLayoutParams(lp_icon);
			ll_back_row1_item2.setPadding(icon_gap, icon_gap, icon_gap, icon_gap);
			// Id 13 sends clicks to the return date dialog; the other return tiles get no
			// listener.
			ll_back_row1_item2.setId(13);
			ll_back_row1_item2.setOnClickListener(airport_listener);
			
					LinearLayout ll_back_calendar = new LinearLayout(context);
					ll_back_calendar.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					ll_back_calendar.setGravity(Gravity.BOTTOM);
						ImageView img_back_calendar = new ImageView(context);
						img_back_calendar.setLayoutParams(new LayoutParams(24, 24));
						img_back_calendar.setBackgroundResource(R.drawable.airport_calendar);
						ll_back_calendar.addView(img_back_calendar);
					ll_back_row1_item2.addView(ll_back_calendar);
					
					txt_back_1_day			= new TextView(context);
					txt_back_1_day.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					txt_back_1_day.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					if(str_back_time_ != null){
						txt_back_1_day.setText(str_back_time_.substring(6));
					}
					txt_back_1_day.setTextColor(Color.WHITE);
					txt_back_1_day.setTextSize(35);
					txt_back_1_month			= new TextView(context);
					txt_back_1_month.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					txt_back_1_month.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
					if(str_back_time_ != null){
						txt_back_1_month.setText(str_back_time_.substring(4,6) + "月");
					}
					txt_back_1_month.setTextColor(Color.WHITE);
					txt_back_1_month.setTextSize(14);
					
				ll_back_row1_item2.addView(txt_back_1_day);
				ll_back_row1_item2.addView(txt_back_1_month);
				
			ll_back_row1.addView(ll_back_row1_item2);
		
		
		// 抵达地点
		LinearLayout ll_back_row2 = new LinearLayout(context);
		ll_back_row2.setLayoutParams(new LayoutParams(icon_length + icon_gap ,icon_length));
		ll_back_row2.setOrientation(LinearLayout.VERTICAL);
		ll_back_row2.setPadding(icon_gap, 0, 0, 0);
		
			LinearLayout ll_back_row2_field1 = new LinearLayout(context);
			ll_back_row2_field1.setLayoutParams(lp_icon);
			ll_back_row2_field1.setOrientation(LinearLayout.VERTICAL);
			
				LinearLayout ll_back_row2_item1			= new LinearLayout(context);
				ll_back_row2_item1.setBackgroundColor(0xFF0086E4);
				ll_back_row2_item1.setLayoutParams(lp_icon);
				ll_back_row2_item1.setOrientation(LinearLayout.VERTICAL);
				ll_back_row2_item1.setPadding(icon_gap, icon_gap, icon_gap, 0);
		
					RelativeLayout ll_back_reach_icon = new RelativeLayout(context);
					RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ll_back_reach_icon.setLayoutParams(lp2);
					lp2.addRule(RelativeLayout.CENTER_VERTICAL);
						TextView txt_back_2_go = new TextView(context);
						RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						rp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						rp2.addRule(RelativeLayout.CENTER_VERTICAL);
						txt_back_2_go.setLayoutParams(rp2);
						txt_back_2_go.setGravity(Gravity.CENTER_VERTICAL);
						txt_back_2_go.setText("到达");
						txt_back_2_go.setTextColor(Color.WHITE);
						txt_back_2_go.setTextSize(14);
						ll_back_reach_icon.addView(txt_back_2_go);
					ImageView img_back_reach_icon	= new ImageView(context);
					RelativeLayout.LayoutParams layoutParam3 = new RelativeLayout.LayoutParams(32,16);
					layoutParam3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					layoutParam3.addRule(RelativeLayout.CENTER_VERTICAL);
					img_back_reach_icon.setLayoutParams(layoutParam3);
					img_back_reach_icon.setBackgroundResource(R.drawable.airport_reach_icon);
					layoutParam3.setMargins(0, 0, 5, 0);
					ll_back_reach_icon.addView(img_back_reach_icon);
					txt_back_2_address = new TextView(context);
					txt_back_2_address.setLayoutParams(lp_txt);
					// The return leg ends at the outbound departure; setCityInfo keeps this label
					// in step when the departure changes.
					txt_back_2_address.setText(ticket_address_[0]);
					txt_back_2_address.setTextColor(Color.WHITE);
					txt_back_2_address.setTextSize(22);
					
				// Plain colored block under the return arrival tile, so the second column keeps
				// the same two-tile shape as the others.
				FrameLayout ll_back_row2_item2			= new FrameLayout(context);
				ll_back_row2_item2.setBackgroundColor(0xFF0086E4);
				ll_back_row2_item2.setLayoutParams(lp_icon);
					
				ll_back_row2_item1.addView(ll_back_reach_icon);
				ll_back_row2_item1.addView(txt_back_2_address);
				
			ll_back_row2_field1.addView(ll_back_row2_item1);
			
		ll_back_row2.addView(ll_back_row2_field1);
		ll_back_row2.addView(ll_back_row2_item2);
		
		
		ll_line_2.addView(ll_back_row1);
		ll_line_2.addView(ll_back_row2);
		
		// 老年票
		LinearLayout ll_line_3 = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams lp_old_ticket = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_line_3.setLayoutParams(lp_old_ticket);
		ll_line_3.setPadding(0, icon_gap, 0, 0);
			
			LinearLayout ll_line_31 = new LinearLayout(context);
			ll_line_31.setLayoutParams(params);
		
					LinearLayout ll_old_ticket_1 = new LinearLayout(context);
					ll_old_ticket_1.setLayoutParams(new LayoutParams(icon_length , icon_length / 2));
						
					txt_old_ticket_1 = new TextView(context);
					txt_old_ticket_1.setLayoutParams(new LayoutParams(icon_length , icon_length / 2));
					txt_old_ticket_1.setGravity(Gravity.CENTER);
					txt_old_ticket_1.setText("青年");
					txt_old_ticket_1.setTextSize(24);
					// Only the value 0 highlights the first toggle; every other index highlights
					// the second.
					if(old_ticket_index_ == 0){
						txt_old_ticket_1.setTextColor(Color.WHITE);
						txt_old_ticket_1.setBackgroundResource(R.drawable.old_ticket_click);
					}else {
						txt_old_ticket_1.setTextColor(0xFFB5B5B5);
						txt_old_ticket_1.setBackgroundResource(R.drawable.old_ticket_unclick);
					}
					txt_old_ticket_1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Each handler updates the static index, restyles both toggles so
							// exactly one looks selected, then tells the host activity to save the
							// choice.
							old_ticket_index_ = 0;
							txt_old_ticket_1.setTextColor(Color.WHITE);
							txt_old_ticket_1.setBackgroundResource(R.drawable.old_ticket_click);
							txt_old_ticket_2.setTextColor(0xFFB5B5B5);
							txt_old_ticket_2.setBackgroundResource(R.drawable.old_ticket_unclick);
							((BOCAirportOldTicketSelect)context).saveOldTicketIndex(0);
						}
					});
					
					ll_old_ticket_1.addView(txt_old_ticket_1);
					
				ll_line_31.addView(ll_old_ticket_1);
				
					LinearLayout ll_old_ticket_2 = new LinearLayout(context);
					ll_old_ticket_2.setLayoutParams(new LayoutParams(icon_length + icon_gap, icon_length / 2));
					ll_old_ticket_2.setPadding(icon_gap, 0, 0, 0);
					
					txt_old_ticket_2 = new TextView(context);
					txt_old_ticket_2.setLayoutParams(new LayoutParams(icon_length , icon_length / 2));
					txt_old_ticket_2.setGravity(Gravity.CENTER);
					txt_old_ticket_2.setText("老年");
					txt_old_ticket_2.setTextSize(24);
					if(old_ticket_index_ == 0){
						txt_old_ticket_2.setTextColor(0xFFB5B5B5);
						txt_old_ticket_2.setBackgroundResource(R.drawable.old_ticket_unclick);
					}else {
						txt_old_ticket_2.setTextColor(Color.WHITE);
						txt_old_ticket_2.setBackgroundResource(R.drawable.old_ticket_click);
					}
					txt_old_ticket_2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Mirror of the first handler with index 1.
							old_ticket_index_ = 1;
							txt_old_ticket_1.setTextColor(0xFFB5B5B5);
							txt_old_ticket_1.setBackgroundResource(R.drawable.old_ticket_unclick);
							txt_old_ticket_2.setTextColor(Color.WHITE);
							txt_old_ticket_2.setBackgroundResource(R.drawable.old_ticket_click);
							
							((BOCAirportOldTicketSelect)context).saveOldTicketIndex(1);
						}
					});
					ll_old_ticket_2.addView(txt_old_ticket_2);
					
				ll_line_31.addView(ll_old_ticket_2);
		
		// Row order is outbound, return, ticket type.
		addView(ll_line_1);
		addView(ll_line_2);
		addView(ll_line_31);
		
		// The margin is set after addView, so setLayoutParams is called again to make the parent
		// lay the row out with the new margin.
		lp_back.topMargin = icon_gap;
		ll_line_2.setLayoutParams(lp_back);
		
		lp_old_ticket.topMargin = icon_gap;
		ll_line_31.setLayoutParams(lp_old_ticket);
	}
	
	/**
	 * Starts BOCSearchCityAndAirport for a result with request code 0, passing the tile id as "id"
	 * and an origin code as "code"; the result returns to the host activity, not to this view.
	 */
	private void popSearchCityView(int vID , String code){
		Intent it = new Intent(context,BOCSearchCityAndAirport.class);
		it.putExtra("id", vID);
		it.putExtra("code", code);
		((BOCAirportOldTicketSelect)context).startActivityForResult(it, 0);
	}
	
	
	/**
	 * Builds the outbound strings from a zero-based month. Unset fields keep the current time,
	 * which does not affect the strings.
	 */
	public void setContentText(int year, int month, int day){
		Calendar cal = Calendar.getInstance();
		// Fixed GMT+8 so the date fields are read back in the same zone they were set in, whatever
		// the device zone is.
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		// Calendar is lenient by default, so an out-of-range day rolls over: month index 3 (30
		// days) with day 31 becomes month index 4, day 1, giving "0501" in the string.
		cal.set(Calendar.DAY_OF_MONTH, day);
		str_time_ =createDateString(cal);
		str_gap_time_ = createGapDateString(cal);	
	}
	
	/**
	 * Return-leg twin of setContentText, writing the back-date fields.
	 */
	public void setBackContentText(int year, int month, int day){
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		str_back_time_ = createDateString(cal);
		str_back_gap_time_ = createGapDateString(cal);
	}
	
	/**
	 * Returns yyyyMMdd with the month turned one-based and month and day padded to two digits; the
	 * year is left as it is.
	 */
	private String createDateString(Calendar cal) {
		String yearStr = cal.get(Calendar.YEAR) + "";
		String monthStr = (cal.get(Calendar.MONTH) + 1) + "";
		// For month index 8 the value is 9, so it becomes "09"; from index 9 on the month already
		// has two digits.
		if ((cal.get(Calendar.MONTH) + 1) < 10  && monthStr.length() < 2) {
			monthStr = "0" + monthStr;
		}
		String dayStr = cal.get(Calendar.DAY_OF_MONTH) + "";
		if (dayStr.length() < 2) {
			dayStr = "0" + dayStr;
		}
		return yearStr + monthStr + dayStr;
	}
	/**
	 * Returns year, month and day joined by "-", but with the zero-based month: index 2 and day 5
	 * give "…-02-05".
	 */
	private String createGapDateString(Calendar cal) {
		String yearStr = cal.get(Calendar.YEAR) + "";
		String monthStr = (cal.get(Calendar.MONTH)) + "";
		// Padding is decided by the one-based month, so index 9 stays the single digit "9".
		if ((cal.get(Calendar.MONTH) + 1) < 10  && monthStr.length() < 2) {
			monthStr = "0" + monthStr;
		}
		String dayStr = cal.get(Calendar.DAY_OF_MONTH) + "";
		if (dayStr.length() < 2) {
			dayStr = "0" + dayStr;
		}
		return yearStr + "-" + monthStr + "-" + dayStr;
	}
	
	
	/**
	 * Adds nothing to the inherited behavior; all views come from init().
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Shows the return row for a round trip and removes it from layout (GONE) otherwise.
	 */
	public void switchToBack(boolean isBack){
		if(isBack){
			ll_line_2.setVisibility(View.VISIBLE);
			
		}else {
			ll_line_2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * These setters change only the shown labels, not the static city fields or the date strings;
	 * they require init() to have run.
	 */
	public void setGoAddress(String address){
		txt_1_address.setText(address);
	}
	
	public void setGoTimeDay(String day){
		txt_1_day.setText(day);
	}
	
	public void setGoTimeMonth(String month){
		// The caller passes only the month number; the "月" suffix is added here, matching init.
		txt_1_month.setText(month+"月");
	}
	
	public void setReachAddress(String address){
		txt_2_address.setText(address);
	}
	
	public void setBackGoAddress(String address){
		txt_back_1_address.setText(address);
	}
	
	public void setBackGoTimeDay(String day){
		txt_back_1_day.setText(day);
	}
	
	public void setBackGoTimeMonth(String month){
		txt_back_1_month.setText(month+"月");
	}
	
	public void setBackReachAddress(String address){
		txt_back_2_address.setText(address);
	}
	
	/**
	 * Applies a picked city. Flag 9 sets the departure and resets the arrival, flag 11 sets the
	 * arrival and the return-leg origin, and any other flag does nothing. The numbers match the
	 * tile ids and the "id" extra.
	 */
	public void setCityInfo(int flag, String airport_name, String airport_code , String airport_region){
		switch (flag) {
		case 9 : 
			ticket_address_[0] = airport_name;
			ticket_address_code_[0] = airport_code;
			ticket_address_reach_region[0] = airport_region;
			// is_internation_ turns true for any region other than "CN" or "TH". The arrival is
			// cleared below, so only the departure region counts here.
			is_internation_ = false;
			if(!("CN").equals(airport_region) && !("TH").equals(airport_region)){
				is_internation_ = true;
			}
			setGoAddress(ticket_address_[0]);
			// A new departure is also the return leg's destination, so both labels change
			// together.
			setBackReachAddress(ticket_address_[0]);
			// Clears all three arrival entries so no earlier arrival stays paired with the new
			// departure.
			ticket_address_[1] = "";
			ticket_address_code_[1] = "";
			ticket_address_reach_region[1] = "";
			setReachAddress("请选择");
			ticket_address_go_and_back_code_ = "";
			setBackGoAddress("未选择");
			break;
		case 11 : 
			ticket_address_[1] = airport_name;
			ticket_address_code_[1] = airport_code;
			ticket_address_reach_region[1] = airport_region;
			// Starts from the departure region, then the arrival can only turn the flag on. A trip
			// is international when either end is outside "CN" and "TH".
			is_internation_ = !("CN").equals(ticket_address_reach_region[0]) && !("TH").equals(ticket_address_reach_region[0]);
			if(!("CN").equals(airport_region) && !("TH").equals(airport_region)){
				is_internation_ = true;
			}
			setReachAddress(ticket_address_[1]);
			// The outbound arrival becomes the return departure in both code and label, but the
			// static go-and-back name is not updated here.
			ticket_address_go_and_back_code_ = airport_code;
			setBackGoAddress(ticket_address_[1]);
			break;
		}
	}
	
	

}
