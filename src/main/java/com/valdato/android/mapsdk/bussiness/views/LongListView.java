/*
 * ListView that always measures with an AT_MOST height limit, so it takes the full height of all
 * its rows instead of a scrolling window.
 */
package com.valdato.android.mapsdk.bussiness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度按全部条目测量的listview，可嵌套在ScrollView中
 */
public class LongListView extends ListView{

    public LongListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongListView(Context context) {
        super(context);
    }
    
    public LongListView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting MAX_VALUE right by 2 keeps the size clear of the two high bits that MeasureSpec
        // uses for the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST));
    }
}
