/*
 * Holds one point of interest on a given airport code, terminal and floor. The JSON constructor
 * copies the text fields and flattens the nested "category" and "location" objects into plain
 * fields. Some setters normalise their input: numstar null becomes "0", a null icon is ignored,
 * and areaStr null or "null" becomes "". getAlias falls back to the title when no alias is set.
 */
package com.valdato.android.mapsdk.map.localMap.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 地图兴趣点
 */
public class POI implements Serializable{
    
    private String threeCode;
    private String airportId;//机场Id
    private String terminal;
    private String floor;
    
    private String uid;//uid
    private String primary;//category属性
    private String sub;//category属性
    private String title;//title
    
    /**
     * Kept next to the id and coordinate fields copied out of it; setLocation does not update
     * those copies.
     */
    private POILocation location;
    private String terminalId;//航站楼Id
    private String floorId;//楼层Id
    private String latitude;//纬度
    private String longitude;//经度
    private String thumb;//thumb
    private String promotion;//promotion
    private String numstar;//numstar
    private String icon;//icon
    private String level;//level
    
    private String areaStr;//areaStr
    private String alias;//别名
    /**
     * Neither flag is read from JSON; both stay false until their setters are called.
     */
    private boolean ICOHidden;//隐藏图标
    private boolean LabelHidden;//隐藏标签
    
    public POI() {
    }
    
    /**
     * 构造函数，从JSON加载对应字段
     * @param threeCode
     * @param terminal
     * @param floor
     * @param object
     */
    public POI(String threeCode,String terminal,String floor,JSONObject object) {
        // These three keys come from the caller, not from the JSON object.
        setThreeCode(threeCode);
        setTerminal(terminal);
        setFloor(floor);
        
        // optString gives "" for a missing key, so after this constructor these fields are empty
        // strings rather than null.
        setUid(object.optString("uid"));
        setTitle(object.optString("title"));
        setThumb(object.optString("thumb"));
        setPromotion(object.optString("promotion"));
        setNumstar(object.optString("numstar"));
        setIcon(object.optString("icon"));
        setLevel(object.optString("level"));
        setAreaStr(object.optString("areaStr"));
        setAlias(object.optString("alias"));
        // If "category" is present but not an object, optJSONObject returns null and primary and
        // sub stay null.
        if(object.has("category")){
            JSONObject categoryObj=object.optJSONObject("category");
            if(categoryObj!=null){
                setPrimary(categoryObj.optString("primary"));
                setSub(categoryObj.optString("sub"));
            }
        }
        if (object.has("location")) {
            JSONObject loactionObj = object.optJSONObject("location");
            // The airport, terminal and floor ids and the coordinates are copied out of
            // POILocation as strings, so they are only set when "location" exists.
            location = new POILocation(loactionObj);
            setAirportId(location.getAirportId());
            setTerminalId(location.getTerminalId());
            setFloorId(location.getFloorId());
            setLatitude(location.getLatitude());
            setLongitude(location.getLongitude());
            
        }
    }
    public String getThreeCode() {
        return threeCode;
    }    
    public void setThreeCode(String threeCode) {
        this.threeCode = threeCode;
    }    
    public String getTerminal() {
        return terminal;
    }    
    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }    
    public String getFloor() {
        return floor;
    }    
    public void setFloor(String floor) {
        this.floor = floor;
    }    
    public String getUid() {
        return uid;
    }    
    public void setUid(String uid) {
        this.uid = uid;
    }    
    public String getTitle() {
        return title;
    }    
    public void setTitle(String title) {
        this.title = title;
    }    
    public String getThumb() {
        return thumb;
    }    
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }    
    public String getPromotion() {
        return promotion;
    }    
    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }    
    public String getNumstar() {
        return numstar;
    }
    public void setNumstar(String numstar) {
        // A null numstar is stored as "0".
        if(numstar==null){
            this.numstar = "0";
        }else{
            this.numstar = numstar;
        }
    }
    public String getIcon() {
        return icon;
    }    
    public void setIcon(String icon) {
        // A null icon leaves the previous value, which is null on a new object.
        if(icon!=null){
            this.icon = icon;
        }
    }    
    public String getLevel() {
        return level;
    }    
    public void setLevel(String level) {
        this.level = level;
    }
    
    public String getAreaStr() {
        return areaStr;
    }    
    public void setAreaStr(String areaStr) {
    	// Both null and the text "null" are stored as an empty string.
    	if(areaStr==null){
    		this.areaStr="";
    	}
        else if("null".equals(areaStr)){
            this.areaStr = "";
        }else{
            this.areaStr = areaStr;
        }
    }

	public POILocation getLocation() {
		return location;
	}
	public void setLocation(POILocation location) {
		this.location = location;
	}

	public String getAirportId() {
		return airportId;
	}
	public void setAirportId(String airportId) {
		this.airportId = airportId;
	}

	public String getFloorId() {
		return floorId;
	}
	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getPrimary() {
        return primary;
    }
    public void setPrimary(String primary) {
        this.primary = primary;
    }
    public String getSub() {
        return sub;
    }
    public void setSub(String sub) {
        this.sub = sub;
    }
    public String getAlias() {
        // A null alias, or an empty alias with a non-null title, is replaced by the title and
        // stored. For alias "" and title "Gate 5" this returns "Gate 5", and a later setTitle does
        // not change it. An empty alias with a null title stays "".
        if(alias==null || ("".equals(alias) && title != null)){
            alias = title;
        }
        return alias;
    }
    
    public void setAlias(String alias) {
        this.alias = alias;
    }
    
    public boolean isICOHidden() {
        return ICOHidden;
    }
    public void setICOHidden(boolean iCOHidden) {
        ICOHidden = iCOHidden;
    }
    public boolean isLabelHidden() {
        return LabelHidden;
    }
    public void setLabelHidden(boolean labelHidden) {
        LabelHidden = labelHidden;
    }    
}
