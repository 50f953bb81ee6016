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
		AppConfig2.DEPARTURE_LABEL = "返回";
		// c_6 == 2 makes the next calendar pick update the return date and finish.
		activity.c_6=2;//标记返回
		activity.b_5.setBackgroundResource(R.drawable.time_white);
		activity.c_3 .setBackgroundResource(R.drawable.time_blue);
		try {
			activity.a_17.clear();
			
			Date departDate  = activity.a_13.parse(AppConfig2.departureDate );
			Date returnDate = activity.a_13.parse(AppConfig2.returnDate );
			// Equal or reversed dates select only the departure day.
			if( departDate.before(returnDate)){
				activity.a_17.add( departDate);
				activity.a_17.add(returnDate);
				
			}else{
				activity.a_17.add( departDate);

			}
			// Unlike the departure tab, the calendar is rebuilt from departDate rather than today.
			SampleTimesSquareActivity.a(activity)
					.a(departDate,
							SampleTimesSquareActivity.a_3(activity).getTime())
					.a(CalendarPickerView.SelectionMode.RANGE)
					.a(activity.a_17);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
