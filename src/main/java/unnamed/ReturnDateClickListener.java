/*
 * Switches the calendar screen to the return tab. It sets the leg label, sets reachType to 2 and
 * swaps the tab backgrounds. It then rebuilds selectedDates from departureDate and returnDate and
 * restarts the picker in range mode.
 */
package unnamed;

import android.view.View;

import com.zalnolia.ceair.R;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.SampleTimesSquareActivity;

import java.text.ParseException;
import java.util.Date;

public class ReturnDateClickListener implements View.OnClickListener {
	final SampleTimesSquareActivity activity;
	public ReturnDateClickListener(SampleTimesSquareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		//设置当前选择的标签
		AppGlobals.currentLegLabel = "返回";
		// reachType == 2 makes the next calendar pick update the return date and finish.
		activity.reachType=2;//标记返回
		activity.godataLayout.setBackgroundResource(R.drawable.time_white);
		activity.reachdataLayout .setBackgroundResource(R.drawable.time_blue);
		try {
			// The list is cleared inside the try, so a parse failure leaves selectedDates empty
			// and the picker unchanged.
			activity.selectedDates.clear();
			
			Date departDate  = activity.dateFormat.parse(AppGlobals.departureDate );
			Date returnDate = activity.dateFormat.parse(AppGlobals.returnDate );
			if( departDate.before(returnDate)){
				activity.selectedDates.add( departDate);
				activity.selectedDates.add(returnDate);
				
			}else{
				activity.selectedDates.add( departDate);

			}
			// init gets departDate as its first date, whereas the departure tab click passes
			// today.
			SampleTimesSquareActivity.getCalendarView(activity)
					.init(departDate,
							SampleTimesSquareActivity.getCalendar(activity).getTime())
					.inMode(CalendarPickerView.SelectionMode.RANGE)
					.withSelectedDates(activity.selectedDates);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
