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
		AppConfig2.DEPARTURE_LABEL = "出发";
		
		// DepartureDateSelectListener treats c_6 == 1 as a departure pick and then moves c_6 to 2.
		activity.c_6=1;//标记出发
		activity.c_3 .setBackgroundResource(R.drawable.time_white);
		activity.b_5.setBackgroundResource(R.drawable.time_blue);
		// Cleared before parsing, so a parse failure leaves a_17 empty while the tab has already
		// switched.
		activity.a_17.clear();
		try {
			Date departDate  = activity.a_13.parse(AppConfig2.departureDate );
			Date returnDate = activity.a_13.parse(AppConfig2.tripType );
			// Only a strictly earlier departure adds both dates; equal dates keep only the
			// departure.
			if( departDate.before(returnDate)){
				activity.a_17.add( departDate);
				activity.a_17.add(returnDate);
				SampleTimesSquareActivity.a(activity)
						.a(new Date(),
								SampleTimesSquareActivity.a_3(activity).getTime())
						.a(CalendarPickerView.SelectionMode.RANGE)
						.a(activity.a_17);
			}else{
				activity.a_17.add( departDate);
				SampleTimesSquareActivity.a(activity)
						.a(new Date(),
								SampleTimesSquareActivity.a_3(activity).getTime())
						.a(CalendarPickerView.SelectionMode.RANGE)
						.a(activity.a_17);
			}
		}catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
