/*
 * Handles each finished pattern on the lock view. With gestures enabled it verifies the pattern,
 * counts down retries and, once they run out, resets into setup. With gestures disabled it runs
 * two-step setup, saving the first pattern and comparing the second with it. failCount holds the
 * setup step, and delayed UI resets go to the view's main handler as codes 201 and 202.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;

import com.zalnolia.screenlock.LockPatternView;
import com.zalnolia.screenlock.PaintPWDView;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PatternInputListener implements LockPatternView.OnPatternListener {
	
	
	final PaintPWDView paintView;

	public PatternInputListener(PaintPWDView paintView) {
		super();
		this.paintView = paintView;
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {

		// Only result 1 counts as a match in either mode.
		int cmpRes = paintView.lockHelper.verifyPattern(pattern);
		if (paintView.gestureEnabled) {
			// 正常情况下，需要验证手势密码成功
			if (cmpRes == 1) {
				paintView.finish();
			} else {
				// 手势密码错误
				paintView.lockPatternView
						.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				paintView.hintView.setVisibility(View.GONE);
				paintView.wrongPwdView.setVisibility(View.VISIBLE);
				// Post-decrement shows the count before lowering it: with maxRetry 0 the text
				// shows 0, maxRetry becomes -1, and the reset below runs.
				paintView.wrongPwdView.setText("密码错误，您还能输入" + paintView.maxRetry-- + "次");
				Message message = new Message();
				message.what = 201;
				// After 200 ms, code 201 reaches the main handler; PaintPWDHandler handles it by
				// clearing the drawn pattern.
				paintView.mainHandler.postDelayed(new DelayedMessageSender(this, message), 200);
				if (paintView.maxRetry < 0) {
					paintView.lockPatternView.clearPattern();
					paintView.lockHelper.clearPattern();
					paintView.gestureEnabled = false;
					// Same local reset as the forgot-password tap; failCount 1 with gestures off
					// makes the next pattern the first setup entry.
					paintView.failCount = 1;
					paintView.getSharedPreferences(
							"sharedprefrence", Context.MODE_PRIVATE).edit()
							.putBoolean("opFLag", false).commit();
					paintView.getSharedPreferences("shared",
							Context.MODE_PRIVATE).edit().putBoolean("setPwd", false)
							.commit();
					paintView.hintView.setVisibility(View.VISIBLE);
					paintView.hintView.setText("请输入手势密码");
					paintView.wrongPwdView.setVisibility(View.GONE);
					AppGlobals.encryptedPwd = "";
					Utils.islogin = "false";
					AppGlobals.screenLockEnabled = false;

					// Index 1 is read below, so userData must supply at least two items.
					ArrayList<AppConfig.ExchangeItem> menuItems = new ArrayList<AppConfig.ExchangeItem>();
					if (paintView.userData != null) {
						menuItems
								.addAll(paintView.userData.userCenter.exchangeItems);
					}
					MobclickAgent.onEvent(paintView,
							menuItems.get(1).itemId,
							menuItems.get(1).name);

					AppController.getInstance().waitDialog
							.addFgTask((BaseView) paintView.context, null,
									0,
									0,
									0,
									new LoginRequestTask(this, 0,
											menuItems));
				}
			}
		} else {
			/** 引导用户设置两次相同手势密码 */
			if (paintView.failCount == 2) {
				// failCount 2 means a first pattern is already saved; on a match, the hash and
				// enabled flags are stored in shared preferences and the view closes.
				if (cmpRes == 1) {
					paintView.lockPatternView.clearPattern();
					paintView.hintView.setText("设置成功");
					paintView.gestureEnabled = true;
					AppGlobals.encryptedPwd = paintView.lockHelper.getEncryptedPassword();
					AppGlobals.screenLockEnabled = true;
					paintView.getSharedPreferences("shared", Context.MODE_PRIVATE)
							.edit().putBoolean("setPwd", true)
							.commit();
					paintView.getSharedPreferences("shared", Context.MODE_PRIVATE)
							.edit().putString("encryption_pwd", AppGlobals.encryptedPwd)
							.commit();
					paintView.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE)
							.edit().putBoolean("opFLag", true).commit();
					paintView.finish();
				} else {
					paintView.hintView.setText("两次输入的密码不一致！");
					paintView.hintView.setTextColor(Color.RED);
					paintView.lockPatternView
							.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					// Setup restarts at the first entry; after 500 ms, code 202 clears both
					// patterns and restores the black hint.
					paintView.gestureEnabled = false;
					paintView.failCount = 1;
					Message message = new Message();
					message.what = 202;
					paintView.mainHandler.postDelayed(
							new MessagePoster(this, message), 500);
				}
			} else {
				// First setup entry: the pattern is saved so the next draw can be compared with
				// it, and failCount goes from 1 to 2.
				paintView.lockHelper.savePattern(pattern);
				paintView.lockPatternView.clearPattern();
				paintView.failCount++;
				paintView.hintView.setText("再输入一次密码！");
				paintView.hintView.setTextColor(Color.BLACK);
			}
		}
	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternCleared() {
	}
}
