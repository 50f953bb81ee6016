/*
 * Handles the ad-data response for an AirportView. onSuccess passes the body through
 * Encryption.getStringFormBase64, and JsonParse reads adTimestamp from the nested "result" string.
 * The timestamp then drives the ad button: zero hides adButton, and a value newer than the one
 * kept in SharedPreferencesUtil is stored before startADRemind is called, so each new timestamp
 * triggers the reminder once.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.valdato.android.mapsdk.bussiness.model.ADData;
import com.valdato.android.mapsdk.encode.Encryption;
import com.valdato.android.mapsdk.util.SharedPreferencesUtil;

import org.json.JSONObject;

import unnamed.DataCallback;

class AirportView$1 extends DataCallback {
    final AirportView this$0;
    
    AirportView$1(AirportView airportView) {
        super();
        this.this$0 = airportView;
    }
    
    private ADData JsonParse(String json) {
        ADData data = null;
        try {
            data = new ADData();
            JSONObject root = JSONObjectInstrumentation.init(json);
            // "result" holds a JSON string rather than an object, so it is parsed a second time;
            // any failure here leaves the ADData without a timestamp set.
            JSONObject result = JSONObjectInstrumentation.init(root.getString("result"));
            if (result != null && result.has("adTimestamp"))
                data.setAdTimestamp(result.getLong("adTimestamp"));
        } catch (Exception e) {
            // malformed response: keep the empty data object
        }
        return data;
    }
    
    @Override
    public void onSuccess(String orgString) {
        super.onSuccess(orgString);
        ADData data = JsonParse(Encryption.getStringFormBase64(orgString));
        if (data != null) {
            long adTimestamp = data.getAdTimestamp();
            if (adTimestamp == 0L)
                this.this$0.adButton.setVisibility(View.GONE);
            else if (SharedPreferencesUtil.getInstance(this.this$0.getContext()).getADTimestamp() < adTimestamp) {
                SharedPreferencesUtil.getInstance(this.this$0.getContext()).setADTimestamp(adTimestamp);
                this.this$0.startADRemind();
            }
        }
    }
}
