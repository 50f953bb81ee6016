/*
 * Feeds a pager from a caller-supplied list of prebuilt GridViews. Each page's key object is the
 * GridView itself, added to the container when shown and removed again when destroyed.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Pages of the home channel grid, one GridView per page.
 */
public class ChannelPagerAdapter extends PagerAdapter {
	/**
	 * The constructor stores the caller's list reference, so later changes to that list become the
	 * adapter's pages.
	 */
	private final ArrayList<GridView> pages;

	public ChannelPagerAdapter(Context context, ArrayList<GridView> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
