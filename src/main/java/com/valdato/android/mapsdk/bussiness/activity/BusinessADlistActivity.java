/*
 * Shows the ads for an airport code passed under START_TYPE_KEY. onCreate reads the code, builds
 * the image loader and views, then startGetADtask asks ADQueryService for the ads with
 * asyncHttpResponseHandler as the callback. On success the Base64 response is decoded and parsed
 * into ADData, which supplies the title and list items. Tapping an item opens
 * BusinessListDetailActivity with that ad's poiId. On failure an error layout replaces the list,
 * and its reload button runs the request again.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.biz.ADQueryService;
import com.valdato.android.mapsdk.bussiness.model.ADData;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.Utils;
import com.valdato.android.mapsdk.bussiness.views.ADListViewAdapter;
import com.valdato.android.mapsdk.encode.Encryption;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageLoaderHelper;
import unnamed.DataCallback;

/**
 * 广告
 */
public class BusinessADlistActivity extends BaseActivity {

	/**
	 * 机场code值
	 */
	public final static String START_TYPE_KEY = "threeCode";
	
	/**
	 * 机场code值
	 */
	private String mThreeCode;
	
	/**
	 * 图片加载类
	 */
	private ImageLoaderHelper  mAsynImageLoader;
	
	ListView mListView;
	
	TextView mTitleView; 
	
	ProgressDialog mProgressDialog;
	
	ADListViewAdapter  mAdapter;
	
	LinearLayout mNetworkErrorLayout;
	
	private LinearLayout mMainLayout;
	
	private  Button  mReloadBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "palm360_activity_business_ad_list"));
		// The starting intent must carry extras. The code may still be missing, in which case
		// startGetADtask makes no request.
		mThreeCode = getIntent().getExtras().getString(START_TYPE_KEY);
		mAsynImageLoader = new ImageLoaderHelper(this,ResourceUtil.getDrawableId(this, "palm360_list_defau_icon"));
		initView();
		startGetADtask();
	}
	
	final void startGetADtask(){
		// With a null or empty code nothing is requested and no dialog appears.
		if(!TextUtils.isEmpty(mThreeCode)){
			// The dialog is created once and reused by later reloads.
			if(mProgressDialog == null)
				mProgressDialog = Utils.showProgressDialog(this, "请稍后", "正在加载数据...");
			mProgressDialog.show();
			ADQueryService.getInstance().getAirportADInfo(mThreeCode, asyncHttpResponseHandler);
		}
	}
	
	private void initView(){
		mListView = (ListView)findViewById(ResourceUtil.getId(this,"palm360_lv") );
		mTitleView = (TextView)findViewById(ResourceUtil.getId(this, "palm360_title") );
		mMainLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "palm360_bussiness_main"));
		// The error layout is inflated without a parent, then appended to the main layout and kept
		// hidden until a request fails.
		mNetworkErrorLayout = (LinearLayout) LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "palm360_activity_business_network_error_layout"), null);
		mNetworkErrorLayout.setVisibility(View.GONE);
		
		Log.e("jdoe", "mNetworkErrorLayout"+mNetworkErrorLayout);
		mMainLayout.addView(mNetworkErrorLayout);
		// 返回
		findViewById(ResourceUtil.getId(this, "palm360_btn_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusinessADlistActivity.this.finish();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			   ADData.ADInfo info = 	mAdapter.getItem(position);

			   BusinessListDetailActivity.startActivityFormADListView(BusinessADlistActivity.this,info.getPoiId());
			}
		});
		// The reload button lives inside the inflated error layout, so it is looked up there
		// rather than in the activity's content view.
		mReloadBtn = (Button) mNetworkErrorLayout.findViewById(ResourceUtil.getId(this, "ad_list_view_reload_but"));
		mReloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is made visible again as soon as the request starts, before any result
				// arrives.
				startGetADtask();
				mListView.setVisibility(View.VISIBLE);
				mNetworkErrorLayout.setVisibility(View.GONE);
			}
		});
	}
	
	final void updateADListView(ADData data){
		
		 // A new adapter is built on every update, so results replace the old list instead of
		 // adding to it; null or empty data leaves the list empty.
		 mAdapter = new ADListViewAdapter(this, mAsynImageLoader);
		if(data != null && data.getADInfoCount() != 0){
			mAdapter.addADInfo(data.getInfoList());
		}
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private final DataCallback asyncHttpResponseHandler = new DataCallback() {
		
		@Override
		public void  onSuccess(String content){
			super.onSuccess(content);
			mNetworkErrorLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			String stringFromBase64 = Encryption.getStringFormBase64(content);
			ADData data = JsonParse(stringFromBase64);
			if(data != null){
				mTitleView.setText(data.getTitle());
				updateADListView(data);
			}
			// mProgressDialog is never null here, because startGetADtask creates it before sending
			// the request.
			mProgressDialog.dismiss();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			mNetworkErrorLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mProgressDialog.dismiss();
		}
		
		// Both "result" and "rsObject" arrive as JSON text inside strings and are parsed a second
		// time. Each item needs "image" and "poiId", while "title" is optional.
		private ADData JsonParse(String json){
			ADData data = null;
			try {
				data = new ADData();
				JSONObject result = new JSONObject(new JSONObject(json).getString("result"));
				if(result != null && result.has("rsObject")){
					if(result != null && result.has("title"))
						data.setTitle(result.getString("title"));
					JSONArray rsObject = new JSONArray(result.getString("rsObject"));
					if(rsObject != null && rsObject.length() > 0){
						for (int i = 0; i < rsObject.length(); i++) {
							JSONObject jsonObj = rsObject.getJSONObject(i);
							if(jsonObj != null){
								ADData.ADInfo info = new ADData.ADInfo();
								info.setImage(jsonObj.getString("image"));
								info.setPoiId(jsonObj.getString("poiId"));
								data.addInfo(info);
							}
						}
					} 
				}
			} catch (Exception e) {
				// a malformed response yields whatever was parsed so far
			}
			return data;
		}
	};
}
