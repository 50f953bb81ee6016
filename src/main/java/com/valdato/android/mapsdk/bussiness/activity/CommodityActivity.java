/*
 * Shows one commodity's detail. The id from the "commId" extra is sent to CommodityQueryService,
 * and the callback Base64-decodes the reply with Encryption and parses it into the shared
 * pdtaCommodityData. It then calls value() to fill the title, prices, text and image. A parse
 * failure and a request failure both show the same message and close the screen.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import com.valdato.android.mapsdk.constant.Urls;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.biz.CommodityQueryService;
import com.valdato.android.mapsdk.bussiness.model.CommodityData;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;
import com.valdato.android.mapsdk.encode.Encryption;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageLoaderHelper;
import unnamed.DataCallback;

/**
 * @Description: 餐饮详细介绍界面
 */
public class CommodityActivity extends BaseActivity {
	/**
	 * Created in onCreate and filled in place by the callback's parser; value() reads it, so it
	 * must be filled before value() runs.
	 */
	CommodityData pdtaCommodityData = null;

	private ImageView pagerImageView;

	private TextView titleTextView;

	private TextView priceName;
	private TextView newPrice;
	private TextView oldPrice;

	private TextView detailTextView;
	private TextView contentTextView;
	private Gallery imageGallery;

	private ImageLoaderHelper asynImageLoader;
	private Button backButton;

	private String commId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "palm360_activity_business_restaurant_item_detail2"));
		pdtaCommodityData = new CommodityData();
		
		Intent intent = getIntent();
		commId = intent.getStringExtra("commId");
		
		asynImageLoader = new ImageLoaderHelper(this, ResourceUtil.getDrawableId(this, "palm360_list_defau_icon"));
		
		initViews();
		// Runs after commId and the views are set, because both the request and the callback use
		// them; a null commId is passed through as is.
		startTask();

	}

	private void initViews() {
			// 为各个控件指定id
		pagerImageView = (ImageView) findViewById(ResourceUtil.getId(this, "pager_iv"));

		backButton = (Button) findViewById(ResourceUtil.getId(this, "btn_back"));
		backButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTextView = (TextView) findViewById(ResourceUtil.getId(this, "tv_title_bar_center"));

		priceName = (TextView) findViewById(ResourceUtil.getId(this, "tv_dishes_price_lable"));
		newPrice = (TextView) findViewById(ResourceUtil.getId(this, "tv_dishes_price"));
		oldPrice = (TextView) findViewById(ResourceUtil.getId(this, "tv_dishes_yprice"));

		detailTextView = (TextView) findViewById(ResourceUtil.getId(this, "dishes_introduce_label"));
		contentTextView = (TextView) findViewById(ResourceUtil.getId(this, "tv_dishes_introduce"));
	}

	final void value() {
		titleTextView.setText(pdtaCommodityData.getName());
		newPrice.setText(pdtaCommodityData.getNowPrice());
		oldPrice.setText(pdtaCommodityData.getOldPrice());
		detailTextView.setText(pdtaCommodityData.getName());
		contentTextView.setText(pdtaCommodityData.getIntroduce());

		// The image URL is Urls.BASE_URL followed directly by the reply's "images" value, with no
		// separator added between them.
		asynImageLoader.display(Urls.BASE_URL + pdtaCommodityData.getThumb(), pagerImageView);
	}

	public void startTask() {
		CommodityQueryService.CommodityDetailWithId(commId, new DataCallback() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Decodes the Base64 reply first; a JSON error in getCommodityData returns null
				// and leads to the message and closing here.
				if (getCommodityData(Encryption
						.getStringFormBase64(content)) == null) {
					ShowInfoUtils.showNoUseInfo(CommodityActivity.this,
							"拉取数据失败！请检查网络！");
					popActivity();
					return;
				}
				// value() reads pdtaCommodityData directly. It runs only when parsing succeeded.
				value();

			}

			// Parse scratch fields on the anonymous callback; a key absent from the reply leaves
			// its field null, and that null is copied into pdtaCommodityData.
			private String id;
			private String name;
			private String thumb;
			private String nowPrice;
			private String oldPrice;
			private String introduce;
			private String commentNum;

			private CommodityData getCommodityData(String jsonString) {
				CommodityData data = null;
				try {
					// Expected shape is {"result": {"rsObject": {...}}}; each level is read with
					// getString and parsed again, so it may be nested JSON or a JSON string, and a
					// missing key throws JSONException.
					JSONObject object = new JSONObject(new JSONObject(jsonString)
							.getString("result"));
					JSONObject json = new JSONObject(object
							.getString("rsObject"));
					if (json != null && json.has("id")) {
						id = json.getString("id");
					}
					if (json != null && json.has("name")) {
						name = json.getString("name");
					}
					// Reply key "newPrice" feeds nowPrice, and key "images" further down feeds
					// thumb.
					if (json != null && json.has("newPrice")) {
						nowPrice = json.getString("newPrice");
					}
					if (json != null && json.has("oldPrice")) {
						oldPrice = json.getString("oldPrice");
					}
					if (json != null && json.has("introduce")) {
						introduce = json.getString("introduce");
					}
					if (json != null && json.has("commentNum")) {
						commentNum = json.getString("commentNum");
					}
					if (json != null && json.has("images")) {
						thumb = json.getString("images");
					}

					pdtaCommodityData.setId(id);
					pdtaCommodityData.setName(name);
					pdtaCommodityData.setThumb(thumb);
					pdtaCommodityData.setNowPrice(nowPrice);
					pdtaCommodityData.setOldPrice(oldPrice);
					pdtaCommodityData.setIntroduce(introduce);
					pdtaCommodityData.setCommentNum(commentNum);

					// Returns the shared object itself; the caller uses the return value only for
					// its null check.
					data = pdtaCommodityData;
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return data;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Html.fromHtml turns the failure body into displayable text for this log line
				// only.
				Log.i("COM", "拉取内容：" + Html.fromHtml(content));
				ShowInfoUtils.showNoUseInfo(CommodityActivity.this,
						"拉取数据失败！请检查网络！");
				popActivity();
			}
		});
	}

}
