/*
 * Holds message codes 8001 to 8009 for the public Handler, plus a static reference to the most
 * recently constructed instance, which getUtHandler returns.
 */
package com.zalnolia.tools.utils;

import android.os.Handler;

/**
 * 处理事件 
 */
public class EventHandler {
	
	public static EventHandler ut;
	public EventHandler(){
		// Each new instance replaces ut, so getUtHandler returns null until one has been
		// constructed.
		ut = this;
	}
	
	public static EventHandler getUtHandler(){
		return ut;
	}
	
	public Handler eventHandler;
	
	// 跳转页面
	public static final int MSG_GOTOALLOWACT = 8001;
	// qrcode认识之后显示文本
	public static final int MSG_QRCORD_SCAN_SHOW_TEXT = 8002;
	// 在扫描页面开启控制条的搜索功能
	public static final int MSG_AROUND_SEARCH = 8003;
	// 跳转首页
	public static final int MSG_GO_HOME_INDEX = 8004;
	// lp退出进程
	public static final int MSG_KILL_PROCESS = 8005;
	// 启动页面开启控制条
	public static final int MSG_SPLASH_STARTCONTROLBAR = 8006;
	// 设置二维码扫描所需要的Bitmap
	public static final int MSG_READ_QRCODEIMAGE = 8007;
	// 保存二维码图片
	public static final int MSG_SAVE_QRCODEIMAGE = 8008;
	//二维码扫描之后进行自动提交
	public static final int MSG_SUBMIT_QRCODE = 8009;
}
