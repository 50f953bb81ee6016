/*
 * Full-screen image viewer. It reads a comma-separated list of image paths from the "images"
 * extra, pages through them in a ViewPager with a current/total counter, and loads each page
 * through ImageLoaderHelper. Any touch that reaches the activity closes it with the show and
 * dismiss animations. Order in onCreate matters: getIntents must run before initViews, which
 * builds the adapter from the extra.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import com.valdato.android.mapsdk.constant.Urls;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valdato.android.mapsdk.R;
import com.valdato.android.mapsdk.bussiness.adapter.MyPagerAdapter;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

import unnamed.ImageLoaderHelper;

@NBSInstrumented
public class BigImagesActivity extends Activity {
	private ViewPager viewPager;
	TextView des;
	private String images;

	ImageLoaderHelper imageLoader;
	String[] imageArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "palm360_bigimage"));
		imageLoader = new ImageLoaderHelper(this, ResourceUtil.getDrawableId(this, "palm360_list_defau_icon"));
		getIntents();
		initViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumes reach this method, and any one of them ends the
		// screen, with the transition set before finish.
		BigImagesActivity.this.overridePendingTransition(R.anim.palm360_show_anim, R.anim.palm360_dismiss_anim);
		BigImagesActivity.this.finish();
		return super.onTouchEvent(event);
	}
	
	private void initViews() {
		viewPager = (ViewPager) findViewById(ResourceUtil.getId(this, "viewPager"));
		des = (TextView) findViewById(ResourceUtil.getId(this, "index"));
		setGalleryAdapter();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Position is zero-based, so the first page shows 1/N; for example, the third of
				// five images shows 3/5.
				des.setText((position + 1) + "/" + imageArray.length);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void setGalleryAdapter() {
		if (null != images && !"".equals(images)) {
			// For "a.jpg,b.jpg" this gives two pages. A null or empty extra leaves imageArray null
			// and no adapter is set, so the pager stays empty.
			imageArray = images.split(",");
		}
		if (null != imageArray && imageArray.length > 0) {
			des.setText("1/" + imageArray.length);
			MyPagerAdapter adapter = new MyPagerAdapter(imageArray, new MyPagerAdapter.ShowView() {
				private String image;
				private String imagepath;

				@Override
				public Object show(View view, int position) {
					View imageLayout = LayoutInflater.from(BigImagesActivity.this).inflate(ResourceUtil.getLayoutId(BigImagesActivity.this, "palm360_image_big"), null);
					ImageView imageView = (ImageView) imageLayout.findViewById(ResourceUtil.getId(BigImagesActivity.this, "image"));
					image = imageArray[position];
					// Empty entries, such as the middle one in "a,,b", still get a page layout but
					// no image load; each other path is appended to Urls.BASE_URL.
					if (null != image && !"".equals(image)) {
						imagepath = Urls.BASE_URL + image;
						imageLoader.display(imagepath, imageView);
					}
					((ViewPager) view).addView(imageLayout, 0);
					return imageLayout;
				}
			});
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(0);
		}

	}

	private void getIntents() {
		images = getIntent().getStringExtra("images");
	}

	@Override
	protected void onStart() {
		super.onStart();
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}

}
