/*
 * Lists route steps from an array of PathLineRouteItem, one row per step, and marks one step as
 * the current one. Rows are recycled through a ViewHolder that caches the views of each row, so
 * every field is set again on each bind. setCurrentStep stores the index and redraws the list,
 * which swaps the walk icon and step badge on the matching row.
 */
package com.valdato.android.mapsdk.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.map.model.PathLineRouteItem;

import java.math.BigDecimal;

public class MapFindWayListViewAdapter extends BaseAdapter {

	private Context context;

	private PathLineRouteItem[] items;

	private LayoutInflater inflater;

	/**
	 * Index into items, starting at 0 so the first row is marked. A value outside the range marks
	 * no row.
	 */
	private  int currentStep;

	public MapFindWayListViewAdapter(Context context,
			PathLineRouteItem[] items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);

		currentStep = 0;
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
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					ResourceUtil.getLayoutId(context,"palm360_find_result_item"), null);

			viewHolder = new ViewHolder();

			viewHolder.part_floor = (TextView) convertView
					.findViewById(ResourceUtil.getId(context,"part_floor"));
			viewHolder.part_floor1 = (TextView) convertView
					.findViewById(ResourceUtil.getId(context,"part_floor1"));
			viewHolder.start_position = (TextView) convertView
					.findViewById(ResourceUtil.getId(context,"start_position"));
			viewHolder.end_position = (TextView) convertView
					.findViewById(ResourceUtil.getId(context,"end_position"));
			viewHolder.find_time = (TextView) convertView
					.findViewById(ResourceUtil.getId(context,"find_time"));
			viewHolder.find_distance = (TextView) convertView
					.findViewById(ResourceUtil.getId(context,"find_distance"));
			viewHolder.step_num = (TextView) convertView
					.findViewById(ResourceUtil.getId(context,"step_num"));
			viewHolder.walk_style = (ImageView) convertView
					.findViewById(ResourceUtil.getId(context,"walk_style"));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PathLineRouteItem item = items[position];
		// Steps are zero-based and shown from 1, so step 0 displays as "1".
		viewHolder.step_num.setText((item.step + 1) + "");
		viewHolder.part_floor.setText(item.fromTerminal + "-" + item.fromFloor);
		// Start and end on the same terminal and floor hide the second label with INVISIBLE, which
		// keeps its space. The else branch sets VISIBLE again because recycled rows may arrive
		// hidden. fromTerminal and fromFloor must be non-null for the equals calls.
		if (item.fromTerminal.equals(item.toTerminal)
				&& item.fromFloor.equals(item.toFloor)) {
			viewHolder.part_floor1.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.part_floor1.setText(item.toTerminal + "-"
					+ item.toFloor);
			viewHolder.part_floor1.setVisibility(View.VISIBLE);
		}

		viewHolder.start_position.setText(item.fromName);
		viewHolder.end_position.setText(item.toName);

		// Rounded half up to whole minutes: 2.5 gives 3 and 2.49 gives 2.
		BigDecimal b = new BigDecimal(item.costTime);
		b = b.setScale(0, BigDecimal.ROUND_HALF_UP);
		viewHolder.find_time.setText(b.intValue() + "分钟");

		// Distance in meters, rounded the same way as the time.
		b = new BigDecimal(item.length);
		b = b.setScale(0, BigDecimal.ROUND_HALF_UP);
		viewHolder.find_distance.setText(b.intValue() + "米");

		// Both branches set the icon and badge, because a recycled row may still show the
		// current-step look.
		if (currentStep == position) {
			viewHolder.walk_style.setImageResource(ResourceUtil.getDrawableId(context,
					"walk1"));
			viewHolder.step_num.setBackgroundResource(ResourceUtil.getDrawableId(context,
					"step_bg1"));
		} else {
			viewHolder.walk_style.setImageResource(ResourceUtil.getDrawableId(context,
					"walk"));
			viewHolder.step_num.setBackgroundResource(ResourceUtil.getDrawableId(context,
					"step_bg"));
		}

		return convertView;
	}

	/**
	 * Stored as the row tag, so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView part_floor;
		TextView part_floor1;
		TextView start_position;
		TextView end_position;
		TextView find_time;
		TextView find_distance;
		TextView step_num;
		ImageView walk_style;
	}
}
