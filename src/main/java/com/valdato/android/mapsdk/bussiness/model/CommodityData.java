/*
 * A serializable commodity detail: id, introduction, name, current and previous price, thumbnail
 * and comment count, all kept as strings.
 */
package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

public class CommodityData implements Serializable {
	private String id;
	private String introduce;
	private String name;
	/**
	 * nowPrice and oldPrice are separate strings; no comparison or discount is computed here.
	 */
	private String nowPrice;
	private String oldPrice;
	private String thumb;
	/**
	 * commentNum has a setter but no getter, so this class writes it and never reads it back.
	 */
	private String commentNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
}
