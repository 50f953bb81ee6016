/*
 * Floor-switch button: it hides the category and POI views, then shows the terminal-and-floor
 * popup at the bottom, raised by the bottom bar's height.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;

import com.valdato.android.mapsdk.bussiness.util.PopupWindowsUtils;

class AirportView$35 implements View.OnClickListener {
    final AirportView this$0;

    AirportView$35(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onClick(View arg0) {
        this.this$0.hideCategoryView();
        if (this.this$0.poiView != null) {
            this.this$0.poiView.setVisibility(8);
        }
        if (this.this$0.switchFloorPopWin != null) {
            // 81 is Gravity.BOTTOM | CENTER_HORIZONTAL; offSet holds the bottomView height
            // measured on the first click.
            this.this$0.switchFloorPopWin.showAtLocation(this.this$0.parent, 81, 0, this.this$0.offSet);
            return;
        }
        // On the first click bottomView is measured and the popup is built through
        // PopupWindowsUtils; it is kept in switchFloorPopWin so later clicks only reshow it.
        this.this$0.offSet = this.this$0.bottomView.getHeight();
        this.this$0.switchFloorPopWin = PopupWindowsUtils.getShowAtLocationPopupWindow(this.this$0.context, this.this$0.mTerminalAndFloorSelectView, this.this$0.parent, this.this$0.offSet);
    }
}
