/*
 * When the month wheel stops, stores its item index plus one as the picker's month and updates the
 * text. It then resizes the day wheel for that month and year, for example to 30 days for month 4.
 */
package unnamed;

import com.jaldevel.tools.ui.wheel.OnWheelScrollListener;
import com.jaldevel.tools.ui.wheel.WheelView;

class MonthWheelListener implements OnWheelScrollListener {
	
	final DatePickerView picker;	
	
	MonthWheelListener(DatePickerView picker){
		this.picker = picker;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		picker.month = wheel.getCurrentItem() + 1;
		picker.updateText();
		picker.setMaxDay(picker.getDaysInMonth(picker.year, picker.month));
	}
}
