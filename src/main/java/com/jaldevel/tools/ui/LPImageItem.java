/*
 * Shows one image, scaled and positioned with absolute layout parameters. The image comes from a
 * CSS background-image resource, a local resource, or a remote source. A remote image is fetched
 * through an AES-encrypted POST queued on a WaitDialog background task. The shared bitmap field
 * unFocusImg_ is written by every loader and read by the sizing and drawing code. The inner
 * ImageView draws a circle or square outline, ignores repeated taps and drags, and on a tap can
 * load the full image into a full-screen popup before running the onclick handler. initRealView
 * must run before mouldH, which casts realView_ to the inner view type.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.MulitPointTouchListener;
import com.zalnolia.tools.utils.Utils;

import java.net.URLEncoder;

import unnamed.BitmapUtils;
import unnamed.SharedImageLoaderHelper;

public class LPImageItem extends Component {
	private boolean isHyperLink_;
	private String linkedUri_;
	/**
	 * Full-size image written by the tap's background thread and read by showPic on the UI thread.
	 */
	Drawable drawable;//显示图片的属性，大图显示需要用到
	/**
	 * A non-null url turns on the link flag, stores the uri and makes the component focusable;
	 * null clears all three.
	 */
	public void setToLink(String url) {
		if (url != null)
		{
			
	    	setHyperLink(true);
	    	setLinkedUri(url);
	    	setFocusable(true);
	    }
	    else
	    {
	    	setHyperLink(false);
	    	setLinkedUri(null);
	    	setFocusable(false);
	    }
	}
	
    @Override
	public void mouldH() throws Exception {
		super.mouldH();

		// This local shadows the field with the inner type; if initRealView has not created a
		// MyLPImageItem first, the cast throws ClassCastException.
		MyLPImageItem realView_ = (MyLPImageItem) this.realView_;

		// The "default" resource is applied first, so something shows even when the later load is
		// asynchronous or fails.
		String imgData = getPropertyByName("default" );
		if(imgData != null && ! "".equalsIgnoreCase(imgData )) {
			unFocusImg_ = Utils.getBitmapFromResources(this.getContext(), imgData);
			
			setBackgroundDrawable(Utils.convertBitmap2Drawable(unFocusImg_));
		}
		realView_.setScaleType(ImageView.ScaleType.FIT_XY);

		//如果cssStyle_存在，优先使用cssStyle_, 否则再使用HTML　attibute
		if (cssStyle_ != null) {
			//在内存中的图片为默认之后，然后再更新为实际值
			String bgReasourceName = cssStyle_.getProperty("background-image");
			// The CSS resource is loaded at once and scaled by setLayoutFromURL before it becomes
			// the background, so the scaled bitmap is what is shown and what the gray focus copy
			// is made from.
			if (bgReasourceName != null && !bgReasourceName.equals("")) {
				unFocusImg_ = Utils.getBitmapFromResources(this.getContext(), bgReasourceName);
				setLayoutFromURL();                                    
				if (unFocusImg_ != null) realView_.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));
				focusImg_ = Utils.getGrayBitmap(unFocusImg_);
			}
			else setLayoutFromSRC();
		} 
		else {
			// With no CSS, a remote src finishes later, so the size here comes from whatever
			// bitmap unFocusImg_ already holds, such as the default one.
			getImgFromSRC();
			if(unFocusImg_ != null){
				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
				params.width = unFocusImg_.getWidth();
				params.height = unFocusImg_.getHeight();
				setLayoutParams(params);
			}
		}
	}
	
	/**
	 * 根据数据源的SRC进行设置Layout
	 */
	private void setLayoutFromSRC() {
		getImgFromSRC();
		setLayoutFromURL();
	}
	
	/**
	 * Only called when cssStyle_ is non-null; resizes unFocusImg_ to the CSS width and height and
	 * makes the layout params match.
	 */
	private void setLayoutFromURL() {
		float width=0, height=0;
		if (unFocusImg_ != null) {
			String widthStr = fixedPX(cssStyle_.getProperty("width"));	
			String heightStr = fixedPX(cssStyle_.getProperty("height"));
			
			// An empty or missing dimension becomes 0, which the branches below treat as not set.
			width = TextUtils.isEmpty(widthStr) ? 0 : Float.parseFloat(widthStr);
			height = TextUtils.isEmpty(heightStr) ? 0 : Float.parseFloat(heightStr);
	
			// Equal sides are both scaled with the X factor so a square stays square; otherwise
			// each axis uses its own factor.
			if (width != 0 && width == height) {
				width = height = Utils.getScaledValueX(width);
			} else {
				width = Utils.getScaledValueX(width);
				height = Utils.getScaledValueY(height);
			}
	        
			// Both sides are given and differ from the bitmap, so it is stretched to exactly that
			// size.
			if (width > 0 && height > 0 && ( width != unFocusImg_.getWidth() || height != unFocusImg_.getHeight())) {
				unFocusImg_ = Bitmap.createScaledBitmap(unFocusImg_, (int) width, (int) height, true);               
			} else if (width > 0 && height <= 0) {
					// Only a width is given, so the height keeps the aspect ratio: a 200x100
					// bitmap with width 80 gives 80*100/200 = 40.
					height = width * unFocusImg_.getHeight() / unFocusImg_.getWidth(); 
					unFocusImg_ = Bitmap.createScaledBitmap(unFocusImg_, (int) width, (int) height, true);               	                
				} else if (width <= 0 && height > 0) {
					// Only a height is given, so the width is derived the same way from the
					// bitmap's ratio.
					width = height * unFocusImg_.getWidth() / unFocusImg_.getHeight();
					unFocusImg_ = Bitmap.createScaledBitmap(unFocusImg_, (int) width, (int) height, true);               	                
				} else if (width <= 0 && height <= 0){
					// Neither side is given, so the bitmap keeps its own size and the layout takes
					// it.
					width = unFocusImg_.getWidth();	               	
					height= unFocusImg_.getHeight();
				}
			
			//重新设置图片后还需要重新设置大小
			AbsoluteLayout.LayoutParams layout = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
			layout.width = (int) width;
			layout.height = (int) height;
			setLayoutParams(layout);
		}
	}
	
	public void setHyperLink(boolean value) {
		this.isHyperLink_ = value;
	}
	public boolean isHyperLink() {
		return this.isHyperLink_;
	}
	public void setLinkedUri(String linkedUri) {
		this.linkedUri_ = linkedUri;
	}
	public String linkedUri() {
		
		return this.linkedUri_;
	}
	/**
	 * Only replaces the bitmap field; the view's background is not updated here.
	 */
	public void setImage(Bitmap bitmap) {        
		this.unFocusImg_ = bitmap;
	}
	
	private String descriptionText_;
	
	/**
	 * 小图标的相关描述文字。
	 * @param text
	 */
	public void setDescriptionText(String text) {
		this.descriptionText_ = text;
	}
	
	/**
	 * The focus image is the one drawImage uses while the view is focused.
	 */
	void setFocusImage(Bitmap focusImg) {
		this.focusImg_ = focusImg;
	}
	
    public class MyLPImageItem extends ImageView implements
    CompositedComponent {

    	public MyLPImageItem(Context context) {
    		super(context);
    		// The enclosing component's focusable() state is copied at construction.
    		setFocusable(focusable());
    	}
        @Override
        protected void onDraw(Canvas canvas) {
            // After the ImageView draws, an outline is overlaid according to the "imgtype"
            // property.
            super.onDraw(canvas);
            Paint paint=new Paint();  
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|  Paint.FILTER_BITMAP_FLAG));  
            paint.setColor(Color.WHITE);  
            paint.setStyle(Paint.Style.STROKE);
            if("circle".equals(getPropertyByName("imgtype"))){	
            	paint.setStrokeWidth(4.0f);
             	// The view width is used for both center coordinates. With width 100, the 4px
             	// white ring has radius 48 and the 1px gray ring has radius (104)/2-2 = 50.
             	canvas.drawCircle(realView_.getWidth()/2, realView_.getWidth()/2, realView_.getWidth()/2-2, paint);
            	paint.setStrokeWidth(1.0f);
            	paint.setColor(Color.GRAY);
            	canvas.drawCircle(realView_.getWidth()/2, realView_.getWidth()/2, ((realView_.getWidth()+4)/2-2), paint);
            }else if("square".equals(getPropertyByName("imgtype"))){
            	// A 1px gray rectangle is traced along the canvas clip bounds.
            	Rect rect=canvas.getClipBounds();
            	paint.setStrokeWidth(1.0f);
            	paint.setColor(Color.GRAY);
            	canvas.drawRect(rect, paint);
            }
        }    	
    	@Override
    	public boolean onTouchEvent(MotionEvent event) {
    		boolean ret = false;
    		switch(event.getAction()) {
    		case MotionEvent.ACTION_DOWN:
    			// The start point is kept so that ACTION_UP can tell a tap from a drag; returning
    			// true makes sure the up event arrives.
    			xDown_ = event.getX();
    			yDown_ = event.getY();
    			requestFocus();	
    			invalidate();
    			ret = true;
    			break;
    		case MotionEvent.ACTION_UP:
    				//如果时间间隔在jetLag以内，就无视它。	
    			    long currentTime =System.currentTimeMillis();
    				// LASTCLICKTIME holds the time of the previous up. If the clock went
    				// backwards, the time is reset and the tap proceeds. An up within jetLag_ only
    				// records the time and is dropped with ret false. For example, with a jetLag_
    				// of 500 and a previous up at 1000, an up at 1300 is ignored.
    				long passed = currentTime - LASTCLICKTIME;
    				if (passed < 0){
    					LASTCLICKTIME = currentTime;
    				}
    				else {
    					if (passed < jetLag_){
    						LASTCLICKTIME = currentTime;
    						break;
    					}else{
    						LASTCLICKTIME = currentTime;
    					}
    				}
    				
    				int xUp = (int)event.getX();
        			int yUp = (int)event.getY();
        			// Movement beyond offset_ on either axis counts as a drag, and no click runs.
        			if(Math.abs(xUp - xDown_) > offset_ || Math.abs(yUp - yDown_)> offset_) {
        				break;
        			}
        			
        			// A missing "larger" property parses as false. When it is true, the src bitmap
        			// is fetched off the UI thread and the popup is posted back to the UI thread.
        			boolean isLarger = Boolean.valueOf(getPropertyByName("larger"));
        			if(isLarger){
        				new Thread(new Runnable() {
							public void run() {
								try {
										Bitmap bitmap = Utils.getBitmapByUrl(getPropertyByName("src"));
										drawable = Utils.convertBitmap2Drawable(bitmap);
										getActivity().runOnUiThread(new Runnable() {
											public void run() {
												showPic();
											}
										});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
        			}
        			// The onclick handler runs whether or not the large view was requested, and
        			// its result becomes the return value.
        			ret = onClick(composited().property_.get("onclick"));
        			invalidate();
    				break;
    		case MotionEvent.ACTION_MOVE:
    			// Vertical movement since the down point is passed to moveY.
    			float yMove = event.getY();
    			moveY(yDown_, yMove);
    			break;
    		default:
    			ret = super.onTouchEvent(event);
    			break;
    		}
    		return ret;
    	}

		/**
		 * 以全屏弹出窗口显示大图
		 */
		protected void showPic() {
			// The layout and the image id are looked up by name at runtime. The popup fills the
			// parent, and its touch listener receives both the image and the popup.
			int id = Utils.getResourcesId(getContext(), "show_pic", "layout");
			View view = View.inflate(getContext(), id, null);
			id = Utils.getResourcesId(getContext(), "showPicture", "id");
			ImageView show_pic = (ImageView) view.findViewById(id);
			show_pic.setBackgroundDrawable(drawable);
			show_pic.setLongClickable(true);
			mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			show_pic.setOnTouchListener(new MulitPointTouchListener(show_pic,mPopupWindow));
			mPopupWindow.update();
			mPopupWindow.showAtLocation(show_pic, Gravity.CENTER, 0, 0);
		}
		
    	/**
    	 * 绘制图片；
    	 * @param canvas
    	 */
    	private void drawImage(Canvas canvas) {
    		// The bitmap is centered horizontally at the top. A 120px view and an 80px bitmap give
    		// x = 20. The offset uses unFocusImg_ for both images, so that field must be non-null.
    		Paint pen = getPaint();
    		//绘制图
    		if(isFocused() && focusImg_!=null) {
    			canvas.drawBitmap(focusImg_, (this.getWidth() - unFocusImg_.getWidth()) >> 1, 0, pen);
    		} else {
    			canvas.drawBitmap(unFocusImg_, (this.getWidth() - unFocusImg_.getWidth()) >> 1, 0, pen);
    		}		
    	}
    	
    	/**
    	 * The text is shortened to width_ but offset from the full text's measured width, with the
    	 * baseline 20px below the image.
    	 */
    	private void drawText(Canvas canvas) {
    		//绘制文字描述
    		if(descriptionText_ != null)
    			canvas.drawText(Utils.abbrevString(descriptionText_, paint_, width_), 
    					(width_ - (int)paint_.measureText(descriptionText_)) >> 1, 
    					unFocusImg_.getHeight() + 20, paint_);
    	}

    	@Override
    	public Component composited() {
    		return LPImageItem.this;
    	}
    }
    /**
     * Static, so all instances share one popup reference and each showPic replaces it.
     */
    public static PopupWindow mPopupWindow;

	@Override
	public void initRealView(Activity context, String className) {
		// Must run before mouldH, which casts realView_ to MyLPImageItem.
		realView_ = new MyLPImageItem(context);
	}
	
	
	/**
	 * 根据数据源的SRC进行获取 自定义图片图片
	 */
	public void getImgFromSRC() {
		
		// The size starts as the component's own and is replaced by any &w= and &h= values in src.
		// In "x?a=1&w=120&h=80", strW is "120", and strh runs to the end as "80". A non-numeric
		// value throws NumberFormatException.
		int realwidth = width_;
		int realheight = height_;
		String imgData = property_.get("src" );
		if(imgData != null && !"".equalsIgnoreCase(imgData )) {
			//获取该图片的宽度和高度
			
			if( imgData.contains("&w=") && imgData.contains("&h=")){
				int indexW = imgData.indexOf("&w=") + 3;
				int indexH = imgData.indexOf("&h=") + 3;
				int endW = imgData.indexOf('&', indexW);
				int endH = imgData.indexOf('&', indexH);
				String strW = imgData.substring(indexW, endW < 0 ? imgData.length() : endW);
				String strh = imgData.substring(indexH, endH < 0 ? imgData.length() : endH);
				realwidth = Integer.parseInt(strW);
				realheight = Integer.parseInt(strh);
			}	
			// Both the "ewp_local" and http(s) sources go through the encrypted download.
			if(imgData.startsWith("ewp_local")){
				downloadImage(imgData, realwidth, realheight);
			}else if(imgData.startsWith("http://") || imgData.startsWith("https://")){
				downloadImage(imgData,  realwidth, realheight);
			}
			else if (imgData.startsWith("local") || imgData.startsWith("/")) {
				// "local: icon.png" becomes "icon.png"; a leading "/" is simply dropped; the rest
				// is a resource name.
				imgData = imgData.startsWith("local") ? imgData.substring(imgData.indexOf("local:") + 6).trim(): imgData.substring(1);
				unFocusImg_ = Utils.getBitmapFromResources(getContext(),imgData);
				// For the circle type, a rounded copy becomes the background while unFocusImg_
				// keeps the square original.
				if(unFocusImg_ != null)
				if("circle".equals(getPropertyByName("imgtype"))){
					Bitmap newimg = Utils.toRoundBitmap(unFocusImg_);
					realView_.setBackgroundDrawable(new BitmapDrawable(newimg));
				}else{
					realView_.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));	
				}
			}
		}else{
			// An empty src falls back to the "default" resource, with the same circle handling.
			imgData = property_.get("default");
			if(imgData != null && !"".equalsIgnoreCase(imgData )) {
				unFocusImg_ = Utils.getBitmapFromResources(getContext(), imgData);
				if(unFocusImg_ != null) {
					if("circle".equals(getPropertyByName("imgtype"))){
						Bitmap newimg = Utils.toRoundBitmap(unFocusImg_);
						realView_.setBackgroundDrawable(new BitmapDrawable(newimg));
					}else{
						realView_.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));
					}
				}
			}
		}
	}
	
	/**
	 * 网络图片下载
	 * @param url 网络url地址
	 * @param width 指定下载的图片的宽度
	 * @param height 指定下载图片的高度
	 */
	
	public void downloadImage(final String url ,final int width ,final int height) {
		// The endpoint is SERVER_URI without its trailing slash plus GET_PIC_URI. The body is
		// "url=" plus the url, with the prefix not repeated, then HTML-escaped and encrypted with
		// the client key and IV. The reply is Base64-decoded, decrypted with the server key and
		// IV, and decoded as a bitmap.
		if(url!=null){			
			WaitDialog dlg = new WaitDialog();
						
			dlg.addBgTask(new WaitDialog.Task(0){
				
				public void run(WaitDialog sender) throws Exception {
					String desUrl = url;
					if ((url.indexOf("ewp_local") != -1) || (url.indexOf("http") != -1)) {
						String str = Utils.getConfigStringFormAsset(getActivity(),"SERVER_URI");
						if (str.endsWith("/")) str = str.substring(0, str.length() - 1);
						desUrl = str + Utils.getConfigStringFormAsset(getActivity(),
								"GET_PIC_URI");
						String sourceStr = "";
						if (url.startsWith("url=")) {
							sourceStr = url;							
						} else {
							sourceStr = "url=" + url;			
						}
						sourceStr = Utils.escapeHTML(sourceStr);
						try {
							String destStr = AESCipher.encrypt(sourceStr, AESCipher.clientKey_, AESCipher.clientIv_);

							HttpManager httpManager = new HttpManager(
									getActivity());
							// 传递的参数为加密
							Object response = httpManager.sendPostRequest(desUrl, destStr, null, null, null);
							byte[] data;

							if (response != null) {
								// 解码
								data = Base64_tools.decodeToBytes(response.toString());
								// 自定义图片默认解密
								data = AESCipher.decrypt(data, AESCipher.serverKey_,AESCipher.serverIv_);
							}else{
								//结果为空时显示自定义图片 、
								data = null;
							}
							// With no decrypted data, the "default" resource is used instead.
							if (data == null || "".equals(data)) {
								unFocusImg_ = Utils.getBitmapFromResources(getContext(),getPropertyByName("default"));
							} else {
								unFocusImg_ = Utils.getBitmap(data);
							}
							if (unFocusImg_ == null || "".equals(unFocusImg_)) {
								unFocusImg_ = Utils.getBitmapFromResources(getContext(),getPropertyByName("default"));
							}
							
							// This runs on the task's thread, so the background is handed to the
							// UI thread.
							showUnFocusImg();
						} catch (Exception ex) {
							// On any failure the default image is shown, but only if it could be
							// loaded.
							Utils.printException(ex);
							unFocusImg_ = Utils.getBitmapFromResources(getContext(),getPropertyByName("default"));
							if (unFocusImg_ != null) {
								showUnFocusImg();
							}
						}
					} else {
						url.concat(Utils.getConfigStringFormAsset(getActivity(), "SERVER_URI"));
						url.concat(Utils.getConfigStringFormAsset(getActivity(), "GET_PIC_URI"));
					}
				};
			});
		}
	}

	/**
	 * Sets unFocusImg_ as the view's background. The download runs in the background, so the
	 * view is updated on the UI thread.
	 */
	private void showUnFocusImg() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// For the circle type a rounded copy is shown, and unFocusImg_ stays square.
				if("circle".equals(getPropertyByName("imgtype"))){
					Bitmap newimg = Utils.toRoundBitmap(unFocusImg_);
					realView_.setBackgroundDrawable(new BitmapDrawable(newimg));
				}else{
					realView_.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));
				}
			}
		});
	}
	
/**
 * 网络图片下载
 * @param url 网络url地址
 * @param width 指定下载的图片的宽度
 * @param height 指定下载图片的高度
 */

public void downloadImage1(final String url ,final int width ,final int height) {
	// Needs "imgtype" and "default" set, or equals/replace throw NullPointerException. The default
	// drawable id is found by its name without ".png" and passed to the shared loader, with
	// unbounded options for circles.
	if(url!=null){			
		WaitDialog dlg = new WaitDialog();
		
		if(getPropertyByName("imgtype").equals("circle")){
			String str = getPropertyByName("default").replace(".png", "");
			int id = Utils.getResourcesId(getActivity(), str,
					"drawable");
			SharedImageLoaderHelper.getInstance().initDisplayOptionsUnbounded(getActivity() , id);
		}else{
			String str = getPropertyByName("default").replace(".png", "");
			int id = Utils.getResourcesId(getActivity(), str,
					"drawable");
			SharedImageLoaderHelper.getInstance().initDisplayOptions(getActivity() , id);
		}
		// Cleared first, so a failed download leaves sharedPath null rather than holding the last
		// image.
		BitmapUtils.sharedPath = null;
		try {
			// Downloads on the calling thread, then stores the image as JPEG bytes, Base64 text
			// and URL encoding in the static sharedPath.
			BitmapUtils.sharedPath = URLEncoder.encode(Base64_tools.encode(BitmapUtils.toJpegBytes(BitmapUtils.downloadBitmap(url))));
		} catch (Exception e1) {
			try {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The shared loader then displays the url in the inner view.
		SharedImageLoaderHelper.getInstance().displayImage(url, (ImageView)realView_);
	}
}

    
    
}
