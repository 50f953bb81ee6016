/*
 * Turns download-state broadcasts into changes on AirportView's progress screen. The "state" extra
 * picks the branch: finish hands off to the view's handler, abort and fail both show the retry and
 * to-map buttons with a failure text, progress updates the percent label, and notExist says the
 * map is not yet available. Start, null and unknown values change nothing.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class DownloadStateReceiver extends BroadcastReceiver {
    final AirportView airportView;
    
    DownloadStateReceiver(AirportView airportView) {
        this.airportView = airportView;
    }
    
    public void onReceive(Context context, Intent intent) {
        // The state extra is read again for each test; a null state matches none of them.
        boolean isStart = "start".equals(intent.getStringExtra("state"));
        if (!isStart) {
            boolean isFinish = "finish".equals(intent.getStringExtra("state"));
            if (!isFinish) {
                boolean isAbort = "abort".equals(intent.getStringExtra("state"));
                if (!isAbort) {
                    boolean isFail = "fail".equals(intent.getStringExtra("state"));
                    if (!isFail) {
                        boolean isProgress = "progress".equals(intent.getStringExtra("state"));
                        if (!isProgress) {
                            if ("notExist".equals(intent.getStringExtra("state"))) {
                                this.airportView.loadedBytesTv.setVisibility(View.INVISIBLE);
                                // The text tells the user this map is not yet open and asks them
                                // to go back and visit another map.
                                this.airportView.progressTv.setText("此地图暂未开通，敬请期待！请返回，访问其它地图。");
                            }
                        } else {
                            // A missing progress extra shows 0%.
                            int progress = intent.getIntExtra("progress", 0);
                            this.airportView.progressPercent.setText(progress + "%");
                        }
                    } else {
                        // Fail and abort get identical handling: the percent and byte labels hide,
                        // and the reload and to-map buttons appear. The text suggests reloading,
                        // or deleting the airport's offline package in the manager and downloading
                        // it again.
                        this.airportView.reDownloadBtn.setVisibility(View.VISIBLE);
                        this.airportView.toMapBtn.setVisibility(View.VISIBLE);
                        this.airportView.progressPercent.setVisibility(View.GONE);
                        this.airportView.loadedBytesTv.setVisibility(View.GONE);
                        this.airportView.progressTv.setText("抱歉,地图加载失败!请尝试重新加载或去离线地图管理页面删除该机场的离线地图包后重新下载。");
                    }
                } else {
                    this.airportView.reDownloadBtn.setVisibility(View.VISIBLE);
                    this.airportView.toMapBtn.setVisibility(View.VISIBLE);
                    this.airportView.progressPercent.setVisibility(View.GONE);
                    this.airportView.loadedBytesTv.setVisibility(View.GONE);
                    this.airportView.progressTv.setText("抱歉,地图加载失败!请尝试重新加载或去离线地图管理页面删除该机场的离线地图包后重新下载。");
                }
            } else {
            	// Finish only posts message 0; the view's handler decides what comes next.
            	this.airportView.handler.sendEmptyMessage(0);
            }
        }
    }
}
