/*
 * Backs a grid of commodity cells. Each cell shows a thumbnail loaded from Urls.BASE_URL plus the
 * item's thumb path, using a default placeholder drawable, along with the name and current and
 * original prices. Tapping a cell opens CommodityActivity with the item id under "commId". Row
 * views are recycled: child lookups are cached in a ViewHolder kept as the view's tag. The
 * constructor stores the list as given, while setCommodityAllItems replaces a null list with an
 * empty one.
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
import java.util.List;

import unnamed.ImageLoaderHelper;

/**
 * 精品馆所有商品Gridview适配器
 */

public class BusinessAllCommdityGridViewAdapter extends BaseAdapter {

	/**
	 * Used for resource id lookups, for inflating and for starting CommodityActivity from a click.
	 */
	Context context;
	private LayoutInflater inflater; // 获得布局填充器LayoutIflater
	private List<CommodityAllItems> commAllItems;
	private ProgressDialog progressDialog;
	/**
	 * Shows "palm360_pic_default_170_120" until the remote thumbnail arrives.
	 */
	private ImageLoaderHelper asyncImageLoader;

	/**
	 * The list is a raw List, so nothing checks that it holds CommodityAllItems. The reference is
	 * kept as is, so later changes to the caller's list show up here.
	 */
	public BusinessAllCommdityGridViewAdapter(Context context, List commAllItems) {
		this.context = context;
		asyncImageLoader = new ImageLoaderHelper(context,
				ResourceUtil.getDrawableId(context,
						"palm360_pic_default_170_120"));
		this.commAllItems = commAllItems;
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setMessage("正在努力加载...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		inflater = LayoutInflater.from(context);
	}

	public List<CommodityAllItems> getCommodityAllItems() {
		return commAllItems;
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0 instead of throwing. The adapter
	 * does not notify its view; the caller must.
	 */
	public void setCommodityAllItems(List<CommodityAllItems> commAllItems) {
		if (commAllItems != null)
			this.commAllItems = commAllItems;
		else
			this.commAllItems = new ArrayList<CommodityAllItems>();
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
		// The id is simply the position, so ids are not stable across data changes.
		return position;
	}

	/**
	 * 返回每一项的view
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Inflation and the five findViewById lookups happen only for a fresh view; recycled views
		// get their cached holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listener can capture it. The listener is replaced on every bind, so a
		// recycled cell opens the item it now shows.
		final CommodityAllItems items = commAllItems.get(position);
		holder.commodity_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, CommodityActivity.class);
				in.putExtra("commId", items.getId());
				context.startActivity(in);
			}
		});
		// The thumb is a path appended to BASE_URL, not a full URL.
		String logoUrl = Urls.BASE_URL + items.getThumb();
		asyncImageLoader.display(logoUrl, holder.allcommodity_item_logo);
		holder.allcommodity_name.setText(items.getName());
		// An empty string or the literal text "null" counts as no price. Both prices present: both
		// shown. Only the current price: just that one. No current price: only the original price
		// is shown, if there is one.
		if (!"".equals(items.getPrice())&& !"null".equals(items.getPrice())) {
			if(!"".equals(items.getOriginPrice())&& !"null".equals(items.getOriginPrice())){
				holder.allcommodity_nowPrice.setText("￥" + items.getPrice());
				holder.allcommodity_prePrice
						.setText("￥" + items.getOriginPrice());
			} else {
				holder.allcommodity_nowPrice.setText("￥" + items.getPrice());
				holder.allcommodity_prePrice.setText("");
			}
		} else {
			holder.allcommodity_nowPrice.setText("");
			// Example: price "null" and origin "25" give an empty current price and "￥25". A Java
			// null price or origin passes the checks above, because both equals calls return
			// false, and is shown as "￥null".
			holder.allcommodity_prePrice
					.setText("".equals(items.getOriginPrice()) || "null".equals(items.getOriginPrice()) ? "" : "￥" + items.getOriginPrice());
		}
		return convertView;
	}

	/**
	 * Caches the child views of one cell so rebinding skips the lookups.
	 */
	class ViewHolder {

		LinearLayout commodity_layout;
		ImageView allcommodity_item_logo;
		TextView allcommodity_name;
		TextView allcommodity_nowPrice;
		TextView allcommodity_prePrice;
	}
}
