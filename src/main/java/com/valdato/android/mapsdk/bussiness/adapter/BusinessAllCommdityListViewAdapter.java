/*
 * Backs a list of commodity rows. Each row shows a thumbnail from Urls.BASE_URL plus the thumb
 * path, a name and current and original prices, and a tap opens CommodityActivity with "commId".
 * Every freshly created row also inflates a separate sort layout. It is kept in the single
 * sortView field and tagged with a SortViewHolder whose two sub-layouts carry the row's
 * ViewHolder. A recycled row reads its row holder from convertView, but reads its sort holder from
 * whatever sortView was inflated last. The item list is held by reference, and null is not
 * replaced.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import com.valdato.android.mapsdk.constant.Urls;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.activity.CommodityActivity;
import com.valdato.android.mapsdk.bussiness.model.CommodityAllItems;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

import java.util.ArrayList;

import unnamed.ImageLoaderHelper;

public class BusinessAllCommdityListViewAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater; // 获得布局填充器LayoutIflater
	/**
	 * Callers must supply a non-null list: getCount and getItem read it directly, and
	 * setCommodityAllItems stores null as given.
	 */
	private ArrayList<CommodityAllItems> commAllItems = null;
	private ProgressDialog progressDialog;
	private ImageLoaderHelper asyncImageLoader;
	/**
	 * One field for the whole adapter, overwritten on each new row view, so it holds the sort
	 * layout of the most recently inflated row.
	 */
	private View sortView;

	/**
	 * The raw ArrayList is kept by reference, so changes the caller makes to it show up here after
	 * the view is notified.
	 */
	public BusinessAllCommdityListViewAdapter(Context context,
			ArrayList commAllItems) {
		this.context = context;
		asyncImageLoader = new ImageLoaderHelper(context,
				ResourceUtil.getDrawableId(context,
						"palm360_pic_default_170_120"));
		this.commAllItems = commAllItems;
		this.setCommodityAllItems(commAllItems);
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setMessage("正在努力加载...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<CommodityAllItems> getCommodityAllItems() {
		return commAllItems;
	}

	public void setCommodityAllItems(ArrayList<CommodityAllItems> commAllItems) {
			this.commAllItems = commAllItems;
	}

	/**
	 * 获得数据源的大小
	 */
	public int getCount() {
		return commAllItems.size();
	}

	/**
	 * 获取数据源的某一项
	 */
	public Object getItem(int position) {
		return commAllItems.get(position);
	}

	/**
	 * 获取某一项的位置索引
	 */
	public long getItemId(int position) {
		// The id is the position, so ids shift when the list changes.
		return position;
	}

	/**
	 * 返回每一项的view
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		SortViewHolder sortholder;
		// A fresh row inflates two layouts, the row itself and a sort layout. The row's holder
		// becomes the row's tag, and the sort holder becomes sortView's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			sortholder = new SortViewHolder();
			convertView = inflater.inflate(ResourceUtil.getLayoutId(context,
					"palm360_commodity_detail_items"), null);
			holder.commodity_layout = (LinearLayout) convertView
					.findViewById(ResourceUtil.getId(context,
							"palm360_commodity_item_ll"));
			holder.allcommodity_item_logo = (ImageView) convertView
					.findViewById(ResourceUtil.getId(context,
							"palm360_commodity_item_iv"));
			holder.allcommodity_name = (TextView) convertView
					.findViewById(ResourceUtil.getId(context,
							"palm360_commodity_item_name"));
			holder.allcommodity_nowPrice = (TextView) convertView
					.findViewById(ResourceUtil.getId(context,
							"palm360_commodity_item_nowprice"));
			holder.allcommodity_prePrice = (TextView) convertView
					.findViewById(ResourceUtil.getId(context,
							"palm360_commodity_item_preprice"));
			sortView = inflater.inflate(ResourceUtil.getLayoutId(context,
					"palm360_commodity_sort_detail_items"), null);
			sortholder.sort_LinearLayout = (LinearLayout) sortView
					.findViewById(ResourceUtil.getId(context,
							"palm360_commodity_sort_item"));
			sortholder.sort_view1 = (LinearLayout) sortView
					.findViewById(ResourceUtil.getId(context,
							"sort_LinearLayout1"));
			// Tagging both sort sub-layouts with this row's holder links them to the row views
			// just built.
			sortholder.sort_view1.setTag(holder);
			sortholder.sort_view2 = (LinearLayout) sortView
					.findViewById(ResourceUtil.getId(context,
							"sort_LinearLayout2"));
			sortholder.sort_view2.setTag(holder);
			sortView.setTag(sortholder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Reads from the shared sortView, not from convertView. It is set because a recycled
			// view can only come from an earlier fresh inflation, but it may belong to a different
			// row.
			sortholder = (SortViewHolder) sortView.getTag();
		}

		// Final so the click listener can capture it. Rebinding the listener on every call makes a
		// recycled row open the item it now shows.
		final CommodityAllItems items = commAllItems.get(position);

		holder.commodity_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent in = new Intent(context, CommodityActivity.class);
				in.putExtra("commId", items.getId());
				context.startActivity(in);
			}
		});

		// The thumb is a path relative to BASE_URL; the loader shows the default drawable until it
		// arrives.
		String logoUrl = Urls.BASE_URL + items.getThumb();
		asyncImageLoader.display(logoUrl, holder.allcommodity_item_logo);
		holder.allcommodity_name.setText(items.getName());

		// An empty string or "null" counts as no price. Example: price "88" with origin "" shows
		// "￥88" and a blank original price; price "" with origin "120" shows only "￥120".
		if (!"".equals(items.getPrice()) && !"null".equals(items.getPrice())) {
			if (!"".equals(items.getOriginPrice())
					&& !"null".equals(items.getOriginPrice())) {
				holder.allcommodity_nowPrice.setText("￥" + items.getPrice());
				holder.allcommodity_prePrice.setText("￥"
						+ items.getOriginPrice());
			} else {
				holder.allcommodity_nowPrice.setText("￥" + items.getPrice());
				holder.allcommodity_prePrice.setText("");
			}
		} else {
			holder.allcommodity_nowPrice.setText("");
			holder.allcommodity_prePrice.setText("".equals(items.getOriginPrice()) || "null".equals(items.getOriginPrice()) ? "" : "￥" + items.getOriginPrice());
		}
		return convertView;
	}

	/**
	 * Cached sub-layouts of one inflated sort layout, stored as sortView's tag.
	 */
	class SortViewHolder {
		LinearLayout sort_LinearLayout;
		LinearLayout sort_view1;
		LinearLayout sort_view2;

	}

	/**
	 * Cached child views of one row, kept as the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {

		LinearLayout commodity_layout;

		ImageView allcommodity_item_logo;
		TextView allcommodity_name;
		TextView allcommodity_nowPrice;
		TextView allcommodity_prePrice;

	}
}
