/*
 * Holds the text of one weather entry: after the superclass sets up the view, initRealView copies
 * five named component properties into these string fields.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.Component;

public class LPWeatherItem extends Component{
//week=“星期五”的那部分文字
public String day;
//天气标识
public String data;
//天气描述icon
public String icon;
//天气的文字描述
public String weather;
//温度
public String temperature;

    @Override
    public void initRealView(Activity ac, String id) {
        super.initRealView(ac, id);
        // None of these fields is assigned anywhere else, so each stays null until initRealView
        // runs.
        day=getPropertyByName("day");
        data=getPropertyByName("data");
        icon=getPropertyByName("icon");
        weather=getPropertyByName("weather");
        temperature=getPropertyByName("temperature");
    }

}
