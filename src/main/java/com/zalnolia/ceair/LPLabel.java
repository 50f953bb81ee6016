/*
 * Implements a text label component that sizes itself from a CssStyle, splits its text into lines
 * and draws them itself, scrolls over-long text sideways under a finger drag, and passes presses
 * to the hosting BaseView's listener. The constructors require the Context to be a BaseView. After
 * setCssStyle, mould copies sizes and colours from the style and calls reSetLabelLayoutParams.
 * That method computes width and height, fills stringArr_ with LPUtils.getParagraph and wraps the
 * label in selfLayout_, which getLPView then returns. onDraw draws either messageText_ in a fixed
 * style when flag_ is set, or the stringArr_ lines.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

public class LPLabel extends TextView implements Component {
  
	/**
	 * May be null, and every read checks for that; setting it has no visible effect until mould
	 * runs.
	 */
	protected CssStyle cssStyle_;

	public CssStyle pseudoStyle_;

	private String[] label_;

	protected int clickedColor_;

	private LPFormLayout lpfl_;
	
	/** 
	 * @解析标签文本
	 */
	boolean isTagParse_ = false;
	
	/**
	 * @设置解析需要的值
	 */
	boolean isValueLabel_ = false;

	int textColor_;
	protected boolean isClicked_;

	private BaseView bv_;
	private String[] text_;
	TextPaint labelFont_;

	private int anchor_;
	/** whether the label is placed inside a table. */
	private boolean isInTable_;

	/**
	 * -1 means the style gave no absolute width, and mould then limits width_ to the screen.
	 */
	int width_a_ = -1;
	/**
	 * Set by mould and reSetLabelLayoutParams and returned unchanged by getLPWidth and
	 * getLPHeight.
	 */
	int width_, height_;
	private int marginBottom_, marginTop_;

	/** Displaying text to be displayed in label. * */
	String messageText_;

	String caption_;

	boolean isHyperLink_;

	int delaytime_;

	/** Is Display callback time label */
	boolean isCountDown_;

	String labelName_;

	String[] relaUnfocusable_, relaDismiss_;

	/** attribute name of html. */
	String attrName_;

	/** attribute value of html. */
	String attrValue_;

	String labelText_;
	
	/** whether the Text is encrypt or not  **/
	String isEncrypt_;
	
	public void setEncrypt(String encrypt) {
		isEncrypt_ = encrypt;
	}


	private boolean isLabelIndianFile_;

	int left_, top_;

	boolean focus_;

	String linkAddr_;

	private boolean isSingleLine_;

	public LPLabel(Context context) {
		super(context);
		// Throws ClassCastException unless the label is created with a BaseView as its Context.
		bv_ = (BaseView) context;
		setTextColor(Color.WHITE);
		labelFont_ = this.getPaint();
		labelFont_.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL));
		isRollNotStop = false;
	}

	public LPLabel(Context context, String text, boolean isHyperLink, boolean isSingleLine,
			boolean isFocusable) {
		super(context);
		bv_ = (BaseView) context;
		setSingleLine(isSingleLine);
		setFocusable(isFocusable);
		setFocusableInTouchMode(isFocusable);
		setMinHeight(ConfigManager.SIZE_SMALL + 4);
		setTextColor(Color.WHITE);
		labelFont_ = this.getPaint();
		// labelName_ is filled only for focusable labels.
		if (isFocusable) {
			labelName_ = text;
		}
		labelFont_.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL));
		// Unlike the three-argument constructor, this goes through setContentText, so messageText_
		// is set for the flag_ branch of onDraw.
		setContentText(text);
		isRollNotStop = false;
	}

	public LPLabel(Context context, String text, boolean isFocusable) {
		super(context);
		bv_ = (BaseView) context;
		setFocusable(isFocusable);
		setFocusableInTouchMode(isFocusable);
		setMinHeight(ConfigManager.SIZE_SMALL + 4);
		setText(text);
		this.isRollNotStop = false;
		setTextColor(Color.WHITE);
		labelFont_ = this.getPaint();
		if (isFocusable) {
			labelName_ = text;
		}
		labelFont_.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL));
	}

	public String getContentText() {
		return super.getText().toString();
	}

	public void setContentText(String text) {
		messageText_ = text;
		setText(messageText_);
	}

	/**
	 * Height is lines times line height plus both margins. With label_ set, it is either raised to
	 * at least the font size or grows by one font size per label_ entry. Example: 2 lines of 20
	 * px, no margins, 16 px font and three entries give 40 + 48 = 88.
	 */
	protected void calculateHeight() {
		height_ = getLineCount() * getLineHeight() + marginTop_ + marginBottom_;
		if (label_ != null) {
			if (isLabelIndianFile_) {
				height_ = (int) Math.max(height_, labelFont_.getTextSize());
			} else {
				height_ += labelFont_.getTextSize() * label_.length;
			}
		}
	}

	public void setLPHeidht(int i) {
		
	}

	public void setLPWidth(int i) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The centre key is consumed here without calling super, so the press takes effect only in
		// onKeyUp.
		boolean isAction = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			isAction = true;
			break;
		default:
			isAction = super.onKeyDown(keyCode, event);
			break;
		}
		return isAction;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isAction = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// bv_.tabBar_ must be non-null, and the index is stored before the listener runs so
			// the listener can read it.
			bv_.currentItem_ = bv_.tabBar_.indexOfContentChild(this);
			isAction = pointerPressed(bv_);
			break;
		default:
			isAction = super.onKeyUp(keyCode, event);
			break;
		}
		return isAction;
	}

	/**
	 * Toggles rolling on press, fires the component action and scrolls
	 * over-long text horizontally while moving.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isAction = false;
		int touchEvent = event.getAction();
		int x = (int) event.getX();
		// oldX and deltaX are fields, so values set under ACTION_DOWN are kept for ACTION_MOVE.
		switch (touchEvent) {
		case MotionEvent.ACTION_DOWN:
			// Each press flips rolling: a press while rolling stops it, and otherwise rolling
			// starts only if the text is at least MAXLENGTH wide.
			if (isRollNotStop) {
				isRollNotStop = false;
			} else {
				if (labelFont_.measureText(getText().toString()) >= MAXLENGTH) {
					isRollNotStop = true;
				}
			}
			oldX = getScrollX();
			deltaX = (int) event.getX();
			this.requestFocus();
			invalidate();
			// Returning false on DOWN makes Android stop delivering the rest of the gesture, so
			// hidden or unfocusable labels get no MOVE or UP.
			isAction = isFocusable() && this.getVisibility() == View.VISIBLE;
			break;
		case MotionEvent.ACTION_UP:
			// The tab bar index is recorded before the action fires.
			bv_.currentItem_ = bv_.tabBar_.indexOfContentChild(this);
			isAction = pointerPressed(bv_);
			break;
		case MotionEvent.ACTION_MOVE:
			// The font weight is applied before measuring so the measured width matches the drawn
			// glyphs.
			BaseView.setTypeFace(labelFont_, cssStyle_ != null ? cssStyle_.fontWeight_ : null);
			if (getContentText() != null) {
				int tempWidth = (int) (labelFont_.measureText(getContentText().toString()) + 5);
				if (tempWidth > width_) {
					// This shifts x by any scroll change since the last event; it is zero when
					// nothing else has scrolled the view.
					x += oldX - getScrollX();
					// The finger moved right, so the view scrolls back toward 0 and stops there.
					// Example: oldX 30, previous x 100 and new x 110 give a scroll of 30 - 10 =
					// 20.
					if (x - deltaX > 0) {
						if (x - deltaX > oldX) {
							deltaX = 0;
						} else {
							deltaX = oldX - x + deltaX;
						}
						this.scrollTo(deltaX, 0);
					} else {
						// The finger moved left, so the view scrolls right, capped at tempWidth -
						// width_ + 5. Example: tempWidth 400, width_ 300, oldX 50, previous x 100
						// and new x 80 give a scroll of 70, within the cap of 105.
						if (tempWidth > width_ - 5 + oldX) {
							if (deltaX - x > tempWidth - width_ - oldX + 5) {
								deltaX = tempWidth - width_ + 5;
							} else {
								deltaX = deltaX - x + oldX;
							}
							this.scrollTo(deltaX, 0);
						}
					}
				}
			}
			// Stored for the next MOVE, so each move scrolls only by the distance since the
			// previous event.
			oldX = getScrollX();
			deltaX = (int) event.getX();
			break;
		default:
			isAction = super.onTouchEvent(event);
			break;
		}
		return isAction;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// labelFont_ is the TextView's own paint, so the 15 px size, alignment and colour set here
		// stay on the view after this draw.
		if (flag_ != null) {
			labelFont_.setTextSize(15f);
			labelFont_.setTextAlign(Paint.Align.LEFT);
			labelFont_.setAntiAlias(true);
			labelFont_.setTypeface(Typeface.DEFAULT);
			if (flag_.equalsIgnoreCase("msgNO")) {
				labelFont_.setColor(Color.RED);
			} else {
				labelFont_.setColor(Color.BLACK);
			}
			// Draws at baseline 17 px from x 0. It needs messageText_, which only setContentText
			// assigns.
			canvas.drawText(messageText_, 0, 5 + 12, labelFont_);
		} else {
			
			// super.onDraw is never called, so the TextView's own text rendering is replaced by
			// the lines drawn below.
			onDrawNormal(canvas);
		}
	}

	private void onDrawNormal(Canvas canvas) {
		labelFont_.setAntiAlias(true);

		// The paint takes the colour already in place; the setTextColor below reaches the paint on
		// a later draw.
		labelFont_.setColor(this.getTextColors().getDefaultColor());

		if (this.cssStyle_ == null) {
			this.setTextColor(Color.BLACK);
		} else if (this.cssStyle_.fgColor_ == 0X00) {
			this.setTextColor(Color.BLACK);
		} else {
			this.setTextColor(this.cssStyle_.fgColor_);
		}

		labelFont_.setTypeface(Typeface.DEFAULT);
		float coordinate_y = 0;
		// A changeHeight_ of "true" pushes the first baseline 4 px lower.
		if (changeHeight_ != null && changeHeight_.equalsIgnoreCase("true")) {
			coordinate_y = labelFont_.getTextSize() + 4;
		} else {
			coordinate_y = labelFont_.getTextSize();
		}
		float text_height = coordinate_y;

		// Nothing is drawn unless both the split lines and a style exist.
		if (stringArr_ != null && cssStyle_ != null) {
			if (cssStyle_ != null && cssStyle_.textAlign_ != null
					&& cssStyle_.textAlign_.equals("right")) {
				for (int i = 0; i < stringArr_.length; i++) {
					if (i > 0) {
						// Each later line is one text height plus 5 px lower. With a 16 px font
						// the baselines are 16, 37 and 58.
						coordinate_y += text_height + 5;// 行
					}
					// For right alignment, each line starts at width_ minus its own measured
					// width.
					canvas.drawText(stringArr_[i], width_
							- labelFont_.measureText(stringArr_[i]), coordinate_y,
							labelFont_);
				}
			} else {
				for (int i = 0; i < stringArr_.length; i++) {
					if (i > 0) {
						coordinate_y += text_height + 5;// 行
					}
					// A line equal to "ryt_phr" is not drawn, but it still takes up its vertical
					// slot.
					if (!"ryt_phr".equalsIgnoreCase(stringArr_[i])) {
						canvas.drawText(stringArr_[i], 0, coordinate_y,
								labelFont_);
					}
				}
			}
		}
	}

	/**
	 * Returns the listener's result. It returns false for a hidden or unfocusable label, when
	 * there is no listener, or when the listener throws, since the exception is swallowed.
	 */
	boolean pointerPressed(BaseView bv) {
		boolean isHandle = false;
		if (isFocusable() && this.getVisibility() == View.VISIBLE) {
			try {
				if (bv.listener_ != null) {
					isHandle = bv.listener_.componentAction(this,
							(BaseView) this.getContext());
				}
			} catch (Exception e) {
			}
		}
		return isHandle;
	}

	public void shrinkWidth() {

	}

	public void cleanText() {

	}

	/**
	 * Only records the flag; mode is not read.
	 */
	public void setFocus(boolean isFocus, int mode) {
		focus_ = isFocus;
	}

	@Override
	public void mould() {
		CssStyle cs = cssStyle_;
		if (cs != null && 0 < cs.width_) {
			width_ = cs.width_;
		}
		if (cs != null && 0 < cs.height_) {
			height_ = cs.height_;
		}
		if (cs != null && 0 < cs.width_a_) {
			width_a_ = cs.width_a_;
		}
		if (cs != null && 0 != cs.fgColor_) {
			setTextColor(cs.fgColor_);
		}
		// Without an absolute width, width_ is capped at the screen width minus 24. Example: a 480
		// px screen and a 500 px style width give 456. An absolute width always replaces width_.
		if (width_a_ == -1 && width_ > (LPUtils.screenOneWidth_ - 12 * 2)) {
			width_ = LPUtils.screenOneWidth_ - 12 * 2;
		} else if (cs != null && 0 < cs.width_a_) {
			width_ = width_a_;
		}
		if (cs != null && 0 < cs.fontSize_) {
			// setTextSize stores the size in scaled units, then the second call sets the same
			// paint to the raw value, which is the value that remains.
			setTextSize((float) cs.fontSize_);
			labelFont_.setTextSize((float) cs.fontSize_);
		}
		if (cs != null && 0 != cs.bgColor_) {
			setBackgroundColor(cs.bgColor_);
		}
		// Runs last because it reads the width_ and height_ settled above.
		reSetLabelLayoutParams();
	}

	private void reSetLabelLayoutParams() {
		String str_Text = getContentText();
		LinearLayout.LayoutParams viewLayout = null;
		try {
			// Layout params of any other class throw here; the exception is logged and fresh
			// params are used.
			viewLayout = (LinearLayout.LayoutParams) this.getLayoutParams();
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		if (viewLayout == null) {
			viewLayout = new LinearLayout.LayoutParams(width_,
					height_);
		}
		BaseView.setTypeFace(labelFont_, cssStyle_ != null ? cssStyle_.fontWeight_ : null);
		// An explicit style width is used as is. Labels with flag_ set are instead sized to a
		// fixed sample string minus 8 px.
		if (cssStyle_ == null || cssStyle_.width_ > 0 || cssStyle_.width_a_ > 0) {
			if (this.flag_ != null) {
				viewLayout.width = (int) (labelFont_
						.measureText("(序号12345678)") - 8);
			} else {
				viewLayout.width = this.width_;
			}
		} else {
			// css没有宽度属性，根据文本长度设定控件宽度
			width_ = (int) (labelFont_.measureText(str_Text) + 5);
			if (width_ < Component.MAX_ROW_WIDTH - 25) {
				viewLayout.width = width_;
			} else {
				viewLayout.width = Component.MAX_ROW_WIDTH - 25;
				width_ = viewLayout.width;
			}
		}
		
		//如果lineBreakMode == yes，表示一行显示不下时，需要截取...
		if (null != lineBreakMode_ && lineBreakMode_.equalsIgnoreCase("yes")) {
			String tempText = getContentText();
			// The text is shortened to fit width_, then split using the width of the full original
			// text.
			tempText = LPUtils.abbrevString(tempText, labelFont_, width_);
			stringArr_ = LPUtils.getParagraph(tempText, labelFont_,
					(int) labelFont_.measureText(str_Text), "");
		}else{
			stringArr_ = LPUtils.getParagraph(getContentText(), labelFont_,
					width_, "");
		}
		if (stringArr_ != null) {
			int count = stringArr_.length;
			// Each line takes the font size plus 5 px. Example: 3 lines at 16 px give 63.
			int totalheight = (int) ((labelFont_.getTextSize() + 5) * count);
			viewLayout.height = totalheight;
		}
		
		// css高度优先于按行数计算的高度
		if (!(this.cssStyle_ == null || this.cssStyle_.height_ <= 0)) {
			viewLayout.height = height_;
		}
		// This scaled 2 px is added after the style height too, so the final height is always 2
		// scaled px above either source.
		viewLayout.height += LPUtils.getScaledValue(2);
		width_ = viewLayout.width;
		height_ = viewLayout.height;

		// Detaching from the previous wrapper first lets mould run more than once without the
		// label having two parents.
		if (selfLayout_ != null) {
			BaseView.removeViewsStepByStep(selfLayout_, this);
		}
		// Without a style, left_ is not set. It
		// also changes left_ on the shared style object.
		if (cssStyle_ != null) {
			cssStyle_.left_ = 10;
		}
		// From here on getLPView returns this wrapper rather than the label.
		selfLayout_ = BaseView.createSelfLayout(bv_, viewLayout, cssStyle_, this);
		viewLayout.topMargin = 0;
		this.setGravity(Gravity.CENTER_VERTICAL);// 行中间居中
		this.setLayoutParams(viewLayout);
	}

	private LinearLayout selfLayout_;
	/**
	 * Touch state kept between events: the scroll offset and the finger x at the previous event.
	 */
	private int deltaX, oldX;
	String offset_;

	/** Indicates that the Label Context continuous scroll display */
	boolean isRollNotStop;

	/** Display length */
	private static final int MAXLENGTH = LPUtils.screenViewWidth_;
	final private int OFFSET_Y = 2;// 调整文字格式参数

	final int SPACE_Y = 5;
	String lineBreakMode_;
	String changeHeight_;
	String flag_;
	String[] stringArr_;

	/**
	 * Counts wrapped lines. It returns 0 for null or empty text, a null font or a non-positive
	 * width. Each line runs up to the next newline or the end of the text and is shortened one
	 * character at a time until it fits. With splitChars given, the break moves back to just after
	 * the last split character, or stays put if there is none. Example: "abcdef" with room for 4
	 * characters gives "abcd" and "ef", so 2. An exception is logged and the lines counted so far
	 * are returned.
	 */
	int getLabelLineCount(String strSource, Paint font, int width,
			String splitChars) {
		int lineCount = 0;
		int charIndex;
		String temp = strSource;
		if (!(strSource == null || font == null || width <= 0
				|| strSource.equals(""))) {
			Vector lines = new Vector();
			try {
				while (!temp.equals("")) {
					boolean path = false;
					charIndex = temp.indexOf("\n");
					if (charIndex == -1) {
						charIndex = temp.length();
						if (font.measureText(temp) > width) {
							path = true;
						} else {
							path = false;
						}
					}
					// A segment that ends at a newline is checked against the width as well.
					if (charIndex > 0
							&& font.measureText(temp.substring(0, charIndex)) > width) {
						path = true;
					}
					if (path) {
						while (font.measureText(temp.substring(0, charIndex)) > width) {
							charIndex--;
						}
						if (!splitChars.equals("")) {
							int temp_i = charIndex;
							do {
								if (splitChars.indexOf(temp.charAt(charIndex - 1)) != -1) {
									break;
								}
								charIndex--;
							} while (charIndex != 0);
							if (charIndex == 0) {
								charIndex = temp_i;
							}
						}
					}
					lines.addElement(temp.substring(0, charIndex));
					if (charIndex == temp.length()) {
						temp = "";
						continue;
					}
					// The newline is consumed so it does not begin the next line.
					if (temp.charAt(charIndex) == '\n') {
						temp = temp.substring(charIndex + 1);
						continue;
					}
					temp = temp.substring(charIndex);
				}
			} catch (Exception e) {
				LPUtils.printException(e);
			}
			if (lines.size() > 0) {
				lineCount = lines.size();
			}
		}
		return lineCount;
	}

	/**
	 * Only drops the split lines; topView is not used.
	 */
	public void releaseResource(View topView) {
		stringArr_ = null;
	}

	public void removeSelfLayout() {
		if (selfLayout_ != null) {
			BaseView.removeViewsStepByStep(selfLayout_, this);
		}
		// Clearing the field makes getLPView fall back to returning the label itself.
		selfLayout_ = null;
	}

	@Override
	public void setCssStyle(CssStyle cssStyle) {
		this.cssStyle_ = cssStyle;
	}

	@Override
	public View getLPView() {
		if (this.selfLayout_ != null) {
			return selfLayout_;
		} else {
			return this;
		}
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
	public void setInTable(boolean isTable) {
		this.isInTable_ = isTable;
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
	public void setForm(LPFormLayout lpfl) {
		this.lpfl_ = lpfl;
	}
	public LPFormLayout getForm() {
		return lpfl_;
	}
}
