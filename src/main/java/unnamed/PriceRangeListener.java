/*
 * Copies the range bar's selected minimum and maximum onto the screening view's goTime and
 * reachTime each time the range changes.
 */
package unnamed;

import com.zalnolia.app.emp.LPScreeningView;
import com.zalnolia.app.emp.RangeSeekBar;

public class PriceRangeListener implements
		RangeSeekBar.OnRangeSeekBarChangeListener<Integer>
{

	final LPScreeningView screeningView;

	public PriceRangeListener(LPScreeningView _screeningView)
	{
		screeningView = _screeningView;
	}

	@Override
	public void onRangeSeekBarValuesChanged(
			RangeSeekBar<?> bar,
			Integer minValue,
			Integer maxValue)
	{
		screeningView.goTime = minValue;
		screeningView.reachTime = maxValue;
	}
}
