/*
 * Handles clicks in the share menu, and every branch first dismisses viewController. The sina,
 * tengxun, weixin and friend_circle ids each start a fresh thread running their share task, while
 * sms and email share the pending result directly. The weixin, friend_circle, sms and email
 * branches set Utils.isYinLianPay to true.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.utils.Utils;

public class ShareMenuListener implements View.OnClickListener {

	final EMPView view;
	
	public ShareMenuListener(EMPView v){
		view = v;
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sina:
			view.viewController.dismiss();
			new Thread( new SinaShareTask(this) ).start();
			break;
		case R.id.tengxun:
			view.viewController.dismiss();
			new Thread( new TencentShareTask(this) ).start();
			break;

		case R.id.weixin:
			view.viewController.dismiss();
			Utils.isYinLianPay = true;
			new Thread( new WeixinShareTask(this) ).start();
			break;
		case R.id.friend_circle:
			view.viewController.dismiss();
			Utils.isYinLianPay = true;
			new Thread( new FriendCircleShareTask(this) ).start();
			break;

		case R.id.sms:
			view.viewController.dismiss();
			Utils.isYinLianPay = true;
			// The boolean chooses email when true and SMS when false, as the email branch below
			// shows.
			EMPView.shareViaEmailOrSms(view, false, view.pendingResult);
			break;
		case R.id.email:
			view.viewController.dismiss();
			Utils.isYinLianPay = true;
			EMPView.shareViaEmailOrSms(view, true, view.pendingResult);
			break;

		default:
			view.viewController.dismiss();
			break;
		}

	}
}
