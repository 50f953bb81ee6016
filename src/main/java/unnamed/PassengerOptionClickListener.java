package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jaldevel.tools.ui.LPSelect;
import com.jaldevel.tools.ui.LPSelectOption;
import com.zalnolia.app.emp.LPAddPassengerDetial;
import com.zalnolia.app.emp.LPPassengerDetialType;
import com.zalnolia.app.emp.LPUsermatercolume;

public class PassengerOptionClickListener implements View.OnClickListener
{

	final LPPassengerDetialType.StringItemAdapter passengerType;
	private final int index;

	public PassengerOptionClickListener(
			LPPassengerDetialType.StringItemAdapter _passengerType, int _index)
	{
		passengerType = _passengerType;
		index = _index;
	}

	public void onClick(View v)
	{

		View oldBrother = passengerType.getOuter().getOldBrother();
		if (oldBrother instanceof LPAddPassengerDetial)
		{
			LPAddPassengerDetial listview = (LPAddPassengerDetial) oldBrother;

			if (passengerType.getOuter().passengerType == 1)
			{
				listview.idTypeText
						.setText(passengerType.getOuter().typeNames[index]);

				if (passengerType.getOuter().typeNames[index]
						.equals("护照"))
				{
					listview.paxLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					listview.paxLayout.setVisibility(View.GONE);
				}

				if (listview.passengerTypeText.getText().toString()
						.equals("儿童")
						&& listview.idTypeText.getText().toString()
								.equals("其它"))
				{
					listview.idNoEdit.setHint("输入生日,如:20120101");
					listview.idNoEdit.setText("");
				}
				else
				{
					listview.idNoEdit.setHint("乘机人证件号码");
				}

			}
			else if (passengerType.getOuter().passengerType == 2)
			{
				listview.sexText.setText(passengerType.getOuter().typeNames[index]);
			}
			else if (passengerType.getOuter().passengerType == 3)
			{
				listview.issuingCountryText
						.setText(passengerType.getOuter().typeNames[index]);
			}
			else if (passengerType.getOuter().passengerType == 4)
			{
				listview.nationalityText
						.setText(passengerType.getOuter().typeNames[index]);
			}
			else if (passengerType.getOuter().passengerType == 11)
			{
				listview.passengerTypeText
						.setText(passengerType.getOuter().typeNames[index]);
				if (listview.passengerTypeText.getText().toString()
						.equals("儿童")
						&& listview.idTypeText.getText().toString()
								.equals("其它"))
				{
					listview.idNoEdit.setHint("输入生日,如:20120101");
					listview.idNoEdit.setText("");
				}
				else
				{
					listview.idNoEdit.setHint("乘机人证件号码");
				}
			}

		}
		else
			if (oldBrother instanceof LPUsermatercolume)
		{
			LPUsermatercolume userMaterColumen = (LPUsermatercolume) oldBrother;
			userMaterColumen.volumeItems.get(
					passengerType.getOuter().position).number = passengerType.getOuter().typeNames[index];
			userMaterColumen.listView.setAdapter(userMaterColumen.adapter);
			userMaterColumen.listView.setSelection(passengerType.getOuter().position);
			userMaterColumen.adapter.notifyDataSetChanged();
		}
		else
				if (oldBrother instanceof AirportSelectView)
			{
				AirportSelectView airportSelectList = (AirportSelectView) oldBrother;
				airportSelectList.cabinText
						.setText(passengerType.getOuter().typeNames[index]);
				if (index == 0)
				{
					airportSelectList.tranCode = "TM0002";
					airportSelectList.pageName = "ch_jpyd";
				}
				else
					if (index == 1)
				{
					airportSelectList.tranCode = "TM0360";
					airportSelectList.pageName = "ch_jfxs";
				}
			}
			else
			if (oldBrother instanceof LPSelect.MyLPSelect)
			{
				LPSelect.MyLPSelect newSelect = (LPSelect.MyLPSelect) oldBrother;
				LPSelect.ISPOPING_1 = false;
				if (passengerType.getOuter().select != null)
				{
					LPSelectOption option = (LPSelectOption) passengerType.getOuter().select.childrenList_
							.get(index);

					passengerType.getOuter().select.setContentText(
							passengerType.getOuter().typeNames[index],
							option.getPropertyByName("value"));
					passengerType.getOuter().select.setclick(option.getPropertyByName("onclick"));
				}
			}
			else if (oldBrother instanceof FlightDynamicView)
			{
				FlightDynamicView flightDynamic = (FlightDynamicView) oldBrother;
				if (passengerType.getOuter().passengerType == 7)
				{
				}
				else
					if (passengerType.getOuter().passengerType == 8)
				{
					flightDynamic.flightIdText.setText(passengerType.getOuter().typeNames[index]);

					SharedPreferences preferences = passengerType.getOuter().baseView.getSharedPreferences(
							"shared",
							Context.MODE_PRIVATE);
					preferences.edit()
							.putString(
									"flight_dynamic_id",
									passengerType.getOuter().typeNames[index])
							.commit();
				}
			}

		passengerType.getOuter().dialog.dismiss();
	}

}
