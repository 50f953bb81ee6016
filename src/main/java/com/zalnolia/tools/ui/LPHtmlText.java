/*
 * Text component that either scrolls its text in a loop or draws pre-split lines, and acts as a
 * link. The inner TextView draws via drawMoveStr when the "loop" property is "true", otherwise
 * from stringArr_, spacing lines by blankY_ and SPACE_Y_. A D-pad centre release or a touch
 * release marks the text clicked. A touch release runs the "onclick" property when it is set and
 * otherwise, like the key, follows href through dealWithLink. Touch releases closer together than
 * jetLag_ milliseconds are dropped.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.zalnolia.tools.utils.Utils;

import java.util.Vector;

public class LPHtmlText extends Component {
	/** 文字之Y轴缩放比率 */
	static final float Y_MARGIN = 1.3f;
	String linkAddr_;
	protected int clickedColor_;
	private boolean isTrimHeadBlank_;
	/**
	 * Computed once when the class loads, from the screen width at that time.
	 */
	private static int MAX_PARAGRAPH_WIDTH = SCREENWIDTH - 10;
	private static int ADDW = 3;
	protected CssStyle cssStyle_;
	public CssStyle pseudoStyle_;

	private boolean isBreakWord_;

	public LPHtmlText() {

	}

	private Vector strings_;
	int top_, left_;
	boolean isHyperLink_;
	boolean focus_;

	String isEncrypt_;

	private int currentSelect_ = -1;
	protected boolean isClicked_ = false;
	private int totalLink_;

	void setToLink(String uri) {
		linkAddr_ = uri;
	}

	public int getLPHeight() {
		return height_;
	}

	public int getLPWidth() {
		return width_;
	}
		
	/**
	 * Reads href into linkAddr_, underlines the text and makes the layout 2 pixels taller; any
	 * failure is only logged.
	 */
	public void mouldH() {
		try {
			super.mouldH();
			linkAddr_ = getPropertyByName("href");
			getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			reSetTextViewLayoutParams();
			AbsoluteLayout.LayoutParams ll = (AbsoluteLayout.LayoutParams)getLayoutParams();
			ll.height = ll.height + 2;
			this.setLayoutParams(ll);
		} catch (Exception e) {
			Utils.printException(e);
		}
	}
	
	public void setBackgroundColor(int color) {
		realView_.setBackgroundColor(color);
	}

	public void setFocusable(boolean b) {
		realView_.setFocusable(b);
	}

	public int getHeight() {
		return realView_.getHeight();
	}

	public int getWidth() {
		return realView_.getWidth();
	}

	public void initRealView(Activity activity, String text) {
		realView_ = new MyLPHtmlText(activity, text);
	}
	
	public void releaseResource(Component parent) {
		super.releaseResource(parent);
		if (strings_ != null) {
			strings_.clear();
			strings_ = null;
		}
	}
	
	public class MyLPHtmlText extends TextView implements CompositedComponent {

		public MyLPHtmlText(Context context, String text) {
			super(context);
			property_.put("text", text);
			setText(text);
			setFocusableInTouchMode(true);
			totalLink_ = 0;
		}

		public Component composited() {
			return LPHtmlText.this;
		}

		public boolean onKeyUp(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				isClicked_ = true;
				dealWithLink(linkAddr_, (Activity) getContext());
				return true;
			}
			}
			return super.onKeyUp(keyCode, event);
		}

		/**
		 * Centre-key down is consumed, so only its release in onKeyUp acts as a click.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				return true;
			}
			}
			return super.onKeyDown(keyCode, event);
		}

		protected void onDraw(Canvas canvas) {
			if (getPropertyByName("loop").toString().equalsIgnoreCase("true")) {
				TextPaint textPaint =  getPaint();
				// The baseline is half of height plus text size, e.g. height 40 and size 20 give
				// 30, which centres the text vertically.
				drawMoveStr(this, canvas, getWidth(),
						textPaint, (String) getText(),
						0,
						(int) (getHeight() + textPaint.getTextSize()) >> 1);
			} else {
				paint_ = getPaint();
				paint_.setAntiAlias(true);
				// The line step uses three quarters of the text size: 20 becomes 60 >> 2 = 15.
				int fontSize = (int) (paint_.getTextSize() * 3) >> 2;
				int line = 0;
				if (stringArr_ == null) {
					return;
				}
				line = stringArr_.length;
				// A single line ignores blankY_ and is placed halfway between the step and the
				// view height, e.g. (15 + 40) >> 1 = 27.
				if (line == 1) {
					blankY_ = 0;
					fontSize = (fontSize + getHeight()) >> 1;
				}
				if (cssStyle_ != null) {
					cssStyle_.getProperty("width");
				}
				// The first baseline is the scaled top blank plus one step; each later line adds
				// the scaled SPACE_Y_ gap and another step.
				float lastStartY = Utils.getScaledValueY(blankY_) + fontSize;
				for (int i = 0; i < line; i++) {
					if (i > 0) {
						lastStartY = lastStartY
								+ (Utils.getScaledValueY(SPACE_Y_) + fontSize);
					}
					canvas.drawText(stringArr_[i], 0, lastStartY, paint_);
				}
			}

		}

		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:{
				yDown_ = event.getY();
				requestFocus();
			}
                return true;
            case MotionEvent.ACTION_MOVE:{
				moveY(yDown_, event.getY());
			}
                break;
            case MotionEvent.ACTION_UP: {
				long currentTime = System.currentTimeMillis();
				long deltaTime = (currentTime - LASTCLICKTIME);
				// A negative gap means the clock went back; the time is reset and the click still
				// counts.
				if (deltaTime < 0) {
					LASTCLICKTIME = currentTime;
				} else if (deltaTime < jetLag_) {
					LASTCLICKTIME = currentTime;
					return false;
				} else {
					LASTCLICKTIME = currentTime;
				}			
				isClicked_ = true;
				// A non-empty onclick handler takes precedence over the link.
				if (!"".equals(getPropertyByName("onclick"))) {
					onClick(composited().property_.get("onclick"));
				} else {
					return dealWithLink(linkAddr_,
							(Activity) realView_.getContext());
				}
			}
                break;
            default:
                return super.onTouchEvent(event);
            }
            return false;
		}
	}

}
