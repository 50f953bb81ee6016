/*
 * Click listener that starts a city search on the given weather place view, passing the fixed
 * value 14 on every click.
 */
package unnamed;

import android.view.View;

import com.zalnolia.specialwidget.DateWheatherPlaceView;

public class PlaceClickListener implements View.OnClickListener
{
	final DateWheatherPlaceView placeView;		

	public PlaceClickListener(DateWheatherPlaceView view)
	{
		this.placeView = view;
	}

	@Override
	public void onClick(View v)
	{
		DateWheatherPlaceView.startCitySearch(this.placeView, 14);
	}
}
