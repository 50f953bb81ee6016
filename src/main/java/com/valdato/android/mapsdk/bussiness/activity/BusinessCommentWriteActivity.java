/*
 * Collects a star rating, comment text and optional average spend for a point of interest passed
 * in by Intent, checks them, and posts them to the comment endpoint. onCreate builds the views,
 * then reads the Intent extras, and only then wires the submit button, so commitComment finds
 * every field set. commitComment fills a CommentData for the calling screen and a separate
 * parameter map for the server, then shows a spinner. The callback dismisses the spinner on
 * success, rejection, parse error and request failure. Only a result code of "1" finishes the
 * screen with RESULT_OK.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import com.valdato.android.mapsdk.constant.Urls;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.model.CommentData;
import com.valdato.android.mapsdk.bussiness.model.CommentDataTimeStamp;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;
import com.valdato.android.mapsdk.encode.Encryption;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DataCallback;

/**
 * 商家评论
 */
public class BusinessCommentWriteActivity extends BaseActivity{

	private String poiId;

	private String author;

	private EditText commentContent;

	private RatingBar ratingBar;

	private EditText avgFeeEt;

	private View avgFeeView;

	private Button okBtn;
	
	private String ptId;

	/**
	 * Created in initViews and shared with the request callback, which must dismiss it on every
	 * path it handles.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "palm360_activity_business_comment_write"));
		// initViews must run first: initData sets the visibility of avgFeeView, and setListeners
		// attaches to okBtn.
		initViews();
		initData();
		setListeners();
	}

	private void initViews() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交,请稍候...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		ratingBar = (RatingBar) findViewById(ResourceUtil.getId(this, "palm360_ratingBar"));
		commentContent = (EditText) findViewById(ResourceUtil.getId(this, "palm360_comment_content"));
		// 人均消费
		avgFeeEt = (EditText) findViewById(ResourceUtil.getId(this, "palm360_avgFee_et"));
		avgFeeView = findViewById(ResourceUtil.getId(this, "palm360_avg_fee"));
		// 提交按钮
		okBtn = (Button) findViewById(ResourceUtil.getId(this, "palm360_btn_ok"));
	}

	private void initData() {
		Intent intent = getIntent();
		poiId = intent.getStringExtra("poiId");
		author = intent.getStringExtra("author");
		ptId = intent.getStringExtra("ptId");
		// 这些类别显示人均消费输入框
		ArrayList<String> ls = new ArrayList<String>();
		ls.add("458");
		ls.add("565");
		ls.add("567");
		ls.add("570");
		ls.add("571");
		ls.add("572");
		if (ls.contains(ptId)) {
			avgFeeView.setVisibility(View.VISIBLE);
		}
		// The fallback name is used both in the stored CommentData and in the "author" request
		// parameter.
		if (author == null) {
			author = "DemoUser";
		}
	}

	private void setListeners() {
		setBack();
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commitComment();
			}
		});
	}

	/**
	 * 提交评论
	 */
	final void commitComment() {
		// Zero progress means no star was chosen, so submission stops here with a prompt and no
		// request is sent.
		int commentStar = ratingBar.getProgress(); // 取得评分的分数
		if (commentStar == 0) {
			ShowInfoUtils.showInfo(this, "请先打分!");
			return;
		}

		// The text is trimmed before the length check, so " a " becomes "a" (length 1) and is
		// rejected, while "ab" passes.
		String text = commentContent.getText().toString().trim();
		if (text.length() < 2) {
			ShowInfoUtils.showInfo(this, "评论内容至少为两个字!");
			return;
		}

		// This field is read even when its row is hidden; an empty entry is sent as "0" in both
		// the CommentData and the map.
		String avgFee = avgFeeEt.getText().toString();
		if (avgFee == null || "".equals(avgFee)) {
			avgFee = "0";
		}

		Log.i("info", "评分为：" + commentStar);

		// This object goes back to the caller only; the server receives the map built below, which
		// carries no timestamp.
		final CommentData comment = new CommentData();
		comment.setAvgFee(avgFee);
		comment.setStartNum(String.valueOf(commentStar));
		comment.setPoiId(poiId);
		comment.setTargetId(poiId);
		comment.setText(text);
		// 时间
		CommentDataTimeStamp ts = new CommentDataTimeStamp();
		ts.setTime(String.valueOf(System.currentTimeMillis()));
		comment.setTimestamp(ts);
		comment.setUser(author);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("poiId", poiId);
		map.put("author", author);
		map.put("numStar", String.valueOf(commentStar));
		map.put("avgFee", avgFee);
		map.put("text", text);
		map.put("type", "0");
		progressDialog.show();
		// 提交评论
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/poiComment/add.html", map,
				1, new DataCallback() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						super.onSuccess(statusCode, headers, responseString);

						String content = Encryption.getStringFormBase64(responseString);
						Log.i("info", "插入评论：" + content);

						try {
							// A missing "result" object or "code" string throws JSONException,
							// which is handled the same way as a non-"1" code.
							JSONObject object = JSONObjectInstrumentation.init(content);
							JSONObject object2 = object.getJSONObject("result");
							String code = object2.getString("code");
							// Only code "1" closes the screen and returns RESULT_OK
							// with the comment under "commentData".
							if ("1".equals(code)) {
								progressDialog.dismiss();
								ShowInfoUtils.showInfo(BusinessCommentWriteActivity.this, "评论成功，谢谢您的参与！");
								Intent intent = new Intent();
								intent.putExtra("commentData", comment);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								progressDialog.dismiss();
								ShowInfoUtils.showInfo(BusinessCommentWriteActivity.this, "评论成功失败,请稍后再试！");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							progressDialog.dismiss();
							ShowInfoUtils.showInfo(BusinessCommentWriteActivity.this, "评论成功失败,请稍后再试！");
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						progressDialog.dismiss();
						ShowInfoUtils.showInfo(BusinessCommentWriteActivity.this, "评论成功失败,请稍后再试！");
					}

				});
	}

}
