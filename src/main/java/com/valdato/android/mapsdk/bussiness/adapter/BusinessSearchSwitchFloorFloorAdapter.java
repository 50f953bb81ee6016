/*
 * Lists floors by name for a floor switcher and highlights the row whose position equals
 * selectedItem with its own background and text color. Data and selection are replaced together
 * through notifyDataSetChange, which then asks the attached list to redraw. Rows are recycled
 * through a ViewHolder in the view tag, so each bind sets both background and color.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.map.localMap.model.FloorData;

import java.util.ArrayList;

public class BusinessSearchSwitchFloorFloorAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<FloorData> floorDatas;
	/**
	 * Position of the highlighted row; it is not range-checked, so a value such as -1 or one past
	 * the end highlights no row.
	 */
	private int selectedItem;
	
	public BusinessSearchSwitchFloorFloorAdapter(Context context,ArrayList<FloorData> floorDatas,int selectedItem) {
		this.context = context;
		this.selectedItem = selectedItem;
		inflater = LayoutInflater.from(this.context);
		setFloorDatas(floorDatas);
	}
	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	/**
	 * @return the floorDatas
	 */
	public ArrayList<FloorData> getFloorDatas() {
		return floorDatas;
	}

	/**
	 * @param floorDatas the floorDatas to set
	 */
	public void setFloorDatas(ArrayList<FloorData> floorDatas) {
		if (floorDatas!=null) {
			this.floorDatas = floorDatas;
		}else {
			this.floorDatas = new ArrayList<FloorData>();
		}
		
	}
	/**
	 * Swaps in the new list (null becomes empty) and the new selection before
	 * notifyDataSetChanged, so the redraw reads both updated values; calling the setters alone
	 * does not refresh the list.
	 */
	public void notifyDataSetChange(ArrayList<FloorData> floorDatas,int selectedItem){
		setFloorDatas(floorDatas);
		setSelectedItem(selectedItem);
		notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		return floorDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return floorDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "palm360_business_switch_floor_item"), null);
			holder = new ViewHolder();
			holder.nameTv = (TextView)convertView.findViewById(ResourceUtil.getId(context, "palm360_switch_floor_tv"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FloorData nearbyData = floorDatas.get(position);
		holder.nameTv.setText(nearbyData.getName());
		// Both branches set background and text color because a recycled view may still carry the
		// highlight from another position; with selectedItem 2, row 2 gets the yellowright
		// background and every other row the normal one.
		if (position == selectedItem) {
			convertView.setBackgroundResource(ResourceUtil.getDrawableId(context, "yellowright"));
			holder.nameTv.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "palm360_textColor_a1")));//设置字体颜色
		}else {
			convertView.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_floor_normal"));
			holder.nameTv.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "palm360_business_switch_floor_item_textColor")));
		}
		return convertView;
	}


	
	class ViewHolder{
		TextView nameTv;
	}
}
