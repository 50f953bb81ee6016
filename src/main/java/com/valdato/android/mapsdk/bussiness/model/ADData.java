/*
 * Holds advertisement data: a title, a timestamp that stays -1 until it is set, and a list of
 * ADInfo entries that each pair an image URL with a POI id. The list is created on the first
 * addInfo call, so before that the count is 0 and getInfo returns null.
 */
package com.valdato.android.mapsdk.bussiness.model;

import com.valdato.android.mapsdk.constant.Urls;
import java.util.ArrayList;
import java.util.List;

public class ADData {
	
	private long adTimestamp= -1;
	
	private List<ADInfo> infoList;
	
	private String title;
	
	public long getAdTimestamp() {
		return adTimestamp;
	}

	public List<ADInfo> getInfoList() {
		return infoList;
	}

	public void setAdTimestamp(long adTimestamp){
		this.adTimestamp = adTimestamp;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public ADInfo getInfo(int index){
		return (null!=infoList) ? infoList.get(index) : null;
	}
	
	public int getADInfoCount(){
		return (null!=infoList) ? infoList.size() : 0;
	}
	
	public void addInfo(ADInfo info){
		if(null==infoList) infoList = new ArrayList<ADInfo>();
		infoList.add(info);
	}
	
	public static class ADInfo{
		private String image;
		private String poiId;
		
		public String getImage() {
			return image;
		}
		public void setImage(String image){
			// The argument is prefixed with Urls.BASE_URL, so setImage takes a relative path and
			// getImage returns the joined URL.
			this.image = Urls.BASE_URL +image;
		}
		
		public String getPoiId() {
			return poiId;
		}
		public void setPoiId(String poiId) {
			this.poiId = poiId;
		}
		
	}

}
