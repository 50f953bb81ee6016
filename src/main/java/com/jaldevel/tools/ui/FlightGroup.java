/*
 * A named Vector of LPFlightListItem entries; both fields start null and are package-private, so
 * same-package code can bypass the accessors.
 */
package com.jaldevel.tools.ui;

import java.util.Vector;

class FlightGroup {
    String groupName;
    Vector<LPFlightListItem> itemList;
    public String getGroupName() {
        return groupName;
    }
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public Vector<LPFlightListItem> getItemList() {
        return itemList;
    }
    public void setItemList(Vector<LPFlightListItem> itemList) {
        this.itemList = itemList;
    }
}
