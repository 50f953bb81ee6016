/*
 * When the year wheel stops, stores its item index plus one as the picker's year and refreshes the
 * text. It then resizes the day wheel, because February's length depends on the year.
 */
package unnamed;

import com.jaldevel.tools.ui.wheel.OnWheelScrollListener;
import com.jaldevel.tools.ui.wheel.WheelView;

class YearWheelListener implements OnWheelScrollListener{
	final DatePickerView picker;
	
	YearWheelListener(DatePickerView picker){
		this.picker = picker;
	}
	
    @Override
    public void onScrollingStarted(WheelView wheel) {
         
    }
 
    @Override
    public void onScrollingFinished(WheelView wheel) {
        picker.year = wheel.getCurrentItem() + 1;
        picker.updateText();
        picker.setMaxDay(picker.getDaysInMonth(picker.year, picker.month));
    }	
}
