package com.jaldevel.tools.ui;

import java.util.Vector;

/**
 * One payment method of LPPayList: its logo, name and info, and its actions as itemList.
 * itemList starts null. The pay fields are accessed directly.
 */
class PayGroup {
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
