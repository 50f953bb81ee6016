/*
 * Closes the passenger page's dialog when its close button is clicked, and does nothing if the
 * page has no dialog.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPAddPassenger;

/**
 * 乘机人ListView关闭按钮的点击事件
 */
public class ClosePassengersListener implements View.OnClickListener {
    final LPAddPassenger passenger;

    public ClosePassengersListener(LPAddPassenger passenger) {
        this.passenger = passenger;
    }

    @Override
    public void onClick(View v) {
        if (passenger.dialog != null) {
            passenger.dialog.dismiss();
        }
    }
}
