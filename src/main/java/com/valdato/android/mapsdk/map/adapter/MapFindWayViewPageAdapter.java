/*
 * Shows the same route steps as pages of a ViewPager, inflating the same row layout as the list
 * adapter for each page. Pages are built fresh in instantiateItem and removed in destroyItem.
 * Because getItemPosition returns POSITION_NONE, the pager rebuilds every page after
 * notifyDataSetChanged, and this is how setCurrentStep repaints the current-step markers. Tapping
 * a page asks the airport view to go to that step, using the terminal and floor of its current map
 * location.
 */
package com.valdato.android.mapsdk.map.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.map.model.PathLineRouteItem;
import com.valdato.android.mapsdk.map.view.AirportView;

import java.math.BigDecimal;

public class MapFindWayViewPageAdapter extends PagerAdapter{

	private Context context;

	private PathLineRouteItem[] items;

	/**
	 * Not set by the constructor, so it starts at 0 and the first page is marked.
	 */
	private  int currentStep;
	private LayoutInflater inflater;
	AirportView airportView;

	public MapFindWayViewPageAdapter(Context context,
									 PathLineRouteItem[] items, AirportView airportView) {
		this.context = context;
		this.items = items;
		this.airportView = airportView;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Marking every page as stale makes notifyDataSetChanged destroy and recreate them. Without
	 * this, existing pages would keep their old current-step look.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object for each page is the inflated view itself, as returned by
		// instantiateItem.
		return view==object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// No views are recycled here; each page inflates and looks up its own views.
		View convertView = inflater.inflate(
				ResourceUtil.getLayoutId(context,"palm360_find_result_item"), null);

		TextView part_floor, part_floor1, start_position, end_position, find_time, find_distance, step_num;
		ImageView walk_style;
		part_floor = (TextView) convertView
				.findViewById(ResourceUtil.getId(context,"part_floor"));
		part_floor1 = (TextView) convertView
				.findViewById(ResourceUtil.getId(context,"part_floor1"));
		start_position = (TextView) convertView
				.findViewById(ResourceUtil.getId(context,"start_position"));
		end_position = (TextView) convertView
				.findViewById(ResourceUtil.getId(context,"end_position"));
		find_time = (TextView) convertView
				.findViewById(ResourceUtil.getId(context,"find_time"));
		find_distance = (TextView) convertView
				.findViewById(ResourceUtil.getId(context,"find_distance"));
		step_num = (TextView) convertView
				.findViewById(ResourceUtil.getId(context,"step_num"));
		walk_style = (ImageView) convertView
				.findViewById(ResourceUtil.getId(context,"walk_style"));


		PathLineRouteItem item = items[position];
		step_num.setText((item.step + 1) + "");
		part_floor.setText(item.fromTerminal + "-" + item.fromFloor);
		// The second floor label is hidden but keeps its space when start and end share a terminal
		// and floor.
		if (item.fromTerminal.equals(item.toTerminal)
				&& item.fromFloor.equals(item.toFloor)) {
			part_floor1.setVisibility(View.INVISIBLE);
		} else {
			part_floor1.setText(item.toTerminal + "-"
					+ item.toFloor);
			part_floor1.setVisibility(View.VISIBLE);
		}

		start_position.setText(item.fromName);
		end_position.setText(item.toName);

		// Rounded half up to whole minutes: 2.5 gives 3; the distance below is rounded the same
		// way in meters.
		BigDecimal b = new BigDecimal(item.costTime);
		b = b.setScale(0, BigDecimal.ROUND_HALF_UP);
		find_time.setText(b.intValue() + "分钟");

		b = new BigDecimal(item.length);
		b = b.setScale(0, BigDecimal.ROUND_HALF_UP);
		find_distance.setText(b.intValue() + "米");
		// position is captured as final, so each page reports its own step index along with the
		// current terminal and floor read at tap time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				airportView.naviResultGoToLineStep(position, airportView.getMapLocation()
						.getTerminal(),
						airportView.getMapLocation().getFloor());
			}
		});
		// Set once per page build; setCurrentStep changes it only through the rebuild that
		// POSITION_NONE causes.
		if (currentStep == position) {
			walk_style.setImageResource(ResourceUtil.getDrawableId(context,
					"walk1"));
			step_num.setBackgroundResource(ResourceUtil.getDrawableId(context,
					"step_bg1"));
		} else {
			walk_style.setImageResource(ResourceUtil.getDrawableId(context,
					"walk"));
			step_num.setBackgroundResource(ResourceUtil.getDrawableId(context,
					"step_bg"));
		}

		((ViewPager) container).addView(convertView);

		// Returning the view makes it the key that isViewFromObject and destroyItem receive.
		return convertView ;
	}

}
