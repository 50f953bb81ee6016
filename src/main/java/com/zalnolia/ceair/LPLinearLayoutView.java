/*
 * Implements a LinearLayout component that scrolls its content vertically when dragged and draws
 * an optional shape and bitmap over its children. lpsHeight_, lpsWidth_ and tableHeight_ are
 * package fields set from outside; they drive getLPHeight, getLPWidth, the drag limits and the
 * shape bounds. Most other Component methods do nothing or return null, false or 0.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class LPLinearLayoutView extends LinearLayout implements Component{
	
	public LPLinearLayoutView(Context context,int tH) {
		super(context);
		// LinearLayout skips onDraw by default; without this the shape and bitmap would never be
		// drawn.
		setWillNotDraw(false);
		tableHeight_ = tH;
	}
	/**
	 * Upper limit for the visible height plus scroll when dragging.
	 */
	int tableHeight_;
	int scrollToY_;
	int scrollY_;
	private int downY_;
	int lpsHeight_;
	int lpsWidth_;
	private ShapeDrawable drawable_;
	private Bitmap backgroundImg_;
	int styleIndex = -1;
	private Paint paint_ = new Paint();
	@Override
	public void setLPHeidht(int i) {
		
	}

	@Override
	public void setLPWidth(int i) {
		
	}

	@Override
	public void setContentText(String text) {
		
	}

	@Override
	public String getContentText() {
		return null;
	}

	@Override
	public void cleanText() {
		
	}

	@Override
	public void shrinkWidth() {
		
	}

	@Override
	public void mould() {
		
	}

	@Override
	public void setInTable(boolean isInTable) {
		
	}

	@Override
	public void setCssStyle(CssStyle cssStyle) {
		
	}

	@Override
	public CssStyle getCssStyle() {
		return null;
	}

	@Override
	public int getLPHeight() {
		return lpsHeight_;
	}

	@Override
	public int getLPWidth() {
		return lpsWidth_;
	}

	@Override
	public View getLPView() {
		// Returns null, unlike LPLabel, so callers get no view from this component.
		return null;
	}

	@Override
	public boolean isInTable() {
		return false;
	}

	 @Override
     public boolean onTouchEvent(MotionEvent event) {
         int touchEvent = event.getAction();
         switch (touchEvent) {
         case MotionEvent.ACTION_DOWN:
             // A drag is measured from the finger's first point and the scroll at that time.
             downY_ = (int) event.getY();
             scrollY_ = getScrollY();
             super.onTouchEvent(event);
             break;
         case MotionEvent.ACTION_MOVE:
             // scrollToY_ is how far the finger has gone up since it went down. Moving down is
             // clamped so lpsHeight_ plus the scroll stays within tableHeight_. Example: 500, 300,
             // 150 and 100 scroll to 200. A move above 0 is ignored rather than clamped.
             scrollToY_ = downY_ - (int) event.getY();
             if (scrollToY_  > 0){
                 // 向下
                 if (lpsHeight_ + scrollY_ < tableHeight_){
                     if (lpsHeight_ + scrollY_ + scrollToY_ < tableHeight_) {
                         scrollTo(0, scrollY_ +scrollToY_);
                     } else {
                         scrollTo(0, tableHeight_ - lpsHeight_);
                     }
                 }
             } else {
                 // 向上
                 if (scrollY_ + scrollToY_ >= 0) {
                     scrollTo(0, scrollY_ + scrollToY_);
                 }
             }
             break;
         default:
             super.onTouchEvent(event);
             break;
         }
         // Every event reports handled, so the view keeps receiving the whole gesture.
         return true;
     }
	 
	 @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawable_ != null) {
			// The shape is offset by the current scroll so it stays over the visible area. The
			// bitmap is drawn at content origin and scrolls with the content.
			int scrolly = getScrollY();
			int height = scrolly + lpsHeight_;
			drawable_.setBounds(0, scrolly, lpsWidth_, height);
			drawable_.draw(canvas);
		}
		if (backgroundImg_ != null) {
			canvas.drawBitmap(backgroundImg_, 0, 0, paint_);
		}
	}

	/**
	 * Stored only; it appears on the next draw.
	 */
	public void setShape(ShapeDrawable shape) {
		this.drawable_ = shape;
	}
	
	public void setBackgroundImg(Bitmap bitmap) {
		this.backgroundImg_ = bitmap;
	}
	
	 public void releaseResource(View topView) {
			// Recycles the bitmap only if not already recycled, so it must not be drawn
			// afterwards, then passes topView to LPUtils.releaseResource.
			if (backgroundImg_ != null&&!backgroundImg_.isRecycled()) {
				backgroundImg_.recycle();
				backgroundImg_=null;
			}
			backgroundImg_=null;
			LPUtils.releaseResource(topView);
	}

	@Override
	public void setForm(LPFormLayout lpfl) {
		
	}
	@Override
	public LPFormLayout getForm() {
		return null;
	}

	@Override
	public void setEncrypt(String encrypt) {
	}
}
