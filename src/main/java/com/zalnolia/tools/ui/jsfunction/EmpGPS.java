/*
 * Location helpers: lastLocation returns the first cached fix found among the enabled providers,
 * and getCurrentLocation passes that fix to a page's JavaScript callback through the WebView.
 */
package com.zalnolia.tools.ui.jsfunction;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zalnolia.tools.ui.LPWebView;

/**
 * GPS 定位(WebView的geolocation)。
 */
public class EmpGPS {

    /**
     * 最近一次已知的位置，没有时返回null。
     */
    public static Location lastLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            // Only enabled providers are asked, in the order the manager lists them; no new fix is
            // requested.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        }
        return null;
    }

    /**
     * 取当前坐标并回调 callback(0, {latitude, longitude})，取不到时 callback(1, null)。
     */
    public void getCurrentLocation(final LPWebView.MyLPWebView webView, Activity activity,
            String callback, double interval) {
        Location location = lastLocation(activity);
        // With callback "f", a fix gives "javascript:f(0, {latitude:..., longitude:...});" and no
        // fix gives "javascript:f(1, null);".
        final String js = location == null ? "javascript:" + callback + "(1, null);"
                : "javascript:" + callback + "(0, {latitude:" + location.getLatitude()
                        + ", longitude:" + location.getLongitude() + "});";
        // loadUrl is posted to the UI thread, where WebView calls must run.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                webView.loadUrl(js);
            }
        });
    }
}
