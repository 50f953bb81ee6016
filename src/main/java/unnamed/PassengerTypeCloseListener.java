package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPPassengerDetialType;

public class PassengerTypeCloseListener implements View.OnClickListener
{

	final LPPassengerDetialType passengerType;

	public PassengerTypeCloseListener(LPPassengerDetialType _passengerType)
	{
		passengerType = _passengerType;
	}

	public void onClick(View v)
	{

		passengerType.dialog.dismiss();
	}

}
