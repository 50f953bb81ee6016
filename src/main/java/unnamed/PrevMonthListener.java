/*
 * Steps the calendar view back one month. It then stores the month text for the view's zero-based
 * month plus one on main, shows it in the month label, and sets the year label to the view's year.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPCalendarMain1;

public class PrevMonthListener implements View.OnClickListener {
	final LPCalendarMain1 main;

	public PrevMonthListener(LPCalendarMain1 main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		LPCalendarMain1.getCalendarView(this.main).previousMonth();

		LPCalendarMain1.setMonthText(this.main, this.main.monthToChinese(LPCalendarMain1.getCalendarView(this.main).getMonth() + 1));
		LPCalendarMain1.getMonthLabel(this.main).setText(LPCalendarMain1.getMonthText(this.main));
		LPCalendarMain1.getYearLabel(this.main).setText(LPCalendarMain1.getCalendarView(this.main).getYear() + "");
	}
}
