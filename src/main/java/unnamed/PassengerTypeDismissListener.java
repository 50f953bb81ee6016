/*
 * Closes the passenger-type dialog when its button is clicked.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPPassengerDetialType;

public class PassengerTypeDismissListener implements View.OnClickListener
{

	final LPPassengerDetialType passengerType;

	public PassengerTypeDismissListener(LPPassengerDetialType _passengerType)
	{
		passengerType = _passengerType;
	}

	public void onClick(View v)
	{

		passengerType.dialog.dismiss();
	}

}
