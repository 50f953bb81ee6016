/*
 * Draws a check box by hand rather than relying on the platform widget's own drawing. onDraw
 * paints a checked or unchecked icon from ConstantRepository, or, when either icon is missing, a
 * gradient rounded box with a path-drawn tick, and then the label cut to fit the width. The size
 * lives in width_ and height_, which onMeasure reports as is: calcuHeight sets the height at
 * construction, and shrinkWidth or mould later set the width through setWidth, which needs layout
 * params to exist. A D-pad centre press or pointerPressed toggles the checked state and repaints
 * the tab bar's content layout, and settleComponets hands that state and the four relation lists
 * to LPUtils.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * 复选框
 */
public class LPCheckBox extends CheckBox implements Component {

	/**
	 * Gap in pixels between the icon and the label; both constructors set it to 5, and it is added
	 * into shrinkWidth's width and into onDraw's text position.
	 */
	private int TEXT_MARGIN;
	int width_; // 可用宽度

	int height_; // 可用高度

	private String text_;

	private Bitmap unCheckedImg_;
	private Bitmap checkedImg_;

	boolean focus_;

	BaseView bv_;

	/**
	 * Flipped by setChecked() alongside the widget's own checked state; drawing and
	 * settleComponets read isChecked() instead.
	 */
	boolean isChecked_;

	TextPaint paint_;

	protected String backValue_;

	protected CssStyle cssStyle_;

	private boolean isInTable_;

	LPFormLayout lpfl_;

	/**
	 * Offset added to the horizontal drawing positions in onDraw, as top_ is to the vertical ones.
	 */
	int left_;

	int top_;

	/**
	 * Label colour: black from the constructors, replaced by the style's foreground colour in
	 * mould.
	 */
	int textColor_;

	/**
	 * Relation lists passed with the checked state to LPUtils.settleComponetsChild.
	 */
	String[] relaEnable_;
	String[] relaDisable_;
	String[] relaVisible_;
	String[] relaInvisible_;

	int marginTop_;
	int marginBottom_;

	private int marginLeft_;

	private int marginRight_;

	String isEncrypt_;
	String attrName_;

	String attrValue_;

	/**
	 * Both icons are fetched for this view's BaseView; onDraw uses them only when both are
	 * non-null.
	 */
	private void createImgs() {
		checkedImg_ = ConstantRepository.getCheckBoxIcon(true, bv_);
		unCheckedImg_ = ConstantRepository.getCheckBoxIcon(false, bv_);
	}

	/**
	 * The context must be a BaseView, because it is cast and kept for the icons, the tab bar and
	 * the ticker. The icons are loaded before calcuHeight so that the icon height counts toward
	 * height_.
	 */
	public LPCheckBox(Context context, String text) {
		super(context);
		bv_ = (BaseView) context;
		TEXT_MARGIN = 5;
		text_ = text;
		paint_ = new TextPaint();
		paint_.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL));
		createImgs();
		calcuHeight();
		textColor_ = Color.BLACK;
	}

	public LPCheckBox(Context context) {
		super(context);
		bv_ = (BaseView) context;
		TEXT_MARGIN = 5;
		paint_ = new TextPaint();
		paint_.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL));
		createImgs();
		calcuHeight();
		textColor_ = Color.BLACK;
	}

	/**
	 * Uses the one-argument constructor and then setText, so both text_ and the widget text are
	 * set.
	 */
	static LPCheckBox createLPCheckBox(String text, Context context) {
		LPCheckBox lpchbx = new LPCheckBox(context);
		lpchbx.setText(text);
		return lpchbx;
	}

	/**
	 * Keeps text_ and the widget text in step; onDraw rereads the widget text on each draw anyway.
	 */
	void setText(String text) {
		this.text_ = text;
		super.setText(text);
	}

	public String getContentText() {
		return super.getText().toString();
	}

	public void setContentText(String text) {
		setText(text);
	}

	public void settleComponets(BaseView bv, int index) {
		LPUtils.settleComponetsChild(bv, isChecked(), relaEnable_, relaDisable_,
				relaVisible_, relaInvisible_);
	}

	/**
	 * Only the D-pad centre key toggles the box, acting as a press at (0, 0); the method returns
	 * false in every case.
	 */
	boolean keyGameAction(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			pointerPressed(0, 0);
		}
		return false;
	}

	/**
	 * Toggles the state, runs the relation hook, then invalidates the tab bar's content layout so
	 * it is redrawn.
	 */
	void pointerPressed(int x, int y) {
		setChecked();
		settleRelationAction();
		bv_.tabBar_.getContentLayout().invalidate();
	}

	/**
	 * Flips isChecked_ and then sets the widget state to the opposite of what isChecked()
	 * returned, so each call toggles the widget once.
	 */
	void setChecked() {
		isChecked_ = !isChecked_;
		if (isChecked())
			setChecked(false);
		else
			setChecked(true);

	}

	/**
	 * Width = TEXT_MARGIN + both side margins + unchecked icon width + label width + 2. Example: a
	 * 20-pixel icon, no margins and a 60-pixel label give 5+20+60+2 = 87; if width_ is 80 the
	 * result is capped at MAX_WIDTH, and if width_ is 100, 87 is used as is.
	 */
	public void shrinkWidth() {

		// setWidth writes into the layout params, so params sized from width_ and height_ are
		// created here when none exist yet.
		LinearLayout.LayoutParams vgl = (LinearLayout.LayoutParams) getLayoutParams();
		if (vgl == null) {
			vgl = new LinearLayout.LayoutParams(width_, height_);
			setLayoutParams(vgl);
		}
		int widthBeforeText = TEXT_MARGIN + marginLeft_ + marginRight_
				+ ConstantRepository.getCheckBoxIcon(false, bv_).getWidth();

		int textWidth = 0;
		if (text_ != null) {
			// The typeface is set from the style's font weight, or from null when no style is set,
			// before the label is measured.
			BaseView.setTypeFace(paint_, cssStyle_ != null ? cssStyle_.fontWeight_ : null);
			textWidth = (int) paint_.measureText(text_);
		}
		int width = widthBeforeText + textWidth + 2;
		if (width >= width_) {
			setWidth(Math.min(width, MAX_WIDTH));
		} else {
			setWidth(width);
		}
	}

	/**
	 * Keeps width_, the view width and the layout params width equal; getLayoutParams() must not
	 * be null here.
	 */
	public void setWidth(int width) {
		super.setWidth(width);
		this.width_ = width;
		this.getLayoutParams().width = width;
	}

	/**
	 * height_ = max(icon height, text size) + 0 top + 5 bottom; for example, a 24-pixel icon and
	 * 16-pixel text give 29. Without both icons, only the text size counts.
	 */
	private void calcuHeight() {
		marginTop_ = 0;
		marginBottom_ = 5;
		int imgH = 0;
		if (checkedImg_ != null && unCheckedImg_ != null) {
			imgH = checkedImg_.getHeight();
		}
		height_ = Math.max(imgH, (int) paint_.getTextSize()) + marginTop_
				+ marginBottom_;

	}

	void settleRelationAction() {}

	/**
	 * Ignores the parent's measure specs and reports width_ by height_.
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width_, height_);
	}

	/**
	 * The label is read from the widget text on every draw, so text set through the superclass
	 * still shows.
	 */
	protected void onDraw(Canvas canvas) {
		paint_.setAntiAlias(true);
		paint_.setTypeface(Typeface.DEFAULT);
		text_ = this.getText().toString();
		int x = left_;
		int y = top_;
		x = x + marginLeft_;
		// With the margins set by calcuHeight, this places the icon at top_ + 2.
		y = y + marginTop_ + marginBottom_ - 3;
		Bitmap temp = null;
		if (checkedImg_ != null && unCheckedImg_ != null) {
			try {
				if (isChecked())
					temp = checkedImg_;
				else
					temp = unCheckedImg_;
				// A failed bitmap draw is logged, and drawing continues with the label.
				canvas.drawBitmap(temp, x, y, paint_);

			} catch (Exception ex) {
				// 容错处理/确保能合相应
				LPUtils.printException(ex);
			}
		} else {
			// no icons available: draw the box and check mark by hand
			int w, h;
			h = (int) paint_.getTextSize();
			int diameter = h;
			// The fallback box's top is (top_ + text size) / 8 by shift, without the margins; for
			// example, top_ 0 and size 16 give y = 2.
			y = (top_ + diameter) >> 3;
			h = diameter;
			int radian = 10;

			Shader shader;
			if (isChecked()) {
				shader = new LinearGradient(0.0f, y, 0.0f, y + h, new int[] {
						Color.WHITE, 0xff02400f }, null, Shader.TileMode.MIRROR);
			} else {
				shader = new LinearGradient(0.0f, y, 0.0f, y + h, new int[] {
						Color.DKGRAY, Color.WHITE }, null, Shader.TileMode.MIRROR);
			}

			paint_.setShader(shader);
			paint_.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(new RectF(x, y, x + diameter, y + h), radian,
					radian, paint_);
			paint_.setShader(null);
			// The tick and the focus outline use this colour; the gradient shader is removed first
			// so that it does not paint them.
			paint_.setColor(0xff00ff00);
			if (isChecked()) {
				Path p = new Path();

				w = diameter;
				h = diameter;
				// Tick coordinates are built from halves, quarters and eighths of the box side;
				// with a side of 16 these are 8, 4 and 2.
				int w1 = w >> 1;
				int w2 = w >> 2;
				int w3 = w >> 3;
				int h1 = h >> 1;
				int h2 = h >> 2;
				int h3 = h >> 3;

				p.moveTo(x + w2, y + h1 - h3);
				p.lineTo(x + w1 - 2, y + h1 + h3);
				p.cubicTo(x + w1 - 2, y + h1 + h3, 3 * w2 + x, h / 6 + y, x
						+ w + w2, y - h2);
				p.cubicTo(x + w + w2, y - h2, x + w + w2, y + h2 - 1, x + w
						+ w2 + 3, y + h2);
				p.cubicTo(x + w + w2 + 3, y + h2, 7 * w3 + x - 2, 3 * h3 + y
						- 1, x + w1 - 2, y + h);
				p.cubicTo(x + w1 - 2, y + h, x + w3, 5 * h3 + y, x - 3, y + h1
						+ 2);
				p.close();
				canvas.drawPath(p, paint_);
			}
			// Focus shows as a stroked outline one pixel larger than the box on each side.
			if (isFocused()) {
				paint_.setStyle(Paint.Style.STROKE);
				canvas.drawRoundRect(
						new RectF(x - 1, y - 1, x + diameter + 1, y + h + 1),
						radian, radian, paint_);

			}
		}
		// Without an icon, the label starts at height_ + TEXT_MARGIN from the left; with one, it
		// starts right after the icon.
		if (temp == null) {
			x = height_ + TEXT_MARGIN;
		} else {
			x += temp.getWidth() + TEXT_MARGIN;
		}
		y = top_ + marginTop_;
		paint_.setColor(textColor_);
		// The label is shortened by LPUtils.abbrevString to width_ - TEXT_MARGIN and drawn with
		// its baseline one text size below top_ + marginTop_.
		if (text_ != null)
			canvas.drawText(LPUtils.abbrevString(text_, paint_, width_
					- TEXT_MARGIN), x, y + paint_.getTextSize(), paint_);
	}

	public void cleanText() {}

	public void setFocus(boolean isFocus, int marginTop) {
		focus_ = isFocus;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (gainFocus) {
			// Gaining focus stops the BaseView ticker before the normal focus handling runs.
			BaseView bv = (BaseView) getContext();
			bv.stopTicker();
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public void mould() {
		CssStyle cs = cssStyle_;

		// setWidth needs layout params to exist already. The final params below use the width_
		// that setWidth stored and the height_ from the style or calcuHeight.
		if (cs != null && cs.width_ > 0) {
			if (getLayoutParams() == null) {
				setLayoutParams(new LinearLayout.LayoutParams(width_, height_));
			}
			this.setWidth(cs.width_);
		}
		// Both the widget height and height_ change, since onMeasure and the final layout params
		// read height_.
		if (cs != null && cs.height_ > 0) {
			this.setHeight(cs.height_);
			this.height_ = cs.height_;
		}
		if (cs != null && cs.fgColor_ != 0) {
			this.setTextColor(cs.fgColor_);
			this.textColor_ = cs.fgColor_;
		}
		if (cs != null && cs.fontSize_ > 0) {
			this.setTextSize(cs.fontSize_);
		}
		if (cs != null && cs.bgColor_ != 0) {
			this.setBackgroundColor(cs.bgColor_);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width_, height_);
		setLayoutParams(lp);
	}

	public void setLPHeidht(int height) {}

	public void setLPWidth(int width) {}

	public void setCssStyle(CssStyle style) {
		this.cssStyle_ = style;
	}

	public View getLPView() {
		return this;
	}

	public int getLPHeight() {
		return height_;
	}

	public int getLPWidth() {
		return width_;
	}

	public void setInTable(boolean inTable) {
		this.isInTable_ = inTable;
	}

	public boolean isInTable() {
		return isInTable_;
	}

	public CssStyle getCssStyle() {
		return cssStyle_;
	}

	/**
	 * Recycles each icon unless it is already recycled, then clears the field; after this, onDraw
	 * takes the hand-drawn branch.
	 */
	public void releaseResource(View view) {
		if (checkedImg_ != null && checkedImg_.isRecycled() == false) {
			checkedImg_.recycle();
		}
		checkedImg_ = null;
		if (unCheckedImg_ != null && unCheckedImg_.isRecycled() == false) {
			unCheckedImg_.recycle();
		}
		unCheckedImg_ = null;
	}

	public void setForm(LPFormLayout lpfl) {
		this.lpfl_ = lpfl;
	}

	public LPFormLayout getForm() {
		return lpfl_;
	}

	public void setEncrypt(String encrypt) {
		this.isEncrypt_ = encrypt;
	}
}
