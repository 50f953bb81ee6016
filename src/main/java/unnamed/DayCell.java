package unnamed;

import com.zalnolia.app.emp.LPCalendarView1;

public class DayCell {
	public int day, index;
	final LPCalendarView1 calendar;
	
	/**
	 * An index of -1 marks a cell created without a position.
	 */
	public DayCell(LPCalendarView1 calendarView, int day) {
		this(calendarView, day, -1);
	}

	public DayCell(LPCalendarView1 calendarView, int day, int index) {
		calendar = calendarView;
		this.day = day;
		this.index = index;
	}
}
