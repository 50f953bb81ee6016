/*
 * PagerAdapter for the promotion banner, backed by parallel lists indexed by page: image URLs,
 * texts, target URLs and titles. Each page is an ImageView created on demand, filled by
 * SharedImageLoaderHelper and added to the pager. Each page also gets a PromotionItemClickListener
 * that reads the same index back from those lists.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class PromotionPagerAdapter extends PagerAdapter  {

	Context context;
	List<String> imageUrls;
	List<String> texts;
	/**
	 * getCount uses only imageUrls, but the click listener indexes texts, targetUrls and titles by
	 * the same position, so each list needs at least as many entries.
	 */
	List<String> targetUrls;
	List<String> titles;
	private int pageIndex;
	String jpydUrl;

	// PagerAdapter methods.

	public Object instantiateItem(View collection, int position) {
		// Uses the View-based PagerAdapter signature; the returned object is the page view itself.
		return createPageView(collection, position);
	}


	public PromotionPagerAdapter(List<String> imageUrls, Context context,
			List<String> texts, List<String> targetUrls, List<String> titles,
			String jpydUrl) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.texts = texts;
		this.targetUrls = targetUrls;
		this.titles = titles;
		this.jpydUrl = jpydUrl;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	public View createPageView(View collection, final int i) {
		ImageView imageView = new ImageView(collection.getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		SharedImageLoaderHelper.getInstance().displayImage(imageUrls.get(i), imageView);
		((ViewGroup) collection).addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The listener holds the index and this adapter, so it reads the lists when the page is
		// clicked.
		imageView.setOnClickListener(new PromotionItemClickListener(this, i));
		return imageView;
	}

	@Override
	public void destroyItem(View collection, int i, Object view) {
		((ViewGroup) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself, so an identity check matches page to
		// object.
		return view == object;
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public void restoreState(Parcelable p, ClassLoader c) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, and restoreState ignores what it is given, so pages are always rebuilt
		// from the lists.
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}
}
