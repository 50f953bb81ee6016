/*
 * Handler that drives an ADButton's reminder pulses. Message 0 plays one pulse and, while the
 * button's isRun flag is set, schedules the next pulse five seconds later. Message 1 removes any
 * pending message 0.
 */
package com.valdato.android.mapsdk.bussiness.views;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 *	广告提示动画handler
 */
class RemindHandler extends Handler{
	
	final ADButton button;

	RemindHandler(ADButton button) {
		this.button = button;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 0: 开始提醒动画
		case 0:
			button.startRemindAnimation();
			if(button.isRun){
				Log.e("dev_tag", "run");
				button.mHandler.sendEmptyMessageDelayed(0, 5000);
			}
			break;

		// 1: 取消提醒动画
		case 1:
			button.mHandler.removeMessages(0);
			break;
		}
	};
}
