/*
 * Dismisses the AddPopupWindow when a touch lifts above popupLayout's top, and consumes every
 * touch event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class DismissOnTouchListener implements View.OnTouchListener {
    final AddPopupWindow dialog;

    DismissOnTouchListener(AddPopupWindow dialog) {
        this.dialog = dialog;
    }

    public boolean onTouch(View v, MotionEvent event) {
        final int top = dialog.popupLayout.getTop();
        int y = (int) event.getY();
        // With top 400, lifting at y 250 dismisses the popup and lifting at y 500 does not.
        if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
            dialog.dismiss();
        }
        return true;
    }
}
