/*
 * Holds one terminal: name, uid, centre point, bounding box corners, default floor, flight area,
 * portal point and its floors. The JSON constructor reads every value as a string with optString
 * and builds a FloorData for each entry of the "floor" array. Coordinates are stored as strings,
 * and each *Double getter parses its string on demand. Those getters return 0.0 when the text is
 * not a number, so a missing key, read as "", yields 0.0.
 */
package com.valdato.android.mapsdk.map.localMap.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 航站楼数据，包含坐标范围和楼层列表
 */
public class TerminalData {

    private String name;
    private String uid;
    
    private String latitude;
    private String longitude;
    
    /**
     * The top-left latitude/longitude and the bottom-right latitude/longitude form the two
     * opposite corners of the terminal's box.
     */
    private String latitudeBottomRight; // 底纬度
    private String latitudeTopleft; // 上纬度
    private String longitudeTopleft; // 左经度
    /**
     * The field and its accessors are spelled "lonitude", while the JSON key read for it is
     * "longitudeBottomRight".
     */
    private String lonitudeBottomRight; // 右经度
    
    private String defaultFloor; //默认楼层
    private String flightArea;//航班区域
    
    private String portalLongitude;
    /**
     * Read from the JSON key "portallatitude", with a lowercase l.
     */
    private String portallatitude;
    
    private ArrayList<FloorData> floorDatas;
    
    public TerminalData(){
        
    }
    
    /**
     * The only checked exception comes from getJSONObject when a "floor" element is not an object.
     */
    public TerminalData(JSONObject object) throws JSONException{
        setName(object.optString("name"));
        setUid(object.optString("uid"));
        setLatitude(object.optString("latitude"));
        setLongitude(object.optString("longitude"));
        setLatitudeBottomRight(object.optString("latitudeBottomRight"));
        setLatitudeTopleft(object.optString("latitudeTopleft"));
        setLonitudeBottomRight(object.optString("longitudeBottomRight"));
        setLongitudeTopleft(object.optString("longitudeTopleft"));
        setDefaultFloor(object.optString("defaultFloor"));
        setFlightArea(object.optString("flightArea"));
        setPortalLongitude(object.optString("portalLongitude"));
        setPortallatitude(object.optString("portallatitude"));
        
        // This constructor always creates a list, even without a "floor" key; the no-argument
        // constructor leaves floorDatas null.
        setFloorDatas(new ArrayList<FloorData>());
        
        JSONArray array = object.optJSONArray("floor");
        if(array!=null){
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // Floors are added in array order.
                FloorData data = new FloorData(array.getJSONObject(i));
                getFloorDatas().add(data);
            }
        }
        
    }
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLatitude() {
        return latitude;
    }

    public double getLatitudeDouble() {
        // An unparsable string such as "abc" or "" yields 0.0. A null field makes Double.valueOf
        // throw NullPointerException, which this catch does not handle.
        double result = 0.0;
        try{
            result = Double.valueOf(latitude);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return result;
    }
    
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public double getLongitudeDouble() {
        double result = 0.0;
        try{
            result = Double.valueOf(longitude);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return result;
    }
    
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitudeBottomRight() {
        return latitudeBottomRight;
    }

    public double getLatitudeBottomRightDouble() {
        double result = 0.0;
        try{
            // Logs the raw value under the tag "info" before parsing it.
            Log.i("info", "获取latitudeBottomRight="+latitudeBottomRight);
            result = Double.valueOf(latitudeBottomRight);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return result;
    }
    
    public void setLatitudeBottomRight(String latitudeBottomRight) {
        this.latitudeBottomRight = latitudeBottomRight;
    }

    public String getLatitudeTopleft() {
        return latitudeTopleft;
    }

    public double getLatitudeTopleftDouble() {
        double result = 0.0;
        try{
            result = Double.valueOf(latitudeTopleft);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return result;
    }
    
    public void setLatitudeTopleft(String latitudeTopleft) {
        this.latitudeTopleft = latitudeTopleft;
    }

    public String getLongitudeTopleft() {
        return longitudeTopleft;
    }

    public double getLongitudeTopleftDouble() {
        double result = 0.0;
        try{
            result = Double.valueOf(longitudeTopleft);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return result;
    }
    
    public void setLongitudeTopleft(String lonitudeTopleft) {
        this.longitudeTopleft = lonitudeTopleft;
    }

    public String getLonitudeBottomRight() {
        return lonitudeBottomRight;
    }

    public double getLonitudeBottomRightDouble() {
        double result = 0.0;
        try{
            // Logs the raw value under the tag "info" before parsing; parsing follows the same 0.0
            // fallback as the other getters.
            Log.i("info", "获取lonitudeBottomRight="+lonitudeBottomRight);
            result = Double.valueOf(lonitudeBottomRight);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return result;
    }
    
    public void setLonitudeBottomRight(String lonitudeBottomRight) {
        this.lonitudeBottomRight = lonitudeBottomRight;
    }

    public String getDefaultFloor() {
        return defaultFloor;
    }

    public void setDefaultFloor(String defaultFloor) {
        this.defaultFloor = defaultFloor;
    }

    public String getFlightArea() {
        return flightArea;
    }

    public void setFlightArea(String flightArea) {
        this.flightArea = flightArea;
    }

    public String getPortalLongitude() {
        return portalLongitude;
    }

    public double getPortalLongitudeDouble() {
        // Same rule as the other coordinate getters: text that does not parse gives 0.0, and null
        // is not caught.
        double result = 0.0;
        try{
            result = Double.valueOf(portalLongitude);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return result;
    }
    
    public void setPortalLongitude(String portalLongitude) {
        this.portalLongitude = portalLongitude;
    }

    public String getPortallatitude() {
        return portallatitude;
    }

    public double getPortallatitudeDouble() {
        double result = 0.0;
        try{
            result = Double.valueOf(portallatitude);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return result;
    }
    
    public void setPortallatitude(String portallatitude) {
        this.portallatitude = portallatitude;
    }

    /**
     * Holds the list built by the JSON constructor; changes made through this reference are seen
     * by every later call.
     */
    public ArrayList<FloorData> getFloorDatas() {
        return floorDatas;
    }

    public void setFloorDatas(ArrayList<FloorData> floorDatas) {
        this.floorDatas = floorDatas;
    }
    
}
