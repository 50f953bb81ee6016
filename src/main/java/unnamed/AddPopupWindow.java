/*
 * Builds a full-screen, transparent, focusable popup from the layout_pop_add layout. It shows a
 * time and a price string and wires six option buttons to one click listener supplied by the
 * caller. The inner menu is sized to a third of the screen width. Touches on the content view and
 * clicks on lin_view go to listeners that are handed this window.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolia.ceair.R;

public class AddPopupWindow extends PopupWindow {
	private View contentView;
	TextView timeText,timeEarlyText,timeLateText,priceText,priceLowText,priceHighText;
	LinearLayout linView,popupLayout;
	FrameLayout frameLayout;
	/**
	 * Only calls the no-argument PopupWindow constructor: the argument is ignored, no content view
	 * is set and every view field stays null.
	 */
	public AddPopupWindow(Context mContext) {
		super();
	}
	public AddPopupWindow(Activity context, View.OnClickListener itemsOnClick,String time,String price) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		contentView = inflater.inflate(R.layout.layout_pop_add, null);
		popupLayout = (LinearLayout)contentView.findViewById(R.id.pop_layout);
		linView = (LinearLayout)contentView.findViewById(R.id.lin_view);
		frameLayout = (FrameLayout)contentView.findViewById(R.id.framelayout);
		timeText = (TextView)contentView.findViewById(R.id.tv_time);
		timeEarlyText = (TextView)contentView.findViewById(R.id.tv_timeearly);
		timeLateText = (TextView)contentView.findViewById(R.id.tv_timelate);
		priceText = (TextView)contentView.findViewById(R.id.tv_price);
		priceLowText= (TextView)contentView.findViewById(R.id.tv_pricelow);
		priceHighText = (TextView)contentView.findViewById(R.id.tv_pricehigh);
		// Only tv_time and tv_price get text here; the early, late, low and high text views are
		// found but keep whatever the layout gives them.
		timeText.setText(time);
		priceText.setText(price);
		// 设置按钮监听
		contentView.findViewById(R.id.add_time_early).setOnClickListener(
		itemsOnClick);
		// This button, the early-time one above and the four below all share one listener. That
		// listener receives the clicked View, so it must tell the buttons apart by id
		// (add_time_early, add_price_high and so on).
		contentView
		.findViewById(R.id.add_time_late)
		.setOnClickListener(itemsOnClick);
		contentView.findViewById(R.id.add_price_low).setOnClickListener(
		itemsOnClick);
		contentView.findViewById(R.id.add_price_high).setOnClickListener(
		itemsOnClick);
		contentView.findViewById(R.id.add_duration_short).setOnClickListener(
		itemsOnClick);
		contentView
		.findViewById(R.id.add_duration_long)
		.setOnClickListener(itemsOnClick);
		// 菜单宽度为屏幕宽度的三分之一
		int wPixels = context.getResources().getDisplayMetrics().widthPixels;
		// On a 1080-pixel-wide screen the menu is 360 pixels wide; integer division drops any
		// remainder.
		FrameLayout.LayoutParams  layoutParams = new FrameLayout.LayoutParams(wPixels/3, FrameLayout.LayoutParams.WRAP_CONTENT);
		popupLayout.setLayoutParams(layoutParams);
		
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		contentView.setOnTouchListener(new DismissOnTouchListener(AddPopupWindow.this));
		linView.setOnClickListener(new PopupDismissClickListener(AddPopupWindow.this));
	}




}
