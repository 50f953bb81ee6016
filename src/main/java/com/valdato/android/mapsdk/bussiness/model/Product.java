package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

public class Product implements Serializable {
	private String id;
	private String name;
	private String bathRoom;
	private String originPrice;
	private String price;
	private String room;
	private String tels;
	private String thumb;
	private String categoryName;
	private String ctId;
	private String text;

	private int roomType;

	public int getRoomType() {
		return roomType;
	}

	/** The reply's text; anything but a number reads as 0. */
	public void setRoomType(String roomType) {
		try {
			this.roomType = Integer.parseInt(roomType);
		} catch (NumberFormatException e) {
			this.roomType = 0;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBathRoom() {
		return bathRoom;
	}

	public void setBathRoom(String bathRoom) {
		this.bathRoom = bathRoom;
	}

	public String getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getTels() {
		return tels;
	}

	public void setTels(String tels) {
		this.tels = tels;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCtId(String ctId) {
		this.ctId = ctId;
	}

	public void setText(String text) {
		this.text = text;
	}
}
