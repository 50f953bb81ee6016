/*
 * Child component that holds one text line, read from its userinfo property when its view is
 * initialised.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.Component;

public class lPVerticalScrollTextInfo extends Component {
    public String userinfo;


    public void initRealView(Activity atv,String initMode){
        super.initRealView(atv,initMode);
        userinfo = getPropertyByName("userinfo");
    }

}
