/*
 * Re-applies the calendar header for the listener's LPCalendarMain1. It recomputes the month text
 * from the view's zero-based month plus one and sets both labels. CalendarClickListener posts this
 * task after a page turn.
 */
package unnamed;

import com.zalnolia.app.emp.LPCalendarMain1;

class CalendarRefreshTask implements Runnable {
final CalendarClickListener listener;

CalendarRefreshTask(CalendarClickListener listener){
	this.listener = listener;
}

@Override
public void run() {				

	LPCalendarMain1.setMonthText(listener.main, listener.main.monthToChinese(LPCalendarMain1.getCalendarView(listener.main).getMonth() + 1));
	LPCalendarMain1.getYearLabel(listener.main).setText(LPCalendarMain1.getCalendarView(listener.main).getYear() + "");
	LPCalendarMain1.getMonthLabel(listener.main).setText(LPCalendarMain1.getMonthText(listener.main));
}
}
