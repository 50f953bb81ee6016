/*
 * Updates an LPUsermatercolume host from messages handled on the looper it is given. Code 1092
 * calls host.requestData. Code 273 refreshes one coupon row's used count and caption, then redraws
 * the list.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;

import com.jaldevel.tools.ui.LPMastervolume;
import com.zalnolia.app.emp.LPUsermatercolume;

public class CouponHandler extends Handler {
    final LPUsermatercolume host;

    public CouponHandler(LPUsermatercolume host, Looper mainLooper) {
        super(mainLooper);
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        // For code 273, msg.obj is cast to LPMastervolume, so such a message must carry one. Any
        // other code is ignored.
        if (msg.what == 1092) {
            this.host.requestData();
        } else if (msg.what == 273) {
            ((LPMastervolume) msg.obj).use = new StringBuilder(String.valueOf(this.host.selectedIndex)).toString();
            // The caption reads "currently N coupons, M used this time", with N and M shown in
            // red. M is host.selectedIndex, which is also stored as the row's use string just
            // above.
            String instruction = "<font color=#000000>目前有</font><font color=#ffff0000>" + ((LPMastervolume) msg.obj).usercouponamount + "</font><font color=#000000>张优惠券，" +
                    "本次已使用优惠券</font><font color=#ffff0000>" + this.host.selectedIndex + "</font><font color=#000000>张</font>";
            ((LPMastervolume) msg.obj).text_number.setText(Html.fromHtml(instruction));
            // Setting the same adapter again makes the list redraw with the new count.
            this.host.listView.setAdapter(this.host.adapter);
        }
    }
}
