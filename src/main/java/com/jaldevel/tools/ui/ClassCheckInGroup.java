/*
 * Holds one seat-map row: cabin type, row label, emergency-exit flag, seat-number string and its
 * seats.
 */
package com.jaldevel.tools.ui;

import java.util.ArrayList;

public class ClassCheckInGroup {
    public String cabinType = "";
    public String row = "";
    public boolean isEmergencyAccess = false;
    public String strSeatsNum = "";
    public ArrayList<ClassCheckInSeat> checkInGroup = new ArrayList<ClassCheckInSeat>();
}
