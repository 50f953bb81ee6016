/*
 * Binds merchant or point-of-interest search results to rows with a thumbnail, title, five-image
 * star rating, promotion icons and a terminal, floor and area line. The list is held in an
 * instance field and also published through the public static merchantinfos. Construction and
 * listAddAll both point that static field at the same list object, so other code reads whatever
 * this adapter currently shows. Each row's map button opens MapActivity on that entry's location
 * and on the POI looked up from the local map database.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import com.valdato.android.mapsdk.constant.Urls;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.model.PoiData;
import com.valdato.android.mapsdk.bussiness.model.TheLocation;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.db.MapVersionDao;
import com.valdato.android.mapsdk.map.activity.MapActivity;
import com.valdato.android.mapsdk.map.localMap.model.MapLocation;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.ImageLoaderHelper;

public class BusinessMerchantAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * The backing list is used by reference, so appends made here also appear in the caller's
	 * list.
	 */
	List<PoiData> merchantinfos2;
	Context context;
	private String airTerminalname;
	private String name;
	/**
	 * Shared across all instances and reassigned by each new adapter, so it reflects the most
	 * recently constructed or extended adapter.
	 */
	public static List<PoiData> merchantinfos = new ArrayList<PoiData>();
	/**
	 * This field is overwritten on every getView call and only holds the holder of the row
	 * currently being bound.
	 */
	private ViewHolder viewHolder;
	private ImageLoaderHelper asyncLoader;
	/**
	 * numStar and promotion are per-bind scratch values that are recomputed for every row before
	 * use.
	 */
	private float numStar;
	private int promotion;
	public BusinessMerchantAdapter(List<PoiData> merchantinfos2,Context context,ListView listView) {
		asyncLoader = new ImageLoaderHelper(context,ResourceUtil.getDrawableId(context, "palm360_list_defau_icon"));
		this.merchantinfos2 = merchantinfos2;
		merchantinfos = merchantinfos2;
		this.context = context;
	}
	
	/**
	 * Appends in place without refreshing, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void listAddAll(List<PoiData> infos){
		merchantinfos2.addAll(infos);
		merchantinfos = merchantinfos2;
	}

	@Override
	public int getCount() {
		return merchantinfos2.size();
	}

	@Override
	public Object getItem(int position) {
		return merchantinfos2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A view without a tag is also inflated anew, because the holder is read back from the
		// tag.
		if (convertView == null||convertView.getTag()==null) {
			convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "palm360_business_search_item"), null);
			viewHolder = new ViewHolder();
			viewHolder.busi_pic_im = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "busi_pic_im"));
			viewHolder.busi_name_tx = (TextView) convertView.findViewById(ResourceUtil.getId(context, "busi_name_tx"));
			viewHolder.map_but = (Button) convertView.findViewById(ResourceUtil.getId(context, "map_but"));
			viewHolder.img0 = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "image0"));
			viewHolder.img1 = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "image1"));
			viewHolder.img2 = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "image2"));
			viewHolder.img3 = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "image3"));
			viewHolder.img4 = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "image4"));
			viewHolder.quan = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "quan"));
			viewHolder.tuan = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "tuan"));
			viewHolder.ka = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "ka"));
			viewHolder.floor_tx = (TextView) convertView.findViewById(ResourceUtil.getId(context, "floor_tx"));
			viewHolder.area_tx = (TextView) convertView.findViewById(ResourceUtil.getId(context, "area_tx"));
			viewHolder.map_distance = (TextView) convertView.findViewById(ResourceUtil.getId(context, "map_distance"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String imgurl = merchantinfos2.get(position).getThumb();
		
		// A non-empty thumb path is appended to BASE_URL.
		if (imgurl != null && !"".equals(imgurl)) {
			imgurl = Urls.BASE_URL +imgurl;
			asyncLoader.display(imgurl, viewHolder.busi_pic_im);
		} else {
			// On a recycled ImageView, cancelling the pending load stops an earlier row's image
			// from arriving late over the default icon.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.busi_pic_im);
			viewHolder.busi_pic_im.setImageResource(ResourceUtil.getDrawableId(context, "palm360_list_defau_icon"));
		}
		
		/**
		 * 地图按钮
		 */
		viewHolder.map_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click uses the final position captured at bind time. It builds a MapLocation
				// from the entry's airport code, terminal and floor, and looks the POI up by the
				// entry's id.
				Intent intent = new Intent(context,MapActivity.class);
				TheLocation theLocation = merchantinfos2.get(position).getLocation();
				String airportCode = theLocation.getAirportCode();
				String terminalName = theLocation.getTerminalName();
				String floorName = theLocation.getFloorName();
				MapLocation mapLocation = new MapLocation(context, airportCode,terminalName,floorName);
				String pointId = merchantinfos2.get(position).getId();
				intent.putExtra("poi", new MapVersionDao(context).getPoiByPoiId(pointId));
				intent.putExtra("mapLocation", mapLocation);
				context.startActivity(intent);
			}
		});

		viewHolder.busi_name_tx.setText(merchantinfos2.get(position).getTitle());
		String star = merchantinfos2.get(position).getNumStar();
		
		// A missing or empty star value is treated as 0, which shows five empty stars.
		if (star != null && !"".equals(star)) {
			numStar = Float.parseFloat(star);
		} else {
			numStar = 0;
		}
		BusinessMerchantAdapter.Comstar(context, numStar, convertView);
		String strpromotion = merchantinfos2.get(position).getPromotion();
		
		if (strpromotion != null && !"".equals(strpromotion)) {
			promotion = Integer.parseInt(strpromotion);
		} else {
			promotion = 0;
		}
		// The promotion value is a bit set: 4 shows quan, 2 shows tuan and 1 shows ka. For
		// example, 5 (4+1) shows quan and ka and hides tuan.
		if ((promotion & 4) > 0) {
			viewHolder.quan.setVisibility(View.VISIBLE);
		} else {
			viewHolder.quan.setVisibility(View.GONE);
		}
		if ((promotion & 2) > 0) {
			viewHolder.tuan.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tuan.setVisibility(View.GONE);
		}
		if ((promotion & 1) > 0) {
			viewHolder.ka.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ka.setVisibility(View.GONE);
		}
		String strarea = merchantinfos2.get(position).getArea();
		
		Integer area;
		// A missing area becomes null rather than 0, so it is not confused with area code 0.
		if (strarea != null && !"".equals(strarea)) {
			area = Integer.parseInt(strarea);
		}else{
			area = null;
		}
		
		// Terminal and floor names come from the entry's location and are joined with "-" for the
		// floor text.
		airTerminalname = merchantinfos2.get(position).getLocation().getTerminalName();
		name = merchantinfos2.get(position).getLocation().getFloorName();
		// Only area codes 0 to 3 set the floor and area texts. A missing area or any other code
		// leaves both views empty.
		viewHolder.floor_tx.setText("");
		viewHolder.area_tx.setText("");
		if(area!=null){
			switch (area) {
				case 1:
					viewHolder.floor_tx.setText(airTerminalname+"-"+name);
					viewHolder.area_tx.setText("出发隔离区");
					break;
				case 0:
					viewHolder.floor_tx.setText(airTerminalname+"-"+name);
					viewHolder.area_tx.setText("公共区");
					break;
				case 2:
					viewHolder.floor_tx.setText(airTerminalname+"-"+name);
					viewHolder.area_tx.setText("到达隔离区");
					break;
				case 3:
					viewHolder.floor_tx.setText(airTerminalname+"-"+name);
					viewHolder.area_tx.setText("工作区");
					break;
				}
		}
		
		return convertView;
	}


	/**
	 * Sets backgrounds on the five views with ids image0 to image4 inside the given row. The
	 * integer part sets how many full stars to draw, and any nonzero fraction adds one half star.
	 * For 3.5, indices 0 to 2 are full, index 3 is half and index 4 is empty. For 3.0 there is no
	 * half star, and values of 5 or more fill all five.
	 */
	public static void Comstar(Context context,float numStar, View convertView) {
		int full = (int) numStar;
		
		boolean fraction = (numStar%1)==0?false:true;
		int drawlayout[] = {
				ResourceUtil.getId(context, "image0"),
				ResourceUtil.getId(context, "image1"),
				ResourceUtil.getId(context, "image2"),
				ResourceUtil.getId(context, "image3"),
				ResourceUtil.getId(context, "image4")};
		ImageView[] views = new ImageView[drawlayout.length];
		for (int i=0;i<views.length;i++) {
			views[i] = (ImageView) convertView.findViewById(drawlayout[i]);
			// i <= full-1 is the same as i < full, so exactly the first full views get a full
			// star.
			if(i<=full-1){
				views[i].setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_1_star"));
			}else if(fraction&&i==full){
				views[i].setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_1_star_half"));
			}else{
				views[i].setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_1_star_empty"));
				
			}
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
	}
}
