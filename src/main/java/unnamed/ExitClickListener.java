/*
 * Dialog button listener that, for any button, calls exitSystem on the splash screen activity
 * given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalnolia.ceair.SplashScreenActivity;

public class ExitClickListener implements android.content.DialogInterface.OnClickListener {
    final SplashScreenActivity activity;

    public ExitClickListener (
            SplashScreenActivity splashscreenactivity1)
    {
        super();
        activity = splashscreenactivity1;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.exitSystem();
    }
}
