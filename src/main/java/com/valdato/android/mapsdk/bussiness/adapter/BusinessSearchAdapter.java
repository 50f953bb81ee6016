/*
 * Shows a list of search keyword strings, one TextView per row, and reuses rows through a
 * ViewHolder kept in each view's tag. The keyword list is held by reference and replaced by an
 * empty list when null, so the count is zero rather than an error.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

import java.util.ArrayList;

public class BusinessSearchAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<String> list;
	private Context context;
	public BusinessSearchAdapter(Context context,ArrayList<String> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		setList(list);
	}
	
	/** 
	 * 设置List
	 * @param list 搜索关键字List
	 */
	public void setList(ArrayList<String> list) {
		// Null becomes an empty list so getCount and getItem never dereference null; the list is
		// not copied, so changes the caller makes appear after notifyDataSetChanged.
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<String>();
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates the layout and finds the key TextView; reused rows read the
		// holder back from the tag and just get new text.
		if (convertView == null) {
			convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "palm360_business_search_adapter_item"), null);
			holder = new ViewHolder();
			holder.searchkeyTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_search_key"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.searchkeyTv.setText(list.get(position));
		return convertView;
	}
	
	class ViewHolder{
		TextView searchkeyTv;
	}
}
