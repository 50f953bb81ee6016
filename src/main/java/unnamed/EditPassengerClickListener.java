/*
 * Opens a full-screen dialog to edit the passenger at one position in the outer LPAddPassenger
 * list. On click it builds an LPAddPassengerDetial from the outer page's view, the chosen item,
 * its position, the shared passenger list, the selection states and the type, name and date
 * values. It then registers the form as the EMPView's addPassengerDetailView and wraps it in a
 * LinearLayout inside a Dialog. The dialog is stored on the form before it is shown, so the form's
 * close and submit paths can dismiss it.
 */
package unnamed;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.app.emp.LPAddPassenger;
import com.zalnolia.app.emp.LPAddPassengerDetial;
import com.zalnolia.ceair.R;

public class EditPassengerClickListener implements View.OnClickListener {

    /**
     * Index into the outer passengerList, fixed when the listener is made. It must still point at
     * the same entry when clicked.
     */
    private final int position;
    final LPAddPassenger.PassengerAdapter passengerAdapter;

    public EditPassengerClickListener(LPAddPassenger.PassengerAdapter passengerAdapter, int position) {
        this.passengerAdapter = passengerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The outer context must be an EMPView, because the form is assigned to its
        // addPassengerDetailView; any other context throws ClassCastException.
        LPAddPassengerDetial aPPassengerDetial = new LPAddPassengerDetial(
                passengerAdapter.getOuter().baseView,
                passengerAdapter.getOuter().passengerList.get(position),
                position,
                passengerAdapter.getOuter().passengerList,
                passengerAdapter.getOuter().selectStates,
                passengerAdapter.getOuter().type,
                passengerAdapter.getOuter().name,
                passengerAdapter.getOuter().date
        );
        ((EMPView) passengerAdapter.getOuter().context).addPassengerDetailView = aPPassengerDetial;
        aPPassengerDetial.setTitle("修改乘机人");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // 设置老哥
        aPPassengerDetial.setOldBrother(passengerAdapter.getOuter());

        LinearLayout layout = new LinearLayout(passengerAdapter.getOuter().baseView);
        layout.addView(aPPassengerDetial, params);
        Dialog dialog = new Dialog(passengerAdapter.getOuter().baseView,
                R.style.dialog);
        dialog.setContentView(layout);
        // Set before show so that EditPassengerTask and CloseDetialDialogListener can dismiss this
        // dialog through detail.dialog.
        aPPassengerDetial.dialog = dialog;
        Window window = dialog.getWindow();
        window.setGravity(Gravity.FILL);
        window.setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
