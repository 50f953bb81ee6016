/*
 * Shows TerminalFloorItem names in a grid and gives each cell a background chosen by its position.
 * Positions in the first mColumnCount slots count as the top row. Positions in the last
 * mColumnCount slots count as the bottom row. Everything else counts as the middle. The column
 * count set in the constructor or through setColumnCount decides these bounds, so it has to equal
 * the grid's real column count. The item list is read on every getCount and getView call.
 */
package com.valdato.android.mapsdk.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.map.model.TerminalFloorItem;

import java.util.ArrayList;

/**
 * Grid of terminal/floor labels. Each cell's background is a corner or edge drawable chosen by its
 * row.
 */
public class TerminalFloorGridAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * Held by reference, so changes made to the caller's list show up on the next getCount and
	 * getView calls; a null list makes getCount throw.
	 */
	private ArrayList<TerminalFloorItem> list = null;
	private LayoutInflater inflater;
	private int selectPosition;
	
	private int mColumnCount;
	/**
	 * Must match the grid's column count. At the default 0, no cell matches the first row.
	 */
	public void setColumnCount(int mColumnCount){
		this.mColumnCount = mColumnCount;
	}
	
	public void setSelectedPosition(int selectPosition){
		this.selectPosition = selectPosition;
	}
	
	/**
	 * The inflater is built once from the context here and reused by every getView call.
	 */
	public TerminalFloorGridAdapter(Context mContext, ArrayList<TerminalFloorItem> list, int mColumnCount) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		this.list = list;
		this.mColumnCount = mColumnCount;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself, boxed, not the TerminalFloorItem; callers that need the item
	 * read the list directly.
	 */
	public Object getItem(int item) {
		return item;
	}

	public long getItemId(int id) {
		return id;
	}

	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates a new view on every call; the recycled view is not used.
		View convertView = inflater.inflate(
				ResourceUtil.getLayoutId(mContext, "palm360_characteristic_layout"), null);
		TextView tvfloorname = (TextView) convertView
				.findViewById(ResourceUtil.getId(mContext, "terminal_floor_chara"));
		// The "" + concatenation turns a null name into the text "null" instead of throwing.
		tvfloorname.setText("" + list.get(position).getName());
		
		//控制边框
		if(position>=0 && position<mColumnCount){//第一排
			if(position ==0){//左上角
				convertView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "palm360_left_up"));
			}else if(position == mColumnCount-1){
				convertView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "palm360_right_up"));
			}else{
				convertView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "palm360_terminal_up"));
			}
		}else if(position>=this.getCount()-mColumnCount && position<this.getCount()){//最后一排
			if(position == this.getCount()-mColumnCount){//左下角
				convertView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "palm360_left_down"));
			}else if(position == this.getCount()-1){
				convertView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "palm360_right_down"));
			}else{
				convertView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "palm360_floor_down"));
			}
		}else{//中间
			// Middle cells share the floor_down drawable with the inner bottom-row cells.
			convertView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "palm360_floor_down"));
		}
		
		return convertView;
	}

}
