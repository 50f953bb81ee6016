/*
 * Opens a centred pop-up list for picking the ID type. On click it builds an LPPassengerDetialType
 * from detail.idTypes with type 1 and calls setOldBrother with the form. It then places the list
 * in a filling LinearLayout inside a notice_dialog Dialog. The dialog is stored on the list view
 * before it is shown. A touch outside closes it.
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

public class IdTypeDialogListener implements View.OnClickListener {

    final LPAddPassengerDetial detail;

    public IdTypeDialogListener(LPAddPassengerDetial detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        LPPassengerDetialType passengerDetialType = new LPPassengerDetialType(
                detail.baseView, detail.idTypes, 1, null, null);
        passengerDetialType.setOldBrother(detail);

        LinearLayout layout = new LinearLayout(detail.baseView);
        LinearLayout.LayoutParams layoutlayout = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        passengerDetialType.setTitleText("证件类型");
        layout.addView(passengerDetialType, layoutlayout);

        Dialog dialog = new Dialog(detail.baseView,
                R.style.notice_dialog);

        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        passengerDetialType.dialog = dialog;
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER | Gravity.CENTER);
        // Half-screen height and screen width less 20 pixels; a 720×1280 screen gives 700×640.
        window.setLayout(UiUtils.screenWidth - 20, UiUtils.screenHeight / 2);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
