package com.zalnolia.ceair;

/**
 * A promotion of the login reply ("n#title#date#img#content[#channelId#channelTitle]"): a banner on
 * the home screen that opens its text, a web page ("wap…") or a channel.
 */
public class Promotion {
	int counts;
	String title, dateTime, imgUrl, imgName, contentData;
	/** "" when the promotion names no channel. */
	String channelId = "", channelTitle = "";

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getContentData() {
		return contentData;
	}

	public void setContentData(String contentData) {
		this.contentData = contentData;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}
}
