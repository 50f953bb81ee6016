/*
 * Handles a tap on a day cell of the calendar dialog. A cell painted in one of two grey colours
 * pages the calendar back or forward a month and relabels the header. The header update is then
 * posted again to the main object's handler. Any other cell is checked against today's date and,
 * if not earlier, stored as the selection on LPCalendarMain1, after which the screen refreshes and
 * the dialog closes.
 */
package unnamed;

import android.widget.Toast;

import com.zalnolia.app.emp.LPCalendarMain1;
import com.zalnolia.app.emp.LPCalendarView1;

import java.util.Calendar;

public class CalendarClickListener implements LPCalendarView1.OnDayClickListener {
	final LPCalendarMain1 main;

	public CalendarClickListener(LPCalendarMain1 main) {
		this.main = main;
	}

	@Override
	public void onDayClick(CalendarCell item) {
		// 灰色格子属于上一个月或下一个月，点击时翻页
		if (item.paint.getColor() == 0xFFC9C9C9) {
			// The month text comes from the view's zero-based month plus one, so January is passed
			// to monthToChinese as 1.
			LPCalendarMain1.getCalendarView(main).previousMonth();
			LPCalendarMain1.setMonthText(main, main.monthToChinese(LPCalendarMain1.getCalendarView(main).getMonth() + 1));
			LPCalendarMain1.getYearLabel(main).setText(LPCalendarMain1.getCalendarView(main).getYear() + "");
			LPCalendarMain1.getMonthLabel(main).setText(LPCalendarMain1.getMonthText(main));
		} else if (item.paint.getColor() == 0xFFC8C8C8) {
			LPCalendarMain1.getCalendarView(main).nextMonth();
			LPCalendarMain1.setMonthText(main, main.monthToChinese(LPCalendarMain1.getCalendarView(main).getMonth() + 1));
			LPCalendarMain1.getYearLabel(main).setText(LPCalendarMain1.getCalendarView(main).getYear() + "");
			LPCalendarMain1.getMonthLabel(main).setText(LPCalendarMain1.getMonthText(main));
		} else {
			// The tapped cell's bounds become the highlight rectangle, and invalidate redraws the
			// view so the selected drawable appears there.
			LPCalendarMain1.setVisibleRect(main, item.getBounds());
			LPCalendarMain1.getCalendarView(main).getDate();
			LPCalendarMain1.getCalendarView(main).selectedDrawable.setBounds(LPCalendarMain1.getVisibleRect(main));

			LPCalendarMain1.getCalendarView(main).invalidate();
			int selectedYear = LPCalendarMain1.getCalendarView(main).getYear();
			int selectedMonth = LPCalendarMain1.getCalendarView(main).getMonth();
			int selectedDay = item.getDay2();

			// Today is read fresh on each tap and stored on the main object before the comparison.
			Calendar c = Calendar.getInstance();
			LPCalendarMain1.setCurrentDay(main, c.get(Calendar.DAY_OF_MONTH));
			LPCalendarMain1.setCurrentYear(main, c.get(Calendar.YEAR));
			LPCalendarMain1.setCurrentMonth(main, c.get(Calendar.MONTH));

			// 不允许选择今天以前的日期
			if (selectedYear <= LPCalendarMain1.getCurrentYear(main)) {
				// An earlier year, an earlier month of this year, or an earlier day of this month
				// shows a toast and returns without selecting. Both months are zero-based, so with
				// today on the 15th of month 2, tapping the 10th of month 2 fails the day test and
				// any day of month 3 passes.
				if (selectedYear == LPCalendarMain1.getCurrentYear(main)) {
					if (selectedMonth <= LPCalendarMain1.getCurrentMonth(main)) {
						if (selectedMonth != LPCalendarMain1.getCurrentMonth(main)) {
							Toast.makeText(main.getContext(), "不能选择当天以前的日期", Toast.LENGTH_SHORT).show();
							return;
						} else {
							if (selectedDay < LPCalendarMain1.getCurrentDay(main)) {
								Toast.makeText(main.getContext(), "不能选择当天以前的日期", Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
				} else {
					Toast.makeText(main.getContext(), "不能选择当天以前的日期", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// Reached only when the tapped date is today or later.
			LPCalendarMain1.setSelectedYear(main, selectedYear);
			LPCalendarMain1.setSelectedMonth(main, selectedMonth);
			LPCalendarMain1.setSelectedDay(main, selectedDay);

			main.refresh();

			main.dialog.dismiss();
			return;
		}
		// Reached only after a grey-cell page turn, because the selection branch returns. The
		// posted task repeats the header update on the handler's thread.
		LPCalendarMain1.getHandler(main).post(new CalendarRefreshTask(this));
	}
}
