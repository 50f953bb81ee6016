/*
 * Binds a list of Product records to rows that show a thumbnail, name, current price and earlier
 * price, and opens CommodityActivity for the tapped product. Rows are inflated once and reused
 * through a ViewHolder stored as the view's tag, so getView must rewrite every field it shows on
 * each call. Thumbnails load through ImageLoaderHelper from Urls.BASE_URL plus the product's thumb
 * path. The product list is never null after construction, because setProducts swaps null for an
 * empty list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.activity.CommodityActivity;
import com.valdato.android.mapsdk.bussiness.model.Product;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

import java.util.ArrayList;

import unnamed.ImageLoaderHelper;

public class BusinessRestaurantListViewAdapter extends BaseAdapter {

	Context context;
	
	private ProgressDialog progressDialog;
	private LayoutInflater inflater;
	private ArrayList<Product> products = null;

	private ImageLoaderHelper asyncImageLoader;

	public BusinessRestaurantListViewAdapter(Context context,ArrayList<Product> products) {
		this.context = context;
		
		// The helper is built once with a default drawable id and is reused for every row this
		// adapter binds.
		asyncImageLoader = new ImageLoaderHelper(context,ResourceUtil.getDrawableId(context, "palm360_pic_default_170_120"));
		this.products = products;
		setProducts(products);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在努力加载...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<Product> getProducts() {
		return products;
	}

	/**
	 * Keeps the caller's list by reference, or an empty list for null, so getCount returns 0
	 * instead of failing; callers still need notifyDataSetChanged for the list to redraw.
	 */
	public void setProducts(ArrayList<Product> products) {

		if (products != null) {

			this.products = products;
		} else {
			this.products = new ArrayList<Product>();
		}
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int arg0) {
		return products.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as the id, so an id follows the position, not the product, when
		// the list changes.
		return arg0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and looks up its child views once; the holder is stored in
		// the tag so a recycled row skips those lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "palm360_activity_business_main_detail_items"), null);
			holder.commodity_layout=(RelativeLayout) convertView.findViewById(ResourceUtil.getId(context, "palm360_commodity_layout"));
			holder.restaurant_item_logo = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "palm360_restaurant_item_iv"));
			holder.restaurant_name = (TextView)convertView.findViewById(ResourceUtil.getId(context, "palm360_restaurant_item_name"));
			holder.restaurant_nowPrice = (TextView)convertView.findViewById(ResourceUtil.getId(context, "palm360_restaurant_item_nowprice"));
			holder.restaurant_prePrice = (TextView)convertView.findViewById(ResourceUtil.getId(context, "palm360_restaurant_item_preprice"));
			holder.restaurant_goDetails = (TextView)convertView.findViewById(ResourceUtil.getId(context, "palm360_restaurant_right_go"));
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Product product = products.get(position);
		// The listener is replaced on every bind because it captures this call's product; without
		// that, a recycled row would open the product from its previous position. The product id
		// travels to CommodityActivity as the commId extra.
		holder.commodity_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CommodityActivity.class);
				intent.putExtra("commId", product.getId());
				context.startActivity(intent);
				
			}
		});
		String imgurl = Urls.BASE_URL +product.getThumb();
		asyncImageLoader.display(imgurl,holder.restaurant_item_logo);
		holder.restaurant_name.setText(product.getName());
		// Both the empty string and the literal text "null" count as missing. Each of the four
		// branches sets both price views, so a recycled row never keeps an older price: price 12
		// and origin 20 show ￥12 and ￥20; price 12 with origin "null" shows ￥12 and a blank; an
		// empty price with origin 20 leaves the current price blank and shows ￥20; neither leaves
		// both blank.
		if (!"".equals(product.getPrice())&&!"null".equals(product.getPrice())) {
			if (!"".equals(product.getOriginPrice())&&!"null".equals(product.getOriginPrice())) {
				holder.restaurant_nowPrice.setText("￥"+product.getPrice());
				holder.restaurant_prePrice.setText("￥"+product.getOriginPrice());
			}else {
				holder.restaurant_nowPrice.setText("￥"+product.getPrice());
				holder.restaurant_prePrice.setText("");
			}
		}else {
			holder.restaurant_nowPrice.setText("");
			if (!"".equals(product.getOriginPrice())&&!"null".equals(product.getOriginPrice())) {
				holder.restaurant_prePrice.setText("￥"+product.getOriginPrice());
			}else {
				holder.restaurant_prePrice.setText("");
			}
		}
		


		return convertView;
	}

	
	class ViewHolder {
		RelativeLayout commodity_layout;
		ImageView restaurant_item_logo;
		TextView restaurant_name;
		TextView restaurant_nowPrice;
		TextView restaurant_prePrice;
		TextView restaurant_goDetails;
	}
	

}
