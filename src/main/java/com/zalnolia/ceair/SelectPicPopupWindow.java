/*
 * Popup that inflates R.layout.alert_dialog, routes six item TextViews to the caller's click
 * listener and closes itself on the cancel button. It spans the full width, wraps its height,
 * takes focus and draws a translucent dark background. A touch released above the top of
 * pop_layout dismisses it.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

// 分享下载窗口
public class SelectPicPopupWindow extends PopupWindow {
	private View mMenuView;
	private Button btn_cancel;
	TextView sina;
	TextView tengxun;
	private TextView sms;
	private TextView weixin;
	private TextView email;
	private TextView friend_circle;
	/**
	 * itemsOnClick is shared by all six share items, so it must tell them apart by the clicked
	 * view.
	 */
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);

		sina = (TextView) mMenuView.findViewById(R.id.sina);
		tengxun = (TextView) mMenuView.findViewById(R.id.tengxun);
		sms = (TextView) mMenuView.findViewById(R.id.sms);
		weixin = (TextView) mMenuView.findViewById(R.id.weixin);
		email = (TextView) mMenuView.findViewById(R.id.email);
		friend_circle = (TextView) mMenuView.findViewById(R.id.friend_circle);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置按钮监听
		sina.setOnClickListener(itemsOnClick);
		tengxun.setOnClickListener(itemsOnClick);
		sms.setOnClickListener(itemsOnClick);
		weixin.setOnClickListener(itemsOnClick);
		email.setOnClickListener(itemsOnClick);
		friend_circle.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Compares the release point's y within mMenuView with the top of pop_layout; only
				// an ACTION_UP higher than that top dismisses.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP ) {
					if (y < height) {
						dismiss();
					}
					
				}
				// Returning true claims the gesture, so the later moves and the ACTION_UP keep
				// reaching this listener.
				return true;
			}
		});

	}

}
