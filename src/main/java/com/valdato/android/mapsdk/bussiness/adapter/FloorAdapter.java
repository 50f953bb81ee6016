/*
 * Lists floors by name and highlights the row at selectItem with the yellowright background and
 * the floorcolor text color. Unlike the other adapters it ignores convertView and inflates a fresh
 * row on every getView call, which is why rows that are not selected need no reset. The floor list
 * is kept exactly as passed, so it must not be null.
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

import java.util.List;

public class FloorAdapter extends BaseAdapter {
	private Context context;
	private List<FloorData> airTerminalFloors;
	/**
	 * Starts at 0, so the first floor is highlighted until setSelectItem is called; callers also
	 * need notifyDataSetChanged for a change to appear.
	 */
	private int selectItem=0;


	public FloorAdapter(Context context,List<FloorData> airTerminalFloors) {
		this.context = context;
		this.airTerminalFloors = airTerminalFloors;
	}
	//设置选中项
	public void setSelectItem(int item){
		this.selectItem = item;
	}
	
	@Override
	public int getCount() {
		
		return airTerminalFloors.size();
	}

	@Override
	public Object getItem(int position) {
		return airTerminalFloors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new view is inflated on every call, so each row begins in the layout's default look
		// and only the selected row is restyled.
		LayoutInflater mInflate = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View storeView =mInflate.inflate(ResourceUtil.getLayoutId(context, "palm360_storey_item"), null);
		
		TextView storey_tx =(TextView)storeView.findViewById(ResourceUtil.getId(context, "storey_tx"));
		storey_tx.setText(airTerminalFloors.get(position).getName());
		
		if(position ==selectItem){
			storeView.setBackgroundResource(ResourceUtil.getDrawableId(context, "yellowright"));
			storey_tx.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "floorcolor")));
		}		
		return storeView;
	}
	
	
}
