/*
 * Moves the calendar picker's selection to a fixed position when run, so that the call can be
 * posted to run later.
 */
package unnamed;

import com.squareup.timessquare.CalendarPickerView;

public class SelectPositionRunnable implements Runnable {

	final CalendarPickerView view;
	private final int position;

	public SelectPositionRunnable(CalendarPickerView view, int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public void run() {
		view.setSelection(position);
	}
}
