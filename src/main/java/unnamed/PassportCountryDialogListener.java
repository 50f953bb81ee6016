/*
 * Opens a full-screen list for choosing the passport issuing country, as type 3 of
 * LPPassengerDetialType, built from detail.countryNames. The list gets the form through
 * setOldBrother and holds the dialog so it can dismiss it. The window fills the screen with FILL
 * gravity, and a touch outside closes it.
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

public class PassportCountryDialogListener implements View.OnClickListener {

    final LPAddPassengerDetial detail;

    public PassportCountryDialogListener(LPAddPassengerDetial detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        LPPassengerDetialType passengerDetialType = new LPPassengerDetialType(
                detail.baseView, detail.countryNames, 3, null, null);
        passengerDetialType.setOldBrother(detail);

        LinearLayout layout = new LinearLayout(detail.baseView);
        LinearLayout.LayoutParams layoutlayout = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        passengerDetialType.setTitleText("护照发照国");
        layout.addView(passengerDetialType, layoutlayout);

        Dialog dialog = new Dialog(detail.baseView, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        passengerDetialType.dialog = dialog;
        Window window = dialog.getWindow();
        window.setGravity(Gravity.FILL);
        window.setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
