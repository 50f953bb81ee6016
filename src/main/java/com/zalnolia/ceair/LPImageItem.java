/*
 * Draws a bitmap inside a box sized from the image plus margins and a border, with an optional
 * focus bitmap in its place and a caption under it. setImage computes width_ and height_ and posts
 * the bitmap and layout params to the host's UI thread. onMeasure reports those sizes, and onDraw
 * places the image and caption from them. The host's concrete view type shifts offsets: on
 * BOCMainView the box is 8 wider and the image moves 4 to the right. releaseResource recycles both
 * bitmaps.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

/**
 * 此module用于显示图片
 */
public class LPImageItem extends ImageView implements Component{
	/**
	 * The context cast to BaseView, so constructing with any other context fails; its concrete
	 * type picks the offsets in onMeasure and onDraw.
	 */
	private BaseView bv_;
	Bitmap img_;
	int width_;
	int height_;
	protected CssStyle cssStyle_;
	
	static final int DETAIL_MAX_NUMBER = 40;
	
	// 左 右 上 下
	private int marginLeft_;
	private int marginRight_;
	private int marginTop_;
	private int marginBottom_;
	private boolean isInTable_;
	
	boolean focusable_;
	private String align;
	
	private TextPaint font_;
	String attrValue_;
	private Bitmap focusImg_;
	private String descriptionText_;
	private String detailText_;
	
	private static final int BORDER_WIDTH = 5;
	/**
	 * Added twice to each dimension in setImage and three times to the default top offset in
	 * onDraw.
	 */
	int borderWidth_ = BORDER_WIDTH;
	
	boolean isHyperLink_;
	String linkAddr_;
	int left_;
	int top_;
	private final int TEXTHEIGHT = 15;
	
	String isEncrypt_;
	
	String id_;
	
	public LPImageItem(Context context) {
		super(context);
		bv_ = (BaseView) context;
	}
	
	public LPImageItem(Context context, Bitmap img) {
		super(context);
		bv_ = (BaseView) context;
		if(img == null){
			throw new NullPointerException("The image is NULL!");
		}
		this.img_ = img;
		this.setImage(this.img_);
	}
	public void setAlign(String align) {
		this.align = align;
	}
	
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		if(bv_ instanceof BOCMainView) {
			// The extra 8 on BOCMainView matches the extra 4 added to the image x in onDraw and
			// the +8 used to center its caption.
			setMeasuredDimension(width_ + 8, height_);
		} else {
			setMeasuredDimension(width_, height_);
		}
	}
	
	public void onDraw(Canvas canvas){
		if (img_ != null) {
			// Zero margins and border 5 give 15; detail and login views use a scaled 5 instead,
			// and verifyPic draws flush at 0.
			int posY = marginTop_ + borderWidth_ * 3;
			if(bv_ instanceof BOCDetailView || bv_ instanceof LPLoginView){
				posY = LPUtils.getScaledValue(5);
			}
			if(id_ != null && "verifyPic".equals(id_)){
				posY = 0;
			}
			if (focusable_ && focusImg_ != null) {
				if(bv_ instanceof BOCMainView) {
					// Subtraction binds tighter than >>, so this halves the free width like the
					// line below: width_ 110 and image 100 give 5, plus 2 is 7, plus 4 on
					// BOCMainView is 11.
					canvas.drawBitmap(focusImg_, (width_ - img_.getWidth() >> 1) + 2 + 4, posY, this.font_);
				} else {
					canvas.drawBitmap(focusImg_, ((width_ - img_.getWidth()) >> 1) + 2, posY, this.font_);
				}
				
			}else{
				int posX ;
				//在需要用position 定位的地方，不要设置 align，否则无效
				if(align != null){
					if(align.equalsIgnoreCase("left")){
						left_ = 0;
					}else if(align.equalsIgnoreCase("right")){
						left_ = width_ - img_.getWidth();
					}else if(align.equalsIgnoreCase("center")){
						left_ = ((width_ - img_.getWidth()) >> 1);
					}
					// An align other than left, right or center leaves left_ as it was, so a
					// position set elsewhere is kept.
					posX = left_;
				}else{
					posX = ((width_ - img_.getWidth()) >> 1);
				}
				
				if(bv_ instanceof BOCMainView) {
					canvas.drawBitmap(img_, posX + 2 + 4, posY, this.font_);
				} else {
					canvas.drawBitmap(img_, posX + 2, posY, this.font_);
				}
			}
			
			// Drawn a scaled 15 below the image bottom; font_ is created only by
			// setDescriptionText, the setter that gives this text a value.
			if(descriptionText_!=null){
				this.font_.setColor(Color.BLACK);
				this.font_.setTextSize(LPUtils.getScaledValue(13));
				this.font_.setAntiAlias(true);//去锯齿 
				this.font_.setTypeface(Typeface.DEFAULT);
				if(bv_ instanceof BOCMainView) {
					if (descriptionText_.length()>4)
						canvas.drawText(descriptionText_, (width_+8 - (int)this.font_.measureText(descriptionText_) >> 1), img_.getHeight()+posY+LPUtils.getScaledValue(15), this.font_);
					else
						canvas.drawText(descriptionText_, (width_+8 - (int)this.font_.measureText(descriptionText_) >> 1), img_.getHeight()+posY+LPUtils.getScaledValue(15), this.font_);
				} else {
					// Passes the width inside both margins to abbrevString and centers the
					// returned caption within width_.
					String caption = LPUtils.abbrevString(descriptionText_, this.font_, width_ - marginLeft_ - marginRight_);
					canvas.drawText(caption, width_ - (int)this.font_.measureText(caption) >> 1, img_.getHeight()+posY+LPUtils.getScaledValue(15), this.font_);
				}
			}	
				
		}
		
	}
	
	@Override
	public String getContentText() {
		return null;
	}
	
	/**
	 * A non-null address makes the item a focusable link; null clears all three, so the focus
	 * image stops being drawn.
	 */
	void setToLink(String addr) {
		if (addr != null) {
			isHyperLink_ = true;
			linkAddr_ = addr;
			focusable_ = true;
		} else {
			isHyperLink_ = false;
			linkAddr_ = null;
			focusable_ = false;
		}
	}
	
	public void setContentText(String txt){
	}
	
	/**
	 * A null argument keeps the current bitmap and still recomputes the size from it.
	 */
	void setImage(final Bitmap img) {
		if (img != null) this.img_ = img;
		
		if(this.img_ != null){
			
			// A verifyPic bitmap is replaced by a scaled 70 by 50 copy before sizing, so the box
			// follows the scaled size.
			if(id_ != null && "verifyPic".equals(id_)){
				int width_ver = LPUtils.getScaledValue(70);
				int heigth_ver = LPUtils.getScaledValue(50);
				img_ = Bitmap.createScaledBitmap(this.img_, width_ver, heigth_ver, true);
			}
			// A 100 by 40 image with zero margins and border 5 gives width_ 110 and height_ 50.
			this.height_ = this.img_.getHeight() + this.marginTop_
					+ this.marginBottom_ + borderWidth_ * 2;
			this.width_ = this.img_.getWidth() + this.marginLeft_
					+ this.marginRight_ + borderWidth_ * 2;

			// 在UI线程中设置图片和布局参数
			RadioGroup.LayoutParams viewLayoutParams_ = (RadioGroup.LayoutParams) getLayoutParams();
			if (viewLayoutParams_ == null) {
				viewLayoutParams_ = new RadioGroup.LayoutParams(width_, height_);
			}
			final RadioGroup.LayoutParams viewLPFinal = viewLayoutParams_;
			// Runs on the host's UI thread, so setImage can be called from any thread, but the
			// bitmap appears only after it returns; params that already exist are reused without
			// being resized.
			bv_.runOnUiThread(new Runnable(){
				public void run(){
					setImageBitmap(LPImageItem.this.img_);
					setLayoutParams(viewLPFinal);
				}
			});
		}
	}
	
	@Override
	public void shrinkWidth() {
	}
	@Override
	public void cleanText() {
	}
	@Override
	public void mould() {
		CssStyle cs = cssStyle_;
		if (cs != null && cs.bgColor_ != 0) {
			setBackgroundColor(cs.bgColor_);
		}
		RadioGroup.LayoutParams viewLayoutParams_ = (RadioGroup.LayoutParams) getLayoutParams();	
		if(viewLayoutParams_ == null){
			viewLayoutParams_ = new RadioGroup.LayoutParams(0, 0);
		}
		// Full screen view width with the height from setImage, which is 0 if no image was ever
		// set.
		viewLayoutParams_.width=LPUtils.screenViewWidth_;
		viewLayoutParams_.height=height_;
		setLayoutParams(viewLayoutParams_);
	}
	public String getDescriptionText() {
		return descriptionText_;
	}
	public String getDetailText() 
	{
		return detailText_;
	}

	public Paint getFont(){
		return font_;
	}
	
	void setDetailText( String txt) 
	{
		this.detailText_ = txt;
	}
	
	void setDescriptionText(String txt){
		if(font_ == null){
			font_ = new TextPaint();
			font_.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL));
		}
		this.descriptionText_ = txt;
	}
	void setFocusImage(Bitmap focusImage) {
		this.focusImg_ = focusImage;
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
		isInTable_ = b;
	}
	@Override
	public boolean isInTable() {
		return isInTable_;
	}
	@Override
	public CssStyle getCssStyle() {
		return cssStyle_;
	}
	@Override
	public void releaseResource(final View vg) {
	    // After this, onDraw draws nothing until setImage receives a new bitmap.
	    if (focusImg_ != null && !focusImg_.isRecycled()) {
            focusImg_.recycle();
        }
	    focusImg_ = null;
        
	    if (img_ != null && !img_.isRecycled()) {
            img_.recycle();
        }
	    img_ = null;
	}
	@Override
	public void setForm(LPFormLayout lpfl) {
	}
	@Override
	public LPFormLayout getForm() {
		return null;
	}
	@Override
	public void setEncrypt(String encryptType) {
		isEncrypt_ = encryptType;
	}
}
