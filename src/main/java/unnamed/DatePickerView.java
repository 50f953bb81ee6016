/*
 * A horizontal row of three cyclic wheels for year, month and day that edits the date shown in a
 * TextView. The constructor seeds the fields from that text, or from today in GMT+8, builds the
 * wheels and then attaches scroll listeners. Each listener writes its chosen value back into year,
 * month or day and calls updateText. The year and month listeners also call setMaxDay so the day
 * wheel matches the month's length. The output is yyyy-MM-dd when pattern is empty, and otherwise
 * a year-month-day form with unit characters and the weekday.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevel.tools.ui.wheel.NumericWheelAdapter;
import com.jaldevel.tools.ui.wheel.WheelView;
import com.zalnolia.tools.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DatePickerView extends LinearLayout {
	 
    /**
     * These fields hold the current selection, with month and day one-based. They are
     * package-private so the wheel listeners can write them.
     */
    int year, month, day;
    WheelView yearWheel, monthWheel, dayWheel;
    SimpleDateFormat inputFormat;
    SimpleDateFormat outputFormat;
    /**
     * Wheel widths before scaling by Utils.getScaledValueX.
     */
    private int yearWidth = 110;
    private int monthWidth = 75;
    private int dayWidth = 75;
    private int maxDay;
    TextView textView;
    Activity activity;
    String pattern;
 
 
    /**
     * context must be an Activity because it is cast, and pattern must be non-null because it is
     * compared with equals.
     */
    public DatePickerView(Context context, TextView textView, String pattern) {
        super(context);
        activity = (Activity)context;
        this.textView = textView;
        this.pattern = pattern;
         
 
        LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        setGravity(Gravity.CENTER);
         
        // The wheels must exist before the scroll listeners below are attached to them.
        initWheels(activity);
        // inputFormat parses the compact yyyyMMdd string that updateText builds, and outputFormat
        // renders it for display.
        inputFormat = new SimpleDateFormat("yyyyMMdd");
        outputFormat = new SimpleDateFormat("yyyy年MM月dd日 EEE");
         
        yearWheel.addScrollingListener(new YearWheelListener(this));
        monthWheel.addScrollingListener(new MonthWheelListener(this));
        dayWheel.addScrollingListener(new DayWheelListener(this));
    }
 
 
    private void initWheels(Activity activity) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
         
        // Calendar.MONTH is zero-based, hence the plus one.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        
        try {
			String currentDate = textView.getText().toString().trim();
			// Text with two dashes is split at them into year, month and day. Text with a single
			// dash sets only the year. An eight-digit string is cut into four, two and two digits.
			// Any other text keeps today's values.
			if (pattern.equals("")) {//未指定pattern，解析yyyy-MM-dd或yyyyMMdd格式
				if (currentDate.length() > 0) {
					if (currentDate.contains("-")) {
						year = Integer.parseInt(currentDate.substring(0, currentDate.indexOf("-")));
						currentDate = currentDate.substring(currentDate.indexOf("-") + 1);
						if (currentDate.contains("-")) {
							month = Integer.parseInt(currentDate.substring(0, currentDate.indexOf("-")));
							day = Integer.parseInt(currentDate.substring(currentDate.indexOf("-") + 1));
						}
					} else if(currentDate.length() == 8){
						year = Integer.parseInt(currentDate.substring(0, 4));
						month = Integer.parseInt(currentDate.substring(4, 6));
						day = Integer.parseInt(currentDate.substring(6));
					}
				}
			} else {//指定了pattern，按固定位置解析年月日
				// With a pattern, the year must be at characters 0–3, the month at 5–6 and the day
				// at 8–9, matching outputFormat's layout. Shorter or non-numeric text throws and
				// falls back to today.
				year = Integer.parseInt(currentDate.substring(0, 4));
				month = Integer.parseInt(currentDate.substring(5, 7));
				day = Integer.parseInt(currentDate.substring(8, 10));
			}
		} catch (Exception e) {
			// Any parse failure resets all three fields to today, which undoes any partial
			// assignment.
			Utils.printException(e);
			year = c.get(Calendar.YEAR);
	        month = c.get(Calendar.MONTH) + 1;
	        day = c.get(Calendar.DAY_OF_MONTH);
		}
        maxDay = getDaysInMonth(year, month);
         
        yearWheel = new WheelView(activity);
        yearWheel.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScaledValueX(yearWidth), LayoutParams.WRAP_CONTENT));
        // Items run from 1 to 9999, so the item index is the value minus one, and the listeners
        // add the one back.
        yearWheel.setAdapter(new NumericWheelAdapter(1, 9999, "年"));
        yearWheel.setCurrentItem(year-1);
        yearWheel.setCyclic(true);
         
         
        monthWheel = new WheelView(activity);
        monthWheel.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScaledValueX(monthWidth), LayoutParams.WRAP_CONTENT));
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "月"));
        monthWheel.setCurrentItem(month-1);
        monthWheel.setCyclic(true);
         
        dayWheel = new WheelView(activity);
        dayWheel.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScaledValueX(dayWidth), LayoutParams.WRAP_CONTENT));
        // The day wheel is limited to the month's length as returned by getDaysInMonth.
        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay, "日"));
        dayWheel.setCurrentItem(day-1);
        dayWheel.setCyclic(true);
 
 
        addView(yearWheel);
        addView(monthWheel);
        addView(dayWheel);
         
    }
     
    public void updateText() {
        // Month and day are zero-padded, so 5 becomes 05.
        String text = year + "-" + (month < 10 ? "0" + month : month) + "-" +  (day < 10 ? "0" + day : day);
        if (!pattern.equals("")) {//设定了pattern时，输出带年月日及星期的格式
			// Builds a yyyyMMdd string and reformats it. If parsing fails, the compact string
			// itself is shown.
			String result = year + "" + (month < 10 ? "0" + month : month) + "" + (day < 10 ? "0" + day : day);
			try {
				result = outputFormat.format(inputFormat.parse(result));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			textView.setText(result);
		} else {
			textView.setText(text);
		}
    }
    
    protected void setMaxDay(int max) {
    	// Rebuilds the day adapter only when the day count changes, and moves the wheel to its
    	// first item before swapping adapters.
    	if(max != dayWheel.getAdapter().getItemsCount()){			
    		dayWheel.setCurrentItem(0, true);
    		dayWheel.setAdapter(new NumericWheelAdapter(1, max, "日"));
    	}
    	updateText();
	}
    
    /**
     * 获取指定年月的天数
     * @param year 年份
     * @param month 月份
     * @return 天数，月份无效时为0
     */
	final int getDaysInMonth(int year, int month){
		// Uses the Gregorian leap rule, so February has 29 days in 2000 and 2024 but 28 in 1900.
		int maxDay=0;
		switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            maxDay=31;
            break;
        case 2:
            maxDay=(year%4 == 0 && year%100 != 0) || year%400 == 0 ? 29 : 28;
            break;
        case 4:
        case 6:
        case 9:
        case 11:
            maxDay=30;
            break;
        default:
            break;
        }
		return maxDay;		
	}
 
}
