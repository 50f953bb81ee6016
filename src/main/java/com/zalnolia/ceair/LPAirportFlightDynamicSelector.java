/*
 * Builds in code one of two query rows for a flight-status screen: a pair of tappable departure
 * and arrival city tiles, or a flight-number field with an airline prefix picker. Which row is
 * visible comes from BOCFlightDynamic.temp_flight_dynamic_type_ at build time and later from
 * switchToInquireByFlight. Tapping a tile starts BOCSearchCityAndAirport for a result on the host
 * activity. setCityInfo takes a chosen city back, keyed by the same ids 6 and 8, and writes it
 * into static arrays that every instance shares. Choosing an airline writes the choice into
 * BOCFlightDynamic static state, its tab selector and the activity's private preferences.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

public class LPAirportFlightDynamicSelector extends LinearLayout {
	/**
	 * City names, departure at index 0 and arrival at index 1; static, so every instance and both
	 * constructors read and overwrite the same array.
	 */
	private static String[] ticket_address_ = new String[] { "上海", "北京" };
	/**
	 * Airport codes parallel to ticket_address_; index 0 is passed as the "code" extra when the
	 * arrival tile opens the search.
	 */
	public static String[] ticket_address_code_ = new String[] { "SHA", "PEK" };
	/**
	 * Region codes parallel to the other two arrays; setCityInfo compares them with "CN" and "TH".
	 */
	private static String[] ticket_address_reach_region = new String[] { "CN", "CN" };
	/**
	 * Static and only ever set to true within this class, by setCityInfo when a chosen region is
	 * neither "CN" nor "TH".
	 */
	public static boolean is_internation_ = false;
	/**
	 * Airline popup; each tap on txt_air_company_ replaces it with a new PopupWindow, shown only
	 * when flag was false.
	 */
	public PopupWindow pop_chose_style_;
	private Context context;
	private LinearLayout ll_row1_item1;
	private FrameLayout ll_row1_item2;
	private LinearLayout ll_row2_item1;
	private FrameLayout ll_row2_item2;
	private TextView txt_1_address;
	private TextView txt_1_month;
	private TextView txt_2_address;
	/**
	 * Dashed form of the outbound date produced by createGapDateString; str_time_ holds the same
	 * date with no separators.
	 */
	private String str_gap_time_;
	public String str_time_ ;
	private String str_back_gap_time_;
	public String str_back_time_ ;
	private LinearLayout ll_line_1;
	private LinearLayout ll_line_2;
	public EditText edit_flight_number_;
	public TextView txt_air_company_;
	/**
	 * True while pop_chose_style_ is showing; every handler that dismisses the popup also clears
	 * it.
	 */
	boolean flag = false;
	
	ImageView img;
	
	/**
	 * icon_length is the tile width, read from LPUtils.screenOneWidth_ when the instance is
	 * created; all tile heights derive from it, and icon_gap spaces the two tiles and pads their
	 * content.
	 */
	int icon_gap = 10;
	int icon_length = LPUtils.screenOneWidth_;
	
	/**
	 * Sets both the outbound and return dates to today in Asia/Shanghai before init builds the
	 * views.
	 */
	public LPAirportFlightDynamicSelector(Context context) {
		super(context, null);
		final Time t = new Time("Asia/Shanghai");
		t.setToNow();
		setContentText(t.year, t.month, t.monthDay);
		setBackContentText(t.year, t.month, t.monthDay);
		init();
	}
	
	/**
	 * flight needs at least six entries: names at 0 and 1, codes at 2 and 3, regions at 4 and 5. A
	 * shorter array throws ArrayIndexOutOfBoundsException. The values overwrite the shared static
	 * arrays before init copies the names into the tiles.
	 */
	public LPAirportFlightDynamicSelector(Context context, String[] flight) {
		super(context, null);
		ticket_address_[0] = flight[0];
		ticket_address_[1] = flight[1];
		ticket_address_code_[0] = flight[2];
		ticket_address_code_[1] = flight[3];
		ticket_address_reach_region[0] = flight[4];
		ticket_address_reach_region[1] = flight[5];
		final Time t = new Time("Asia/Shanghai");
		t.setToNow();
		setContentText(t.year, t.month, t.monthDay);
		setBackContentText(t.year, t.month, t.monthDay);
		init();
		
	}
	
	private void init() {
		// The later casts to BOCFlightDynamic and BaseView require this view to have been created
		// with such an activity as its context.
		context = getContext();
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		
		new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// A tile is icon_length wide and half of that plus 8 high; the flight row spans two tiles
		// plus the gap. For example, icon_length 100 gives tiles of 100 by 58 and a flight row of
		// 210 by 50.
		LinearLayout.LayoutParams lp_icon = new LinearLayout.LayoutParams(icon_length, icon_length/2 + 8);
		LinearLayout.LayoutParams lp_line_2 = new LinearLayout.LayoutParams(icon_length*2 + icon_gap, icon_length/2);
		
		ll_line_1 = new LinearLayout(context);
		ll_line_1.setLayoutParams(params);
		// Type 0 hides the city row here and shows the flight row further down, the same state
		// switchToInquireByFlight(true) produces.
		if(BOCFlightDynamic.temp_flight_dynamic_type_ == 0)
			ll_line_1.setVisibility(View.GONE);
		else
			ll_line_1.setVisibility(View.VISIBLE);
		
		LinearLayout ll_row1 = new LinearLayout(context);
		ll_row1.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout ll_row1_field1 = new LinearLayout(context);
		ll_row1_field1.setLayoutParams(lp_icon);
		ll_row1_field1.setOrientation(LinearLayout.VERTICAL);
		
		ll_row1_item1 = new LinearLayout(context);
		ll_row1_item1.setBackgroundColor(0xFF27AAED);
		ll_row1_item1.setLayoutParams(lp_icon);
		ll_row1_item1.setOrientation(LinearLayout.VERTICAL);
		ll_row1_item1.setPadding(icon_gap, 0, icon_gap, 0);
		
		// Ids 6 and 8 are what airport_listener switches on and what popSearchCityView forwards as
		// the "id" extra; setCityInfo expects the same values.
		ll_row1_item1.setId(6);
		ll_row1_item1.setOnClickListener(airport_listener);
		
		RelativeLayout ll_go_icon = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ll_go_icon.setLayoutParams(lp1);
        // The rule still takes effect after setLayoutParams because the view holds this same
        // params object.
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        
        TextView txt_1_go = new TextView(context);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, icon_length/4);
        rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rp.addRule(RelativeLayout.CENTER_VERTICAL);
        txt_1_go.setLayoutParams(rp);
        txt_1_go.setGravity(Gravity.CENTER_VERTICAL);
        txt_1_go.setText("出发");
        txt_1_go.setTextColor(0xFFFFFFFF);
        txt_1_go.setTextSize(14);
        ll_go_icon.addView(txt_1_go);
        
        ImageView img_go_icon = new ImageView(context);
        RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(32,16);     
        layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParam1.addRule(RelativeLayout.CENTER_VERTICAL);  
        img_go_icon.setLayoutParams(layoutParam1);
        img_go_icon.setBackgroundResource(R.drawable.airport_go_icon);
        // The margin set after assignment still applies, since the view keeps a reference to
        // layoutParam1 and layout has not run yet.
        layoutParam1.setMargins(0, 0, 5, 0);
        ll_go_icon.addView(img_go_icon);
		
		txt_1_address = new TextView(context);
		txt_1_address.setLayoutParams(new LinearLayout.LayoutParams(icon_length, icon_length/4));
		txt_1_address.setGravity(Gravity.CENTER_VERTICAL);
		txt_1_address.setText(ticket_address_[0]);
		txt_1_address.setTextColor(0xFFFFFFFF);
		txt_1_address.setTextSize(22);
		
		txt_1_month = new TextView(context);
		
		ll_row1_item1.addView(ll_go_icon);
		ll_row1_item1.addView(txt_1_address);
		ll_row1_field1.addView(ll_row1_item1);
		ll_row1.addView(ll_row1_field1);


		LinearLayout ll_row2 = new LinearLayout(context);
		// The arrival column is one gap wider than a tile and uses the gap as left padding, which
		// places the arrival tile beside the departure tile with icon_gap between them.
		ll_row2.setLayoutParams(new LinearLayout.LayoutParams(icon_length + icon_gap, icon_length/2 + 8));
		ll_row2.setOrientation(LinearLayout.VERTICAL);
		ll_row2.setPadding(icon_gap, 0, 0, 0);
		
		LinearLayout ll_row2_field1 = new LinearLayout(context);
		ll_row2_field1.setLayoutParams(lp_icon);
		ll_row2_field1.setOrientation(LinearLayout.VERTICAL);
		
		ll_row2_item1 = new LinearLayout(context);
		ll_row2_item1.setBackgroundColor(0xFF27AAED);
		ll_row2_item1.setLayoutParams(lp_icon);
		ll_row2_item1.setOrientation(LinearLayout.VERTICAL);
		ll_row2_item1.setPadding(icon_gap, 0, icon_gap, 0);
		
		ll_row2_item1.setId(8);
		ll_row2_item1.setOnClickListener(airport_listener);
		
		RelativeLayout ll_reach_icon = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp12 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ll_reach_icon.setLayoutParams(lp12);
        lp12.addRule(RelativeLayout.CENTER_VERTICAL);
        
        TextView txt_2_go = new TextView(context);
        RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, icon_length/4);
        rp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rp1.addRule(RelativeLayout.CENTER_VERTICAL);
        txt_2_go.setLayoutParams(rp1);
        txt_2_go.setGravity(Gravity.CENTER_VERTICAL);
        txt_2_go.setText("到达");
        txt_2_go.setTextColor(0xFFFFFFFF);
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
		txt_2_address.setLayoutParams(new LinearLayout.LayoutParams(icon_length, icon_length/4));
		txt_2_address.setGravity(Gravity.CENTER_VERTICAL);
		txt_2_address.setText(ticket_address_[1]);
		txt_2_address.setTextColor(0xFFFFFFFF);
		txt_2_address.setTextSize(22);
		
		ll_row2_item1.addView(ll_reach_icon);
		ll_row2_item1.addView(txt_2_address);
		ll_row2_field1.addView(ll_row2_item1);
		ll_row2.addView(ll_row2_field1);
		
		ll_line_1.addView(ll_row1);
		ll_line_1.addView(ll_row2);
		addView(ll_line_1);

		ll_line_2 = new LinearLayout(context);
		ll_line_2.setLayoutParams(lp_line_2);
		ll_line_2.setGravity(Gravity.CENTER_VERTICAL);
		ll_line_2.setPadding(10, 10, 10, 10);
		ll_line_2.setBackgroundColor(0xFF27AAED);
		// Always the opposite of ll_line_1's visibility, so exactly one of the two rows shows.
		if(BOCFlightDynamic.temp_flight_dynamic_type_ == 0)
			ll_line_2.setVisibility(View.VISIBLE);
		else
			ll_line_2.setVisibility(View.GONE);
		
		TextView txt_flight_number_ = new TextView(context);
		txt_flight_number_.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		txt_flight_number_.setPadding(0, 0, 10, 0);
		txt_flight_number_.setText("航班号");
		txt_flight_number_.setTextColor(0xFFFFFFFF);
		txt_flight_number_.setTextSize(22);
		
		LinearLayout ll_edit_bg_ = new LinearLayout(context);
		ll_edit_bg_.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		ll_edit_bg_.setBackgroundResource(R.drawable.flight_edit_bg);
		 
		txt_air_company_ = new TextView(context);
		txt_air_company_.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		txt_air_company_.setTextColor(0xFF8E8D8D);
		txt_air_company_.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
		txt_air_company_.setTextSize(18);
		txt_air_company_.setGravity(Gravity.CENTER);    
		txt_air_company_.setPadding(5, 0, 5, 0);
		
		((BOCFlightDynamic)context).getPreferences(Activity.MODE_PRIVATE).getString("flight", "MU");
		// The prefix follows the static company index: 0 gives MU, 1 gives KN and 2 gives FM. Any
		// other value leaves the text empty.
		if(BOCFlightDynamic.temp_flight_dynamic_company_ == 0)
		{
			txt_air_company_.setText("MU"); 
		}
		else if(BOCFlightDynamic.temp_flight_dynamic_company_ == 1)
		{
			txt_air_company_.setText("KN"); 
		}
		else if(BOCFlightDynamic.temp_flight_dynamic_company_ == 2)
		{
			txt_air_company_.setText("FM"); 
		}
		
		img = new ImageView(context);
		img.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		img.setImageResource(R.drawable.arrow2);
		
		
		edit_flight_number_ = new EditText(context);
		edit_flight_number_.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// A numeric keyboard plus the 5-character filter below means only the digits after the
		// airline prefix are typed here.
		edit_flight_number_.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit_flight_number_.setTextColor(0xFF27AAED);
		edit_flight_number_.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
		edit_flight_number_.setHint("输入航班号");
		edit_flight_number_.setHintTextColor(0xFFB5EBFF);
		// limit the length of the flight text
		edit_flight_number_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
		// background transparent
	    edit_flight_number_.setBackgroundColor(Color.TRANSPARENT);
		
		edit_flight_number_.setGravity(Gravity.CENTER_VERTICAL);
		edit_flight_number_.setPadding(2, 1, 0, 0);
		edit_flight_number_.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the field closes an open airline popup, so the popup never stays up
				// while typing.
				if(flag)
				{
					pop_chose_style_.dismiss();
					flag = false;
				}
				
			}
		});
		txt_air_company_.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup layout is inflated fresh on each tap. Each child of pop_linearlayout_
				// gets pop_chose_click_listener_, which picks the airline from the child's id.
				View pop_view = LayoutInflater.from(context).inflate(R.layout.pop_flight, null);
				LinearLayout ll_chose_ = (LinearLayout) pop_view.findViewById(R.id.pop_linearlayout_);
				for(int i = 0 ; i < ll_chose_.getChildCount(); i++)
				{
					ll_chose_.getChildAt(i).setOnClickListener(pop_chose_click_listener_);
				}
				// A tap while the popup is open dismisses it and stores a new window without
				// showing it, so successive taps toggle it open and closed.
				if(flag)
				{
					pop_chose_style_.dismiss();
					pop_chose_style_ = new PopupWindow(pop_view, LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT);
					flag = false;
				}
				else
				{
					pop_chose_style_ = new PopupWindow(pop_view, LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT);
					pop_chose_style_.showAsDropDown(v, 0, 0);
					flag = true;
				}
				

			}
		});
		
		// Left to right: airline prefix, arrow, then the number field filling the remaining width.
		ll_edit_bg_.addView(txt_air_company_);
		ll_edit_bg_.addView(img);
		ll_edit_bg_.addView(edit_flight_number_);
		
		ll_line_2.addView(txt_flight_number_);
		ll_line_2.addView(ll_edit_bg_);
		
		addView(ll_line_2);

	}
	
	/**
	 * Launches the search with request code 0 on the host activity. vID tells which tile asked,
	 * and code carries the departure airport code for an arrival search.
	 */
	private void popSearchCityView(int vID, String code) {
		Intent it = new Intent(context, BOCSearchCityAndAirport.class); 
    	it.putExtra("id", vID);
    	it.putExtra("code", code);    
    	((BOCFlightDynamic)context).startActivityForResult(it, 0);  
	}
	
	/**
	 * Each of button1 to button3 sets the prefix text, the static company index, the tab's
	 * selectedPosition and two preference entries, the int "flight_dynamic_company" and the string
	 * "flight", each committed separately. Every click then closes the popup; other ids change
	 * nothing else.
	 */
	OnClickListener pop_chose_click_listener_ = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button1:
				txt_air_company_.setText("MU");
				BOCFlightDynamic.temp_flight_dynamic_company_ = 0;
				((BOCFlightDynamic)context).tab_which_air_company_.selectedPosition = 0;
				((BOCFlightDynamic)context).getPreferences(Activity.MODE_PRIVATE).edit().putInt("flight_dynamic_company", 0).commit();
				((BOCFlightDynamic)context).getPreferences(Activity.MODE_PRIVATE).edit().putString("flight", "MU").commit();
				break;
			case R.id.button2:
				((BOCFlightDynamic)context).tab_which_air_company_.selectedPosition = 1;
				BOCFlightDynamic.temp_flight_dynamic_company_ = 1;
				txt_air_company_.setText("KN");
				((BOCFlightDynamic)context).getPreferences(Activity.MODE_PRIVATE).edit().putInt("flight_dynamic_company", 1).commit();
				((BOCFlightDynamic)context).getPreferences(Activity.MODE_PRIVATE).edit().putString("flight", "KN").commit();
				break;
			case R.id.button3:
				BOCFlightDynamic.temp_flight_dynamic_company_ = 2;
				((BOCFlightDynamic)context).tab_which_air_company_.selectedPosition = 2;
				txt_air_company_.setText("FM");
				((BOCFlightDynamic)context).getPreferences(Activity.MODE_PRIVATE).edit().putInt("flight_dynamic_company", 2).commit();
				((BOCFlightDynamic)context).getPreferences(Activity.MODE_PRIVATE).edit().putString("flight", "FM").commit();
				break;
 
			default:
				break;
			}
			if(flag)
			{
				pop_chose_style_.dismiss();
				flag = false;
			}
			
		}
	};
	
	private OnClickListener airport_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			BaseView baseView = (BaseView)context;
			switch (v.getId()) {
			case 6:
				popSearchCityView(6, "");
				break;
			case 8:
				// An arrival search receives the current departure code, while a departure search
				// is passed an empty string.
				popSearchCityView(8, ticket_address_code_[0]); 
				break;
				default:
				break;
			}
		}
	};
	
	/**
	 * month is zero-based, as Time.month is. The Calendar starts at the current instant in GMT+8,
	 * so the time of day is left unchanged. Under the default lenient mode a day past the month's
	 * end rolls into the next month before the strings are built.
	 */
	public void setContentText( int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, day);

		// Both forms always come from the same Calendar, so they describe the same day.
		str_time_ = createDateString(c);
		str_gap_time_ = createGapDateString(c);
	}
	
	/**
	 * Same as setContentText, but fills the return-date strings.
	 */
	public void setBackContentText( int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, day);

		str_back_time_ = createDateString(c);
		str_back_gap_time_ = createGapDateString(c);
	}
	
	/**
	 * Calendar months are zero-based, hence the +1. A single-digit month or day gets a leading
	 * zero, so month index 2 and day 5 yield "03" and "05" after the year. The year is not padded.
	 */
	private String createDateString(Calendar c) {
		String yearStr,monthStr,dayStr;
		yearStr = new StringBuilder().append(c.get(Calendar.YEAR)).toString();
		monthStr = new StringBuilder().append(c.get(Calendar.MONTH) + 1).toString();
		if(((c.get(Calendar.MONTH) + 1) < 10) && monthStr.length() < 2 ) monthStr = "0".concat(monthStr);
		dayStr = new StringBuilder().append(c.get(Calendar.DATE)).toString();
		if(dayStr.length() < 2 ) dayStr = "0".concat(dayStr);			
		return yearStr.concat(monthStr).concat(dayStr);
	}
	

	/**
	 * Padding is the same as in createDateString, with a dash between the year, month and day.
	 */
	private String createGapDateString(Calendar c) {
		String yearStr,monthStr,dayStr;
		yearStr = new StringBuilder().append(c.get(Calendar.YEAR)).toString();
		monthStr = new StringBuilder().append(c.get(Calendar.MONTH) + 1).toString();
		if(((c.get(Calendar.MONTH) + 1) < 10) && monthStr.length() < 2 ) monthStr = "0".concat(monthStr);
		dayStr = new StringBuilder().append(c.get(Calendar.DATE)).toString();
		if(dayStr.length() < 2 ) dayStr = "0".concat(dayStr);			
		return yearStr.concat("-").concat(monthStr).concat("-").concat(dayStr);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * true shows the flight-number row and hides the city row; false shows the opposite.
	 */
	public void switchToInquireByFlight(boolean isInquireByFlight) {
		if (isInquireByFlight) {
			ll_line_1.setVisibility(View.GONE);
			ll_line_2.setVisibility(View.VISIBLE);
		} else {
			ll_line_1.setVisibility(View.VISIBLE);
			ll_line_2.setVisibility(View.GONE);
		}
	}
	
	public void setGoAddress(String s) {
		txt_1_address.setText(s);
	}
	
	public void setGoTimeMonth(String s) {
		// Appends 月 (month) to the given number.
		txt_1_month.setText(new StringBuilder().append(s).append("月").toString());
	}
	
	public void setReachAddress(String s) {
		txt_2_address.setText(s);
	}
	
	/**
	 * Flag 6 sets the departure city and clears all three arrival entries, showing 请选择 in the
	 * arrival tile, so an arrival searched afterwards is paired with the new departure code. Flag
	 * 8 sets only the arrival. Any other flag is ignored.
	 */
	public void setCityInfo(int flag, String str, String airport_code, String airport_region) {
		switch (flag) {
		case 6:
			ticket_address_[0] = str;
			ticket_address_code_[0] = airport_code;
			ticket_address_reach_region[0] = airport_region;
			// A region other than CN or TH marks the query as international. Choosing CN or TH
			// afterwards leaves an earlier true value as it was.
			if(!"CN".equals(airport_region) && !"TH".equals(airport_region))
				is_internation_ = true;
			setGoAddress(ticket_address_[0]);
			ticket_address_[1] = "";
			ticket_address_code_[1] = "";
			ticket_address_reach_region[1] = "";
			setReachAddress("请选择");
			break;
		case 8:
			ticket_address_[1] = str;
			ticket_address_code_[1] = airport_code;
			ticket_address_reach_region[1] = airport_region;
			if(!"CN".equals(airport_region) && !"TH".equals(airport_region))
				is_internation_ = true;
			setReachAddress(ticket_address_[1]);
			break;
		default:
			break;
		}
	}
}
