/*
 * Switches the calendar screen to the departure tab when clicked. It sets the shared leg label and
 * reachType, then swaps the two tab backgrounds. It then rebuilds selectedDates from
 * AppGlobals.departureDate and AppGlobals.searchReturnDate. Finally it restarts the picker in
 * range mode, starting from today.
 */
package unnamed;

import android.view.View;

import com.zalnolia.ceair.R;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.SampleTimesSquareActivity;

import java.text.ParseException;
import java.util.Date;

public class DepartureDateClickListener implements View.OnClickListener {
	final SampleTimesSquareActivity activity;
	public DepartureDateClickListener(SampleTimesSquareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		
		//设置当前选择的标签
		AppGlobals.currentLegLabel = "出发";
		
		// DepartureDateSelectListener treats reachType == 1 as a departure pick and then moves reachType to 2.
		activity.reachType=1;//标记出发
		activity.reachdataLayout .setBackgroundResource(R.drawable.time_white);
		activity.godataLayout.setBackgroundResource(R.drawable.time_blue);
		// Cleared before parsing, so a parse failure leaves selectedDates empty while the tab has already
		// switched.
		activity.selectedDates.clear();
		try {
			// Text that does not match dateFormat throws ParseException, which is caught below,
			// and the picker is left as it was.
			Date departDate  = activity.dateFormat.parse(AppGlobals.departureDate );
			Date returnDate = activity.dateFormat.parse(AppGlobals.searchReturnDate );
			// An equal or earlier return date goes to the else branch, so only the departure is
			// selected. For example, a departure equal to the return gives a one-date selection.
			if( departDate.before(returnDate)){
				activity.selectedDates.add( departDate);
				activity.selectedDates.add(returnDate);
				SampleTimesSquareActivity.getCalendarView(activity)
						.init(new Date(),
								SampleTimesSquareActivity.getCalendar(activity).getTime())
						.inMode(CalendarPickerView.SelectionMode.RANGE)
						.withSelectedDates(activity.selectedDates);
			}else{
				activity.selectedDates.add( departDate);
				SampleTimesSquareActivity.getCalendarView(activity)
						.init(new Date(),
								SampleTimesSquareActivity.getCalendar(activity).getTime())
						.inMode(CalendarPickerView.SelectionMode.RANGE)
						.withSelectedDates(activity.selectedDates);
			}
		}catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
