/*
 * Keeps an ordered history of recent locations as "type:value" strings, with at most 5 entries
 * each for Zip, Addr and any other type, which is counted as GPS. Adding an entry that is already
 * present moves it to the end, and a new entry past the cap evicts the oldest of its type.
 * loadState and saveState convert the list to and from one '|'-joined string under the session key
 * location_history. The three counters must stay in step with the list's contents.
 */
package com.zalnolia.ceair;

import java.util.Vector;

final class LocationRepository {

    private static final String FIELD_SEPARATOR = ":";
    private static final String RECORD_SEPARATOR = "|";
    
    private final Vector locations_ = new Vector();

    int gpsNumber_ = 0;
    int addrNumber_ = 0;
    int zipNumber_ = 0;

     /**
      * Example: with five Addr entries, adding a new one removes the earliest Addr, and the count
      * goes 5 to 4 to 5. Re-adding an existing Addr removes it, which drops the count to 4, so
      * nothing is evicted and the entry moves to the end.
      */
     void addLocation(String type, String value) {
        String tmp = type + FIELD_SEPARATOR + value;
        int sz = locations_.size();
        for(int i =0; i < sz; i++){
            String t = (String)locations_.elementAt(i);
            if(tmp.equals(t)){
                locations_.removeElementAt(i);
                if (tmp.startsWith("Zip")) {
                    zipNumber_--;
                } else {
                    if (tmp.startsWith("Addr")) {
                        addrNumber_--;
                    } else {
                        gpsNumber_--;
                    }
                }
                break;
            }
        }
        if (type.equals("Zip")) {
            if (zipNumber_ >= 5) {
                removeFirstSameTypeLocation(type);
                zipNumber_--;
            }
            zipNumber_++;
        } else {
            if (type.equals("Addr")) {
                if (addrNumber_ >= 5) {
                    removeFirstSameTypeLocation(type);
                    addrNumber_--;
                }
                addrNumber_++;
            } else {
                if (gpsNumber_ >= 5) {
                    removeFirstSameTypeLocation(type);
                    gpsNumber_--;
                }
                gpsNumber_++;
            }
        }
        locations_.addElement(tmp);
    }

    /**
     * Matches by prefix and removes only the first hit, which is the oldest because new entries
     * are appended.
     */
    private void removeFirstSameTypeLocation(String type){
        int sz = locations_.size();
        for(int i =0; i< sz; i++){
            String loc = (String)locations_.elementAt(i);
            if(loc.startsWith(type)){
                locations_.removeElementAt(i);
                break;
            }
        }
    }
    
    /**
     * Splits at the first ':', so a value that itself contains ':' stays whole; with no ':', the
     * whole record is returned.
     */
    String getValue(int index) {
        String tmp = (String)locations_.elementAt(index);
        int ps = tmp.indexOf(FIELD_SEPARATOR);
        return tmp.substring(ps + 1);
    }

    String getType(int index) {
        String tmp = (String)locations_.elementAt(index);
        int ps = tmp.indexOf(FIELD_SEPARATOR);
        return tmp.substring( 0, ps);
    }

    int getLocationCount(){
        return locations_.size();
    }

    /**
     * Appends to the current list and counters rather than replacing them. An empty or missing
     * string loads nothing, and on any exception the list is emptied.
     */
    void loadState(PackageManagerAndroid pm) {
        try {
            int currps;
            int lastps = 0;
            String tmp = pm.readString(pm.sessionDB_, "location_history");
            LPUtils.printOutToConsole("Location History="+tmp);
            if (tmp != null && !tmp.equals("")) {
                currps = tmp.indexOf(RECORD_SEPARATOR, lastps);
                // Requires currps > 0, so a '|' at index 0 ends parsing at once and the whole
                // string becomes one record.
                if (currps > 0) {
                    // Example: "Zip:200120|Addr:X" adds "Zip:200120" in the loop; the next indexOf
                    // returns -1, and the tail "Addr:X" is added after the loop.
                    while (currps > 0) {
                        String temp = tmp.substring(lastps, currps);
                        locations_.addElement(temp);
                        if (temp.startsWith("Zip")) {
                            zipNumber_++;
                        } else {
                            if (temp.startsWith("Addr")) {
                                addrNumber_++;
                            } else {
                                gpsNumber_++;
                            }
                        }
                        lastps = currps + 1;
                        currps = tmp.indexOf(RECORD_SEPARATOR, lastps);

                    }
                }

                // The text after the last separator, or the whole string when there is none, is
                // always added as the final record.
                String temp = tmp.substring(lastps);
                locations_.addElement(temp);
                if (temp.startsWith("Zip")) {
                    zipNumber_++;
                } else {
                    if (temp.startsWith("Addr")) {
                        addrNumber_++;
                    } else {
                        gpsNumber_++;
                    }
                }
            }
        } catch (Exception ex) {
            locations_.removeAllElements();
            LPUtils.LogD("LPC", "LocationRepository-loadState-ex:"+ex.toString());
        }
    }
  
    /**
     * Stores an empty list as "", which loadState later skips. Any storage exception is swallowed.
     */
    void saveState(PackageManagerAndroid pm) {
        String tmp ="";
        int sz = locations_.size();
        for(int i = 0 ; i < sz ; i++){
            if (i == 0) {
                tmp = (String)locations_.elementAt(i);
            }else{
                tmp =tmp + RECORD_SEPARATOR + ((String)locations_.elementAt(i));
            }
        }
        try {
            pm.storeString(pm.sessionDB_, "location_history", tmp);
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets the counters together with the list so that the per-type caps start again from zero.
     */
    void removeAll() {
        if (locations_ != null)
            locations_.removeAllElements();
        gpsNumber_ = 0;
        addrNumber_ = 0;
        zipNumber_ = 0;
    }
}
