/*
 * Dismisses the dialog held in the LPPassengerDetialType's dialog field. The field is read at
 * click time, so the dialog set at that moment is closed.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPPassengerDetialType;

public class PassengerListDismissListener implements View.OnClickListener
{

	final LPPassengerDetialType passengerType;

	public PassengerListDismissListener(LPPassengerDetialType _passengerType)
	{
		passengerType = _passengerType;
	}

	public void onClick(View v)
	{

		passengerType.dialog.dismiss();
	}

}
