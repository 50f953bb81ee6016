package com.valdato.android.mapsdk.bussiness.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/** One page per item; the caller's ShowView builds and adds each page. */
public class MyPagerAdapter extends PagerAdapter {

	public interface ShowView {
		/** Adds the page for position to container and returns it. */
		Object show(View container, int position);
	}

	private final Object[] items;
	private final ShowView showView;

	public MyPagerAdapter(Object[] items, ShowView showView) {
		this.items = items;
		this.showView = showView;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		return showView.show(container, position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
