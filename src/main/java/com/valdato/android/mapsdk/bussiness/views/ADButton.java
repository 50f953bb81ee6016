/*
 * A RelativeLayout holding an inflated icon image. Once startRemind is called, it plays a scale
 * pulse on the icon after one second and then every five seconds until cancleRemind. The timing
 * runs through a RemindHandler, which reads isRun and calls startRemindAnimation on this button,
 * so the two share that flag and the message codes 0 and 1.
 */
package com.valdato.android.mapsdk.bussiness.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

/**
 * 带提醒缩放动画的广告按钮
 */
public class ADButton extends RelativeLayout{

	/**
	 * These must equal the case values 0 and 1 in RemindHandler, which compares the raw numbers
	 * rather than these constants.
	 */
	private static final int START_REMIND_ANIMATION = 0;
	private static final int CANCLE_REMIND_ANIMATION = 1;

	private ViewGroup mContentView;
	private ImageView mIconImgView;
	private ScaleAnimation mAnimation;

	public ADButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ADButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ADButton(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		// Inflates with this as the root, so the layout's children are attached to the button and
		// the returned view is the button itself.
		mContentView = (ViewGroup) LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "palm360_ad_btn_layout"), this);
		mIconImgView = (ImageView) mContentView.findViewById(ResourceUtil.getId(context, "palm360_ad_icon_iv"));
	}

	public void setIcon(int resId){
		mIconImgView.setBackgroundResource(resId);
	}

	/**
	 * RemindHandler reads this after each pulse to decide whether to schedule the next one.
	 */
	boolean isRun = false;
	public void startRemind(){
		isRun = true;
		mHandler.sendEmptyMessageDelayed(START_REMIND_ANIMATION, 1000);
	}

	/**
	 * Created with the no-argument Handler constructor, so its messages run on the looper of the
	 * thread that builds the view.
	 */
	final Handler mHandler = new RemindHandler(this);

	public void cancleRemind(){
		isRun = false;
		mHandler.sendEmptyMessage(CANCLE_REMIND_ANIMATION);
	}

	/**
	 * One animation is reused. Each pulse scales the icon from 65% to 133% around its centre for
	 * 300 ms and repeats 4 more times, so a pulse lasts about 1.5 s, inside the 5 s gap.
	 */
	final void startRemindAnimation(){
		if(mAnimation == null){
			mAnimation = new ScaleAnimation(0.65f, 1.33f, 0.65f, 1.33f, 
					Animation.RELATIVE_TO_SELF, 0.5f, 
					Animation.RELATIVE_TO_SELF, 0.5f);
		}
		mAnimation.setDuration(300);
		mAnimation.setRepeatCount(4);
		// Raises the icon above its siblings so the enlarged image is drawn on top while it
		// scales.
		mIconImgView.bringToFront();
		mIconImgView.startAnimation(mAnimation);
	}
}
