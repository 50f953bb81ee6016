/*
 * Shows an array of sort-option strings as list rows and colours the text of the selected position
 * with floorcolor.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

public class BusinessPaixuAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Position 0 is highlighted until setSelectItem is called.
	 */
	private int selectItem =0;
	private String[] pxItems;
	public BusinessPaixuAdapter(Context context,String[] pxItems){
		this.context = context;
		this.pxItems=pxItems;
	}
	/**
	 * Only stores the index. The list redraws with the new highlight only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	@Override
	public int getCount() {
		
		return pxItems.length;
	}

	@Override
	public Object getItem(int position) {
		return pxItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is never reused, so a colour set
		// for a previously selected row cannot carry over to another row.
		convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "palm360_storey_item"), null);
		TextView storeyText = (TextView) convertView.findViewById(ResourceUtil.getId(context, "storey_tx"));
		storeyText.setText(pxItems[position]);
		if(position==selectItem){
			storeyText.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "floorcolor")));
		}
		
		return convertView;
	}

}
