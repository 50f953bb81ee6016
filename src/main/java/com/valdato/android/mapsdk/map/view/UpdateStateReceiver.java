package com.valdato.android.mapsdk.map.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateStateReceiver extends BroadcastReceiver {
    private final String val$threeCode;
    final AirportView this$0;

    UpdateStateReceiver(AirportView airportView, String str) {
        this.this$0 = airportView;
        this.val$threeCode = str;
    }

    /**
     * Tracks the update download by its "state" extra; unknown or missing states are ignored.
     */
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra("state");
        if ("start".equals(state)) {
            this.this$0.progressPercent.setText("0%");
        } else if ("finish".equals(state)) {
            this.this$0.airportUpdateStates.changeValue(this.val$threeCode, "true");
            this.this$0.changeAirport(this.val$threeCode);
            this.this$0.waitingView.setVisibility(8);
            this.this$0.changeDownloadBtnState(false);
        } else if ("abort".equals(state)) {
            this.this$0.reDownloadBtn.setVisibility(0);
            this.this$0.toMapBtn.setVisibility(0);
            this.this$0.progressTv.setText("抱歉,地图加载失败!请尝试重新加载或去离线地图管理页面删除该机场的离线地图包后重新下载。");
        } else if ("fail".equals(state)) {
            this.this$0.reDownloadBtn.setVisibility(0);
            this.this$0.toMapBtn.setVisibility(0);
            this.this$0.progressTv.setText("抱歉,地图加载失败!请尝试重新加载或去离线地图管理页面删除该机场的离线地图包后重新下载。");
        } else if ("progress".equals(state)) {
            // Defaults to 0 when the extra is missing.
            int progress = intent.getIntExtra("progress", 0);
            this.this$0.progressPercent.setText("" + progress + "%");
        }
    }
}
