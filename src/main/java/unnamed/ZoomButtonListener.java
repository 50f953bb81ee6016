/*
 * Finds the clicked view among the first four entries of MapView.e.a_3(panel), then sets panel.a_5
 * true for index 2 or 3 and false for 0 or 1. The index goes to MapView.e.a(panel).a when that is
 * non-null. An unmatched view passes -1 and leaves a_5 unchanged.
 */
package unnamed;

import android.view.View;

import com.amap.mapapi.map.MapView;

public class ZoomButtonListener implements View.OnClickListener{
	
	final MapView.e panel;
	
	public ZoomButtonListener(MapView.e panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		int index = -1;
		for (int i = 0; i < 4; i++)
		{
			if (MapView.e.a_3(panel)[i].equals(v))
			{
				index = i;
				if (index > 1)
				{
					panel.a_5 = true;
					break;
				}

				panel.a_5 = false;
				break;
			}

		}

		if (MapView.e.a(panel) != null)
		{
			MapView.e.a(panel).a(index);
		}
	}

}
