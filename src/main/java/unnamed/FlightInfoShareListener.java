/*
 * Opens sharing for one flight card. It stores the item's share content on the EMPView that is the
 * adapter's context and passes it to that view's social service. It then replaces viewController
 * with a new SharePopupWindow, shown at the bottom, centered horizontally, in the clicked view's
 * window.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.zalnolia.app.emp.EMPView;

class FlightInfoShareListener implements View.OnClickListener {
    final FlightInfoAdapter adapter;
    private final int position;

    FlightInfoShareListener(FlightInfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((EMPView) adapter.context).pendingResult = adapter.flightItems.elementAt(position).shareContent;
        ((EMPView) adapter.context).socialService.setShareContent(((EMPView) adapter.context).pendingResult);
        ((EMPView) adapter.context).viewController = new SharePopupWindow(((EMPView) adapter.context),
                ((EMPView) adapter.context).clickListener);
        ((EMPView) adapter.context).viewController.showAtLocation(v,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
