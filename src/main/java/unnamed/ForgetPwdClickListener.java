/*
 * Handles a tap on the forgot-password view. It wipes the gesture-lock state and login flags
 * locally, logs an analytics event, then runs ForgetPwdWaitTask in a foreground wait dialog to
 * finish the reset against the server.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.zalnolia.ceair.R;
import com.zalnolia.screenlock.PaintPWDView;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ForgetPwdClickListener implements View.OnClickListener {
	final PaintPWDView paintView;

	public ForgetPwdClickListener(PaintPWDView paintView) {
		super();
		this.paintView = paintView;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forgetpwd:// 忘记密码
			paintView.lockPatternView.clearPattern();
			paintView.lockHelper.clearPattern();
			// With gestures off and failCount 1, PatternInputListener treats the next drawn
			// pattern as the first setup entry.
			paintView.gestureEnabled = false;
			paintView.failCount = 1;
			paintView.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE).edit()
					.putBoolean("opFLag", false).commit();
			paintView.getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
					.putBoolean("setPwd", false).commit();
			paintView.hintView.setVisibility(View.VISIBLE);
			paintView.hintView.setText("请输入手势密码");
			paintView.wrongPwdView.setVisibility(View.GONE);
			AppGlobals.encryptedPwd = "";
			Utils.islogin = "false";
			AppGlobals.screenLockEnabled = false;

			// Index 1 is read below and by ForgetPwdWaitTask, so userData must supply at least two
			// items.
			ArrayList<AppConfig.ExchangeItem> menuItems = new ArrayList<AppConfig.ExchangeItem>();
			if (paintView.userData != null) {
				menuItems.addAll(paintView.userData.userCenter.exchangeItems);
			}
			MobclickAgent.onEvent(paintView, menuItems.get(1).itemId,
					menuItems.get(1).name);

			// The task gets the same list so it can read the request URL of item 1.
			AppController.getInstance().waitDialog.addFgTask(
					(BaseView) paintView.context, null, 0, 0, 0,
					new ForgetPwdWaitTask(this, 0, menuItems));
			break;
		}
	}
}
