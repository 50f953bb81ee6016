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
		super(mainLooper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what values 1365 and 1638 are handled; others are ignored.
		if (msg.what == 1365) {
			// When b_3 is 17 the range starts at b_9, otherwise at today.
			if(activity.b_3==17)
			{
				SampleTimesSquareActivity.a(activity)
						.a(activity.b_9,
								SampleTimesSquareActivity.a_3(activity).getTime())
						.a(CalendarPickerView.SelectionMode.RANGE)
						.a(activity.a_17);
			}else
			{
				SampleTimesSquareActivity.a(activity)
						.a(new Date(),
								SampleTimesSquareActivity.a_3(activity).getTime())
						.a(CalendarPickerView.SelectionMode.RANGE)
						.a(activity.a_17);
			}
		} else if (msg.what == 1638) {
			// If parsing fails, b_9 keeps its previous value.
			try {
				activity.b_9 = activity.a_13.parse(AppConfig2.departureDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Date dis=null;
			if (activity.b_9 != null) {
				Long time = activity.b_9.getTime();
				// A copy is passed, not b_9 itself; a null b_9 passes null.
				dis = new Date(time);
			}
			SampleTimesSquareActivity.a(activity)
					.a(new Date(),
							SampleTimesSquareActivity.a_3(activity).getTime())
					.a(CalendarPickerView.SelectionMode.SINGLE)
					.a(dis);
		}
	}
}
