/*
 * Shows a two-entry list popup, titled "打电话", anchored to the main layout's root view. Each
 * selection echoes the chosen value back as a message. onCreate stores the context and finds the
 * anchor view, which doClick then needs.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.util.PopupWindowsUtils;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;

/**
 * 简单的使用{@link PopupWindowsUtils}来实现用户交互的例子
 */
public class PopupWindowSimpleActivity extends BaseActivity {
	/** 上下文 */
	Context context;

	/** 底部按钮显示的源(即用来显示的容器) */
	private View parentView;
	/** 列表数据源 */
	private String[] items = {"新浪","腾讯"};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context is stored before setContentView because each ResourceUtil lookup and the
		// popup use it.
		context = this;
		setContentView(ResourceUtil.getLayoutId(context,"palm360_activity_business_main"));
		initViews();
		initData();
		setListeners();
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		// The popup is anchored to this view, so it must be found before doClick can run.
		parentView = findViewById(ResourceUtil.getId(context,"palm360_bussiness_main"));
	}

	/**
	 * 数据初始化
	 */
	private void initData() {

	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {

	}

	/**
	 * 弹出列表选择框
	 */
	public void doClick(View v) {
		PopupWindowsUtils.showListAlert(context, parentView, "打电话", items, null, new PopupWindowsUtils.OnAlertSelectId() {

			@Override
			public void onClick(int whichButton) {
				// The value the popup reports for the chosen entry is shown as plain text.
				ShowInfoUtils.showInfo(context, String.valueOf(whichButton));
			}
		}, null);
	}
	
}
