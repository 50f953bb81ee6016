/*
 * Wraps a POI for map display, forwarding lon, lat and hasLocation to it and adding a settable
 * display index for the point's slot within a displayed page.
 */
package com.zalnolia.ceair;

/**
 * 该类的对象用来表示地图上的地点类型,可直接显示在地图上<br>
 *
 */
class DisplayPoi implements PointInterface {

    private int displayIndex_;
    //组织坐标信息
    final POI poi_;
    
    public DisplayPoi(POI p) {
        poi_ = p;
    }
    
    /**设置该POI点在一屏显示时每页窗口中 的位置*/
    public void setDisplayIndex(int idx) {
        displayIndex_ = idx;
    }
    
    /**获取该POI点在一屏显示时每页窗口中的位置*/
    public int getDisplayIndex() {
        return displayIndex_;
    }
    
    @Override
    public int lon() {
        return poi_.lon();
    }
    
    @Override
    public int lat() {
        return poi_.lat();
    }

	@Override
	public boolean hasLocation() {
		return poi_.hasLocation();
	}
}
