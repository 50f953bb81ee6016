/*
 * Holds the download status of one map package node, keyed by threeCode. Its manifest map goes
 * from download address to hash, and alongside it sit counts, a percent and a state.
 * getRequireDownloadItems(Context) compares that manifest with the records MapVersionDao holds for
 * the same threeCode. It writes the counts, the state and the required list back onto this object,
 * then builds a MapDownloadItem for each manifest key that is still required. downloadMap must be
 * set before that method or getDownloadMap is called, since both dereference it.
 */
package com.valdato.android.mapsdk.map.localMap.model;

import android.content.Context;

import com.valdato.android.mapsdk.db.MapVersionDao;
import com.valdato.android.mapsdk.map.localMap.MapUtils;
import com.valdato.android.mapsdk.map.model.MapDownloadItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地地图包下载项
 */
public class LocalMapDownLoadItem {
	/**
	 * 节点名称
	 */
    private String name;
    /**
     * 节点three code码
     */
    private String threeCode;
    /**
     * 节点大小
     */
    private String size;
    /**
     * 下载项总数
     */
    private int allCount;
    /**
     * Set by getRequireDownloadItems as allCount minus the number of required entries: 10 manifest
     * entries with 3 still required gives 7.
     */
    private int alreadyDownloadCount;
    private int type;
    /**
     * Only stored here; nothing in this class derives it from the two counts.
     */
    private int percent;
    /**
     * 下载项数组
     */
    private ArrayList<MapDownloadItem> requireDownloadItems;
    /**
     * 状态（正在下载、正在更新、完成等）
     */
    private LocalMapDownloadItemState state;
    /**
     * 节点地图包版本数据
     */
    private String mapVersion;
    /**
     * 节点地图包Map清单
     */
    private HashMap<String, String> downloadMap;
    /**
     * 需要更新项数组
     */
    private ArrayList<String> requiredDownLoadList;
    /**
     * Only stored and returned; no method here reads it.
     */
    private boolean isHide;
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getThreeCode() {
        return threeCode;
    }
    public void setThreeCode(String threeCode) {
        this.threeCode = threeCode;
    }
    public String getSize() {
        return size;
    }
    public void setSize(String size) {
        this.size = size;
    }
    
    public ArrayList<String> getRequiredDownLoadList() {
        return requiredDownLoadList;
    }
    public void setRequiredDownLoadList(ArrayList<String> requiredDownLoadList) {
        this.requiredDownLoadList = requiredDownLoadList;
        
    }
    public LocalMapDownloadItemState getState() {
        return state;
    }
    public void setState(LocalMapDownloadItemState state) {
        this.state = state;
    }
    public String getMapVersion() {
        return mapVersion;
    }
    public void setMapVersion(String mapVersion) {
        this.mapVersion = mapVersion;
    }
    
    public HashMap<String, String> getDownloadMap() {
    	// Reading the map also refreshes allCount from its current size, so entries added through
    	// the returned reference are counted on the next call.
    	allCount=downloadMap.size();
        return downloadMap;
    }
    public void setDownloadMap(HashMap<String, String> downloadMap) {
        this.downloadMap = downloadMap;
        // allCount follows the map size from here on; a value given to setAllCount holds only
        // until the next setDownloadMap, getDownloadMap or getRequireDownloadItems call.
        allCount=this.downloadMap.size();
    }
    public int getPercent() {
        return percent;
    }
    public void setPercent(int percent) {
        this.percent = percent;
    }
    public int getAlreadyDownloadCount() {
        return alreadyDownloadCount;
    }
    public void setAlreadyDownloadCount(int alreadyDownloadCount) {
        this.alreadyDownloadCount = alreadyDownloadCount;
    }
    public ArrayList<MapDownloadItem> getRequireDownloadItems() {
        return requireDownloadItems;
    }
    
    /**
     * 重新获取下载项数组
     * @param context
     * @return 下载项数组
     */
    public ArrayList<MapDownloadItem> getRequireDownloadItems(Context context) {
        // Recomputes allCount, alreadyDownloadCount, the state and the required list on this
        // object and returns a new list. The requireDownloadItems field is left as it was.
        MapVersionDao dao = new MapVersionDao(context);
        // An empty result means nothing for this node is recorded locally, and that case is
        // checked first below.
        HashMap<String, String> DBDownLoadList = dao.getDownLoadListByThreeCode(threeCode);
        String downloadState = dao.getDownloadState(threeCode);//该机场工程是否暂停下载，1:暂停下载
        LocalMapDownLoadItem item=this;
        // Which keys count as missing is decided by MapUtils from the manifest and the recorded
        // list.
        ArrayList<String> requiredUpdateList = MapUtils.getRequiredUpdateList(downloadMap,DBDownLoadList);//获取缺失需要下载的项
        allCount = downloadMap.size();//总共需要下载数量
        alreadyDownloadCount=allCount-requiredUpdateList.size();//已下载数量
        // The order of checks matters. With 5 manifest entries and no records the state is NONE,
        // even though all 5 are required. With records present and 0 required it is FINISHED. With
        // 2 still required it is STOPED when the pause flag is "1", otherwise HAS_UPDATE_PKG.
        if (DBDownLoadList.size() == 0) {
            //未下载
        	item.setState(LocalMapDownloadItemState.NONE);
        }else if(requiredUpdateList.size()==0){
            //已下载
        	item.setState(LocalMapDownloadItemState.FINISHED);
        }else if(requiredUpdateList.size()>0){
            // Comparing from the literal side tolerates a null flag; null or any value other than
            // "1" leads to HAS_UPDATE_PKG.
            if("1".equals(downloadState)){
                //暂停下载
            	item.setState(LocalMapDownloadItemState.STOPED);
            }else{
                //需要下载更新包
            	item.setState(LocalMapDownloadItemState.HAS_UPDATE_PKG);
            }
        }else{
            //未下载
        	item.setState(LocalMapDownloadItemState.NONE);
        }
        // Stored so that getRequiredDownLoadList reflects this latest comparison.
        item.setRequiredDownLoadList(requiredUpdateList);
        //更新下载数组
        ArrayList<MapDownloadItem> itemList=new ArrayList<MapDownloadItem>();
      // Iterates the manifest rather than the required list, so only keys present in downloadMap
      // produce items. The order follows HashMap iteration, and each contains call scans the
      // required list.
      for (String key : downloadMap.keySet()) {
            if(requiredUpdateList.contains(key)){
                // Each item carries this node's threeCode and mapVersion plus the manifest hash
                // for its address.
                MapDownloadItem mapdownload=new MapDownloadItem();
                mapdownload.setThreeCode(threeCode);
                mapdownload.setDownloadAdress(key);
                mapdownload.setHashCode(downloadMap.get(key));
                mapdownload.setMapVersion(mapVersion);
                itemList.add(mapdownload);
            }
        }
        // A new list is built on every call; callers that want it kept pass it to
        // setRequireDownloadItems.
        return itemList;
    }
    
    /**
     * 设置下载项数组
     * @param requireDownloadItems 下载项数组
     */
    public void setRequireDownloadItems(ArrayList<MapDownloadItem> requireDownloadItems) {
        this.requireDownloadItems = requireDownloadItems;
    }
    public int getAllCount() {
        return allCount;
    }
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public boolean isHide() {
        return isHide;
    }
    
    public void setHide(boolean isHide) {
        this.isHide = isHide;
    }
}
