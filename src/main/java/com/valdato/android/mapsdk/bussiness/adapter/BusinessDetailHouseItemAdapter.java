/*
 * Binds a list of products to rows that show a thumbnail, name, price, a bathroom label and a book
 * button. Tapping the book button only sends message 0 to the static handler on
 * BusinessListDetailActivity. Tapping a row whose room type is not 1 calls getData, which fetches
 * that commodity's details, Base64-decodes and parses the reply, and opens one of two detail
 * activities. A single progress dialog owned by the adapter is shown when getData starts and is
 * dismissed in both the success and the failure callback.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import com.valdato.android.mapsdk.constant.Urls;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.valdato.android.mapsdk.bussiness.activity.BusinessHouseDetailActivity;
import com.valdato.android.mapsdk.bussiness.activity.BusinessHouseDetailActivityTwo;
import com.valdato.android.mapsdk.bussiness.activity.BusinessListDetailActivity;
import com.valdato.android.mapsdk.bussiness.model.HouseDetail;
import com.valdato.android.mapsdk.bussiness.model.PriceListItem;
import com.valdato.android.mapsdk.bussiness.model.Product;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;
import com.valdato.android.mapsdk.encode.Encryption;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageLoaderHelper;
import unnamed.DataCallback;

public class BusinessDetailHouseItemAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, look up resources by name, build the progress dialog and start the
	 * detail activities.
	 */
	Context context;
	private LayoutInflater inflater;
	private ArrayList<Product> products;
	private ImageLoaderHelper asyncImageLoader;
	/**
	 * One dialog is shared by every row click, so a second click before a reply arrives shows the
	 * same dialog again.
	 */
	ProgressDialog progressDialog;
	
	public BusinessDetailHouseItemAdapter(Context context, ArrayList<Product> products) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The placeholder drawable is resolved by resource name at runtime, not through a
		// generated R constant.
		asyncImageLoader = new ImageLoaderHelper(context, ResourceUtil.getDrawableId(context, "palm360_pic_default_170_120"));
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在努力加载...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		this.setProducts(products);
	}

	/**
	 * Stores the list as given rather than a copy, and turns null into an empty list so getCount
	 * and getView never see null. It does not refresh the view itself, so callers must call
	 * notifyDataSetChanged after swapping data.
	 */
	public void setProducts(ArrayList<Product> products){
		if(products != null){
			this.products = products;
		}else{
			this.products = new ArrayList<Product>();
		}
	}
	
	@Override
	public int getCount() {
		return this.products.size();
	}

	@Override
	public Object getItem(int position) {
		return this.products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "palm360_house_list_item"), null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "palm360_house_list_item_iv"));
			holder.nameTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_house_list_item_name"));
			holder.newPriceTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_low_price"));
			holder.lowerLimitTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_tv_qi"));
			// The marker starts hidden and is then set again on every bind by the price branch
			// below.
			holder.lowerLimitTv.setVisibility(View.GONE);
			holder.hasBathRoomTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_house_list_item_desc"));
			holder.bookBtn = (Button) convertView.findViewById(ResourceUtil.getId(context, "palm360_book_btn"));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final Product product = this.products.get(position);
		asyncImageLoader.display(Urls.BASE_URL + product.getThumb(), holder.iv);
		holder.nameTv.setText(product.getName());
		Log.i("info", "休息室名称：" + position + "  " + product.getName() + "  " + product);
		// Both an empty string and the literal text "null" count as no price. In that case the
		// price text is cleared and the marker hidden, and recycled rows need this reset.
		if("".equals(product.getPrice()) || "null".equals(product.getPrice())){
			holder.newPriceTv.setText("");
			holder.lowerLimitTv.setVisibility(View.GONE);
		}else{
			holder.newPriceTv.setText("￥" + product.getPrice());
			holder.lowerLimitTv.setVisibility(View.VISIBLE);
		}
		if("".equals(product.getBathRoom()) || "null".equals(product.getBathRoom())){
			holder.hasBathRoomTv.setText("");
		}else{
			// If parsing fails the value stays 0 and falls into the not-positive branch. For
			// example "2" shows the with-bathroom label. "abc" with room type 0 shows the
			// without-bathroom label, and any other room type shows nothing.
			int isHasBathRoom = 0;
			try {
				isHasBathRoom = Integer.parseInt(product.getBathRoom());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(isHasBathRoom > 0){
				holder.hasBathRoomTv.setText("含卫浴");
			}else{
				if(product.getRoomType() == 0){
					holder.hasBathRoomTv.setText("不含卫浴");
				}else{
					holder.hasBathRoomTv.setText("");
				}
			}
		}
		
		
		// The click carries no row data: it only posts message 0, so the handler's owner decides
		// what booking means.
		holder.bookBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusinessListDetailActivity.adapterHandler.sendEmptyMessage(0);
			}
		});
		
		//如果预定已满，就显示出已满字样
		String room = product.getRoom();
		// A room value of "0" marks the item as full, and the button is disabled with the full
		// label. Both the text and the enabled state are set in each branch because row views are
		// recycled.
		if("0".equals(room)){
			holder.bookBtn.setText("已满");
			holder.bookBtn.setEnabled(false);
		}else {
			holder.bookBtn.setText("预定");
			holder.bookBtn.setEnabled(true);
		}
		
		// The listener captures this bind's product, so a recycled view always acts on the row it
		// currently shows. Rows with room type 1 ignore taps.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(product.getRoomType() != 1){
					getData(product.getId(), product.getTels(),product.getBathRoom());
				}
			}
		});		
		return convertView;
	}
	
	/**
	 * Caches the row's child views in the view tag so rebinding skips findViewById.
	 */
	class ViewHolder{
		ImageView iv;
		TextView nameTv;
		TextView newPriceTv;
		TextView lowerLimitTv;
		TextView hasBathRoomTv;
		Button   bookBtn;
	}
	
	/**
	 * Posts commodityId to the commodity info endpoint. On success it builds a HouseDetail from
	 * result.rsObject, packs it with id, tels, bathRoom, the price list and an integer price into
	 * an Intent, and starts the matching detail activity.
	 */
	final void getData(final String id,final String tels,final String bathRoom){
		progressDialog.show();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("commodityId", id);
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/commodity/queryCommodityInfo.html", map,0,new DataCallback(){
			@Override
			public void onSuccess(int status, String response) {
				super.onSuccess(status, response);
				progressDialog.dismiss();
				// The reply arrives Base64-encoded and must be decoded before it can be parsed as
				// JSON.
				response = Encryption.getStringFormBase64(response);
				JSONObject obj;
				try {
					obj = JSONObjectInstrumentation.init(response);
					JSONObject resultObj = obj.optJSONObject("result");
					JSONObject rsObjObj = resultObj.optJSONObject("rsObject");
					HouseDetail detail = new HouseDetail(rsObjObj);
					ArrayList<PriceListItem> pli = detail.getPriceList();
					String price = detail.getNewPrice();
					int pricei = 0;
					// Keeps only the whole-yuan part, so "128.50" becomes "128" and then 128. If
					// parsing fails the price stays 0.
					int priceindex = price.indexOf(".");
					if(priceindex > 0){
						price = price.substring(0, priceindex);	
					}
					try {
						pricei = Integer.parseInt(price);
					} catch (Exception p) {
						p.printStackTrace();
					}
					
					Intent intent = new Intent();
					intent.putExtra("id", id);
					intent.putExtra("detail", detail);
					intent.putExtra("tels", tels);
					intent.putExtra("price", pricei);
					intent.putExtra("priceListItems", pli);
					intent.putExtra("bathRoom", bathRoom);
					// Only the first price-list entry decides the screen. A time text containing
					// "每位" opens BusinessHouseDetailActivityTwo, while any other text or an empty
					// list opens BusinessHouseDetailActivity.
					PriceListItem  pli2= pli.isEmpty() ? null : pli.get(0);
					if(pli2!=null){
						if(pli2.getTime().contains("每位")){
							intent.setClass(context, BusinessHouseDetailActivityTwo.class);
						}else{
							intent.setClass(context, BusinessHouseDetailActivity.class);
						}
					}else{
						intent.setClass(context, BusinessHouseDetailActivity.class);
					}
					 
					 context.startActivity(intent);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// The dialog is dismissed before the failure toast so the screen does not stay
				// blocked.
				progressDialog.dismiss();
				ShowInfoUtils.showInfo(context, "加载失败");
			}
		});
	}
	
	
}
