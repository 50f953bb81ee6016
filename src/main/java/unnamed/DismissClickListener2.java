package unnamed;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final AddPopupWindow dialog;

    DismissClickListener2(AddPopupWindow dialog) {
        this.dialog = dialog;
    }

    /**
     * Any click on the attached view dismisses the owning AddPopupWindow.
     */
    public void onClick(View v) {
        dialog.dismiss();
    }
}
