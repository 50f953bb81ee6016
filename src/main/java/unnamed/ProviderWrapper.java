/*
 * Answers provider queries for one named location provider. For the name lbs each method returns a
 * fixed value, and for any other name it looks up the system LocationProvider from the
 * LocationManager and delegates to it. LocationHelper builds these through create and caches one
 * per name.
 */
package unnamed;

import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;

/**
 * 对LocationProvider的包装, lbs由软件自行实现
 */
public class ProviderWrapper {

    /** gps级别 */
    public static final int FINE_LEVEL = 1;

    public static final int NONE = 0;

    /** lbs的提供者名称(provider) */
    public static final String LBS_PROVIDER = "lbs";

    /** lbs精度 */
    public static final int LBS_ACCURACY = Criteria.ACCURACY_COARSE;

    private LocationManager locationManager;
    private String providerName;

    protected ProviderWrapper(LocationManager locationManager, String providerName) {
        this.locationManager = locationManager;
        this.providerName = providerName;
    }

    /**
     * Package-level factory that LocationHelper.getProviderInfo uses to fill its cache.
     */
    static ProviderWrapper create(LocationManager locationManager, String name) {
        return new ProviderWrapper(locationManager, name);
    }

    /**
     * Looks the provider up on every call instead of keeping the LocationProvider object.
     */
    private LocationProvider getLocationProvider() {
        return locationManager.getProvider(providerName);
    }

    public int getAccuracy() {
        // lbs reports coarse accuracy, medium power and no monetary cost.
        return LBS_PROVIDER.equals(providerName) ? LBS_ACCURACY : getLocationProvider().getAccuracy();
    }

    public String getName() {
        return LBS_PROVIDER.equals(providerName) ? LBS_PROVIDER : getLocationProvider().getName();
    }

    public int getPowerRequirement() {
        return LBS_PROVIDER.equals(providerName) ? Criteria.POWER_MEDIUM : getLocationProvider()
                .getPowerRequirement();
    }

    public boolean hasMonetaryCost() {
        return LBS_PROVIDER.equals(providerName) ? false : getLocationProvider().hasMonetaryCost();
    }

    public boolean meetsCriteria(Criteria criteria){
        boolean haveStandardCondition = true;
        if (LBS_PROVIDER.equals(providerName)) {
            // lbs fails when criteria demand altitude, bearing or speed, or when accuracy equals
            // FINE_LEVEL, 1, the value of Criteria.ACCURACY_FINE, while null criteria pass; e.g.
            // coarse accuracy with nothing else required yields true.
            haveStandardCondition =
                    criteria != null
                            && (criteria.isAltitudeRequired() || criteria.isBearingRequired()
                                    || criteria.isSpeedRequired() || criteria.getAccuracy() == FINE_LEVEL) ? false
                            : true;
        } else {
            return getLocationProvider().meetsCriteria(criteria);
        }
        return haveStandardCondition;
    }

    public boolean requiresCell() {
        // lbs claims to need both cell and network access.
        return LBS_PROVIDER.equals(providerName)?true:getLocationProvider().requiresCell();
    }

    public boolean requiresNetwork() {
        return LBS_PROVIDER.equals(providerName)?true:getLocationProvider().requiresNetwork();
    }
    
    /**
     * Same as requiresNetwork for system providers, but lbs yields false here and true there.
     * Callers must pick the one they mean.
     */
    public boolean isNetworkRequired() {
        return LBS_PROVIDER.equals(providerName)?false:getLocationProvider().requiresNetwork();
    }

    /**
     * lbs supports none of altitude, bearing or speed, which matches what meetsCriteria rejects.
     */
    public boolean supportsAltitude() {
        return LBS_PROVIDER.equals(providerName) ? false : getLocationProvider().supportsAltitude();
    }

    public boolean supportsBearing() {
        return LBS_PROVIDER.equals(providerName) ? false : getLocationProvider().supportsBearing();
    }

    public boolean supportsSpeed() {
        return LBS_PROVIDER.equals(providerName) ? false : getLocationProvider().supportsSpeed();
    }

}
