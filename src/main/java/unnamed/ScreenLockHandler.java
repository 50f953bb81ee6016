/*
 * Handler bound to a ScreenLockView. On message 308 it greys the hint text, sets the slip button
 * to lockEnabled, resets its slide position and redraws it. Other messages are ignored.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.zalnolia.screenlock.ScreenLockView;

public class ScreenLockHandler extends Handler
{
	
	final ScreenLockView screen;
	
	public ScreenLockHandler(ScreenLockView self)
	{
		super();
		screen = self;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 308:
			screen.hintView.setTextColor(Color.GRAY);
			screen.slipButton.setCheck(screen.lockEnabled);
			screen.slipButton.slidePosition = 0f;
			screen.slipButton.postInvalidate();
			break;
		}
	}
	
}
