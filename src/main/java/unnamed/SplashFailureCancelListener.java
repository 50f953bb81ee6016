/*
 * Dialog button listener holding the splash screen activity passed in; its onClick body is empty,
 * so clicks run no code here.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalnolia.ceair.SplashScreenActivity;

public class SplashFailureCancelListener implements android.content.DialogInterface.OnClickListener {
    final SplashScreenActivity activity;

    public SplashFailureCancelListener(SplashScreenActivity splashscreenactivity1) {

        activity = splashscreenactivity1;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
