/*
 * Handles a click on a card's previous-flight link. It logs an analytics event and then requests
 * the URL in the third '@' part of previousFlight, so that array needs at least three entries.
 */
package unnamed;

import android.view.View;

import com.zalnolia.tools.ui.BaseView;
import com.umeng.analytics.MobclickAgent;

class FlightInfoDetailListener implements View.OnClickListener {
    final FlightInfoAdapter adapter;
    private final String[] qxhb;

    FlightInfoDetailListener(FlightInfoAdapter adapter, String[] qxhb) {
        this.adapter = adapter;
        this.qxhb = qxhb;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(adapter.context, "event_fd_qxhb",
                "航班动态的前序航班");
        AppController.getInstance().userManager.sendHttpRequest(
                ((BaseView) adapter.context), qxhb[2], null);
    }
}
