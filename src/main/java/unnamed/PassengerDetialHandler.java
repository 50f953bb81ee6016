/*
 * Runs form actions on the looper given to it. Code 1092 calls detail.submit. Code 0x111 is posted
 * by the add and edit tasks with an LPAddPassenger as obj; it refreshes that page's adapter and
 * redraws it. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnolia.app.emp.LPAddPassenger;
import com.zalnolia.app.emp.LPAddPassengerDetial;

public class PassengerDetialHandler extends Handler {

    final LPAddPassengerDetial detail;

    public PassengerDetialHandler(LPAddPassengerDetial detail, Looper looper) {
        super(looper);
        this.detail = detail;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1092) {
            detail.submit();
        } else if (msg.what == 0x111) {
            ((LPAddPassenger)msg.obj).adapter
                    .notifyDataSetChanged();

            ((LPAddPassenger)msg.obj).postInvalidate();
        }
    }
}
