/*
 * Builds a date-picker panel: a header with a close image, a year row and a month row, each with
 * previous and next arrow buttons, and an LPCalendarView inside a scroll view. The constructor
 * parses the starting date from a dash-separated digit string. The arrow buttons and calendar cell
 * clicks move the calendar and refresh the year and month labels. Picking a day stores the year,
 * zero-based month and day in fields. dealDate then passes them to LPUtils and writes them into
 * the sibling view given to setOldBrother, chosen by that view's type and by time_id or the link
 * string.
 */
package com.zalnolia.ceair;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.tools.ui.CalendarCell;

import java.util.Calendar;

public class LPCalendarMain  extends LinearLayout {

	private LPCalendarView mView = null;
	private TextView txtYear, txtMonth;
	/**
	 * Used to queue a label refresh onto the thread that created this view, after a
	 * neighbouring-month cell click.
	 */
	private Handler mHandler = new Handler();
	BaseView bv_;
	/**
	 * Not assigned in this class, so the code that shows this panel in a dialog must set it before
	 * a day is picked or the header image is clicked; otherwise dismiss throws a
	 * NullPointerException.
	 */
	Dialog dl_;
	/**
	 * Picks which fields of an LPAirportSelector or LPAirportOldTicketSelector a picked date is
	 * written to; other values leave those views untouched.
	 */
	private int time_id = -1;
	private String string_month;
	private String userSelectDate;
	/**
	 * The selected date, with month zero-based as in Calendar.MONTH when set from a click.
	 */
	private int year, month, day;
	private Rect ecBounds;
	private int current_year, current_month, current_day;
	private String link;
	public String valueTemp;
	/**
	 * Sibling view that receives the picked date; stays null until setOldBrother is called.
	 */
	private View view_;
	public LPCalendarMain(Context context, AttributeSet attrs) {  
        super(context, attrs);
    }
	
	public LPCalendarMain(Context context,final String value,String link, String str_temp, int id) {
		super(context, null);
		// The context must be a BaseView, or this cast throws ClassCastException.
		bv_ = (BaseView) context;
		userSelectDate = value;
		this.link = link;
		// Dashes are stripped, so "1234-05-06" becomes "12340506"; a null str_temp throws inside
		// removeStriping.
		valueTemp = removeStriping(str_temp);
		time_id = id;
		Calendar c_current = Calendar.getInstance();
		
		current_day = c_current.get(Calendar.DAY_OF_MONTH);
		current_year = c_current.get(Calendar.YEAR);
		current_month = c_current.get(Calendar.MONTH);
		if("".equalsIgnoreCase(valueTemp)){
			day = current_day;
			year = current_year;
			month = current_month;
			valueTemp = ""+year + month +day;
		}else{
			// Splits the yyyymmdd number by division, for example 12340506 gives year 1234, month
			// 5 and day 6; non-digit input throws NumberFormatException here.
			int int_valueTemp = Integer.parseInt(valueTemp);
			year = int_valueTemp / 10000;
			month = (int_valueTemp % 10000) / 100;
			day = int_valueTemp % 100;
		}
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.setBackgroundResource(R.drawable.background);
		ScrollView sl_ = new ScrollView(context);
		LinearLayout.LayoutParams ll_3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sl_.setLayoutParams(ll_3);
		sl_.setVerticalScrollBarEnabled(false);
		// The calendar gets the stripped string, but gotoTheMonth below receives the raw string
		// with its dashes.
		mView = new LPCalendarView(context,valueTemp);
		mView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT
				,LayoutParams.FILL_PARENT));
		mView.gotoTheMonth(str_temp);
		// The listener refers to txtYear and txtMonth, which are created further down; this works
		// because clicks only arrive after the constructor has finished.
		mView.setOnClickListener(new LPCalendarView.OnCellTouchListener() {  
    		public void onClick(CalendarCell cell) {
    				final int thisColor_next = cell.mPaint.getColor();
    				// cells painted in these colours belong to the neighbouring months
    				if (thisColor_next == -3618616) {
    					mView.nextMonth();
    					string_month = monthDigitChangeToString(mView.getMonth()+1);
    					txtYear.setText(mView.getYear()+"");
    					txtMonth.setText(string_month);
    				} else if (thisColor_next == -3552823){
    					mView.previousMonth();
    					string_month = monthDigitChangeToString(mView.getMonth()+1);
    					txtYear.setText(mView.getYear()+"");
    					txtMonth.setText(string_month);
    				} else{
    					// Moves the selection decoration to the tapped cell's bounds and redraws
    					// so the choice is visible before the dialog closes.
    					ecBounds = cell.getBound();
        				mView.getDate();
        				mView.mDecoraClick.setBounds(ecBounds);
        				mView.invalidate();
        				int temp_year = mView.getYear();	
        				int temp_month = mView.getMonth();
        				int temp_day = cell.getDayOfMonth();
						// Today is read again at click time, so a panel left open past midnight
						// still compares against the current day.
						Calendar c_current = Calendar.getInstance();
						current_day = c_current.get(Calendar.DAY_OF_MONTH);
						current_year = c_current.get(Calendar.YEAR);
						current_month = c_current.get(Calendar.MONTH);
    					// The birthday mode skips the no-past-dates rule and resets the flag, so
    					// it applies to one pick only.
    					if(ConfigManager.isBirthday){
    						year = temp_year;
    						month = temp_month;
    						day = temp_day;
    						dealDate();
    		        		dl_.dismiss();
    		        		ConfigManager.isBirthday = false;
    					}else{
    						// dates before today are only allowed for LPDateField
    						if( (view_ instanceof LPDateField) || 
    							(temp_year > current_year) ||
    							(temp_year == current_year && temp_month > current_month) ||
    							(temp_year == current_year && temp_month == current_month
    									&& temp_day >= current_day)){
    								year = temp_year;
    								month = temp_month;
    								day = temp_day;
					    			dealDate();
					        		dl_.dismiss();
        			 }
        			else{
        					     Toast.makeText(getContext(), "\u4e0d\u80fd\u9009\u62e9\u5f53\u5929\u4ee5\u524d\u7684\u65e5\u671f", Toast.LENGTH_SHORT).show();
        			}
    				}
    					// Only a real date pick returns here; the neighbouring-month branches fall
    					// through to the posted label refresh below.
    					return;
    			}
    			
    				
    				mHandler.post(new Runnable() {					
    					@Override
    					public void run() {
    						string_month = monthDigitChangeToString(mView.getMonth()+1);
    						txtYear.setText(mView.getYear()+"");
    	    				txtMonth.setText(string_month);
    					}
    				});
    		}
		});
		// getMonth is zero-based, hence the plus one; the same pattern is used for every month
		// label update.
		string_month = monthDigitChangeToString(mView.getMonth()+1);
       //	1.year_
        LinearLayout ll_year_ = new LinearLayout(context);
		LinearLayout.LayoutParams ll_y = new LinearLayout.LayoutParams(
										 LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ll_year_.setLayoutParams(ll_y);
		ll_year_.setGravity(Gravity.CENTER_VERTICAL);
		ll_year_.setPadding(24, 0, 0, 0);
		//左年切换
		ImageButton btn_year_previous_ = new ImageButton(context);
		LinearLayout.LayoutParams btn_lp_year_p_ = new LinearLayout.LayoutParams(
				   LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btn_year_previous_.setLayoutParams(btn_lp_year_p_);
		btn_year_previous_.setImageResource(R.drawable.calendar_arrow_left);
		btn_year_previous_.setBackgroundColor(0x00000000);
		btn_year_previous_.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the year label is refreshed, because changing the year leaves the month
				// name unchanged.
				mView.previousYear();
				txtYear.setText(mView.getYear()+"");
			}
		});
		txtYear = new TextView(context);
		LinearLayout.LayoutParams ll_txt = new LinearLayout.LayoutParams(
										 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtYear.setLayoutParams(ll_txt);
		txtYear.setTextColor(-8688011);
		txtYear.setTextSize(16);
		txtYear.setText(mView.getYear()+"");
		txtYear.setPadding(0, 0, 0, 4);
		
		//右年切换
		ImageButton btn_year_next_ = new ImageButton(context);
		LinearLayout.LayoutParams btn_lp_year_N_ = new LinearLayout.LayoutParams(
				   LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btn_year_next_.setLayoutParams(btn_lp_year_N_);
		btn_year_next_.setImageResource(R.drawable.calendar_arrow_right);
		btn_year_next_.setBackgroundColor(0x00000000);
		btn_year_next_.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mView.nextYear();
				txtYear.setText(mView.getYear()+"");
			}
		});
		
		//2.month_
		LinearLayout ll_month_ = new LinearLayout(context);
		LinearLayout.LayoutParams ll_m = new LinearLayout.LayoutParams(
									     LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ll_month_.setLayoutParams(ll_m);
		ll_month_.setGravity(Gravity.CENTER_VERTICAL);
		ll_month_.setPadding(24, 0, 0, 0);
		
		
		//左切换
		ImageButton btn_month_previous_ = new ImageButton(context);
		LinearLayout.LayoutParams btn_lp_month_p_ = new LinearLayout.LayoutParams(
								    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btn_month_previous_.setLayoutParams(btn_lp_month_p_);
		btn_month_previous_.setImageResource(R.drawable.calendar_arrow_left);
		btn_month_previous_.setBackgroundColor(0x00000000);
		btn_month_previous_.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mView.previousMonth();
				string_month = monthDigitChangeToString(mView.getMonth()+1);
				txtMonth.setText(string_month);
				txtYear.setText(mView.getYear()+"");
			}
		});
		txtMonth = new TextView(context);
		LinearLayout.LayoutParams ll_month = new LinearLayout.LayoutParams(
									 	 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtMonth.setLayoutParams(ll_month);
		txtMonth.setTextColor(-8688011);
		txtMonth.setTextSize(20);
		txtMonth.setText(string_month);
		txtMonth.setPadding(0, 0, 0, 4);
		//右切换
		ImageButton btn_month_next_ = new ImageButton(context);
	    LinearLayout.LayoutParams btn_lp_month_n_ = new LinearLayout.LayoutParams(
			   								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btn_month_next_.setLayoutParams(btn_lp_month_n_);
		btn_month_next_.setImageResource(R.drawable.calendar_arrow_right);
		btn_month_next_.setBackgroundColor(0x00000000);
		btn_month_next_.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mView.nextMonth();
				string_month = monthDigitChangeToString(mView.getMonth()+1);
				txtMonth.setText(string_month);
				txtYear.setText(mView.getYear()+"");
			}
		});
		
		ll_year_.addView(btn_year_previous_);
		ll_year_.addView(txtYear);
		ll_year_.addView(btn_year_next_);
		
		ll_month_.addView(btn_month_previous_);
		ll_month_.addView(txtMonth);
		ll_month_.addView(btn_month_next_);
		
		//TM Header		
		LinearLayout linear_header = new LinearLayout(context);
		LinearLayout.LayoutParams lparmas_header = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		linear_header.setLayoutParams(lparmas_header);
		linear_header.setOrientation(HORIZONTAL);
		linear_header.setGravity(Gravity.CENTER_VERTICAL);
		linear_header.setPadding(10,0,10,0);

		ImageView img = new ImageView(context);
		LinearLayout.LayoutParams img_lparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		img.setLayoutParams(img_lparams);
		img.setImageResource(R.drawable.u4_original);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dl_.dismiss();
			}
		});
		
		TextView txt = new TextView(context);
		LinearLayout.LayoutParams setParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);		
		txt.setLayoutParams(setParams);
		txt.setText("日期");
		txt.setTextSize(32.0F);
		txt.setTextColor(-15000448);
		
		linear_header.addView(img);
		linear_header.addView(txt);
		
		// Children are stacked top to bottom in this order: header, year row, month row, then the
		// scrollable calendar.
		this.addView(linear_header);
		
		addView(ll_year_);
		addView(ll_month_);
		sl_.addView(mView);
		addView(sl_);
	}
	/**
	 * Expects a one-based month from 1 to 12; any other value yields the literal "Sorry" instead
	 * of a month name.
	 */
	public String monthDigitChangeToString(int month){
		String monthString = null; 
		switch(month){
		case 1:monthString="一月";break;
		case 2:monthString="二月";break;
		case 3:monthString="三月";break;
		case 4:monthString="四月";break;
		case 5:monthString="五月";break;
		case 6:monthString="六月";break;
		case 7:monthString="七月";break;
		case 8:monthString="八月";break;
		case 9:monthString="九月";break;
		case 10:monthString="十月";break;
		case 11:monthString="十一月";break;
		case 12:monthString="十二月";break;
		default:monthString = "Sorry";break;
		}
		return monthString;
	}
	
	
	/**
	 * Sends year, zero-based month and day first to LPUtils together with the calendar view, then
	 * to the sibling view.
	 */
	public void dealDate(){
		LPUtils.dealUserSelectDate(bv_, mView, year, month, day);
		setLPDateFieldValue(year, month, day);
	}
	

	 /**
	  * 在此返回值到LPDateField
	  */
	 protected void setLPDateFieldValue(int year, int month, int day) {
		// Nothing is written back when the sibling is null or is of a type not matched below.
		View view = this.getOldBrother();
		 if((view instanceof LPDateField)){
			 LPDateField lpf = (LPDateField) view;
			 lpf.isHave_ = true;
			 lpf.setContentText(year, month, day);
		 }else if(view instanceof LPAirportSelector){
				LPAirportSelector lpa = (LPAirportSelector)view;
				// time_id 1 sets the outbound and return dates to the same day and stores both in
				// ConfigManager; time_id 4 sets only the return date.
				if(time_id == 1){
					lpa.setContentText(year, month, day);
					lpa.setGoTimeDay(new StringBuilder().append(day).toString());
					lpa.setGoTimeMonth(new StringBuilder().append(month+1).toString());
					// The stored number uses the zero-based month, so year 1234, month 4, day 6
					// gives "12340406", while the month strings passed to the setters use month
					// plus one.
					ConfigManager.str_airport_time_ = Integer.toString(year * 10000 + month * 100 + day);
					
					lpa.setBackContentText(year, month, day);
					lpa.setBackGoTimeDay(new StringBuilder().append(day).toString());
					lpa.setBackGoTimeMonth(new StringBuilder().append(month+1).toString());
					ConfigManager.str_airport_back_time_ = Integer.toString(year * 10000 + month * 100 + day);
					lpa.createActivitySensor();
				}
				
				else if(time_id == 4){
					lpa.setBackContentText(year, month, day);
					lpa.setBackGoTimeDay(new StringBuilder().append(day).toString());
					lpa.setBackGoTimeMonth(new StringBuilder().append(month+1).toString());
					ConfigManager.str_airport_back_time_ = Integer.toString(year * 10000 + month * 100 + day);
					lpa.createActivitySensor();
				}
		 }else if(view instanceof LPAirportOldTicketSelector){
			 	LPAirportOldTicketSelector lpa =(LPAirportOldTicketSelector)(view);
				// time_id 10 fills both outbound and return fields; time_id 13 fills only the
				// return fields. Unlike the LPAirportSelector branch, createActivitySensor is not
				// called here.
				if(time_id == 10){
					lpa.setContentText(year, month, day);
					lpa.setGoTimeDay(new StringBuilder().append(day).toString());
					lpa.setGoTimeMonth(new StringBuilder().append(month+1).toString());
					ConfigManager.str_airport_old_time_ = Integer.toString(year*10000+month*100+day);
					
					lpa.setBackContentText(year, month, day);
					lpa.setBackGoTimeDay(new StringBuilder().append(day).toString());
					lpa.setBackGoTimeMonth(new StringBuilder().append(month+1).toString());
					ConfigManager.str_airport_old_back_time_ = Integer.toString(year*10000+month*100+day);
				}else if(time_id == 13){
					lpa.setBackContentText(year, month, day);
					lpa.setBackGoTimeDay(new StringBuilder().append(day).toString());
					lpa.setBackGoTimeMonth(new StringBuilder().append(month+1).toString());
					ConfigManager.str_airport_old_back_time_ = Integer.toString(year*10000+month*100+day);
				}
		 }
		 else if(view instanceof LPElevatorView){
			LPElevatorView temp = (LPElevatorView) view;
			// Unlike dealDate, this call passes the month as one-based.
			LPUtils.dealUserSelectDate((BaseView)getContext(), temp, year, month+1, day);
		 }else if(view instanceof LPPassengerContactEditNew){
			 LPPassengerContactEditNew temp = (LPPassengerContactEditNew) view;
			    // link must have the form "kind#index": kind 0 writes the birthday and kind 1
			    // writes paxIdDl of the list item at index. Any other shape leaves the item
			    // unchanged, and non-digit parts throw NumberFormatException.
			    String[] strs = this.link.split("#");
			    if(strs.length == 2){
			    	int[] flags = new int[2];
			    	flags[0] = Integer.parseInt(strs[0]);
			    	flags[1] = Integer.parseInt(strs[1]);
			    	if(flags[0] == 0){
			    		// Builds a zero-padded yyyyMMdd string with a one-based month, for example
			    		// year 1234, month 4, day 6 gives "12340506".
			    		String	str_month = new StringBuilder().append(month+1).toString();
			    		String	str_day = new StringBuilder().append(day).toString();
			    		if(month + 1 < 10){
			    			str_month = "0".concat(str_month);
			    		}
			    		if(day < 10){
			    			str_day = "0".concat(str_day);
			    		}
						temp.pList.getItem(flags[1]).birthday = 
								new StringBuilder().append(year).
								append(str_month).append(str_day).toString();
					}else if(flags[0] == 1){
						String	str_month = new StringBuilder().append(month+1).toString();
			    		String	str_day = new StringBuilder().append(day).toString();
			    		if(month + 1 < 10){
			    			str_month = "0".concat(str_month);
			    		}
			    		if(day < 10){
			    			str_day = "0".concat(str_day);
			    		}
			    		temp.pList.getItem(flags[1]).paxIdDl = 
								new StringBuilder().append(year).
								append(str_month).append(str_day).toString();
					}
			    	// Runs for any kind value, including ones other than 0 and 1, so the list is
			    	// refreshed at that index even when no field was written.
			    	temp.isEditIndex = flags[1];
			    	temp.refreshLinearList();
			}
		}
	 }
	
    private View getOldBrother() {    	
		return view_;
	}
    /**
     * Must be called before a day is picked. Besides choosing the write-back target, an
     * LPDateField sibling is the only case that allows past dates outside birthday mode.
     */
    public void setOldBrother(View v) {
    	view_ = v;
	}
    
    /**
     * Copies every character except '-', so an empty string returns empty and a string of only
     * dashes returns empty; a null argument throws NullPointerException.
     */
    public static String removeStriping(String str) {
		StringBuilder sb = new StringBuilder();
        char c = '-';
		for (int i = 0; i < str.length(); i++) {

			char current = str.charAt(i);

			if (current != c) {

				sb.append(current);
			}

		}
		return sb.toString();
	}
}
