/*
 * Feeds a gallery of restaurant images: each entry is a relative image name joined to the base URL
 * and loaded into a recycled ImageView, while a null or empty name shows a default icon instead.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import com.valdato.android.mapsdk.constant.Urls;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.ImageLoaderHelper;

public class RestaurantItemGalleryAdapter extends BaseAdapter {
	private ArrayList<String> images;

	private Context mContext;
	
	private ImageLoaderHelper asyncImageLoader;
	
	private String imagePath;
	
	public RestaurantItemGalleryAdapter(Context context,ArrayList<String> images) {
		mContext = context;
		this.images = images;
		asyncImageLoader = new ImageLoaderHelper(context,
				ResourceUtil.getDrawableId(context,
						"palm360_list_defau_icon"));
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the image name.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are reused: a new row is inflated and its ImageView cached in a ViewHolder tag only
		// when convertView is null.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "palm360_restaurant_item_detail_gallery"), null);
			viewHolder.galleryIamge = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext, "restaurant_imageView"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String image = images.get(position);
		// A null or empty name issues no load and shows the default icon.
		if (image != null && !"".equals(image)) {
			// For a name "a.jpg" the load uses Urls.BASE_URL + "a.jpg"; the joined string is also
			// kept in the imagePath field.
			imagePath = Urls.BASE_URL +image;
			asyncImageLoader.display(imagePath, viewHolder.galleryIamge);
		} else {
			// A recycled view may still have a load pending for its earlier position; cancelling
			// it keeps that image from replacing the default icon.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.galleryIamge);
			viewHolder.galleryIamge.setImageResource(ResourceUtil.getDrawableId(mContext, "palm360_list_defau_icon"));
		}
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView galleryIamge;
	}

}
