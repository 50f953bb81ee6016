/*
 * Shows the detail page of one announcement or promotion, chosen by the "pindex" intent extra. On
 * create it parses the shared ConfigManager.promotionValueList strings into Promotion objects,
 * builds the title bar and a content column with an image, a title and body text for the chosen
 * item, then shows a cached image file for that item if one exists. The cache path joins the app
 * data directory, "p", the item's dateTime, its imgName and ".jpg". DownloadPromotionAsync writes
 * downloaded bytes to that same path and loads them into the image view when done. onStop empties
 * itemList and drops the drawable array, and onRestart rebuilds both before reading the cache
 * again.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalnolia.app.emp.MyScrollLayout;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 公告与促销详情界面
 */
public class BOCPromotionDetail extends BaseView {
	private Context context;
	private int icon_gap = 10;
	/**
	 * The content column is icon_length * 2 + icon_gap wide, so an icon_length of 100 gives a
	 * 210-pixel column with a 100-pixel-high image.
	 */
	private int icon_length = LPUtils.screenOneWidth_;
	/**
	 * One slot per promotion, indexed like itemList; only the select_index slot is ever filled.
	 */
	private Drawable[] promotionBitmap;
	private int select_index = 0;
	/**
	 * readPromotions appends without clearing, so entries stay single only because onStop clears
	 * the list before onRestart refills it.
	 */
	ArrayList<Promotion> itemList = new ArrayList<Promotion>();
	String[] imgUrl;
	ImageView iv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ConfigManager.currentView_ = this;
		app_.getActivityManager().pushActivity(this);
		context = this;
		// Defaults to 0 and must be below the promotion count, or the itemList.get calls below
		// throw.
		select_index = getIntent().getIntExtra("pindex", 0);
		// Must run before setMainContentField, which reads itemList at select_index.
		readPromotions();
		// set page template
		setContentView(R.layout.page_template);
		setTopBarAndAction();
		setMainContentField();
		startDownloadPromotion();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reallocates the arrays that onStop set to null; with zero promotions the cache read is
		// skipped because it indexes itemList.
		final int count = readPromotions();
		if (count != 0) {
			startDownloadPromotion();
		}
	}

	/**
	 * Builds itemList from ConfigManager.promotionValueList and sizes the image arrays. Returns
	 * the count.
	 */
	private int readPromotions() {
		final int count = ConfigManager.promotionValueList.size();
		imgUrl = new String[count];
		promotionBitmap = new Drawable[count];
		for (int i = 0; i < count; i++) {
			Promotion promotion = new Promotion();
			// Each entry holds "#"-separated fields: counts, title, dateTime, image URL, content.
			// split drops trailing empty strings, so an empty content field or fewer than five
			// fields throws here, and a non-numeric count throws NumberFormatException.
			String[] str = ConfigManager.promotionValueList.get(i).split("#");
			promotion.setCounts(Integer.parseInt(str[0]));
			promotion.setTitle(str[1]);
			promotion.setDateTime(str[2]);
			promotion.setImgUrl(str[3]);
			promotion.setContentData(str[4]);
			// Takes the text after the last '/' (or the whole URL if there is none), then cuts at
			// the first dot: ".../img/a1.b.jpg" gives "a1.b.jpg" and then imgName "a1".
			String imgNameTemp = str[3].substring(str[3].lastIndexOf('/') + 1);
			if (imgNameTemp.contains(".")) {
				promotion.setImgName(imgNameTemp
						.substring(0, imgNameTemp.indexOf('.')));
			} else {
				promotion.setImgName("");
			}
			itemList.add(promotion);
		}
		return count;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		ConfigManager.currentView_ = this;
		app_.getActivityManager().pushActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// After this promotionBitmap is null, so every later access depends on readPromotions
		// allocating it again.
		if (itemList != null) {
			itemList.clear();
		}
		for (int i = 0; i < promotionBitmap.length; i++) {
			promotionBitmap[i] = null;
		}
		promotionBitmap = null;
	}

	private void setTopBarAndAction() {
		this.alabSetBarTitleText("\u516c\u544a\u4e0e\u4fc3\u9500");
		this.alabShowTitle2(false);
		// Passing false makes both buttons visible.
		this.alabHideButtonLeft(false);
		this.alabHideButtonRight(false);
		// add action to button "back"
		Button btn_back = this.alabGetButtonLeft();
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back and home both just pop this activity off the app's activity stack.
				app_.getActivityManager().popActivity(BOCPromotionDetail.this);
			}
		});
		Button btn_home = this.alabGetButtonRight();
		btn_home.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				app_.getActivityManager().popActivity(BOCPromotionDetail.this);
			}
		});
	}

	private void setMainContentField() {
		LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent1);
		LinearLayout.LayoutParams llcontentParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The tree is llContent > MyScrollLayout > llBase > [40-pixel spacer ll_statu,
		// LPScrollView > vertical ll_main > image, title, content].
		llContent.setOrientation(LinearLayout.HORIZONTAL);

		MyScrollLayout scrollLayout = new MyScrollLayout(this, null);
		scrollLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		LinearLayout llBase = new LinearLayout(this);
		llBase.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		llContent.addView(scrollLayout);
		scrollLayout.addView(llBase);

		LinearLayout ll_statu = new LinearLayout(this);
		ll_statu.setLayoutParams(new ViewGroup.LayoutParams(40,
				LinearLayout.LayoutParams.FILL_PARENT));
		ll_statu.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM);
		
		LPScrollView scroll = new LPScrollView(this);
		scroll.setLayoutParams(new ViewGroup.LayoutParams(icon_length * 2
				+ icon_gap, LinearLayout.LayoutParams.FILL_PARENT));
		scroll.setVerticalScrollBarEnabled(false);

		LinearLayout ll_main = new LinearLayout(this);
		ll_main.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		ll_main.setOrientation(LinearLayout.VERTICAL);

		iv = new ImageView(this);
		LinearLayout.LayoutParams lpiv = new LinearLayout.LayoutParams(
				icon_length * 2 + icon_gap, icon_length);
		iv.setLayoutParams(lpiv);
		// This background stays until a cached or downloaded image replaces it.
		iv.setBackgroundResource(R.drawable.weather_bg);

		TextView tv = new TextView(this);
		tv.setLayoutParams(new ViewGroup.LayoutParams(icon_length * 2
				+ icon_gap, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setBackgroundColor(0xFF27AAED);
		tv.setText(itemList.get(select_index).getTitle());
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(17);

		TextView tv_content = new TextView(this);
		tv_content.setLayoutParams(new ViewGroup.LayoutParams(icon_length * 2
				+ icon_gap, LinearLayout.LayoutParams.FILL_PARENT));
		tv_content.setGravity(Gravity.CENTER_VERTICAL);
		tv_content.setPadding(0, 0, 0, 10);
		tv_content.setText(itemList.get(select_index).getContentData());
		tv_content.setTextColor(0xFF8E8D8D);
		tv_content.setTextSize(13);

		ll_main.addView(iv);
		ll_main.addView(tv);
		ll_main.addView(tv_content);
		scroll.addView(ll_main);
		// The margin is changed after the view was added, so the params are set again to apply the
		// change.
		lpiv.bottomMargin = 10;
		iv.setLayoutParams(lpiv);
		llBase.addView(ll_statu);
		llBase.addView(scroll);
	}

	/**
	 * Hiding uses GONE, which frees the space, while alabHideButtonRight uses INVISIBLE, which
	 * keeps it.
	 */
	public void alabHideButtonLeft(boolean bSetHide) {
		Button bt = this.alabGetButtonLeft();
		if (bt != null)
			if (bSetHide == true)
				bt.setVisibility(View.GONE);
			else
				bt.setVisibility(View.VISIBLE);
	}

	/**
	 * The flag means show, the opposite of the two hide methods; false leaves the title invisible
	 * but still taking space.
	 */
	public void alabShowTitle2(boolean bSetShow) {
		TextView bt = this.alabGetTitle2();
		if (bt != null)
			if (bSetShow == true)
				bt.setVisibility(View.VISIBLE);
			else
				bt.setVisibility(View.INVISIBLE);
	}

	public void alabHideButtonRight(boolean bSetHide) {
		Button bt = this.alabGetButtonRight();
		if (bt != null)
			if (bSetHide == true)
				bt.setVisibility(View.INVISIBLE);
			else
				bt.setVisibility(View.VISIBLE);
	}

	public Button alabGetButtonLeft() {
		return (Button) findViewById(R.id.title_back);
	}

	public TextView alabGetTitle2() {
		return (TextView) findViewById(R.id.title_txt2);
	}

	public Button alabGetButtonRight() {
		return (Button) findViewById(R.id.title_home);
	}

	/**
	 * Returns false when the layout has no title_txt1 view.
	 */
	public boolean alabSetBarTitleText(String titleText) {
		boolean bRet = false;

		TextView tv = (TextView) findViewById(R.id.title_txt1);

		if (tv != null) {
			tv.setText(titleText);
			bRet = true;
		}

		return bRet;
	}
	/**
	 * 读取曾经下载实现缓存
	 */
	private void startDownloadPromotion() {
		final int count = itemList.size();
		// The same path rule appears in DownloadPromotionAsync, so changing it here means changing
		// it in both places there.
		File f = new File("/data/data/com.zalnolia.ceair/" + "p"
				+ itemList.get(select_index).dateTime
				+ itemList.get(select_index).imgName + ".jpg");
		// A missing file is silent and leaves the default background.
		if(f.exists()){
			try {
				InputStream is = new FileInputStream(f);
				// The inner finally closes the stream even when decoding throws; a null drawable
				// leaves the view unchanged.
				try {
					promotionBitmap[select_index] = Drawable.createFromStream(is, "src");
				} finally {
					is.close();
				}
				if(promotionBitmap[select_index] != null){
					iv.setBackgroundDrawable(promotionBitmap[select_index]);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 异步下载滚动广告栏图片
	 */
	class DownloadPromotionAsync extends AsyncTask<String, String, String> {
		public DownloadPromotionAsync() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;
			ByteArrayOutputStream output = null;
			InputStream input = null;
			OutputStream fout = null;
			try {
				// aurl[0] is the image URL. The connection from mid_.hm_ only supplies the content
				// length, and the body is read through url.openStream.
				URL url = new URL(aurl[0]);
				HttpURLConnection conexion = mid_.hm_
						.connect(aurl[0],null,"GET");
				int lenghtOfFile = conexion.getContentLength();
				input = new BufferedInputStream(url.openStream());
				fout = new FileOutputStream("/data/data/com.zalnolia.ceair/"
						+ "p"
						+ itemList.get(select_index).dateTime
						+ itemList.get(select_index).imgName + ".jpg");
				output = new ByteArrayOutputStream(1024);
				// The array returned by mid_.hm_.read serves as the copy buffer; each loop pass
				// writes only the count bytes actually read.
				byte[] data = mid_.hm_.read(url.toString(), output,
						null);
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// The percent is total * 100 / length, so 5120 of 20480 bytes logs 25; a
					// content length of 0 makes this division throw, and the catch below absorbs
					// it.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					fout.write(data, 0, count);

				}
			} catch (Exception e) {
				// failed downloads are ignored; the streams are closed below
			} finally {
				// Each stream that was opened is closed here whether or not the copy succeeded.
				try {
					if (output != null) {
						output.flush();
						output.close();
					}
					if (fout != null) {
						fout.flush();
						fout.close();
					}
					if (input != null) {
						input.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;

		}

		protected void onProgressUpdate(String... progress) {
			// Logs the percent string under the tag "ANDRO_ASYNC".
			LPUtils.LogD("ANDRO_ASYNC", progress[0]);
		}

		@Override
		protected void onPostExecute(String unused) {
			// Reads back whatever doInBackground wrote to the shared path; if no file was created
			// the image stays as it was.
			File f = new File("/data/data/com.zalnolia.ceair/"
					+ "p"
					+ itemList.get(select_index).dateTime
					+ itemList.get(select_index).imgName + ".jpg");
			if(f.exists()){
				try {
					InputStream is = new FileInputStream(f);
					promotionBitmap[select_index] = Drawable.createFromStream(is, "src");
					iv.setBackgroundDrawable(promotionBitmap[select_index]);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
