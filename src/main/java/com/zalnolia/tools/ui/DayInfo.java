package com.zalnolia.tools.ui;

/**
 * The DayInfo class corresponds the each day in the calendar
 * The int field 'day' corresponds to its date
 */
class DayInfo {
		public int day;
		public  int whichMonth;  // -1 previous month, 0 this month, 1 next month
		 
		final LPCalendarView calendarView;
		public DayInfo(LPCalendarView calendarView, int day, int whichMonth) {
			this.calendarView = calendarView;
		    this.day = day;
		    this.whichMonth = whichMonth;
		}
		        
		/**
		 * This constructor is used for the leading first-row cells, which belong to the previous
		 * month.
		 */
		public DayInfo(LPCalendarView calendarView, int day) {
		    this(calendarView, day, LPCalendarView.PREVIOUS_MONTH);
		}
	}
