/*
 * Moves the calendar view back one year and copies the resulting year into the year label. The
 * month label is not changed.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPCalendarMain1;

public class PrevYearListener implements View.OnClickListener {
	final LPCalendarMain1 main;

	public PrevYearListener(LPCalendarMain1 main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		LPCalendarMain1.getCalendarView(this.main).previousYear();
		LPCalendarMain1.getYearLabel(this.main).setText(LPCalendarMain1.getCalendarView(this.main).getYear() + "");
	}

}
