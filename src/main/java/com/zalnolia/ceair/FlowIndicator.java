package com.zalnolia.ceair;

import android.content.Context;
import android.util.AttributeSet;

import com.valdato.android.mapsdk.bussiness.views.IndexPoints;

/** The dots under the home screen's promotion gallery: the airport map's IndexPoints row. */
public class FlowIndicator extends IndexPoints {

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
