package com.jaldevel.tools.ui;

import java.util.Vector;

/**
 * itemList starts null. The pay fields are accessed directly.
 */
class FlightGroup1 {
    public String payinfo;
    public String paylogo;
    public String payname;
    Vector<LPpaychild> itemList;
  
    public Vector<LPpaychild> getItemList() {
        return itemList;
    }
    public void setItemList(Vector<LPpaychild> itemList) {
        this.itemList = itemList;
    }
}
