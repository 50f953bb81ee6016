package unnamed;

import android.content.Intent;

import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.SampleTimesSquareActivity;

import java.util.Date;

public class FlightListDateSelectListener implements CalendarPickerView.g {
	final SampleTimesSquareActivity activity;
	public FlightListDateSelectListener(SampleTimesSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Date time) {
		String beginDate = activity.a_13.format(time);
		// a_5 selects the mode; only 1 and 15 finish with a result, other values do nothing.
		if (activity.a_5 == 1) {
			//设置当前选择的标签
			AppConfig2.DEPARTURE_LABEL = "出发";
			AppConfig2.hotelCity = beginDate;
			String returnDate = SampleTimesSquareActivity.a(time.getTime(), 1);
			String beginH5 = activity.a_13.format(SampleTimesSquareActivity.a_3(activity).getTime());
			// Compared as a_13-formatted strings, so any precision a_13 drops is ignored; equal
			// means tripType gets the picked date.
			if (beginH5.equals(activity.a_13.format(SampleTimesSquareActivity.a_4))) {
				AppConfig2.tripType = beginDate;
			} else {
				AppConfig2.tripType = returnDate;
			}
			Intent myIntent = new Intent();
			String beginTime = activity.b_7.format(time);
			myIntent.putExtra("calendar_time", beginTime);
			beginH5 = activity.a_13.format(SampleTimesSquareActivity.a_3(activity).getTime());
			if (beginH5.equals(activity.a_13.format(SampleTimesSquareActivity.a_4))) {
				myIntent.putExtra("calendar_reach_time", beginTime);
			} else {
				myIntent.putExtra("calendar_reach_time", SampleTimesSquareActivity.b);
			}
			activity.setResult( 111, myIntent);
			activity.finish();
		} else if( activity.a_5 == 15 ){
			Intent myIntent = new Intent();
			myIntent.putExtra("calendar_flightlisttime", beginDate);
			activity.setResult( 333, myIntent);
			activity.finish();
		}
	}
}
