/*
 * Click listener that dismisses its AddPopupWindow on any click, whichever view it is attached to.
 */
package unnamed;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final AddPopupWindow dialog;

    PopupDismissClickListener(AddPopupWindow dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
