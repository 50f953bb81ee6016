/*
 * Holds the device's current map point and decides where it comes from when state is loaded. A
 * value stored in the session database is applied first. Then the user manager's last location
 * overrides it, and fromRMS_ records whether the stored value survived. When a location came from
 * the user manager rather than storage, its text form is also recorded in the LPMid location
 * repository as a zip code or an address.
 */
package com.zalnolia.ceair;

public class LocationManagerClass{
	  private LPMid mid_;

    private final HttpManager hm_;
    final private Point invalidLocation_;
    private LPLocationProvider provider_;
    /**
     * Starts at a default Point, or at the preset coordinates when
     * ConfigManager.USE_PRESET_LOCATION is set.
     */
    protected Point cur_;
    
    boolean fromRMS_;

    public LocationManagerClass(LPMid mid, HttpManager hm_temp){
        this.mid_ = mid;
        this.hm_ = hm_temp;
        invalidLocation_ = new Point();
        cur_ = new Point();
        if (ConfigManager.USE_PRESET_LOCATION) 
        	cur_.setPoint(ConfigManager.PRESET_LOCATION_LON, ConfigManager.PRESET_LOCATION_LAT);
        
        // provider_ has no earlier assignment here, so the constructor always creates it;
        // setLocation only applies values once it exists.
        if(provider_ == null){
        	LPUtils.LogD("LPC", "location manual");
        	provider_ = new LPLocationProvider();
        }
    }

    /**
     * Returns true if any setLocation call succeeded. An exception from the stored value or the
     * user manager's value is logged, and the state that was current before it is kept.
     */
    boolean loadState(PackageManagerAndroid pm, UserManager um){
        boolean ok = false;
        String tmp = null;
        fromRMS_ = false;
        try{
            tmp = pm.readString(pm.sessionDB_, "initlocation");
        }catch (Exception ex){
            LPUtils.LogD("LPC", "LocationManager-loadState-ex:"+ex.toString());
        }
        
        if( tmp != null ){
        	try{
	            setLocation(tmp);
	            LPUtils.printOutToConsole("location = "+tmp);
	            ok = true;
	            fromRMS_ = true;
           }catch (Exception e){
             LPUtils.LogD("LPC", "LocationManager-loadState-e:"+e.toString());
           }
        }else{
	           // With no stored value, setLocation is still tried with null; ok becomes true only
	           // if that call does not throw.
	           try {
	            	setLocation(tmp);
	            	LPUtils.printOutToConsole("location = "+tmp);
	                ok = true;
	                fromRMS_ = false;
	            } catch (Exception e1){
	            	LPUtils.LogD("LPC", "LocationManager-loadState-e1:"+e1.toString());
	            }
        }

        if((um).lastLocation_ != null ){

            LPUtils.printOutToConsole("um location = "+(um).lastLocation_);
            try {
                // Snapshots the current coordinates so that the code can tell whether the user
                // manager's value moved the point. Only a real change clears fromRMS_.
                Point tmp1 = new Point(this.cur_.lon_, this.cur_.lat_);
                setLocation((um).lastLocation_);
                if (this.cur_.lon_ != tmp1.lon_ || this.cur_.lat_ != tmp1.lat_) {
                    fromRMS_ = false;
                }
                ok = true;
            } catch (Exception ignored) {
            	LPUtils.LogD("LPC", "LocationManager-loadState-ignored:"+ignored.toString());
            }
        }

        if (ok && !fromRMS_ && um.lastLocationStr_ != null && um.lastLocationStr_.trim().length() != 0) {
            try{
                // Used only as a numeric test: "200120" is stored as Zip, while "Nanjing Rd" or a
                // digit string beyond int range throws and is stored as Addr.
                Integer.parseInt(um.lastLocationStr_);
                mid_.locationRepo_.addLocation("Zip", um.lastLocationStr_);
            } catch (Exception e) {
                mid_.locationRepo_.addLocation("Addr", um.lastLocationStr_);
            }
        }
        return ok;
    }

    public void setLocation(String location)throws NumberFormatException {
       if(provider_ != null){
    	   cur_.setPoint(location);
       }
    }
    
    public Point getLocation(){
     	return this.cur_;
    }
}
