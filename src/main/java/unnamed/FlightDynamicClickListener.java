/*
 * Handles a click on one flight status row. It sends the row item's detail URL through the shared
 * user manager, passing the adapter's context as the BaseView for the request.
 */
package unnamed;

import android.view.View;

import com.zalnolia.tools.ui.BaseView;

class FlightDynamicClickListener implements View.OnClickListener {
    final FlightDynamicAdapter adapter;
    private final int position;

    FlightDynamicClickListener(FlightDynamicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppController.getInstance().userManager.sendHttpRequest((BaseView) adapter.context,
                adapter.flightItems.elementAt(position).hbdtdetailurl, null);
    }
}
