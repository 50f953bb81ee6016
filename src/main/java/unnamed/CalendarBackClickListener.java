/*
 * Closes the calendar activity when its back control is clicked; this listener sets no result
 * before finishing.
 */
package unnamed;

import android.view.View;

import com.squareup.timessquare.SampleTimesSquareActivity;

public class CalendarBackClickListener implements View.OnClickListener {
	final SampleTimesSquareActivity activity;
	public CalendarBackClickListener(SampleTimesSquareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
