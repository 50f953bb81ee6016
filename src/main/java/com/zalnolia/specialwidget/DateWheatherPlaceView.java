/*
 * A compound LinearLayout that inflates one item layout showing a weather icon, weather text,
 * temperature and place name. setWeatherInfo fills it, choosing the icon by looking up a drawable
 * name. A click on the place name goes through PlaceClickListener to startCitySearch, which opens
 * the city search screen for a result.
 */
package com.zalnolia.specialwidget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.ceair.R;

import java.lang.reflect.Field;

import unnamed.PlaceClickListener;

public class DateWheatherPlaceView extends LinearLayout {

	LinearLayout.LayoutParams itemParams;
	Context context;
	TextView placeView;
	TextView tempView;
	TextView weatherView;
	ImageView iconView;

	public DateWheatherPlaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Builds LinearLayout params from this view's own XML attributes; they are reused for the
		// inflated child in initViews.
		itemParams = generateLayoutParams(attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the item layout's root params are dropped and itemParams is
		// used in their place.
		View view = inflater.inflate(R.layout.date_wheather_place_item, null);
		iconView = (ImageView) view.findViewById(R.id.icon);
		weatherView = (TextView) view.findViewById(R.id.weather);
		tempView = (TextView) view.findViewById(R.id.temp);
		placeView = (TextView) view.findViewById(R.id.place);
		addView(view, itemParams);
		placeView.setOnClickListener(new PlaceClickListener(this));
	}
	public static void startCitySearch(DateWheatherPlaceView view, int id) {
		view.launchCitySearch(id);
	}

	private void launchCitySearch(int id) {
		Intent intent = new Intent(context, BOCSearchCityAndAirport.class);
		intent.putExtra("id", id);
		intent.putExtra("code", "city");
		intent.putExtra("location", "locationcity");
		((BOCMainHome) context).startActivityForResult(intent, 106);
	}

	public void setWeatherInfo(String placeName, String weather, String temp,
			String iconName) {
		weatherView.setText(weather);
		tempView.setText(temp);
		placeView.setText(placeName);

		int icon = 0;
		try {
			// Reflection finds the R.drawable field by name. Any failure, such as a null or
			// unknown name, leaves icon at 0 and selects the arr drawable below.
			Field fid = R.drawable.class.getField(iconName);
			icon = fid.getInt(fid.getName());
		} catch (Exception e) {
		}
		if (icon != 0) {
			iconView.setImageResource(icon);
		} else {
			iconView.setImageResource(R.drawable.arr);
		}
	}
}
