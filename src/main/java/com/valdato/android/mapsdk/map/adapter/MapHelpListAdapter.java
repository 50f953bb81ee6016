/*
 * Shows an expandable help list of five fixed titled entries, each with an image panel under its
 * row. At most one row is expanded at a time. selectedPosition and isDoubleClick are shared by all
 * rows; tapping a row updates them and redraws the whole list. Tapping the expanded row collapses
 * it, and tapping another row expands that row and collapses the previous one.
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

import java.util.ArrayList;

public class MapHelpListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MapHelpItems> items;
	private LayoutInflater inflater;
	/**
	 * -1 means no row is expanded at first.
	 */
	int selectedPosition = -1;

	public MapHelpListAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		items = new ArrayList<MapHelpItems>();
		items.add(new MapHelpItems(1, "地图区域图例"));
		items.add(new MapHelpItems(2, "界面上的按钮介绍"));
		items.add(new MapHelpItems(3, "地图底部的分类导航条"));
		items.add(new MapHelpItems(4, "手势"));
		items.add(new MapHelpItems(5, "寻路"));
	}

	/**
	 * Does not redraw the list, so the caller must refresh it for the change to show.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * True when the last tap hit the row that was already expanded. With selectedPosition
	 * unchanged, the redraw then collapses that row.
	 */
	boolean isDoubleClick;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MapHelpItems item = items.get(position);
		
		ViewHolder viewHolder = null;
		if(convertView == null)
		{
			convertView = inflater.inflate(
					ResourceUtil.getLayoutId(context,"palm360_help_item"), null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.nameTv = (TextView) convertView
					.findViewById(ResourceUtil.getId(context,"palm360_help_item_name"));
			viewHolder.pointerIv = (ImageView) convertView
					.findViewById(ResourceUtil.getId(context,"palm360_help_item_pointer"));
			viewHolder.imageHelpView = (ImageView) convertView
					.findViewById(ResourceUtil.getId(context,"palm360_help_image_view"));
			viewHolder.itemLayout = convertView.findViewById(ResourceUtil.getId(context,"palm360_help_item_layout"));
			viewHolder.imageLayout = convertView.findViewById(ResourceUtil.getId(context,"palm360_help_image_layout"));
			
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Visibility and arrow are set on every bind because recycled rows keep the state of the
		// last row they showed.
		if(position != selectedPosition)
		{
			viewHolder.imageLayout.setVisibility(View.GONE);
			viewHolder.pointerIv.setImageResource(ResourceUtil.getDrawableId(context,"palm360_help_arrow"));
		}else
		{
			if(isDoubleClick)
			{
				viewHolder.imageLayout.setVisibility(View.GONE);
				viewHolder.pointerIv.setImageResource(ResourceUtil.getDrawableId(context,"palm360_help_arrow"));
			}else
			{
				viewHolder.imageLayout.setVisibility(View.VISIBLE);
				viewHolder.pointerIv.setImageResource(ResourceUtil.getDrawableId(context,"palm360_help_arrow_down"));
			}
		}
		
		final View imageLayout = viewHolder.imageLayout;
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Example: row 2 is expanded, and tapping it sets the flag, so it collapses.
				// Tapping it again finds the panel GONE, clears the flag and expands it again.
				// Tapping row 3 instead expands row 3 and collapses row 2.
				if(selectedPosition ==position && imageLayout.getVisibility() == View.VISIBLE)
				{
					isDoubleClick = true;
				}else
				{
					isDoubleClick = false;
				}
				
				selectedPosition = position;
				
				notifyDataSetChanged();
			}
		});
		
		// The number comes from iIndex, so the first entry reads "1." followed by its title, and
		// its image drawable is palm360_help_1.
		viewHolder.nameTv.setText(item.iIndex + "." + item.strItemTitle);
		viewHolder.imageHelpView.setImageResource(ResourceUtil.getDrawableId(context,"palm360_help_" + item.iIndex));
		
		return convertView;
	}
	

	public final class ViewHolder{  
		public TextView nameTv;
		public ImageView pointerIv;
		public ImageView imageHelpView;
		public View itemLayout;
		public View imageLayout;
    }
	
	/**
	 * iIndex numbers the title and selects the help image by name.
	 */
	public class MapHelpItems
	{
		public String strItemTitle;
		public String strImgName;
		public int iIndex;
		
		public MapHelpItems(int iIndex, String strItemTitle)
		{
			this.iIndex = iIndex;
			this.strItemTitle = strItemTitle;
			strImgName = strItemTitle;
		}
	}

}
