// Stand-in for the WeChat SDK (no registry serves it): a message to share.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public String description;
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
