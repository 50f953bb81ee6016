/*
 * Shows the screen-lock settings page: a title bar with two buttons, a slip toggle for the lock
 * and a reset-password row. onCreate sizes the title bar from AppGlobals values and looks up the
 * views in initViews. It then sets the toggle, hint colour and reset row from lockEnabled. The
 * toggle, row and buttons get listener objects that are given this instance and use its public
 * fields, and handler is built the same way.
 */
package com.zalnolia.screenlock;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalnolia.app.emp.SlipButton;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import unnamed.AppGlobals;
import unnamed.FinishButtonListener;
import unnamed.FinishClickListener;
import unnamed.PwdOpenClickListener;
import unnamed.ScreenLockHandler;
import unnamed.SlipToggleListener;

public class ScreenLockView extends BaseView {
	public Context context;
	public TextView hintView;
	TextView resetPwdView;
	public SlipButton slipButton;
	RelativeLayout screenLockLayout;
	public RelativeLayout resetPwdLayout;
	/**
	 * Read once when the instance is built, so later changes to AppGlobals.screenLockEnabled are not
	 * seen until the screen is recreated.
	 */
	public boolean lockEnabled = AppGlobals.screenLockEnabled;
	private RelativeLayout titleLayout;
	public final Handler handler = new ScreenLockHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// currentActivity is set here and again in onResume, so it points at this screen both on
		// first creation and on return.
		AppGlobals.currentActivity = ScreenLockView.this;
		setBehindContentView(R.layout.page_template);
		getSlidingMenu().setTouchModeAbove(2);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		BaseView.activityManager.pushActivity(ScreenLockView.this);
		setContentView(R.layout.screenlock_mainview);
		context = this;
		ImageButton btnLeft = (ImageButton) findViewById(R.id.left);
		TextView tvTitle = (TextView) findViewById(R.id.btnTitle);
		ImageButton btnRight = (ImageButton) findViewById(R.id.right);
		// Paint.setTextSize takes pixels. The title size, title height and button size come
		// straight from AppGlobals fields.
		tvTitle.getPaint().setTextSize(AppGlobals.titleTextSize);
		tvTitle.setText("设置");
		titleLayout = (RelativeLayout) findViewById(R.id.rlTitle);
		// The bar fills the parent's width; its height is taken from AppGlobals.titleBarHeight in
		// pixels.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AppGlobals.titleBarHeight);
		titleLayout.setLayoutParams(titleParams);
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
		// The params object is attached first and then changed; the view keeps this same object,
		// so the rule and margin still apply at the next layout.
		btnLeft.setLayoutParams(leftParams);
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The 10-unit margin is scaled by Utils.density; for example, a density of 2.0 gives a
		// 20-pixel left margin.
		leftParams.setMargins((int) (10 * Utils.density), 0, 0, 0);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
		btnRight.setLayoutParams(rightParams);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.setMargins(0, 0, (int) (10 * Utils.density), 0);
		btnLeft.setOnClickListener(new FinishClickListener(this));

		btnRight.setOnClickListener(new FinishButtonListener(this));
		// Must run before the branch below, because hintView, slipButton and resetPwdLayout stay
		// null until initViews assigns them.
		initViews();
		// When enabled the hint is black and the reset row visible. Otherwise the hint is gray and
		// the row INVISIBLE, so it keeps its space in the layout.
		if (lockEnabled) {
			hintView.setTextColor(Color.BLACK);
			slipButton.setCheck(lockEnabled);
			resetPwdLayout.setVisibility(View.VISIBLE);
		} else {
			hintView.setTextColor(Color.GRAY);
			slipButton.setCheck(lockEnabled);
			resetPwdLayout.setVisibility(View.INVISIBLE);
		}
		// The listeners are registered only after the initial setCheck call, so they are not yet
		// attached when the starting state is set.
		slipButton.setOnCheckChangeListener(new SlipToggleListener(this));
		resetPwdLayout.setOnClickListener(new PwdOpenClickListener(this));
	}

	private void initViews() {
		screenLockLayout = (RelativeLayout) findViewById(R.id.lin_ScreenLock);
		hintView = (TextView) findViewById(R.id.tv_ScreenLock);
		slipButton = (SlipButton) findViewById(R.id.slip_button_ScreenLock);
		resetPwdLayout = (RelativeLayout) findViewById(R.id.rel_reset_pwd);
		resetPwdView = (TextView) findViewById(R.id.tv_reset_pwd);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		AppGlobals.currentActivity = ScreenLockView.this;

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);

	}
}
