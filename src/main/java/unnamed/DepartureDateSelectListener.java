/*
 * Handles a date tapped in the calendar according to activity.reachType. In departure mode (1) it
 * stores the date as departureDate, fills the departure labels, moves to return mode (2) and
 * redraws the picker from the new date. In return mode (2) it stores returnDate, copies both dates
 * into the search globals, fills the return labels and redraws the range. It then finishes the
 * activity with result code 444. Any other reachType does nothing.
 */
package unnamed;

import android.content.Intent;

import com.zalnolia.ceair.R;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.SampleTimesSquareActivity;

import java.text.ParseException;
import java.util.Date;

public class DepartureDateSelectListener implements CalendarPickerView.OnDateSelectedListener {
	final SampleTimesSquareActivity activity;
	public DepartureDateSelectListener(SampleTimesSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(Date time) {
		// beginDate is the tapped day in dateFormat, the same format the AppGlobals date strings
		// are parsed with.
		String beginDate = activity.dateFormat.format(time);

		//选择日期标签
		if (activity.reachType == 1) {//当前选择的出发日期标签
			//设置当前选择的标签
			AppGlobals.currentLegLabel = "出发";
			AppGlobals.departureDate = beginDate;
			AppGlobals.departureDateLabel = activity.displayDateFormat.format(time);
			// displayDateFormat output must be at least 14 characters, else substring throws; character 11 is
			// skipped.
			activity.godataYear.setText(AppGlobals.departureDateLabel.substring(0, 5));
			activity.godataTime.setText(AppGlobals.departureDateLabel.substring(5, 11));
			activity.godataWeek.setText(AppGlobals.departureDateLabel.substring(12, 14));
			activity.reachdataLayout.setBackgroundResource(R.drawable.time_blue);
			activity.godataLayout.setBackgroundResource(R.drawable.time_white);
			activity.reachType = 2;

			try {
				activity.selectedDates.clear();

				// Reads AppGlobals.returnDate, not searchReturnDate as the departure tab click
				// does.
				Date returnDate = activity.dateFormat.parse(AppGlobals.returnDate);
				// A return date on or before the new departure goes to the else branch, so only
				// the departure stays selected. Either way, init starts the range at time.
				if (time.before(returnDate)) {
					activity.selectedDates.add(time);
					activity.selectedDates.add(returnDate);

				} else {
					activity.selectedDates.add(time);
				}
				SampleTimesSquareActivity.getCalendarView(activity)
						.init(time,
								SampleTimesSquareActivity.getCalendar(activity).getTime())
						.inMode(CalendarPickerView.SelectionMode.RANGE)
						.withSelectedDates(activity.selectedDates);


			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (activity.reachType == 2) {//当前选择的返回日期标签
			//设置当前选择的标签
			AppGlobals.currentLegLabel = "返回";

			AppGlobals.returnDate = beginDate;
			// Both search dates are written together once the return leg has been picked.
			AppGlobals.searchGoDate = AppGlobals.departureDate;
			AppGlobals.searchReturnDate = AppGlobals.returnDate;

			try {
				// If parsing fails, departureDateLabel keeps its previous value.
				Date dd = activity.dateFormat.parse(AppGlobals.departureDate);
				AppGlobals.departureDateLabel = activity.displayDateFormat.format(dd);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Unlike the departure label above, this label is formatted from time directly; the
			// same 14-character substring rule applies.
			AppGlobals.returnDateLabel = activity.displayDateFormat.format(time);
			activity.reachdataYear.setText(AppGlobals.returnDateLabel.substring(0, 5));
			activity.reachdataTime.setText(AppGlobals.returnDateLabel.substring(5, 11));
			activity.reachdataWeek.setText(AppGlobals.returnDateLabel.substring(12, 14));

			try {
				activity.selectedDates.clear();

				Date departDate = activity.dateFormat.parse(AppGlobals.departureDate);

				// Picking a return on or before the departure selects only the departure date,
				// even though returnDate has already taken the picked value.
				if (time.after(departDate)) {
					activity.selectedDates.add(departDate);
					activity.selectedDates.add(time);
				} else {
					activity.selectedDates.add(departDate);
				}
				SampleTimesSquareActivity.getCalendarView(activity)
						.init(departDate,
								SampleTimesSquareActivity.getCalendar(activity).getTime())
						.inMode(CalendarPickerView.SelectionMode.RANGE)
						.withSelectedDates(activity.selectedDates);


			} catch (Exception e) {
				e.printStackTrace();
			}

			//返回选择结果
			Intent myIntent = new Intent();
			// Result 444 carries returnDateLabel; this runs even if the range update above failed.
			myIntent.putExtra("calendar_time",AppGlobals.returnDateLabel);
			activity.setResult(444, myIntent);
			activity.finish();
		}

	}

	@Override
	public void onDateUnselected(Date date) {
	}
}
