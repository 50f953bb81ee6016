/*
 * Opens a full-screen dialog for adding a passenger. On a click it builds an LPAddPassengerDetial
 * from the passenger page's list, selection states, type, name and date. It registers the form on
 * the EMPView context, links it back to the page and shows it in a window-filling Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.app.emp.LPAddPassenger;
import com.zalnolia.app.emp.LPAddPassengerDetial;
import com.zalnolia.ceair.R;

/**
 * 乘机人ListView添加人的点击事件
 */
public class AddPassengerListener implements View.OnClickListener {
    final LPAddPassenger passenger;
    private final Context context;

    public AddPassengerListener(LPAddPassenger passenger, Context context) {
        this.passenger = passenger;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Null and -1 start an empty form; the constructor's context must be an EMPView, since the
        // form is stored on it and any other Context makes the cast throw.
        LPAddPassengerDetial passengerDetial = new LPAddPassengerDetial(passenger.baseView, null, -1, passenger.passengerList, passenger.selectStates, passenger.type, passenger.name,
                passenger.date);
        ((EMPView) context).addPassengerDetailView = passengerDetial;
        passengerDetial.setTitle("添加乘机人");
        passengerDetial.setOldBrother(passenger);
        LinearLayout layout = new LinearLayout(passenger.baseView);
        layout.addView(passengerDetial, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        Dialog dialog2 = new Dialog(passenger.baseView, R.style.dialog);
        dialog2.setContentView(layout);
        passengerDetial.dialog = dialog2;

        Window w = dialog2.getWindow();
        // Gravity FILL with FILL_PARENT width and height makes the dialog cover the whole window.
        w.setGravity(Gravity.FILL);

        w.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        if (!dialog2.isShowing()) {
            dialog2.show();
        }

    }
}
