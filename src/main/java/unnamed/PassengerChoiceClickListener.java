/*
 * Applies the passenger picked from a list dialog to the screen that opened the dialog, then
 * closes the dialog.
 */
package unnamed;

import android.view.View;

import com.jaldevel.tools.ui.LpCheckChooseSeat;
import com.zalnolia.app.emp.LPAddPassengerDetial;
import com.zalnolia.app.emp.LPPassengerDetialType;
import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;

/**
 * 乘机人点击选择后的监听器
 */
public class PassengerChoiceClickListener implements View.OnClickListener
{

	final LPPassengerDetialType.PassengerItemAdapter item;
	private final int index;

	public PassengerChoiceClickListener(
			LPPassengerDetialType.PassengerItemAdapter _item,
			int _index)
	{
		item = _item;
		index = _index;
	}

	public void onClick(View v)
	{

		View oldBrother = item.getOuter().getOldBrother();

		// 判断旅客类型页面是从哪一个页面打开的,并对相应页面更新数据
		if (oldBrother instanceof LpCheckChooseSeat.MyEBIControl_)
		{
			ArrayList widgetCollects = Component.VWIDGETARRAY;
			if (widgetCollects != null)
			{
				for (int i = 0; i < widgetCollects.size(); i++)
				{
					Object obj = widgetCollects.get(i);
					if (obj instanceof LpCheckChooseSeat)
					{
						LpCheckChooseSeat cheackChooseSeat = (LpCheckChooseSeat) obj;
						cheackChooseSeat.member_
								.setText((item.getOuter().passengers).get(
										index).cityName);
						cheackChooseSeat.cardline = item.getOuter().passengers
								.get(index);
					}
				}
			}
		}
		else 
			if (oldBrother instanceof LPAddPassengerDetial)
		{

			LPAddPassengerDetial member = (LPAddPassengerDetial) oldBrother;

			member.memberTypeText.setText(item.getOuter().passengers
					.get(index).cityName);
		}

		// The dialog is dismissed in every case, including when the opener matches neither type.
		item.getOuter().dialog.dismiss();
	}

}
