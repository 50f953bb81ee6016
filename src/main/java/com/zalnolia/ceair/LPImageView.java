/*
 * Shows a placeholder image, then fetches an image from a URL on a background thread and hands the
 * decoded bitmap to a main-looper Handler that displays it. The bitmap is kept in a static field
 * shared by all instances: the constructor starts a download only while it is null, and
 * releaseResource clears it so a later instance downloads again. mould sizes the container from
 * the CSS style with clamps, while the handler sizes the inner ImageView against the screen view
 * width and the bitmap height.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 从网络加载并显示图片的组件
 */
public class LPImageView extends LinearLayout implements Component {
	
	ImageView img;
	public static Bitmap bitmap;
	int width_;
	int height_;
    LPFormLayout lpfl_;

    String isEncrypt_;
    
    Thread thread;
    protected CssStyle cssStyle_;
    private String imgUrl = new String();
	private BaseView baseview_;
	
	
	@Override
	public String getContentText() {
		return null;
	}
	@Override
	public void setContentText(String text) {
	}
	public LPImageView(Context context,String url){
		super(context);
		baseview_ = (BaseView)context;
		this.imgUrl = url;
		img = new ImageView(context);
		
		// Placeholder at screen view width by 120 until the download succeeds.
		img.setLayoutParams(new LayoutParams(LPUtils.screenViewWidth_, 120));
		img.setImageResource(R.drawable.weather_bg);
		img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		setGravity(Gravity.CENTER_HORIZONTAL);
		addView(img);

		// 图片只下载一次
		if(bitmap == null){			
			thread = new Thread(task);
			thread.start();
		}
	}
	
    /**
     * Returns null for a null stream or undecodable data; the stream is closed after decoding, and
     * a close failure is only printed.
     */
    public Bitmap getMyBitmap(InputStream inputStream){
		Bitmap myBitmap = null;
		if (inputStream != null) {
			myBitmap = BitmapFactory.decodeStream(inputStream);
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return myBitmap;
	}
    
    private Handler handler = new Handler(Looper.getMainLooper()){
    	@Override
		public void handleMessage(Message msg) {
    		// 1092 is the code the download task sends, and it sends only non-null bitmaps.
    		if(msg.what == 1092){    			
    			Bitmap loaded = (Bitmap) msg.obj;
    			img.setImageBitmap(loaded);
    			if(width_ <= 0 || width_ > LPUtils.screenViewWidth_)
    				width_ = LPUtils.screenViewWidth_;
    			// Caps the height at the bitmap's: 150 from mould with a 90-high bitmap gives 90,
    			// and an unset 0 also becomes the bitmap height.
    			if(height_ <= 0 || height_ > loaded.getHeight())
    				height_ = loaded.getHeight();
    			img.setLayoutParams(new LinearLayout.LayoutParams(width_, height_));
    			postInvalidate();
    		}
    	}
    };
    
    private Runnable task = new Runnable(){
		public void run() {
				try{
					URL url = new URL(imgUrl);
					BaseView.mid_.hm_.connect(imgUrl, null, "GET");
					InputStream bis = new BufferedInputStream(url.openStream());

					Bitmap result = getMyBitmap(bis);
					bitmap = result;
					if(result != null){
					    handler.sendMessage(handler.obtainMessage(1092, result));
					}
					
				}catch(Exception e){
					// A bad URL or network error is only printed and leaves the static bitmap
					// unchanged.
					e.printStackTrace();
				}
			handler.removeCallbacks(task);
		}    	
    };
    
@Override
public void shrinkWidth() {
}

@Override
public void cleanText() {
}
@Override
public void mould() {
	//解析Html标签时可能已经设置width
	if(cssStyle_ != null && cssStyle_.width_ > 0)
		width_ = cssStyle_.width_ * LPUtils.screenWidth_ / 320;
	// The CSS width above uses a 320-wide base, so 160 on a 640 screen gives 320 before the clamp
	// to screenViewWidth_; any height outside 1 to 150 ends up 150.
	if(cssStyle_ != null && cssStyle_.height_ > 0)
		height_ = cssStyle_.height_;
	if(width_ <= 0 || width_ > LPUtils.screenViewWidth_)
		width_ =LPUtils.screenViewWidth_;
	if(height_ <= 0 || height_ > 150)
		height_ = 150;
	LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width_, height_);
	this.setLayoutParams(lop);
}
@Override
public void setLPHeidht(int heigh) {
}
@Override
public void setLPWidth(int width) {
}
@Override
public void setCssStyle(CssStyle s) {
	this.cssStyle_ = s;
}
@Override
public View getLPView() {
	return this;
}
@Override
public int getLPHeight() {
	return height_;
}
@Override
public int getLPWidth() {
	return width_;
}
@Override
public void setInTable(boolean b) {
}
@Override
public boolean isInTable() {
	return false;
}
@Override
public CssStyle getCssStyle() {
	return cssStyle_;
}
@Override
public void releaseResource(final View vg){
	bitmap = null;
	removeAllViews();
}
@Override
public void setForm(LPFormLayout lpfl) {
	lpfl_ = lpfl;	
}
@Override
public LPFormLayout getForm() {
	return lpfl_;
}
@Override
public void setEncrypt(String encryptType) {
	isEncrypt_ = encryptType;
}
}
