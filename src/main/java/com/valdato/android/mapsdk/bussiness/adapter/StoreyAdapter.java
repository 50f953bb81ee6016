/*
 * Backs a list of terminals: each row shows one TerminalData's name, and the row at the stored
 * selection index is drawn with a highlight background and text color instead of the selector
 * background.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.map.localMap.model.TerminalData;

import java.util.List;

@SuppressLint({ "InflateParams", "DefaultLocale", "NewApi" })
public class StoreyAdapter extends BaseAdapter {
	private List<TerminalData> airterminals;
	private Context context;
	// Starts at 0, so the first terminal is highlighted until setSelectItem changes it.
	private int selectItem = 0; 

	public StoreyAdapter(Context context, List<TerminalData> list) {
		this.context = context;
		this.airterminals = list;
	}

	// Does not redraw; the new highlight appears when the list next builds its rows.
	public void setSelectItem(int i){
		selectItem = i;
	}

	@Override
	public int getCount() {
		return airterminals.size();
	}

	@Override
	public Object getItem(int position) {
		return airterminals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call without reusing convertView, so the selector
		// background and default text color set here never need resetting for unselected rows.
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(ResourceUtil.getLayoutId(context, "palm360_storey_item"),null);
		view.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_terminal_item_selector"));
		TextView targetDayTextView = (TextView) view.findViewById(ResourceUtil.getId(context, "storey_tx"));
		TerminalData airterminal = airterminals.get(position);
		targetDayTextView.setText(airterminal.getName());
		
		//选中项背景  
		if(position == selectItem){  
			view.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_lc_select"));
		    targetDayTextView.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "floorcolor")));
		} 
		return view;
	}

}
