/*
 * When the day wheel stops, stores its item index plus one as the picker's day and refreshes the
 * text. The start of scrolling is ignored.
 */
package unnamed;

import com.jaldevel.tools.ui.wheel.OnWheelScrollListener;
import com.jaldevel.tools.ui.wheel.WheelView;

class DayWheelListener implements OnWheelScrollListener {
	
	final DatePickerView picker;
	
	DayWheelListener(DatePickerView picker){
		this.picker = picker;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		picker.day = wheel.getCurrentItem() + 1;
		picker.updateText();		
	}

}
