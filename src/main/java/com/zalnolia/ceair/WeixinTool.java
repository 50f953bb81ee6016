/*
 * Shares a plain-text message through the WeChat SDK, either to a chat or to the timeline.
 * callWeiXin checks the content, registers the app on a fresh IWXAPI kept in a static field, and
 * checks that the app is installed and supports the API. It then builds and sends the request with
 * sendByWX and shows a toast for every outcome except a failed send.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.umeng.socialize.media.UMediaObject;

public class WeixinTool {
	private static IWXAPI api;
	public final static String wxappid = "YOUR_WX_APP_ID";

	 private static void reqWx(Activity act){
		  // A new handle is created and registered on every call, replacing the previous one.
		  api = WXAPIFactory.createWXAPI(act, wxappid, true);
		  api.registerApp(wxappid);
	 }
	 
	 public static Boolean callWeiXin(boolean toCircle,String shareContent,Activity act){
		  if(null == shareContent || shareContent.length() == 0) {
		    Toast.makeText(act, R.string.share_content_empty, Toast.LENGTH_LONG).show();
		    return false;
		  }
		  reqWx(act);

		  // Each failed check shows a toast and returns false without sending.
		  if(!api.isWXAppInstalled()) {
		    Toast.makeText(act, R.string.share_weixin_none, Toast.LENGTH_SHORT).show();
		    return false;
		  }
		  if(!api.isWXAppSupportAPI()) { 
		    Toast.makeText(act, R.string.share_weixin_api, Toast.LENGTH_SHORT).show();
		    return false;
		  }
		  boolean res = sendByWX(api,shareContent,null,toCircle,act);
		  if( res )
		  {
			  Toast.makeText(act, "调用微信成功", Toast.LENGTH_SHORT).show();
		  }
		  // True only when sendReq accepted the request; a failed send returns false with no
		  // toast.
		  return res;
		 } 
		 
		 private static boolean sendByWX(IWXAPI api,String shareContent,UMediaObject shareImage,boolean toCircle,Activity act){
			  //初始化一个WXTextObject对象
			  WXTextObject textObj = new WXTextObject();    
			  textObj.text = shareContent;

			  //用WXTextObject对象初始化一个WXMediaMessage对象
			  WXMediaMessage msg = new WXMediaMessage();
			  // The message carries only text: shareContent serves as both the text object and the
			  // description.
			  msg.mediaObject = textObj;
			  msg.description = shareContent;

			  //构造一个Req
			  SendMessageToWX.Req req = new SendMessageToWX.Req();
			  req.transaction = buildTransaction("text"); //transaction字段用于唯一标识一个请求(必须)
			  req.message = msg;
			  // True selects the timeline scene, false a one-to-one chat session.
			  req.scene = toCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

			  //调用api接口发送数据到微信
			  return api.sendReq(req);   
			 }
		 
		 // 构造一个用于请求的唯一标识
		 private static String buildTransaction(final String type) { 
		  // Appends the current time in milliseconds to the type, so "text" and 12345 give
		  // "text12345"; two calls in the same millisecond give the same value.
		  return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
		 }
}
