/*
 * Translates the checked cabin radio button into a cabinType code on the screening view.
 */
package unnamed;

import android.widget.RadioGroup;

import com.jaldevel.tools.ui.LPFlightList;
import com.zalnolia.app.emp.LPScreeningView;

public class CabinRadioListener implements RadioGroup.OnCheckedChangeListener
{

	final LPScreeningView screeningView;

	public CabinRadioListener(LPScreeningView _screeningView)
	{
		screeningView = _screeningView;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Only acts when the screening view was opened from an LPFlightList.MyEBIControl_. An id
		// matching none of the four buttons leaves cabinType unchanged.
		if (screeningView.oldBrother instanceof LPFlightList.MyEBIControl_)
		{
			if (checkedId == screeningView.cabinUnlimitedButton.getId())
			{
				screeningView.cabinType = "cabin_child_unlimited";
			}
			else if (checkedId == screeningView.cabinEconomyButton.getId())
			{
				screeningView.cabinType = "cabin_child_economics";
			}
			else if (checkedId == screeningView.cabinBusinessButton.getId())
			{
				screeningView.cabinType = "cabin_child_business";
			}
			else if (checkedId == screeningView.cabinFirstButton.getId())
			{
				screeningView.cabinType = "cabin_child_first";
			}
		}
	}
}
