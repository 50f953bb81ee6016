/*
 * Click listener that opens the PaintPWDView activity from the given ScreenLockView, building the
 * intent from the screen's context field.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zalnolia.screenlock.PaintPWDView;
import com.zalnolia.screenlock.ScreenLockView;

public class PwdOpenClickListener implements View.OnClickListener
{
	
	final ScreenLockView screen;
	
	public PwdOpenClickListener(ScreenLockView self)
	{
		screen = self;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent2 = new Intent(screen.context, PaintPWDView.class);
		screen.startActivity(intent2);
	}
	
}
