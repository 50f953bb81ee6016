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

		View oldBrother = LPPassengerDetialType
				.oldBrotherOf(passengerType.outerOf(passengerType));
		if (oldBrother instanceof LPAddPassengerDetial)
		{
			LPAddPassengerDetial listview = (LPAddPassengerDetial) oldBrother;

			if (passengerType.outerOf(passengerType).passengerType == 1)
			{
				listview.idTypeText
						.setText(passengerType.outerOf(passengerType).typeNames[index]);

				if (passengerType.outerOf(passengerType).typeNames[index]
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
			else if (passengerType.outerOf(passengerType).passengerType == 2)
			{
				listview.sexText.setText(passengerType.outerOf(passengerType).typeNames[index]);
			}
			else if (passengerType.outerOf(passengerType).passengerType == 3)
			{
				listview.issuingCountryText
						.setText(passengerType.outerOf(passengerType).typeNames[index]);
			}
			else if (passengerType.outerOf(passengerType).passengerType == 4)
			{
				listview.nationalityText
						.setText(passengerType.outerOf(passengerType).typeNames[index]);
			}
			else if (passengerType.outerOf(passengerType).passengerType == 11)
			{
				listview.passengerTypeText
						.setText(passengerType.outerOf(passengerType).typeNames[index]);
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
					passengerType.outerOf(passengerType).position).number = passengerType.outerOf(passengerType).typeNames[index];
			userMaterColumen.adapterListview.setAdapter(userMaterColumen.adapter);
			userMaterColumen.adapterListview.setSelection(passengerType.outerOf(passengerType).position);
			userMaterColumen.adapter.notifyDataSetChanged();
		}
		else
				if (oldBrother instanceof AirportSelectView)
			{
				AirportSelectView airportSelectList = (AirportSelectView) oldBrother;
				airportSelectList.cabinText
						.setText(passengerType.outerOf(passengerType).typeNames[index]);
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
				if (passengerType.outerOf(passengerType).select != null)
				{
					LPSelectOption option = (LPSelectOption) passengerType.outerOf(passengerType).select.childrenList_
							.get(index);

					passengerType.outerOf(passengerType).select.setContentText(
							passengerType.outerOf(passengerType).typeNames[index],
							option.getPropertyByName("value"));
					passengerType.outerOf(passengerType).select.setclick(option.getPropertyByName("onclick"));
				}
			}
			else if (oldBrother instanceof FlightDynamic)
			{
				FlightDynamic flightDynamic = (FlightDynamic) oldBrother;
				if (passengerType.outerOf(passengerType).passengerType == 7)
				{
				}
				else
					if (passengerType.outerOf(passengerType).passengerType == 8)
				{
					flightDynamic.flightIdText.setText(passengerType.outerOf(passengerType).typeNames[index]);

					SharedPreferences preferences = passengerType.outerOf(passengerType).baseView.getSharedPreferences(
							"shared",
							Context.MODE_PRIVATE);
					preferences.edit()
							.putString(
									"flight_dynamic_id",
									passengerType.outerOf(passengerType).typeNames[index])
							.commit();
				}
			}

		passengerType.outerOf(passengerType).dialog.dismiss();
	}

}
