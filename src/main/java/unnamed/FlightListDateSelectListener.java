/*
 * Returns a picked date to the caller and finishes the activity, with the result chosen by
 * activity.timeId. Mode 1 stores the date as searchGoDate and derives searchReturnDate. It then
 * sends display-formatted departure and return labels with result 111. Mode 15 sends the
 * dateFormat string with result 333.
 */
package unnamed;

import android.content.Intent;

import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.SampleTimesSquareActivity;

import java.util.Date;

public class FlightListDateSelectListener implements CalendarPickerView.OnDateSelectedListener {
	final SampleTimesSquareActivity activity;
	public FlightListDateSelectListener(SampleTimesSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(Date time) {
		String beginDate = activity.dateFormat.format(time);
		// timeId selects the mode; only 1 and 15 finish with a result, other values do nothing.
		if (activity.timeId == 1) {
			//设置当前选择的标签
			AppGlobals.currentLegLabel = "出发";
			AppGlobals.searchGoDate = beginDate;
			// returnDate is formatDateWithOffset applied to the picked time with offset 1. It is
			// used unless the check below matches.
			String returnDate = SampleTimesSquareActivity.formatDateWithOffset(time.getTime(), 1);
			String beginH5 = activity.dateFormat.format(SampleTimesSquareActivity.getCalendar(activity).getTime());
			// Compared as dateFormat-formatted strings, so any precision dateFormat drops is ignored; equal
			// means searchReturnDate gets the picked date.
			if (beginH5.equals(activity.dateFormat.format(SampleTimesSquareActivity.lastDate))) {
				AppGlobals.searchReturnDate = beginDate;
			} else {
				AppGlobals.searchReturnDate = returnDate;
			}
			Intent myIntent = new Intent();
			String beginTime = activity.displayDateFormat.format(time);
			myIntent.putExtra("calendar_time", beginTime);
			// Repeats the earlier comparison, so when it matches, both searchReturnDate and
			// calendar_reach_time take the picked date.
			beginH5 = activity.dateFormat.format(SampleTimesSquareActivity.getCalendar(activity).getTime());
			if (beginH5.equals(activity.dateFormat.format(SampleTimesSquareActivity.lastDate))) {
				myIntent.putExtra("calendar_reach_time", beginTime);
			} else {
				// Otherwise the return label is the static formattedDate, not the returnDate
				// string computed above.
				myIntent.putExtra("calendar_reach_time", SampleTimesSquareActivity.formattedDate);
			}
			activity.setResult( 111, myIntent);
			activity.finish();
		} else if( activity.timeId == 15 ){
			Intent myIntent = new Intent();
			myIntent.putExtra("calendar_flightlisttime", beginDate);
			activity.setResult( 333, myIntent);
			activity.finish();
		}
	}

	@Override
	public void onDateUnselected(Date date) {
	}
}
