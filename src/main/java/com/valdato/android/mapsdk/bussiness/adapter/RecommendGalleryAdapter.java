/*
 * Feeds recommendation thumbnails into a gallery-style view, one ImageView per item, reusing rows
 * through a ViewHolder. Items with a thumb path load from Urls.BASE_URL plus that path through
 * ImageLoaderHelper; items without one show the same default drawable the helper was built with.
 * The list is kept as passed and must not be null, since getCount calls size on it.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import com.valdato.android.mapsdk.constant.Urls;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valdato.android.mapsdk.bussiness.model.Reconmmend;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.ImageLoaderHelper;

public class RecommendGalleryAdapter extends BaseAdapter{
	private List<Reconmmend> reconmmends;
	private Context mContext;
	private ImageLoaderHelper imageLoader;
	private String imagepath;
	
	public RecommendGalleryAdapter(Context mContext, List<Reconmmend> reconmmends) {
		imageLoader = new ImageLoaderHelper(mContext, ResourceUtil.getDrawableId(mContext, "palm360_defau_500_300"));
		this.mContext = mContext;
		this.reconmmends = reconmmends;
	}

	@Override
	public int getCount() {
		return reconmmends.size();
	}

	@Override
	public Object getItem(int position) {
		return reconmmends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Fresh rows inflate palm360_gallery_item2 and find home_img once; recycled rows take the
		// holder from the tag.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "palm360_gallery_item2"), null);
			holder.gallery_icon = (ImageView)convertView.findViewById(ResourceUtil.getId(mContext, "home_img"));
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
			String iconurl = reconmmends.get(position).getThumb();//图片地址
			if (iconurl!=null&&!"".equals(iconurl)) {
				
				// The thumb path is appended to a fixed host prefix. The result is kept in the
				// field imagepath.
				imagepath = Urls.BASE_URL +iconurl;
				imageLoader.display(imagepath, holder.gallery_icon);
			} else {
				// A recycled ImageView may still have a load pending for an earlier item, so that
				// task is cancelled on the shared ImageLoader before the default image is set;
				// otherwise the old picture could arrive later and replace it.
				ImageLoader.getInstance().cancelDisplayTask(holder.gallery_icon);
				holder.gallery_icon.setImageResource(ResourceUtil.getDrawableId(mContext, "palm360_defau_500_300"));
			}
		return convertView;
	}
	
	class ViewHolder{
		ImageView gallery_icon;
	}

}
