/*
 * Shows a paged list of comments for one POI and lets the user write new ones. initData reads
 * poiId and ptId from the intent and calls getData for the first page. Each successful response is
 * Base64-decoded, parsed into CommentDatas, appended to the list, and advances pageIndex;
 * onLoadMore requests the next page. A comment written in BusinessCommentWriteActivity comes back
 * through onActivityResult and is prepended locally. The title and the count returned by the back
 * button are allSize plus myCommentSize.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import com.valdato.android.mapsdk.constant.Urls;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.adapter.CommentListAdapter;
import com.valdato.android.mapsdk.bussiness.model.CommentData;
import com.valdato.android.mapsdk.bussiness.model.CommentDatas;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.views.XListView;
import com.valdato.android.mapsdk.encode.Encryption;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.DataCallback;

/**
 * 评论列表页
 */
public class BusinesCommentListActivity extends BaseActivity implements XListView.IXListViewListener{

	/**
	 * poiId's default is replaced in initData by the intent extra, which is null if the caller did
	 * not supply one.
	 */
	String poiId = "1",ptId = "";
	/**
	 * The next page to request, starting at 1; it only advances after a response with code "1", so
	 * a failed page is requested again on the next load-more.
	 */
	int pageIndex = 1;
	
	/**
	 * allSize is the server total from the latest successful page; myCommentSize counts comments
	 * added in this session, which are shown without reloading from the server.
	 */
	int allSize,myCommentSize;
	
	/**
	 * 评论的listVIew
	 */
	XListView commentLv ;
	CommentListAdapter adapter;
	ArrayList<CommentData> commentDatas;

	//标题栏
	TextView titleBarCenterTv;
	
	private Button backBtn;

	//进度条
	ProgressDialog progressDialog;
	
	private int pageSize = 10;
	
	//无评论 
	View noCommentView ;
	//返回马上写评论
	private Button toWirteComment;
	
	/**
	 * The comment most recently returned by the write screen; its star count is passed back when
	 * leaving.
	 */
	CommentData commentData;

	private static final int REQUEST_CODE_WRITE_COMMENT = 0;
	
	//第一次加载
	boolean isFirstLoad = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceUtil.getLayoutId(this, "palm360_activity_business_comment_list2"));
		// initViews must run first, because initData uses commentLv and progressDialog, which it
		// creates.
		initViews();
		initData();
		setListeners();
		setBackListen();
	}
	
	private void setBackListen(){
		backBtn = (Button) findViewById(ResourceUtil.getId(this, "palm360_btn_back"));
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
					// allSize+myCommentSize is added as ints before the empty string makes it
					// text, e.g. 12 and 1 give "13".
					intent.putExtra("commencount", allSize+myCommentSize+"");
				if(commentData!=null&&!"".equals(commentData)){
					intent.putExtra("commenStar", commentData.getStartNum());
				}
				BusinesCommentListActivity.this.setResult(RESULT_OK,intent);
				BusinesCommentListActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the presence of a returned intent is checked, not resultCode.
		if(data!=null){
			switch (requestCode) {
			case REQUEST_CODE_WRITE_COMMENT:
					commentData = (CommentData) data.getSerializableExtra("commentData");
					// Inserting at index 0 puts the new comment at the top. The empty view is
					// hidden because the list now has at least one item.
					commentDatas.add(0,commentData);
					adapter.notifyDataSetChanged();
					myCommentSize++;
					titleBarCenterTv.setText("评价("+(allSize+myCommentSize)+")");
					noCommentView.setVisibility(View.INVISIBLE);
					commentLv.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
	
	private void initViews(){
		//提示
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在努力加载...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		
		commentLv = (XListView) findViewById(ResourceUtil.getId(this, "palm360_lv_comment_list"));
		commentLv.setXListViewListener(this);
		// Only load-more is enabled, so onRefresh has nothing to do.
		commentLv.setPullRefreshEnable(false);
		commentLv.setPullLoadEnable(true);
		noCommentView = findViewById(ResourceUtil.getId(this, "palm360_no_comment_view"));
		titleBarCenterTv = (TextView) findViewById(ResourceUtil.getId(this, "palm360_tv_title_bar_center"));
		toWirteComment = (Button) findViewById(ResourceUtil.getId(this, "palm360_btn_write_comment"));
		// This button and toWirteComment, set in setListeners, open the write screen with the same
		// extras and request code.
		Button btn_write_comment = (Button) findViewById(ResourceUtil.getId(this, "write_but"));
		btn_write_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("poiId", poiId);
				intent.putExtra("ptId", ptId);
				pushActivityForResult(BusinessCommentWriteActivity.class, intent, REQUEST_CODE_WRITE_COMMENT);
			}
		});
	}
	
	private void initData(){
		commentDatas = new ArrayList<CommentData>();
		Intent intent = getIntent();
		
		//评论的poiId
		poiId = intent.getStringExtra("poiId");
		
		//类型的 id
		ptId =  intent.getStringExtra("ptId");
		adapter = new CommentListAdapter(this, commentDatas);
		commentLv.setAdapter(adapter);
		
		progressDialog.show();
		
		getData();
	}
	
	private void setListeners(){

		toWirteComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("poiId", poiId);
				intent.putExtra("ptId", ptId);
				pushActivityForResult(BusinessCommentWriteActivity.class, intent, REQUEST_CODE_WRITE_COMMENT);
			}
		});
	}
	
	private void getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("poiId", String.valueOf(poiId));
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("type", "0");
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/poiComment/query.html", params, 0,
				new DataCallback() {
					@Override
					public void onSuccess(int responseCode, String response) {
						super.onSuccess(responseCode, response);
						final String responseDatas = response;
						// The body is Base64 text that must be decoded before it can be read as
						// JSON.
						String responsegetFormBase64 = Encryption.getStringFormBase64(responseDatas);
						JSONObject jsonObject = null;
						try {
							// If parsing fails, jsonObject stays null and is still handed to
							// CommentDatas.
							jsonObject = new JSONObject(responsegetFormBase64).getJSONObject("result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						CommentDatas datas = new CommentDatas(jsonObject);
						// A successful page with fewer than 10 items is taken as the last one and
						// turns off load-more. For example, with 23 comments the pages hold 10, 10
						// and 3, and the third page disables it.
						if("1".equals(datas.getCode()) && datas.getCommentDatas().size() < 10){
							commentLv.setPullLoadEnable(false);
						}
						if ("1".equals(datas.getCode())) {
							allSize = datas.getSize();
							titleBarCenterTv.setText("评价("+(allSize+myCommentSize)+")");
							commentDatas.addAll(datas.getCommentDatas());
							pageIndex++;
							adapter.notifyDataSetChanged();
						}
						// The first load only decides whether the empty view shows. Later loads
						// came from load-more, so onLoad resets the list footer instead.
						if(isFirstLoad){
							if(commentDatas.size() == 0){
								noCommentView.setVisibility(View.VISIBLE);
							}
							else {
								noCommentView.setVisibility(View.GONE);
							}
							isFirstLoad = false;
						}
						else {
							onLoad();
						}

						if(progressDialog.isShowing())
							progressDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable error,
							String content) {
						super.onFailure(error, content);
						if(progressDialog.isShowing())
							progressDialog.dismiss();
						// On the first load no footer is active, so only the dialog needs
						// dismissing.
						if(!isFirstLoad)
							onLoad();
					}
				});
	}
	
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		getData();
	}
	
	final void onLoad() {
		commentLv.stopRefresh();
		commentLv.stopLoadMore();
		Date date = new Date();
		// Fields are not zero-padded: 9:05:03 becomes "9:5:3".
		String nowTime = date.getHours() + ":" + date.getMinutes() + ":" + date.getSeconds();
		commentLv.setRefreshTime(nowTime);
	}
}
