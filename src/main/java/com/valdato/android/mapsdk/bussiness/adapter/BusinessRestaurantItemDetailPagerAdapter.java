/*
 * Pages one ImageView per image URL, each sized to the screen width and half that height. The
 * views are created lazily in getView and cached in a map keyed by position, so instantiating a
 * page again returns the same view. destroyItem only detaches the view from the container and
 * leaves it cached.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ImageLoaderHelper;

public class BusinessRestaurantItemDetailPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<String> imgUrls;
	private int screenWidth;
	/**
	 * Cached page views keyed by position. Entries are added but never removed here.
	 */
	private HashMap<Integer, ImageView> views;
	private ImageLoaderHelper asyncImageLoader;
	
	public BusinessRestaurantItemDetailPagerAdapter(Context context, int screenWidth, ArrayList<String> imgUrls) {
		this.context = context;
		this.screenWidth = screenWidth;
		this.setImgUrls(imgUrls);
		this.views = new HashMap<Integer, ImageView>();
		asyncImageLoader = new ImageLoaderHelper(context, ResourceUtil.getDrawableId(context, "palm360_pic_default_640_320"));
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0 instead of failing.
	 */
	public void setImgUrls(ArrayList<String> imgUrls) {
		if(imgUrls != null){
			this.imgUrls = imgUrls;
		}else{
			this.imgUrls = new ArrayList<String>();
		}
	}

	@Override
	public int getCount() {
		return this.imgUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view to detach is found by position in the cache rather than taken from the object
		// argument.
		container.removeView(this.views.get(position));
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = this.getView(position);
		container.addView(view);
		return view;
	}

	private View getView(int position) {
		ImageView iv = this.views.get(position);
		if(iv == null){
			iv = new ImageView(context);
			// The background colour alternates by position parity: 0 is red and 1 is blue.
			if(position%2 == 0)
			{
				iv.setBackgroundColor(Color.RED);
			}
			else
			{
				iv.setBackgroundColor(Color.BLUE);
			}
			// The height is half the width, so a screenWidth of 720 gives 720×360.
			iv.setLayoutParams(new ViewGroup.LayoutParams(this.screenWidth,this.screenWidth/2));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			asyncImageLoader.display(this.imgUrls.get(position), iv);
			this.views.put(position, iv);
		}
		return iv;
	}

}
