/*
 * Moves the calendar view forward one year and shows the view's resulting year in the year label.
 * The month label is left unchanged.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPCalendarMain1;

public class NextYearListener implements View.OnClickListener {
	final LPCalendarMain1 main;

	public NextYearListener(LPCalendarMain1 main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		LPCalendarMain1.getCalendarView(this.main).nextYear();
		LPCalendarMain1.getYearLabel(this.main).setText(LPCalendarMain1.getCalendarView(this.main).getYear() + "");
	}
}
