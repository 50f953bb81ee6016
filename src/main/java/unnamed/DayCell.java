package unnamed;

import com.zalnolia.app.emp.LPCalendarView1;

public class DayCell {
	public int day, type;
	final LPCalendarView1 calendar;
	
	/**
	 * A type of -1 marks a day of the previous month (0: this month, 1: the next).
	 */
	public DayCell(LPCalendarView1 calendarView, int day) {
		this(calendarView, day, -1);
	}

	public DayCell(LPCalendarView1 calendarView, int day, int index) {
		calendar = calendarView;
		this.day = day;
		this.type = index;
	}
}
