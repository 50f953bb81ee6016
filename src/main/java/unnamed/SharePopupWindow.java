/*
 * Builds a bottom share sheet from the alert_dialog layout, inflated with no parent, so setWidth
 * and setHeight decide its size. The six share items all call the one listener passed in, so the
 * caller tells them apart by view id. The window fills the screen width, wraps its height, takes
 * focus and sits on a translucent dark background. Touches on the content view go to
 * PopupOutsideTouchListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolia.ceair.R;

/**
 * 分享弹框
 */
public class SharePopupWindow extends PopupWindow {
	TextView sinaButton;// 点分享微博
	TextView tengxunButton;// 点分享腾讯微博
	private TextView smsButton;// 短信
	private TextView weixinButton;// 微信
	private TextView emailButton;// 邮件
	private TextView friendCircleButton;// 朋友圈
	private Button cancelButton;// 取消
	/**
	 * Package-visible because PopupOutsideTouchListener looks up pop_layout in it.
	 */
	View contentView;


	public SharePopupWindow(Activity context,
			View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 布局文件
		contentView = inflater.inflate(
				R.layout.alert_dialog, null);

		// 控件点击事件监听
		sinaButton = (TextView) contentView
				.findViewById(R.id.sina);
		tengxunButton = (TextView) contentView
				.findViewById(R.id.tengxun);
		smsButton = (TextView) contentView.findViewById(R.id.sms);
		weixinButton = (TextView) contentView.findViewById(R.id.weixin);
		emailButton = (TextView) contentView.findViewById(R.id.email);
		friendCircleButton = (TextView) contentView.findViewById(R.id.friend_circle);

		// Cancel gets its own listener, which dismisses this window and resets a flag in Utils; it
		// does not go through itemsOnClick.
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new PopupCancelClickListener(this));
		sinaButton.setOnClickListener(itemsOnClick);
		tengxunButton.setOnClickListener(itemsOnClick);
		smsButton.setOnClickListener(itemsOnClick);
		weixinButton.setOnClickListener(itemsOnClick);
		emailButton.setOnClickListener(itemsOnClick);
		friendCircleButton.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		contentView.setOnTouchListener( new PopupOutsideTouchListener(this)  );
	}

}
