/*
 * Handles the screen lock's slip button being toggled. It updates lockEnabled, shows or hides the
 * reset-password layout, and persists the new state under openOrCloseSlipButton in the
 * sharedprefrence preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import com.zalnolia.app.emp.SlipButton;
import com.zalnolia.screenlock.ScreenLockView;

public class SlipToggleListener implements SlipButton.OnCheckChangeListener
{

	final ScreenLockView screen;
	
	public SlipToggleListener(ScreenLockView self)
	{
		screen = self;
	}

	@Override
	public void onCheckChanged(boolean checkState) {
		if (!checkState) {
			// Only a real change acts. Turning off while already off, or on while already on,
			// skips the updates and just syncs the global flag.
			if (screen.lockEnabled) {
				// The message is queued rather than handled at once, so by the time the handler
				// runs, lockEnabled is already false and the button is set unchecked.
				screen.handler.sendEmptyMessage(308);
				screen.lockEnabled = false;
				screen.resetPwdLayout.setVisibility(View.INVISIBLE);
				SharedPreferences sharedPreferences = screen.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("openOrCloseSlipButton", screen.lockEnabled);
				editor.commit();				
			}
		} else {
			if (!screen.lockEnabled) {
				screen.lockEnabled = true;
				screen.resetPwdLayout.setVisibility(View.VISIBLE);
				SharedPreferences sharedPreferences = screen.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("openOrCloseSlipButton", screen.lockEnabled);
				editor.commit();
				screen.hintView.setTextColor(Color.BLACK);
			}
		}
		// Runs on every callback, keeping screenLockEnabled equal to lockEnabled.
		AppGlobals.screenLockEnabled = screen.lockEnabled;
	}
}
