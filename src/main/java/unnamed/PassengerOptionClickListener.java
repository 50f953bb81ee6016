/*
 * Copies the option the user tapped in a selection dialog back to whichever screen opened the
 * dialog. Which field receives it depends on the opener's type and, for some screens, on the
 * dialog's passengerType code. The dialog is dismissed after each tap.
 */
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

	final LPPassengerDetialType.StringItemAdapter adapter;
	private final int index;

	public PassengerOptionClickListener(
			LPPassengerDetialType.StringItemAdapter _adapter, int _index)
	{
		adapter = _adapter;
		index = _index;
	}

	public void onClick(View v)
	{

		View oldBrother = adapter.getOuter().getOldBrother();
		if (oldBrother instanceof LPAddPassengerDetial)
		{
			LPAddPassengerDetial listview = (LPAddPassengerDetial) oldBrother;

			// On the add-passenger screen, passengerType 1 sets the ID type, 2 sets sexText, 3
			// sets issuingCountryText, 4 sets nationalityText and 11 sets passengerTypeText; any
			// other code changes nothing.
			if (adapter.getOuter().passengerType == 1)
			{
				listview.idTypeText
						.setText(adapter.getOuter().typeNames[index]);

				// paxLayout is shown only when the chosen ID type is "护照" and is hidden for every
				// other choice.
				if (adapter.getOuter().typeNames[index]
						.equals("护照"))
				{
					listview.paxLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					listview.paxLayout.setVisibility(View.GONE);
				}

				// Branches 1 and 11 both run this check, so the ID hint follows whichever of the
				// two fields changed last. With "儿童" and "其它" selected, the field asks for a
				// birthday and its old text is cleared; otherwise only the hint is reset and the
				// text is kept.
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
			else if (adapter.getOuter().passengerType == 2)
			{
				listview.sexText.setText(adapter.getOuter().typeNames[index]);
			}
			else if (adapter.getOuter().passengerType == 3)
			{
				listview.issuingCountryText
						.setText(adapter.getOuter().typeNames[index]);
			}
			else if (adapter.getOuter().passengerType == 4)
			{
				listview.nationalityText
						.setText(adapter.getOuter().typeNames[index]);
			}
			else if (adapter.getOuter().passengerType == 11)
			{
				listview.passengerTypeText
						.setText(adapter.getOuter().typeNames[index]);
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
			// Writes the choice into the item at the dialog's position, then reattaches the
			// adapter and reselects that position so the list shows the new value.
			userMaterColumen.volumeItems.get(
					adapter.getOuter().position).number = adapter.getOuter().typeNames[index];
			userMaterColumen.listView.setAdapter(userMaterColumen.adapter);
			userMaterColumen.listView.setSelection(adapter.getOuter().position);
			userMaterColumen.adapter.notifyDataSetChanged();
		}
		else
				if (oldBrother instanceof AirportSelectView)
			{
				AirportSelectView airportSelectList = (AirportSelectView) oldBrother;
				airportSelectList.cabinText
						.setText(adapter.getOuter().typeNames[index]);
				// Indices 0 and 1 also switch tranCode and pageName; any other index changes only
				// the displayed text.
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
				// The popup flag is cleared before the selection is applied. The code assumes
				// typeNames and select.childrenList_ share the same order, because both are read
				// at the same index.
				LPSelect.ISPOPING_1 = false;
				if (adapter.getOuter().select != null)
				{
					LPSelectOption option = (LPSelectOption) adapter.getOuter().select.childrenList_
							.get(index);

					adapter.getOuter().select.setContentText(
							adapter.getOuter().typeNames[index],
							option.getPropertyByName("value"));
					adapter.getOuter().select.setclick(option.getPropertyByName("onclick"));
				}
			}
			else if (oldBrother instanceof FlightDynamicView)
			{
				FlightDynamicView flightDynamic = (FlightDynamicView) oldBrother;
				// passengerType 7 makes no change; only type 8 updates the flight number.
				if (adapter.getOuter().passengerType == 7)
				{
				}
				else
					if (adapter.getOuter().passengerType == 8)
				{
					flightDynamic.flightIdText.setText(adapter.getOuter().typeNames[index]);

					SharedPreferences preferences = adapter.getOuter().baseView.getSharedPreferences(
							"shared",
							Context.MODE_PRIVATE);
					// The chosen flight id is stored under "flight_dynamic_id" in the private
					// "shared" preferences; commit writes it synchronously.
					preferences.edit()
							.putString(
									"flight_dynamic_id",
									adapter.getOuter().typeNames[index])
							.commit();
				}
			}

		adapter.getOuter().dialog.dismiss();
	}

}
