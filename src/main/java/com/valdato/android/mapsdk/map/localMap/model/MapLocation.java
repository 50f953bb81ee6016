/*
 * Describes one map position, given as airport code, terminal and floor, together with the file
 * paths and POIs derived from it. Both context constructors set the three keys and then call
 * resetResource. That method builds paths under Dirs.LOCAL_MAP_BASE_DIR and loads the floor's POIs
 * through MapVersionDao. The path getters rebuild their strings from the current fields instead of
 * returning the stored ones, so a changed terminal or floor shows up in paths at once. The pois
 * field is only refreshed by resetResource or setPois.
 */
package com.valdato.android.mapsdk.map.localMap.model;

import android.content.Context;

import com.valdato.android.mapsdk.constant.Dirs;
import com.valdato.android.mapsdk.db.MapVersionDao;
import com.valdato.android.mapsdk.map.model.SSPoi;
import com.valdato.android.mapsdk.map.util.FileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图位置：机场、航站楼、楼层及对应的资源路径
 */
public class MapLocation implements Serializable{
    
    /**
     * Defaults to false.
     */
    private boolean showSpecialMode = false;//是否为特殊模式，默认为false
    
    private String airport;//机场简写
    private String terminal;//航站楼
    private String floor;//楼层
    
    /**
     * These three are written by resetResource and their setters, but the path getters below do
     * not read them.
     */
    private String mapDataPath;
    private String mapStylePath;
    private String poiPath;
    
    private MapVersion mapVersion;
    /**
     * Filled by resetResource or setPois; getPois(Context) queries the database again instead of
     * returning this field.
     */
    private ArrayList<POI> pois;
    
    private List<SSPoi> ssPs;
    
    /**
     * 构造函数
     */
    public MapLocation(){
    }
    
    /**
     * 构造函数，航站楼和楼层取机场的默认值
     */
    public MapLocation(Context context, String airport){
        setAirport(airport);
        
        // Starting from empty strings keeps the toUpperCase calls in resetResource from meeting
        // null when the airport has no data.
        terminal = "";
        floor = "";
        
        // A terminal or floor is filled in only when the airport data exists and offers a non-null
        // default; otherwise it stays empty.
        if(AirportData.getAirportDataBySZM(airport)!=null){
            if(AirportData.getAirportDataBySZM(airport).getDefautAirTerminal()!=null){
                setTerminal(AirportData.getAirportDataBySZM(airport).getDefautAirTerminal());
            }
            
            if(AirportData.getAirportDataBySZM(airport).getDefaultFloor()!=null){
                setFloor(AirportData.getAirportDataBySZM(airport).getDefaultFloor());
            }
        }
        
        resetResource(context);
    }
    
    /**
     * terminal and floor must be non-null here, because resetResource upper-cases all three keys.
     */
    public MapLocation(Context context, String airport, String terminal,String floor){
        setAirport(airport);
        setTerminal(terminal);
        setFloor(floor);
        resetResource(context);
    }
    /**
     * @return the mapVersion
     */
    public MapVersion getMapVersion() {
        return mapVersion;
    }
    /**
     * @param mapVersion the mapVersion to set
     */
    public void setMapVersion(MapVersion mapVersion) {
        this.mapVersion = mapVersion;
    }
    /**
     * 重新设置资源
     * @param context
     */
    public void resetResource(Context context){
        //与查询安装数据表有关
        MapVersionDao dao = new MapVersionDao(context);
        
        // Keys are upper-cased into the path: airport "abc", terminal "t1", floor "f2" gives
        // LOCAL_MAP_BASE_DIR/upload/mappackage/ABC/T1/F2/map.dat.
        setMapDataPath(Dirs.LOCAL_MAP_BASE_DIR+"/upload/mappackage/"+airport.toUpperCase()+"/"+terminal.toUpperCase()
                        +"/"+floor.toUpperCase()+"/map.dat");
        
        // The style path is the shared FileUtil.POI_Path constant, the same for every location.
        setMapStylePath(FileUtil.POI_Path);
        setPoiPath(Dirs.LOCAL_MAP_BASE_DIR+"/upload/mappackage/"+airport.toUpperCase()+"/"+terminal.toUpperCase()
                +"/"+floor.toUpperCase()+"/decodePoi.json");
        
        // The query passes the keys in their original case, while the paths above use upper case.
        setPois(dao.getPoisByThreeCodeTerminalFloor(airport, terminal, floor));
    }
    
    /**
     * 设置默认航站楼和楼层
     */
    public void reloadDefaultTerminalAndFloor(){
        // Replaces only a terminal or floor that is null or empty. It does not call resetResource,
        // so pois keep the old values while the path getters pick up the new keys.
        AirportData adata = AirportData.getAirportDataBySZM(this.getAirport());
        if(adata!=null){
            if (terminal == null || terminal.equals("")) {
                setTerminal(adata.getDefautAirTerminal());
            }
            if (floor == null || floor.equals("")) {
                setFloor(adata.getDefaultFloor());
            }
        }
    }
    
    public boolean isShowSpecialMode() {
        return showSpecialMode;
    }
    public void setShowSpecialMode(boolean showSpecialMode) {
        this.showSpecialMode = showSpecialMode;
    }
    
    /**
     * 获取机场
     * @return
     */
    public String getAirport() {
        return airport;
    }
    
    /**
     * 设置机场
     */
    public void setAirport(String airport) {
        this.airport = airport;
    }
    
    /**
     * 获取航站楼
     * @return
     */
    public String getTerminal() {
        return terminal;
    }
    
    /**
     * 设置航站
     * @param terminal
     */
    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
    
    /**
     * 获取楼层
     * @return
     */
    public String getFloor() {
        return floor;
    }
    
    /**
     * 设置楼层
     * @param floor
     */
    public void setFloor(String floor) {
        this.floor = floor;
    }
    
    /**
     * 获取地图数据文件路径
     * @return
     */
    public String getMapDataPath() {
        // Rebuilt on each call from the current keys, so it throws if any key is null.
        return Dirs.LOCAL_MAP_BASE_DIR+"/upload/mappackage/"+airport.toUpperCase()+"/"+terminal.toUpperCase()
                +"/"+floor.toUpperCase()+"/map.dat";
    }
    public void setMapDataPath(String mapDataPath) {
        this.mapDataPath = mapDataPath;
    }
    
    /**
     * 获取地图Style路径
     * @return
     */
    public String getMapStylePath() {
        return FileUtil.POI_Path;
    }
    public void setMapStylePath(String mapStylePath) {
        this.mapStylePath = mapStylePath;
    }
    
    /**
     * 获取POI文件路径
     * @return
     */
    public String getPoiPath() {
        return Dirs.LOCAL_MAP_BASE_DIR+"/upload/mappackage/"+airport.toUpperCase()+"/"+terminal.toUpperCase()
                +"/"+floor.toUpperCase()+"/decodePoi.json";
    }
    public void setPoiPath(String poiPath) {
        this.poiPath = poiPath;
    }
    
    /**
     * 从数据库查询当前机场、航站楼、楼层的POI
     * @return
     */
    public ArrayList<POI> getPois(Context context) {
        // A new DAO and query on every call; the result is not cached in the pois field.
        MapVersionDao dao = new MapVersionDao(context);
        return dao.getPoisByThreeCodeTerminalFloor(airport, terminal, floor);
    }
    
    /**
     * 设置Pois集合
     * @param pois Pois集合
     */
    public void setPois(ArrayList<POI> pois) {
        this.pois = pois;
    }

    public List<SSPoi> getSsPs() {
        return ssPs;
    }

    public void setSsPs(List<SSPoi> ssPs) {
        this.ssPs = ssPs;
    }

    
}
