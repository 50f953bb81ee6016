/*
 * Advances the calendar view by one month. It then rewrites the month label from the view's
 * zero-based month plus one and the year label from the view's current year.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPCalendarMain1;

public class NextMonthListener implements View.OnClickListener {
	final LPCalendarMain1 main;

	public NextMonthListener(LPCalendarMain1 main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {		
		LPCalendarMain1.getCalendarView(main).nextMonth();

		LPCalendarMain1.setMonthText(main, main.monthToChinese(LPCalendarMain1.getCalendarView(main).getMonth() + 1));
		LPCalendarMain1.getMonthLabel(main).setText(LPCalendarMain1.getMonthText(main));
		LPCalendarMain1.getYearLabel(main).setText(LPCalendarMain1.getCalendarView(main).getYear() + "");
	}
}
