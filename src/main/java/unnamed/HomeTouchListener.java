/*
 * Touch listener that pauses the home screen's auto-scroll while a finger is down or moving and
 * resumes it on any other action; it never consumes the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.zalnolia.app.emp.BOCMainHome;

/**
 * Home touch listener to pause auto-scroll
 */
public class HomeTouchListener implements View.OnTouchListener {
    final BOCMainHome home;

    public HomeTouchListener(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK drops the pointer-index bits, so multi-touch pointer actions compare equal
        // to their base codes.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                BOCMainHome.setAutoScroll(home, false);
                break;
            case MotionEvent.ACTION_MOVE:
                BOCMainHome.setAutoScroll(home, false);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            default:
                BOCMainHome.setAutoScroll(home, true);
                break;
        }
        // Returning false lets the view's own touch handling still run.
        return false;
    }
}
