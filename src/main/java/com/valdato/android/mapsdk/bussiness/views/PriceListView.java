/*
 * LinearLayout showing a two-column table of time and price rows. init inserts a title row at
 * index 0 of the given list, inflates a layout containing a LongListView and binds the list to the
 * inner PriceListAdapter, which colours row 0 as the title. Because LongListView measures to full
 * height, the table shows every row without scrolling of its own.
 */
package com.valdato.android.mapsdk.bussiness.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.model.PriceListItem;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

import java.util.ArrayList;

/**
 * 
 * ClassName：价格表视图
 * Invoker： new PriceListView(context, ArrayList < PriceListItem >)
 */
public class PriceListView extends LinearLayout {
	private Context context;
	/**
	 * This is the caller's own list object, now with the title row at index 0.
	 */
	private ArrayList<PriceListItem> priceListItems;

	public PriceListView(Context context, ArrayList<PriceListItem> priceListItems) {
		super(context);
		init(context, priceListItems);
	}

	/**
	 * 在列表头部插入标题行，并加载价格列表
	 */
	private void init(Context context, ArrayList<PriceListItem> priceListItems) {
		// Inserts into the caller's list, so the list must be non-null and mutable and the caller
		// sees the title row too. Building a second PriceListView from the same list adds a second
		// title row.
		priceListItems.add(0, new PriceListItem(context.getResources().getString(ResourceUtil.getStringId(context, "palm360_time")), context.getResources().getString(ResourceUtil.getStringId(context, "palm360_money_rmb"))));
		this.context = context;
		this.priceListItems = priceListItems;
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "palm360_bussiness_house_price_list"), null);
		// Set here because inflating with a null parent drops the root's XML layout params.
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The view with this id must be a LongListView for the cast to succeed.
		LongListView listView = (LongListView) view.findViewById(ResourceUtil.getId(context, "palm360_price_list_view"));
		listView.setAdapter(new PriceListAdapter(context, priceListItems));
		addView(view);
	}
	
	
	
	class PriceListAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<PriceListItem> priceListItems;

		public PriceListAdapter(Context context, ArrayList<PriceListItem> priceListItems) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			setPriceListItems(priceListItems);
		}
		
		/**
		 * A null list becomes an empty one, so getCount returns 0 instead of failing.
		 */
		public void setPriceListItems(ArrayList<PriceListItem> priceListItems) {
			if (priceListItems != null) this.priceListItems = priceListItems;
			else this.priceListItems = new ArrayList<PriceListItem>();
		}

		@Override
		public int getCount() {
			return priceListItems.size();
		}

		@Override
		public Object getItem(int position) {
			return priceListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "palm360_price_list_item"), null);
				viewHolder = new ViewHolder();
				viewHolder.timeTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_tv_time"));
				viewHolder.priceTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_tv_price"));
				// Each row's layout colours are saved once, so a row recycled from position 0 can
				// get them back.
				viewHolder.timeColors = viewHolder.timeTv.getTextColors();
				viewHolder.priceColors = viewHolder.priceTv.getTextColors();
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Row 0 is the header inserted by init and gets the title colours. All other rows get
			// the colours from their layout.
			if (position == 0) {
				viewHolder.timeTv.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "palm360_price_list_item_title_textColor")));
				viewHolder.priceTv.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "palm360_price_list_item_textColor")));
			} else {
				viewHolder.timeTv.setTextColor(viewHolder.timeColors);
				viewHolder.priceTv.setTextColor(viewHolder.priceColors);
			}
			PriceListItem item = priceListItems.get(position);
			viewHolder.timeTv.setText(item.getTime());
			viewHolder.priceTv.setText(item.getPrice());
			
			return convertView;
		}

		/**
		 * Stored as the tag of each row view.
		 */
		class ViewHolder {
			public TextView timeTv;
			public TextView priceTv;
			public ColorStateList timeColors;
			public ColorStateList priceColors;

		}
	}
}
