/*
 * Turns message codes on the given looper into passenger page actions: 0x444 calls
 * confirmSelection and 0x333 calls deleteSelected, while any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnolia.app.emp.LPAddPassenger;

/**
 * 乘机人页面Handler
 */
public class PassengerHandler extends Handler {
    final LPAddPassenger passenger;

    public PassengerHandler(LPAddPassenger lpAddPassenger, Looper looper) {
        super(looper);
        this.passenger = lpAddPassenger;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x444) {
            passenger.confirmSelection();
        } else if (msg.what == 0x333) {
            passenger.deleteSelected();
        }

    }
}
