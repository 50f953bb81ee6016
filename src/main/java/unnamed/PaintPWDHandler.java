/*
 * Runs gesture-lock UI steps on the given looper by message code. 201 clears the drawn pattern;
 * 202 also clears the stored pattern and resets the hint; 203 leaves the lock flow for the home
 * page.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnolia.app.emp.BOCAirportGuide;
import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.screenlock.PaintPWDView;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;
import com.squareup.timessquare.SampleTimesSquareActivity;

public class PaintPWDHandler extends Handler {
	final PaintPWDView paintView;

	public PaintPWDHandler(PaintPWDView paintView, Looper looper) {
		super(looper);
		this.paintView = paintView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 201:
			paintView.lockPatternView.clearPattern();
			break;
		case 202:
			paintView.lockPatternView.clearPattern();
			paintView.lockHelper.clearPattern();
			paintView.hintView.setText("请输入手势密码");
			paintView.hintView.setTextColor(Color.BLACK);
			break;
		case 203:
			// The current activity is finished first when it is one of the picker pages: city and
			// airport search, calendar or airport guide.
			if (AppGlobals.currentActivity instanceof BOCSearchCityAndAirport
					|| AppGlobals.currentActivity instanceof SampleTimesSquareActivity
					|| AppGlobals.currentActivity instanceof BOCAirportGuide)// 选择机场，日历，选择车站页面弹出
			{
				AppGlobals.currentActivity.finish();
			}
			// Sets the paint-password flag, then pops every activity except BOCMainHome;
			// paintView.context must be a BaseView for that cast.
			Utils.ispaintpwd = true;
			// 回到主页面
			((BaseView) paintView.context).activityManager
					.popAllActivityExceptOne(BOCMainHome.class);
			break;
		default:
			break;
		}
	}
};
