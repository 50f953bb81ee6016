/*
 * Holds one beneficiary's values as strings, copied from the component's named properties once the
 * superclass view setup finishes; the list component treats a select value of "1" as chosen.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.Component;

public class LPbeneficiaryitem extends Component{
//是否默认选择
public String select;
//姓名
public String namecn;
//证件名称
public String idtype;
//证件号码
public String idno;
//出生日期
public String info;

@Override
public void initRealView(Activity ac, String id) {
    super.initRealView(ac, id);
    select=getPropertyByName("select");
    namecn=getPropertyByName("namecn");
    idtype=getPropertyByName("idtype");
    idno=getPropertyByName("idno");
    info=getPropertyByName("info");
}
}
