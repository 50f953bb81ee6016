/*
 * Rebuilds the activity's calendar picker when one of two message codes arrives. Code 1365 shows a
 * range selection built from the activity's selectedDates. Code 1638 shows a single selection
 * taken from AppGlobals.departureDate. In both cases the picker runs from a start date up to the
 * activity calendar's current time. Any other message code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.SampleTimesSquareActivity;

import java.util.Date;

public class CalendarHandler extends Handler {
	final SampleTimesSquareActivity activity;
	public CalendarHandler(SampleTimesSquareActivity activity, Looper mainLooper) {
		// The handler is bound to the looper passed in, so handleMessage runs on that looper's
		// thread.
		super(mainLooper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1365) {
			// When reachGo is 17 the range starts at startDate, otherwise at today.
			if(activity.reachGo==17)
			{
				SampleTimesSquareActivity.getCalendarView(activity)
						.init(activity.startDate,
								SampleTimesSquareActivity.getCalendar(activity).getTime())
						.inMode(CalendarPickerView.SelectionMode.RANGE)
						.withSelectedDates(activity.selectedDates);
			}else
			{
				SampleTimesSquareActivity.getCalendarView(activity)
						.init(new Date(),
								SampleTimesSquareActivity.getCalendar(activity).getTime())
						.inMode(CalendarPickerView.SelectionMode.RANGE)
						.withSelectedDates(activity.selectedDates);
			}
		} else if (msg.what == 1638) {
			// If parsing fails, startDate keeps its previous value.
			try {
				activity.startDate = activity.dateFormat.parse(AppGlobals.departureDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Date dis=null;
			if (activity.startDate != null) {
				Long time = activity.startDate.getTime();
				// A copy is passed, not startDate itself; a null startDate passes null.
				dis = new Date(time);
			}
			SampleTimesSquareActivity.getCalendarView(activity)
					.init(new Date(),
							SampleTimesSquareActivity.getCalendar(activity).getTime())
					.inMode(CalendarPickerView.SelectionMode.SINGLE)
					.withSelectedDate(dis);
		}
	}
}
