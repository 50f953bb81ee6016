/*
 * Opens a full-screen list for choosing the member card type, as type 10 of LPPassengerDetialType.
 * Unlike the other pickers, it passes no label array, only a card list as the last argument. The
 * list view gets the form through setOldBrother and holds the dialog, so it can close itself. A
 * touch outside also closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.jaldevel.tools.ui.LPpassengers;
import com.zalnolia.app.emp.LPAddPassengerDetial;
import com.zalnolia.app.emp.LPPassengerDetialType;
import com.zalnolia.ceair.R;

public class MembershipTypeDialogListener implements View.OnClickListener {

    final LPAddPassengerDetial detail;

    public MembershipTypeDialogListener(LPAddPassengerDetial detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        LPPassengerDetialType passengerDetialType;
        // With no passenger on the form, as when adding, the choices come from the shared
        // LPpassengers.array. When editing, they come from the passenger's cardairline list, the
        // same list EditPassengerTask searches to turn the chosen name into a code.
        if (detail.passenger == null) {
            passengerDetialType = new LPPassengerDetialType(
                    detail.baseView, null, 10, null, LPpassengers.array);
        } else {
            passengerDetialType = new LPPassengerDetialType(
                    detail.baseView, null, 10, null, detail.passenger.cardairline);
        }
        passengerDetialType.setOldBrother(detail);

        LinearLayout layout = new LinearLayout(detail.baseView);
        LinearLayout.LayoutParams layoutlayout = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        passengerDetialType.setTitleText("会员类型");
        layout.addView(passengerDetialType, layoutlayout);

        // Uses the dialog style and fills the whole window, not the half-screen notice_dialog of
        // the short pickers.
        Dialog dialog = new Dialog(detail.baseView, R.style.dialog);

        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        passengerDetialType.dialog = dialog;
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER | Gravity.CENTER);
        window.setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
