/*
 * Promotion screen that builds itself entirely from intent extras in onCreate. It loads a remote
 * image scaled to the screen width and shows the promotion text. A go button appears only when a
 * button name is supplied. The title bar and its two buttons are sized from AppGlobals and
 * Utils.density. Click handling goes to three listener classes, each given this activity. The
 * activity registers itself in AppGlobals and in the inherited activityManager, and forwards
 * resume and pause to MobclickAgent and JPushInterface.
 */
package com.zalnolia.app.emp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import unnamed.AirportSelectView;
import unnamed.SharedImageLoaderHelper;
import unnamed.UiUtils;
import unnamed.PromotionClickListener;
import unnamed.PromotionCloseListener;
import unnamed.PromotionBackListener;
import unnamed.AppGlobals;

/**
 * 促销信息页面
 * 
 */
public class BOCPromotionInfo extends BaseView {

	private ImageButton leftButton;// 导航栏左按钮
	private ImageButton rightButton; // 导航栏右按钮
	private TextView titleView; // 导航栏Title
	public static AirportSelectView sharedData;
	private Context context;
	RelativeLayout titleBar;
	String buttonName = "";
	/**
	 * These public fields are filled from the intent in onCreate, and each is null when its extra
	 * is missing.
	 */
	public String buttonEvent = "";
	public String limit = "";
	public String jpydUrl = "";

	/**
	 * Returns the context field, which stays null until onCreate has run on that instance.
	 */
	public static Context getContext(BOCPromotionInfo message) {
		return message.context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 继承父类初始化页面
		super.onCreate(savedInstanceState);
		// Both globals point at this activity from creation on, while only currentActivity is
		// refreshed again in onResume.
		AppGlobals.currentActivity = this;
		AppGlobals.parentActivity = this;
		setBehindContentView(R.layout.splashscreen_act_layout);
		setContentView(R.layout.promotion_view);
		getSlidingMenu().setTouchModeAbove(2); // 禁用滑动手势
		activityManager.pushActivity(this);
		context = this;
		ImageView img = (ImageView) findViewById(R.id.img_promotion);
		int width = UiUtils.screenWidth;
		// Integer arithmetic keeps a 160:99 aspect, so a 1080 px screen gives 1080 * 99 / 160 =
		// 668, and the image is 1060 px wide.
		int height = width * 99 / 160;
		LinearLayout.LayoutParams layparam = new LinearLayout.LayoutParams(
				width - 20, height);
		img.setLayoutParams(layparam);
		// Gravity and margin are set on the params object after it is attached; the view holds
		// that same object, so they apply at the first layout pass.
		layparam.gravity = Gravity.CENTER_HORIZONTAL;
		layparam.setMargins(0, 10, 0, 0);
		TextView txt = (TextView) findViewById(R.id.txt_promotion);

		Button btn = (Button) findViewById(R.id.go_button);
		Intent in = getIntent();
		String url = in.getStringExtra("url");
		String text = in.getStringExtra("txt");
		String title_name = in.getStringExtra("title_name");
		buttonName = in.getStringExtra("buttonname");
		buttonEvent = in.getStringExtra("buttonevent");
		limit = in.getStringExtra("limit");
		jpydUrl = in.getStringExtra("jpyd_url_");
		SharedImageLoaderHelper.getInstance().displayImage(url, img);

		txt.setText(text);
		// A null or empty button name hides the button, and any other value shows it with that
		// text.
		if (buttonName == null || buttonName.equals("")) {
			btn.setVisibility(View.GONE);
		} else {
			LinearLayout.LayoutParams layparam3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					AppGlobals.buttonHeight);
			btn.setLayoutParams(layparam3);
			// The cast applies after multiplying. A density of 1.5 gives 30 here,
			// while 10 * density on the title bar gives 15.
			layparam3.setMargins((int) (Utils.density * 20), 0,
					(int) (Utils.density * 20), 10);
			btn.setText(buttonName);
			btn.setVisibility(View.VISIBLE);
		}
		// The listener is attached even when the button is hidden.
		btn.setOnClickListener(new PromotionClickListener(this));

		titleView = (TextView) findViewById(R.id.btnTitle); // 导航栏标题
		leftButton = (ImageButton) findViewById(R.id.left); // 导航栏左端按钮
		rightButton = (ImageButton) findViewById(R.id.right);// 导航栏右端按钮
		RelativeLayout.LayoutParams layparam1 = new RelativeLayout.LayoutParams(
				AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
		leftButton.setLayoutParams(layparam1);
		layparam1.addRule(RelativeLayout.CENTER_VERTICAL);
		layparam1.setMargins((int) (10 * Utils.density), 0, 0, 0);
		RelativeLayout.LayoutParams layparam2 = new RelativeLayout.LayoutParams(
				AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
		rightButton.setLayoutParams(layparam2);
		layparam2.addRule(RelativeLayout.CENTER_VERTICAL);
		layparam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layparam2.setMargins(0, 0, (int) (10 * Utils.density), 0);

		titleBar = (RelativeLayout) findViewById(R.id.rlTitle);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, AppGlobals.titleBarHeight));
		// 标题文字超过8个字时缩小字号
		if (title_name != null && !title_name.equals("")
				&& title_name.length() > 8) {
			// For example, an AppGlobals.titleTextSize of 40 gives 36 after truncation.
			titleView.getPaint().setTextSize(
					(int) (AppGlobals.titleTextSize * 0.9));
		} else {
			// Titles of eight characters or fewer, and null or empty titles, use the full
			// AppGlobals.titleTextSize.
			titleView.getPaint().setTextSize(AppGlobals.titleTextSize);
		}
		// Only an empty title falls back to the default text; a null title takes the else branch
		// and is passed to setText unchanged.
		if (title_name != null && title_name.equals("")) {
			titleView.setText("促销信息");
		} else {
			titleView.setText(title_name);
		}
		leftButton.setOnClickListener(new PromotionCloseListener(this));
		rightButton.setOnClickListener(new PromotionBackListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);

		// Re-registers this activity as current each time it returns to the foreground.
		AppGlobals.currentActivity = this;
	}

	@Override
	public void onPause() {
		super.onPause();
		// These calls pair with the MobclickAgent and JPushInterface calls in onResume.
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
