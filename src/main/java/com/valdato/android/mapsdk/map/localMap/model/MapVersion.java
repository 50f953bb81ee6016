/*
 * Parses a map version response. Name, manifest, version strings and code come from
 * result.rsObject, and SSPoi entries come from the result.sspoi array. Each entry of rsObject's
 * manifest object is then turned into a MapDownloadItem. The manifest is also kept in temporary as
 * address to hash. Any exception during parsing is only printed, so fields reached before the
 * failure keep their values and later ones stay null.
 */
package com.valdato.android.mapsdk.map.localMap.model;

import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.valdato.android.mapsdk.map.model.MapDownloadItem;
import com.valdato.android.mapsdk.map.model.SSPoi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理获取地图Version的地图信息数据类
 */
public class MapVersion implements Serializable{
    
    private String name;            //节点name
    private String manifest;        //节点manifest，包含版本信息
    private String sdkVersion;      //节点sdk版本信息清单
    private String mapVersion;      //节点地图包版本信息清单

    private String threeCode;       //节点three code码
    
    /**
     * Keys are download addresses and values are the hash strings handed to setHashCode.
     */
    private HashMap<String, String> temporary;//清单
    private ArrayList<MapDownloadItem> downloadItems;//无状态下载数组
    private List<SSPoi> ssPois;
    
    /**
     * These are fields rather than loop locals, so an sspoi entry without "id" or "code" reuses
     * the previous entry's value. For [{"id":"a","code":"x"},{"code":"y"}] the second SSPoi gets
     * id "a" and code "y".
     */
    private String ssId="";//sspoi id
    private String ssCode="";//sspoi code
    
    public MapVersion() {
        super();
    }

	/**
	 * Only this constructor parses; the no-argument one leaves every field but ssId and ssCode
	 * null.
	 */
	public MapVersion(String json){
        super();
        parse(json);
    }
	
    /**
     * 数据解析方法，主要解析到downloadItems集合里
     * @param json MapVersion的String
     */
    private void parse(String json){
        try {
            JSONObject  object = JSONObjectInstrumentation.init(json);
            // If "result" or "rsObject" is missing, optJSONObject gives null and the next
            // dereference throws into the catch block, leaving all parsed fields null.
            JSONObject resultJSONObject = object.optJSONObject("result");
            
            JSONObject rsObject=resultJSONObject.optJSONObject("rsObject");
            name = rsObject.optString("name");
            // Read as text here; the same key is read again as an object further down to build the
            // manifest entries.
            manifest = rsObject.optString("manifest");
            sdkVersion = rsObject.optString("sdkVersion");
            mapVersion = rsObject.optString("mapVersion");
            threeCode = rsObject.optString("code");
            temporary = new HashMap<String, String>();          
            
            //sspoi
            JSONArray sspoiJsonArray = resultJSONObject.optJSONArray("sspoi");
            ssPois = new ArrayList<SSPoi>();
            // When "sspoi" is absent the array is null and length() throws. Control jumps to the
            // catch, so the manifest and downloadItems below are not parsed for such a response.
            for (int i = 0; i < sspoiJsonArray.length(); i++) {
                // An element that is not a JSON object makes this cast throw, which also ends
                // parsing.
                JSONObject ss = (JSONObject)sspoiJsonArray.get(i);
                if(ss!=null&&ss.has("id")){
                    ssId=ss.getString("id");    
                }
                if(ss!=null&&ss.has("code")){
                    ssCode=ss.getString("code");    
                }
                SSPoi sspoi = new SSPoi();
                sspoi.setId(ssId);
                sspoi.setCode(ssCode);
                
                ssPois.add(sspoi);
            }
            
            JSONObject map = rsObject.optJSONObject("manifest");//manifest
            if(map!=null&&map.length()>0){
                // names() returns null for an empty object, so an empty manifest is skipped here
                // and yields an empty downloadItems list.
                JSONArray keylist = map.names();//key
                for (int i = 0; i < keylist.length(); i++) {
                    String key = keylist.get(i).toString();
                    temporary.put(key, map.getString(key));//将manifest存入清单
                }
            }
            
            
            // Created only after the manifest loop, so any earlier exception leaves downloadItems
            // null.
            downloadItems = new ArrayList<MapDownloadItem>();
            
            // One item per manifest entry, each stamped with this version's threeCode and
            // mapVersion, in HashMap order.
            for (String key : temporary.keySet()) {
                MapDownloadItem item=new MapDownloadItem();
                item.setThreeCode(threeCode);
                item.setMapVersion(mapVersion);
                item.setDownloadAdress(key);
                item.setHashCode(temporary.get(key));
                downloadItems.add(item);
            }
            
        } catch (Exception e) {
            // Errors are only printed; the constructor still returns a partly filled object.
            e.printStackTrace();
        }
    }
    
    /**
     * 获取节点name
     * @return 节点name
     */
    public String getName() {
        return name;
    }
    
    /**
     * 设置节点name
     * @param name 节点name
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * 获取节点manifest
     * @return 节点manifest
     */
    public String getManifest() {
        return manifest;
    }
    public void setManifest(String manifest) {
        this.manifest = manifest;
    }
    public String getMapVersion() {
        return mapVersion;
    }
    public void setMapVersion(String mapVersion) {
        this.mapVersion = mapVersion;
    }
    public String getSdkVersion() {
        return sdkVersion;
    }
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getThreeCode() {
        return threeCode;
    }

    public void setThreeCode(String threeCode) {
        this.threeCode = threeCode;
    }
    
    public HashMap<String, String> getTemporary() {
        return temporary;
    }
    
    public void setTemporary(HashMap<String, String> temporary) {
        this.temporary = temporary;
    }
    
    public ArrayList<MapDownloadItem> getDownloadItems() {
        return downloadItems;
    }
    
    public void setDownloadItems(ArrayList<MapDownloadItem> downloadItems) {
        this.downloadItems = downloadItems;
    }

    public List<SSPoi> getSsPois() {
        return ssPois;
    }

    public void setSsPois(List<SSPoi> ssPois) {
        this.ssPois = ssPois;
    }
}
