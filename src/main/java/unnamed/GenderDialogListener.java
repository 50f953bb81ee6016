/*
 * Opens a centred pop-up list for picking the passenger's sex. On click it builds an
 * LPPassengerDetialType from detail.sexes with type 2 and calls setOldBrother with the form. It
 * then wraps the list in a LinearLayout that fills the dialog, inside a notice_dialog Dialog. The
 * dialog is stored on the list view before it is shown. It closes on a touch outside.
 */
package unnamed;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.zalnolia.app.emp.LPAddPassengerDetial;
import com.zalnolia.app.emp.LPPassengerDetialType;
import com.zalnolia.ceair.R;

public class GenderDialogListener implements View.OnClickListener {

    final LPAddPassengerDetial detail;

    public GenderDialogListener(LPAddPassengerDetial detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        LPPassengerDetialType passengerDetialType = new LPPassengerDetialType(
                detail.baseView, detail.sexes, 2, null, null);
        passengerDetialType.setOldBrother(detail);

        LinearLayout layout = new LinearLayout(detail.baseView);
        LinearLayout.LayoutParams layoutlayout = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        passengerDetialType.setTitleText("性别");
        layout.addView(passengerDetialType, layoutlayout);

        Dialog dialog = new Dialog(detail.baseView,
                R.style.notice_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        passengerDetialType.dialog = dialog;
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER | Gravity.CENTER);
        // Width is the screen width minus 20 pixels and height is half the screen; a 1080×1920
        // screen gives 1060×960.
        window.setLayout(UiUtils.screenWidth - 20, UiUtils.screenHeight / 2);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
