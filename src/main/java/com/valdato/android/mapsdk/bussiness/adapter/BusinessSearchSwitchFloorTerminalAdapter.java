/*
 * Lists terminals by name for a switcher and highlights the row at selectedItem with a separate
 * background and text color. notifyDataSetChange replaces the list and selection together and then
 * triggers a redraw, while the constructor uses setTerminalDatas for the same null-to-empty rule.
 * Rows are reused through a ViewHolder in the view tag, so each bind restyles the row in full.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.map.localMap.model.TerminalData;

import java.util.ArrayList;

public class BusinessSearchSwitchFloorTerminalAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<TerminalData> terminalDatas;
	/**
	 * Index of the highlighted row, compared directly with the position; out-of-range values leave
	 * every row unhighlighted.
	 */
	private int selectedItem;

	public BusinessSearchSwitchFloorTerminalAdapter(Context context,ArrayList<TerminalData> terminalDatas,int selectedItem) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.selectedItem = selectedItem;
		this.setTerminalDatas(terminalDatas);
	
	}
	
	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	/**
	 * @param terminalDatas the terminalDatas to set
	 */
	public void setTerminalDatas(ArrayList<TerminalData> terminalDatas) {
		// Null is replaced by an empty list so getCount returns 0; a non-null list is kept by
		// reference.
		if (terminalDatas!=null) {
			this.terminalDatas = terminalDatas;
		}else {
			this.terminalDatas = new ArrayList<TerminalData>();
		}
		
	}
	
	/**
	 * Applies the same null-to-empty rule as setTerminalDatas inline, then sets the selection, and
	 * notifies last so the redraw sees both changes.
	 */
	public void notifyDataSetChange(ArrayList<TerminalData> terminalDatas, int selectedItem){
		if (terminalDatas!=null) {
			this.terminalDatas = terminalDatas;
		}else {
			this.terminalDatas = new ArrayList<TerminalData>();
		}
		this.setSelectedItem(selectedItem);
		
		this.notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		return terminalDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return terminalDatas.get(position);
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
			convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "palm360_business_switch_terminal_item"), null);
			holder = new ViewHolder();
			holder.nameTv = (TextView)convertView.findViewById(ResourceUtil.getId(context, "palm360_switch_terminal_tv"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TerminalData nearbyData = terminalDatas.get(position);
		holder.nameTv.setText(nearbyData.getName());
		// Non-selected rows get palm360_terminal_item_selector instead of palm360_lc_select, and
		// both branches reset the text color, so a recycled row that was highlighted before loses
		// its highlight.
		if (position == selectedItem) {
			convertView.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_lc_select"));
			holder.nameTv.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "palm360_textColor_a1")));//设置字体颜色
		}else {
			convertView.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_terminal_item_selector"));
			holder.nameTv.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "palm360_business_switch_floor_item_textColor")));
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView nameTv;
	}
}
