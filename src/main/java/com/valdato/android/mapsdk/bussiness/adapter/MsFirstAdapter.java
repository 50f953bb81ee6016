/*
 * Backs a list of first-level categories: each row shows one FirstCategory's major category name,
 * and the row whose index equals the stored selection gets a highlight background and text color.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.model.FirstCategory;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

import java.util.List;

@SuppressLint({ "InflateParams", "DefaultLocale", "NewApi" })
public class MsFirstAdapter extends BaseAdapter {
	private List<FirstCategory> merchTypeList;
	private Context context;
	// Starts at 0, so the first row is highlighted until setSelectItem is called.
	private int selectItem = 0; 

	public MsFirstAdapter(Context context, List<FirstCategory> merchTypeList) {
		this.context = context;
		this.merchTypeList = merchTypeList;
	}

	// Only stores the index; rows already shown keep their old look until the list rebuilds them,
	// for example after notifyDataSetChanged.
	public void setSelectItem(int i){
		selectItem = i;
	}

	@Override
	public int getCount() {
		return merchTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return merchTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each row starts
		// from the plain selector background and default text color, and an unselected row never
		// needs its highlight undone.
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(ResourceUtil.getLayoutId(context, "palm360_msfirst_item"),null);
		view.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_terminal_item_selector"));
		TextView targetDayTextView = (TextView) view.findViewById(ResourceUtil.getId(context, "ms_text"));
		FirstCategory _entity = merchTypeList.get(position);
		targetDayTextView.setText(_entity.getMajCategoryName());
		
		//选中项背景  
		if(position == selectItem){  
			view.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_lc_select"));
		    targetDayTextView.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "floorcolor")));
		} 
		return view;
	}
}
