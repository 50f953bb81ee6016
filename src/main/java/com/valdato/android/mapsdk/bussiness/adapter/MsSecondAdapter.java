/*
 * Backs a list of second-level categories: each row shows one SecondCategory's sub-category name,
 * and the row at the stored selection index gets a highlight background and text color.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.model.SecondCategory;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

import java.util.List;

@SuppressLint({ "InflateParams", "DefaultLocale", "NewApi" })
public class MsSecondAdapter extends BaseAdapter {
	private List<SecondCategory> merchTypeList;
	private Context context;
	// Defaults to 0, so the first row is highlighted before any call to setSelectItem; an index
	// outside 0..count-1 leaves every row plain.
	private int selectItem = 0; 

	public MsSecondAdapter(Context context, List<SecondCategory> merchTypeList) {
		this.context = context;
		this.merchTypeList = merchTypeList;
	}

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
		// Each call inflates a new row rather than reusing convertView, so unselected rows keep
		// the layout's own background with nothing to reset; unlike the first-level adapter, no
		// selector background is set here.
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(ResourceUtil.getLayoutId(context, "palm360_storey_item"),null);
		TextView targetDayTextView = (TextView) view.findViewById(ResourceUtil.getId(context, "storey_tx"));
		SecondCategory _entity = merchTypeList.get(position);
		targetDayTextView.setText(_entity.getSubCategoryName());
		
		//选中项背景  
		if(position == selectItem){  
			view.setBackgroundResource(ResourceUtil.getDrawableId(context, "yellowright"));
		    targetDayTextView.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "floorcolor")));
		} 
		return view;
	}

}
