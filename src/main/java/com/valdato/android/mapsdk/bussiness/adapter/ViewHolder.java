/*
 * Holds cached widgets for a list row, plus a static GetDistance helper that returns the arc
 * distance in metres between two longitude/latitude points given in degrees, or -1 when any
 * coordinate is 0.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 优化ListView适配器
 * 
 */
class ViewHolder {
	
	/**
	 * Each point becomes 3-D Cartesian coordinates on a sphere of radius 6378137 m, and the
	 * straight chord between them is measured. The law of cosines turns the chord into the central
	 * angle, and that angle times the radius is the arc length. Example: (10, 10) to (10, 11)
	 * gives an angle of pi/180, about 0.017453, so about 111319 m.
	 */
	public static double GetDistance(double longitudeA, double latitudeA,double longitudeB, double latitudeB) {  
        //如果为-1，标记没有经纬度数据  
        if (longitudeA == 0 || latitudeA == 0 || longitudeB == 0 || latitudeB == 0)  
            return -1;  
       
        double radLatitudeA = latitudeA * Math.PI / 180;    
        double radLatitudeB = latitudeB * Math.PI / 180;  
  
        //角度->弧度  
        double radLongitudeA = longitudeA * Math.PI / 180;  
        double radLongitudeB = longitudeB * Math.PI / 180;  
  
        // Latitudes become angles from the north pole, and negative longitudes move to the equal
        // angle in 0..2pi, which leaves their sine and cosine unchanged.
        if (radLatitudeA < 0)  
            radLatitudeA = Math.PI / 2 + Math.abs(radLatitudeA);// south  
        else if (radLatitudeA > 0)  
            radLatitudeA = Math.PI / 2 - Math.abs(radLatitudeA);// north  
        if (radLongitudeA < 0)  
            radLongitudeA = Math.PI * 2 - Math.abs(radLongitudeA);// west  
        if (radLatitudeB < 0)  
            radLatitudeB = Math.PI / 2 + Math.abs(radLatitudeB);// south  
        else if (radLatitudeB > 0)  
            radLatitudeB = Math.PI / 2 - Math.abs(radLatitudeB);// north  
        if (radLongitudeB < 0)  
            radLongitudeB = Math.PI * 2 - Math.abs(radLongitudeB);  
          
        double EARTH_RADIUS = 6378137;  
  
        double x1 = EARTH_RADIUS * Math.cos(radLongitudeA) * Math.sin(radLatitudeA);  
        double y1 = EARTH_RADIUS * Math.sin(radLongitudeA) * Math.sin(radLatitudeA);  
        double z1 = EARTH_RADIUS * Math.cos(radLatitudeA);  
        double x2 = EARTH_RADIUS * Math.cos(radLongitudeB) * Math.sin(radLatitudeB);  
        double y2 = EARTH_RADIUS * Math.sin(radLongitudeB) * Math.sin(radLatitudeB);  
        double z2 = EARTH_RADIUS * Math.cos(radLatitudeB);  
  
        double d = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) + (z1 - z2) * (z1 - z2));  
        //余弦定理求夹角  
        double theta = Math.acos((EARTH_RADIUS * EARTH_RADIUS + EARTH_RADIUS * EARTH_RADIUS - d * d) / (2 * EARTH_RADIUS * EARTH_RADIUS));  
        double dist = theta * EARTH_RADIUS;  
        return dist;
    }  
	ImageView busi_pic_im,img0,img1,img2,img3,img4,ka,tuan,quan;
	TextView busi_name_tx,floor_tx,area_tx,map_distance;
	Button map_but;
}
