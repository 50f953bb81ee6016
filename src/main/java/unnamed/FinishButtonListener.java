/*
 * Click listener that closes the given ScreenLockView by calling its finish method on any click.
 */
package unnamed;

import android.view.View;

import com.zalnolia.screenlock.ScreenLockView;

public class FinishButtonListener implements View.OnClickListener
{

	final ScreenLockView screen;
	
	public FinishButtonListener(ScreenLockView self)
	{
		screen = self;
	}
	
	@Override
	public void onClick(View v) {
		screen.finish();
	}

}
