/*
 * Wraps the Android LocationManager behind a reference-counted singleton and adds an extra
 * provider named lbs that the system does not know. Listener requests naming lbs or gps go to a
 * shared LocationTracker that runs on a daemon worker thread. PendingIntent requests and proximity
 * alerts for lbs go through LocationRelay objects whose listeners send each fix on to the
 * registered intents, and all other providers pass straight to LocationManager. Proximity alerts
 * for lbs are checked in code: each fix is measured against every stored target, and expired
 * alerts are dropped. Whether the proximity methods take the lbs path depends on the provider last
 * given to getLastKnownLocation or to the listener form of requestLocationUpdates, so one of those
 * should run first. Every getInstance call must be paired with one release, and the last release
 * stops the tracker and clears the shared state.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LocationHelper {

    /**
     * Extra key under which IntentListener and ProximityListener store the Location in each Intent
     * they send.
     */
    public static final String LOCATION = "location";
    public static final String PROVIDER_ENABLED = "providerEnabled";
    public static final String ENTERING = "entering";
    public static final String STATUS = "status";

    /**
     * Listener requests for this provider go to the tracker, the same as lbs, instead of to
     * LocationManager.
     */
    public static final String GPS = "gps";
    public static final String NETWORK = "network";

    /** 通知上下文 */
    private Context context;
    /**
     * Set in init from the context's location service; many methods still check it for null before
     * use.
     */
    private LocationManager locationManager = null;
    /** 位置跟踪器, lbs借用tracker进行位置跟踪 */
    private LocationTracker tracker = null;

    /** 请求的更新 */
    private ArrayList<PendingIntent> updateIntents = new ArrayList<PendingIntent>();

    /** provider信息缓存 */
    private Hashtable<String, ProviderWrapper> providerCache = new Hashtable<String, ProviderWrapper>();

    /** 位置更新，位置改变会通知给listener */
    private IntentListener intentListener;
    /**
     * Relay behind lbs PendingIntent updates: it is created on the first such request, feeds
     * intentListener, and is released and nulled once updateIntents becomes empty.
     */
    private LocationRelay lbsRequester;

    /** 接近警报 */
    private ProximityListener proximityListener;
    /** 申请的接近警报 */
    private LocationRelay proximityRequester;
    /** 接近警报总开关 */
    private boolean proximityActive = false;

    /** 提供服务的提供商 */
    private String provider;

    /** 接近警报列表 */
    private ArrayList<PendingIntent> proximityIntents = new ArrayList<PendingIntent>();
    /** 每个接近警报的目标: 纬度, 经度, 半径, 过期时间 */
    private Hashtable<PendingIntent, double[]> proximityTargets = new Hashtable<PendingIntent, double[]>();

    /** 工作线程 */
    private Thread workerThread;

    /** 单例 */
    private static LocationHelper instance = null;
    /** getInstance的持有者数, 最后一个持有者release时才释放 */
    private int holders = 0;

    private LocationHelper(Context context) {
        init(context);
    }

    /**
     * Runs ActivityUtils.check on the activity, then keeps only its application context, so the
     * long-lived singleton never holds the Activity itself.
     */
    private LocationHelper(Activity activity) {
        ActivityUtils.check(activity);
        init(activity.getApplicationContext());
    }

    /** 单例模式, 工厂方法构造helper, 已有实例时返回该实例 */
    public static synchronized LocationHelper getInstance(Activity activity) {
        // The first call builds the instance; later calls still check the passed activity but
        // reuse the existing helper.
        if (instance == null) {
            instance = new LocationHelper(activity);
        } else {
            ActivityUtils.check(activity);
        }
        // Counted on every call, including the first, so each caller needs exactly one matching
        // release.
        instance.holders++;
        return instance;
    }

    /** 通过Context获取单例 */
    public static synchronized LocationHelper getInstance(Context context) {
        // Unlike the Activity overload, no ActivityUtils check is done here.
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        instance.holders++;
        return instance;
    }

    /**
     * 加入接近警告
     */
    public void addProximityAlert(double latitude, double longitude, float radius, long expiration,
                                  PendingIntent intent) {
        // Each lbs intent keeps its own target, radius and expiry.
        if (ProviderWrapper.LBS_PROVIDER.equals(provider)) {
            // The relay and listener are created once and shared by all lbs alerts; each new alert
            // calls requestLbsUpdates again with 10 * 1000 and the new alert's radius.
            if (proximityRequester == null) {
                proximityRequester = new LocationRelay(this);
            }
            if (proximityListener == null) {
                proximityListener = new ProximityListener();
            }
            proximityRequester.requestLbsUpdates(proximityListener, 10 * 1000, radius, provider);
            // proximityActive gates ProximityListener and turns false only when
            // removeProximityAlert empties the list. With expiration 5000 and now() at T, the
            // stored expiry is T + 5000.
            proximityActive = true;

            // Each intent keeps its own expiry; -1 is stored as 0, which means the alert never
            // expires.
            proximityTargets.put(intent, new double[] {latitude, longitude, radius,
                    expiration == -1 ? 0 : GeoUtils.now() + expiration});
            // Adding the same intent twice lists it twice but overwrites its single target entry,
            // e.g. a second call with radius 50 replaces an earlier radius of 200.
            proximityIntents.add(intent);
        } else {
            // For any other provider the system handles the alert, and nothing is stored here.
            if (locationManager != null) {
                locationManager.addProximityAlert(latitude, longitude, radius, expiration, intent);
            }

        }
    }

    public void removeProximityAlert(PendingIntent intent) {
        // Releases the relay once no lbs intent remains.
        if (ProviderWrapper.LBS_PROVIDER.equals(provider)) {
            // ArrayList.remove drops only one occurrence, so the target stays while a duplicate of
            // the intent is still listed.
            proximityIntents.remove(intent);
            if (!proximityIntents.contains(intent)) {
                proximityTargets.remove(intent);
            }
            // When the last lbs alert goes, the relay is released and nulled, so the next
            // addProximityAlert builds a new one.
            if (proximityIntents.isEmpty()) {
                if (proximityRequester != null) {
                    proximityRequester.release();
                }
                proximityRequester = null;
                proximityActive = false;
            }
        } else {
            if (locationManager != null) {
                locationManager.removeProximityAlert(intent);
            }
        }
    }

    /** 初始化定位服务、跟踪器和工作线程 */
    private void init(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // tracker is the shared LocationTracker built from the application context and this
        // manager.
        this.tracker = LocationTracker.getInstance(context.getApplicationContext(), locationManager);
        // The worker thread runs the tracker as a daemon, so it does not keep the process alive;
        // only the first listener request starts it.
        workerThread = new Thread(tracker);
        workerThread.setDaemon(true);
    }

    /**
     * 获取上次的定位位置
     */
    public Location getLastKnownLocation(String provider) {
        Location location = null;
        // Choosing lbs here also records it in provider, which steers the proximity alert methods
        // to the in-code path; other names leave provider unchanged.
        if (ProviderWrapper.LBS_PROVIDER.equals(provider)) {
            this.provider = provider;
            location = tracker.getLastKnownLocation();
        } else {
            if (locationManager != null) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        return location;
    }

    /** 加入更新定位listener, 激活tracker进行位置采集 */
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       LocationListener listener) {
        // Starts the tracker's worker thread lazily, on a listener request made while it is not
        // running.
        if (workerThread != null && !workerThread.isAlive()) {
            workerThread.start();
        }

        // Every call overwrites provider, including non-lbs names, which moves later proximity
        // calls to the system path.
        this.provider = provider;
        if (ProviderWrapper.LBS_PROVIDER.equals(provider)) {
            tracker.requestUpdates(minTime, minDistance, listener);
        } else if (GPS.equals(provider)) {
            tracker.requestUpdates(minTime, minDistance, listener);
        } else {
            locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
        }
    }

    /** 移除更新位置的listener */
    public void removeUpdates(LocationListener listener) {
        // The listener is removed from both the tracker and LocationManager because it may have
        // been registered with either, depending on its provider.
        if (listener != null) {
            if (tracker != null) {
                tracker.removeUpdates(listener);
            }
            locationManager.removeUpdates(listener);
        }
    }

    /** 通过PendingIntent请求定位更新 */
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       PendingIntent intent) {
        // This form does not touch provider, so proximity alerts keep following the last listener
        // or getLastKnownLocation call.
        if (ProviderWrapper.LBS_PROVIDER.equals(provider)) {
            if (lbsRequester == null) {
                lbsRequester = new LocationRelay(this);
            }

            if (intentListener == null) {
                intentListener = new IntentListener();
            }

            // Each call re-registers the one shared intentListener with this call's minTime and
            // minDistance, then appends the intent; IntentListener sends each fix to every intent
            // in the list.
            lbsRequester.requestUpdates(intentListener, minTime, minDistance);
            updateIntents.add(intent);
        } else {
            locationManager.requestLocationUpdates(provider, minTime, minDistance, intent);
        }
    }

    public void removeUpdates(PendingIntent intent) {
        // The relay is released only once no lbs intent remains.
        if (lbsRequester != null) {
            updateIntents.remove(intent);
            if (updateIntents.isEmpty()) {
                lbsRequester.release();
                lbsRequester = null;
            }
        }
        locationManager.removeUpdates(intent);
    }

    public List<String> getAllProviders() {
        List<String> provideNames = locationManager.getAllProviders();
        if (provideNames != null) {
            // Appends lbs to the system's list unless it is already there.
            if (!provideNames.contains(ProviderWrapper.LBS_PROVIDER)) {
                provideNames.add(ProviderWrapper.LBS_PROVIDER);
            }
        } else {
            provideNames = new ArrayList<String>();
            provideNames.add(ProviderWrapper.LBS_PROVIDER);
            provideNames.addAll(locationManager.getAllProviders());
        }
        return provideNames;
    }

    public List<String> getProviders(boolean enabledOnly) {
        List<String> provideNames = locationManager.getProviders(enabledOnly);
        // Whether lbs is listed depends only on isProviderEnabled, i.e. on
        // GeoUtils.isLocationEnabled, not on enabledOnly.
        if (isProviderEnabled(ProviderWrapper.LBS_PROVIDER)) {
            if (provideNames == null) {
                provideNames = new ArrayList<String>();
            }
            provideNames.add(ProviderWrapper.LBS_PROVIDER);
        }
        return provideNames;
    }

    public List<String> getProviders(Criteria criteria, boolean enabledOnly) {
        List<String> provideNames = locationManager.getProviders(criteria, enabledOnly);
        // lbs joins the system's matches only when getBestProvider would pick it for the same
        // criteria and flag.
        if (ProviderWrapper.LBS_PROVIDER.equals(getBestProvider(criteria, enabledOnly))) {
            provideNames.add(ProviderWrapper.LBS_PROVIDER);
        }
        return provideNames;
    }

    public String getBestProvider(Criteria c, boolean enabledOnly) {
        // Defaults to lbs, and null criteria always return lbs. For example, criteria requiring
        // altitude fail lbs's meetsCriteria, so the system's best provider is used instead.
        String name = ProviderWrapper.LBS_PROVIDER;
        if (c != null) {
            if (!getProviderInfo(ProviderWrapper.LBS_PROVIDER).meetsCriteria(c)) {
                name = locationManager.getBestProvider(c, enabledOnly);
            }

            // Also falls back to the system's choice when only enabled providers are wanted and
            // location is off, even if lbs met the criteria.
            if (enabledOnly && !GeoUtils.isLocationEnabled(context)) {
                name = locationManager.getBestProvider(c, enabledOnly);
            }
        }
        return name;
    }

    public boolean isProviderEnabled(String provider) {
        // lbs counts as enabled when GeoUtils.isLocationEnabled reports true for the context;
        // other names ask LocationManager.
        return ProviderWrapper.LBS_PROVIDER.equals(provider)?GeoUtils.isLocationEnabled(context):locationManager.isProviderEnabled(provider);
    }

    /**
     * 获取provider信息
     */
    public ProviderWrapper getProviderInfo(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name不能为空！");
        }
        ProviderWrapper wrapper;
        // One wrapper per name is built on first request and reused; the final release empties the
        // cache.
        if (providerCache.containsKey(name)) {
            wrapper = providerCache.get(name);
        } else {
            wrapper = ProviderWrapper.create(locationManager, name);
            providerCache.put(name, wrapper);
        }

        return wrapper;
    }

    public GpsStatus getGpsStatus(GpsStatus status) {
        // This and the GPS status and test provider methods below pass straight to
        // LocationManager, returning null or false, or doing nothing, when it is null.
        return locationManager != null ? locationManager.getGpsStatus(status) : null;
    }

    public void removeGpsStatusListener(GpsStatus.Listener listener) {
        if (locationManager != null) {
            locationManager.removeGpsStatusListener(listener);
        }
    }

    public boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return locationManager != null ? locationManager.addGpsStatusListener(listener) : false;
    }

    public void addTestProvider(String name, boolean requiresNetwork, boolean requiresSatellite,
                                boolean requiresCell, boolean hasMonetaryCost, boolean supportsAltitude,
                                boolean supportsSpeed, boolean supportsBearing, int powerRequirement, int accuracy) {
        if (locationManager != null) {
            locationManager.addTestProvider(name, requiresNetwork, requiresSatellite, requiresCell,
                    hasMonetaryCost, supportsAltitude, supportsSpeed, supportsBearing, powerRequirement,
                    accuracy);
        }
    }

    public void clearTestProviderEnabled(String name) {
        if (locationManager != null) {
            locationManager.clearTestProviderEnabled(name);
        }
    }

    public void clearTestProviderLocation(String name) {
        if (locationManager != null) {
            locationManager.clearTestProviderLocation(name);
        }
    }

    public void clearTestProviderStatus(String name) {
        if (locationManager != null) {
            locationManager.clearTestProviderStatus(name);
        }
    }

    public void release() {
        // Another holder still uses the helper.
        if (--holders > 0) {
            return;
        }
        if (tracker != null) {
            tracker.stop();
        }

        if (providerCache != null) {
            providerCache.clear();
        }

        if (updateIntents != null) {
            updateIntents.clear();
        }

        if (proximityIntents != null) {
            proximityIntents.clear();
        }
        // Collections and tracker are nulled and the singleton cleared, so the next getInstance
        // builds a fresh helper and worker thread.
        providerCache = null;
        updateIntents = null;
        proximityIntents = null;
        tracker = null;
        instance = null;
    }

    /**
     * 定位监听器
     */
    class IntentListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // release nulls updateIntents, hence the null check before sending.
            if (updateIntents != null && updateIntents.size() > 0) {
                for (PendingIntent pendingItent : updateIntents) {
                    // A fresh Intent carrying the fix under LOCATION is built for each
                    // PendingIntent; a cancelled one is only logged and stays in the list.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(LOCATION, location);
                    intent.putExtras(bundle);
                    try {
                        pendingItent.send(context, 0, intent);
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    class ProximityListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            if (proximityActive && proximityIntents.size() > 0) {
                double relativeTargetDistance = 0.0;
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // 遍历副本, 过期时会从列表中移除
                for (PendingIntent pendingIntent : new ArrayList<PendingIntent>(proximityIntents)) {
                    double[] target = proximityTargets.get(pendingIntent);
                    // An expiry of 0 means never; otherwise, once now() passes the stored time the
                    // alert is removed rather than checked, e.g. a stored T + 5000 expires when
                    // now() exceeds it.
                    if (GeoUtils.now() > target[3] && target[3] != 0) {
                        removeProximityAlert(pendingIntent);
                    } else {
                        // Fires when the distance in metres is within the alert's radius.
                        float[] results = new float[1];
                        Location.distanceBetween(latitude, longitude, target[0], target[1], results);
                        relativeTargetDistance = results[0];
                        // Repeats on every fix inside, not only on first entry: with radius 100, a
                        // fix 80 m away sends and one 120 m away does not.
                        if (relativeTargetDistance <= target[2]) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(LOCATION, location);
                            intent.putExtras(bundle);
                            try {
                                pendingIntent.send(context, 0, intent);
                            } catch (PendingIntent.CanceledException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

}
