package unnamed;

import android.content.Intent;

import com.zalnolia.ceair.R;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.SampleTimesSquareActivity;

import java.text.ParseException;
import java.util.Date;

public class DepartureDateSelectListener implements CalendarPickerView.g {
	final SampleTimesSquareActivity activity;
	public DepartureDateSelectListener(SampleTimesSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Date time) {
		String beginDate = activity.a_13.format(time);

		//选择日期标签
		if (activity.c_6 == 1) {//当前选择的出发日期标签
			//设置当前选择的标签
			AppConfig2.DEPARTURE_LABEL = "出发";
			AppConfig2.departureDate = beginDate;
			AppConfig2.departureCode = activity.b_7.format(time);
			// b_7 output must be at least 14 characters, else substring throws; character 11 is
			// skipped.
			activity.b_6.setText(AppConfig2.departureCode.substring(0, 5));
			activity.a_10.setText(AppConfig2.departureCode.substring(5, 11));
			activity.c_4.setText(AppConfig2.departureCode.substring(12, 14));
			activity.c_3.setBackgroundResource(R.drawable.time_blue);
			activity.b_5.setBackgroundResource(R.drawable.time_white);
			// Moves to the return tab so the next pick takes the return branch.
			activity.c_6 = 2;

			try {
				activity.a_17.clear();

				Date returnDate = activity.a_13.parse(AppConfig2.returnDate);
				if (time.before(returnDate)) {
					activity.a_17.add(time);
					activity.a_17.add(returnDate);

				} else {
					activity.a_17.add(time);
				}
				SampleTimesSquareActivity.a(activity)
						.a(time,
								SampleTimesSquareActivity.a_3(activity).getTime())
						.a(CalendarPickerView.SelectionMode.RANGE)
						.a(activity.a_17);


			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (activity.c_6 == 2) {//当前选择的返回日期标签
			//设置当前选择的标签
			AppConfig2.DEPARTURE_LABEL = "返回";

			AppConfig2.returnDate = beginDate;
			AppConfig2.hotelCity = AppConfig2.departureDate;
			AppConfig2.tripType = AppConfig2.returnDate;

			try {
				// If parsing fails, departureCode keeps its previous value.
				Date dd = activity.a_13.parse(AppConfig2.departureDate);
				AppConfig2.departureCode = activity.b_7.format(dd);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			AppConfig2.arrivalCode = activity.b_7.format(time);
			activity.e.setText(AppConfig2.arrivalCode.substring(0, 5));
			activity.d.setText(AppConfig2.arrivalCode.substring(5, 11));
			activity.f.setText(AppConfig2.arrivalCode.substring(12, 14));

			try {
				activity.a_17.clear();

				Date departDate = activity.a_13.parse(AppConfig2.departureDate);

				// A pick on or before the departure day selects only the departure.
				if (time.after(departDate)) {
					activity.a_17.add(departDate);
					activity.a_17.add(time);
				} else {
					activity.a_17.add(departDate);
				}
				SampleTimesSquareActivity.a(activity)
						.a(departDate,
								SampleTimesSquareActivity.a_3(activity).getTime())
						.a(CalendarPickerView.SelectionMode.RANGE)
						.a(activity.a_17);


			} catch (Exception e) {
				e.printStackTrace();
			}

			//返回选择结果
			Intent myIntent = new Intent();
			// Result 444 carries arrivalCode; this runs even if the range update above failed.
			myIntent.putExtra("calendar_time",AppConfig2.arrivalCode);
			activity.setResult(444, myIntent);
			activity.finish();
		}

	}
}
