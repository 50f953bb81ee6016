/*
 * A radio button that draws itself in one of three modes, chosen by which fields are set: a slice
 * of a segmented bar when attrSegment_ is set, an account row of number, name and bank when
 * attrSearchkey_ is set, or an icon followed by text otherwise. onMeasure and onDraw read the same
 * fields to pick the mode, and mould sizes the view from its CssStyle, building the segment
 * bitmaps from its SegmentLinearLayout parent. Checking goes through setCheckedManually, which
 * first unchecks the whole group, either the segment parent's children or every radio with the
 * same groupName_ in the BaseView widget list, and then applies the related enable, disable and
 * visibility lists. A touch release either hands the option to LPSelect, sorts a named LPTable and
 * then checks, or just checks.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class LPRadio extends RadioButton implements Component {

	/**
	 * Bitmap for the checked segment, cut from the left half of the segment_radio_all drawable and
	 * then stretched to this segment's size; releaseResource recycles it.
	 */
	Bitmap activityIcon_;

	/**
	 * Bitmap for the unchecked segment, cut from the right half of the same drawable and stretched
	 * in the same way.
	 */
	Bitmap inactivityIcon_;

	/**
	 * Drawing origin that onDraw passes to every paint method; mould also adds left_ into the
	 * natural width.
	 */
	int top_;

	int left_;

	/**
	 * Starts at text size plus twice Y_MARGIN, and is replaced by the CSS height or by the segment
	 * icon height.
	 */
	int height_;

	/**
	 * Starts at Component.MAX_WIDTH; mould narrows it to the CSS width, the natural text width, or
	 * one segment's share.
	 */
	int width_;

	/**
	 * Re-read from the view's text colors on every draw.
	 */
	int textColor_;

	TextPaint paint_;

	/**
	 * Holds the last value given to setCheckedManually; calls that go straight to setChecked leave
	 * it as it was.
	 */
	boolean isChecked_;

	/**
	 * Value handed to the LPSelect option when this radio is released in search-key mode.
	 */
	String attrValue_;

	String attrName_;

	/**
	 * When non-null, onDraw paints a segment and mould builds the segment bitmaps.
	 */
	String attrSegment_;

	/**
	 * Set by makeSegmentRadio when segmentIndex_ equals the segment count; it suppresses the
	 * right-hand separator line.
	 */
	boolean isTheLastSegment;

	/**
	 * Radios in vWidgetArray_ that share an equal groupName_ uncheck each other in resetMutex.
	 */
	String groupName_;

	/**
	 * Highlight flag set through setFocus, separate from Android focus; both can turn the text and
	 * ring blue or green.
	 */
	boolean focus_;

	protected static final int Y_MARGIN = 5;

	/**
	 * attrName_ of the LPTable to sort when this radio is released.
	 */
	String selectSort_;

	/**
	 * "sortprice" or "sorttime" choose the sort; any other value sorts nothing.
	 */
	String sortKey_;

	/**
	 * This segment's share of the bar: width_ divided by the parent's child count.
	 */
	int segmentWidth_;

	/**
	 * Position in the segment bar: 1 gives the left cap, a value equal to the segment count gives
	 * the right cap, and any other value gives a plain middle piece.
	 */
	int segmentIndex_;

	/**
	 * The constructing context cast to BaseView, so the constructor throws ClassCastException for
	 * any other context.
	 */
	BaseView bv_;
	/**
	 * When non-null, selects account-row drawing, a measured height two pixels taller, and
	 * LPSelect handling on release.
	 */
	String attrSearchkey_;
	String recAccountNumber_;
	String recName_;
	String text_;
	/**
	 * Only read in search-key mode; it enables parsing of the text, and "true" makes the measured
	 * height two text lines.
	 */
	String recMultiLine_;
	/**
	 * These four lists are passed with the checked state to LPUtils.settleComponetsChild whenever
	 * the radio gets checked.
	 */
	String[] relaEnable_;
	String[] relaDisable_;
	String[] relaVisible_;
	String[] relaInvisible_;
	String forceDisable_;
	String attrReitem;
	private boolean isInTable_;
	protected CssStyle cssStyle_;
	LPFormLayout lpfl_;
	protected String backValue_;
	final int xRadius_ = 10;
	final int yRadius_ = 10;

	/**
	 * Gap between the icon and the text; it is also counted in the natural width.
	 */
	private int TEXT_MARGIN = 10;
	String recBank_;

	/**
	 * A caller's paint is kept, but its text size is forced to SIZE_SMALL; with a scaled size of
	 * 20 and Y_MARGIN 5, height_ becomes 30.
	 */
	public LPRadio(Context context, String text, TextPaint paint, String groupName,
			String selectSort, String sortKey) {
		super(context);
		bv_ = (BaseView) context;
		this.init();
		setText(text);
		if (paint == null) {
			paint = new TextPaint();
			paint.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL));
			paint.setTypeface(Typeface.DEFAULT);
		}
		paint_ = paint;
		paint_.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL));
		width_ = Component.MAX_WIDTH;
		height_ = (int) (paint_.getTextSize() + Y_MARGIN * 2);

		setChecked(false);

		groupName_ = groupName;
		this.selectSort_ = selectSort;
		this.sortKey_ = sortKey;
		this.setFocusableInTouchMode(true);
		ConstantRepository.getRadioBoxIcon(true, bv_);
	}

	/**
	 * Factory that passes its arguments straight to the constructor in the same order.
	 */
	static LPRadio createLPRadio(Context context, String text, TextPaint f, String gn,
			String ss, String sk) {
		return new LPRadio(context, text, f, gn, ss, sk);
	}

	/**
	 * Clears any focus and makes the view focusable before text and paint are set.
	 */
	private void init() {
		clearFocus();
		setFocusable(true);
	}

	public String getContentText() {
		return super.getText().toString();
	}

	public void setContentText(String text) {
		setText(text);
	}

	/**
	 * Delegates with index 0; settleComponetsRadio ignores the index and uses only the current
	 * checked state.
	 */
	void settleComponets(BaseView bv) {
		settleComponetsRadio(bv, 0);
	}

	public void settleComponetsRadio(BaseView bv, int index) {
		LPUtils.settleComponetsChild(bv, isChecked(), relaEnable_, relaDisable_, relaVisible_,
				relaInvisible_);
	}

	/**
	 * In multi-line account mode the width is 270/320 of the screen: on a 480-pixel screen that is
	 * 405. The "true" height is two scaled small text sizes plus 20, so a size of 20 gives 60.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (recMultiLine_ != null) {
			width_ = (int) (LPUtils.screenWidth_ * 270 / 320f);
			if (recMultiLine_.equalsIgnoreCase("true")) {
				setMeasuredDimension(width_, LPUtils.getScaledValue(ConfigManager.SIZE_SMALL) * 2 + 20);
			} else
				setMeasuredDimension(width_, height_ + 2);
		} else if (attrSearchkey_ != null) {
			setMeasuredDimension(width_, height_ + 2);
		} else
			setMeasuredDimension(width_, height_);
	}

	/**
	 * The mode is chosen by the same null tests as onMeasure; RadioButton's own onDraw is not
	 * called, so its button and text are not drawn.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (attrSegment_ != null) {
			paintSegment(canvas, left_, top_);
		} else if (attrSearchkey_ != null) {
			paintSearchKey(canvas, left_, top_);
		} else {
			paintText(canvas, left_, top_);
		}
	}

	/**
	 * In multi-line mode the text reads as "numLabel,nameLabel#number,name[,bank]"; for example,
	 * "A,B#123,Name,Bank" gives labels A and B and three value rows. Any other text falls back to
	 * one abbreviated line.
	 */
	private void paintSearchKey(Canvas canvas, int x, int y) {
		paint_.setAntiAlias(true);
		int h = getIconSize();
		int i = x + h + TEXT_MARGIN;
		boolean mulLine = false;
		String accountName = null;
		String accountNum = null;
		String accountBank = null;
		String nameFlag = "户    名:";
		String numFlag = "账    户:";
		String bankFlag = "开户行:";
		if (getText() != null) {
			text_ = getText().toString();
			if (recMultiLine_ != null) {
				if (text_.contains("#")) {
					String title = text_.substring(0, text_.indexOf("#"));
					// The labels are replaced only when the part before '#' splits into exactly
					// two pieces; otherwise the default labels stay.
					if (title.split(",").length > 0 && title.split(",").length == 2) {
						numFlag = title.split(",")[0];
						nameFlag = title.split(",")[1];
					}
					text_ = text_.substring(text_.indexOf("#") + 1);
				}
				if (text_.contains(",")) {
					mulLine = true;
					String[] temp = text_.split(",");
					// More than three fields leave the extras unused, and two fields set the bank
					// to "", which selects the two-row layout below.
					if (temp.length >= 3) {
						accountNum = temp[0].toString();
						accountName = temp[1].toString();
						accountBank = temp[2].toString();
					} else if (temp.length == 2) {
						accountNum = temp[0].toString();
						accountName = temp[1].toString();
						accountBank = "";
					} else
						mulLine = false;
				} else
					mulLine = false;
			} else
				mulLine = false;
			paint_.setTypeface(Typeface.DEFAULT);
			// When focused, a blue band from x=1 to 290 is filled behind the rows, two text lines
			// tall in multi-line mode.
			if (this.isFocused()) {
				paint_.setColor(0xff123a6a); // 网页蓝色
				int i1 = (int) (paint_.measureText(text_) + i < width_ - h - 10 ? paint_
						.measureText(text_) + i
						: width_ - h - 10);
				paint_.setStyle(Paint.Style.FILL);
				if (mulLine) {
					canvas.drawRect(1, 0, 290, LPUtils.getScaledValue(ConfigManager.SIZE_SMALL) * 2 + 19,
							paint_);
				} else {
					canvas.drawRect(1, (float) (y + 0.5), 290, h + y + 9, paint_);
				}
				BaseView.setTypeFace(paint_, cssStyle_ != null ? cssStyle_.fontWeight_ : null);
			} else {
				BaseView.setTypeFace(paint_, cssStyle_ != null ? cssStyle_.fontWeight_ : null);
			}

			// getDefaultColor is tried first; any exception falls back to the current text color.
			try {
				textColor_ = getTextColors().getDefaultColor(); // 字体颜色
			} catch (Exception e) {
				textColor_ = getCurrentTextColor();
			}
			paint_.setColor(textColor_);
			Paint linePaint = new Paint();
			linePaint.setColor(0xffe1e1e1);

			linePaint.setAntiAlias(true);

			if (mulLine) {
				TextPaint accNamePaint = new TextPaint();
				accNamePaint.setAntiAlias(true);
				accNamePaint.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL) - 4);
				accNamePaint.setTypeface(Typeface.DEFAULT);
				accNamePaint.setColor(0xff000000);

				TextPaint textRight = new TextPaint();
				textRight.setAntiAlias(true);
				textRight.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL) - 6);
				textRight.setTypeface(Typeface.DEFAULT);
				textRight.setColor(0xff336699);
				// Two rows with labels at x=6 and values right-aligned 10 pixels from width_: with
				// width_ 405, a 60-pixel-wide number starts at 335.
				if ("".equalsIgnoreCase(accountBank)) {
					canvas.drawText(numFlag, 6, y + h + 3, accNamePaint);
					canvas.drawText(accountNum,
							(width_ - textRight.measureText(accountNum)) - 10, y + h + 3,
							textRight);
					canvas.drawText(nameFlag, 6,
							y + h + LPUtils.getScaledValue(ConfigManager.SIZE_SMALL) + 10, accNamePaint);
					canvas.drawText(accountName,
							(width_ - textRight.measureText(accountName)) - 10,
							y + h + LPUtils.getScaledValue(ConfigManager.SIZE_SMALL) + 10, textRight);

				} else {

					// Three rows: number, name and bank, each placed at a fixed offset from y + h.
					canvas.drawText(numFlag, 6, y + h - 4, accNamePaint);
					canvas.drawText(accountNum,
							(width_ - textRight.measureText(accountNum)) - 10, y + h - 4,
							textRight);
					canvas.drawText(nameFlag, 6,
							y + h + LPUtils.getScaledValue(ConfigManager.SIZE_SMALL) - 5, accNamePaint);
					canvas.drawText(accountName,
							(width_ - textRight.measureText(accountName)) - 10,
							y + h + LPUtils.getScaledValue(ConfigManager.SIZE_SMALL) - 5, textRight);
					canvas.drawText(bankFlag, 6,
							y + h + LPUtils.getScaledValue(ConfigManager.SIZE_SMALL) + 13, accNamePaint);
					canvas.drawText(accountBank,
							(width_ - textRight.measureText(accountBank)) - 10,
							y + h + LPUtils.getScaledValue(ConfigManager.SIZE_SMALL) + 13, textRight);
				}

				// The separator's height comes from the main and label text sizes together, so it
				// moves when either size changes.
				canvas.drawLine(6, 22 + (paint_.getTextSize() + accNamePaint.getTextSize()), 290,
						22 + (paint_.getTextSize() + accNamePaint.getTextSize()), linePaint);

			}

			else {
				// A single line is abbreviated to fit width_ - h - 18 and drawn at x=3.
				paint_.setColor(0xff336699);
				canvas.drawText(
						LPUtils.abbrevString(text_, paint_, width_ - h - 18), 3, y + h, paint_);
				canvas.drawLine(5, 11 + paint_.getTextSize(), 290,
						11 + paint_.getTextSize(), linePaint);
			}
		}
	}

	/**
	 * A checked segment draws the active bitmap with white text. An unchecked one draws the
	 * inactive bitmap and a grey divider on its right edge unless it is the last segment; the text
	 * then uses the darker grey set after the divider.
	 */
	private void paintSegment(Canvas canvas, int left, int top) {
		paint_.setAntiAlias(true);
		if (isChecked()) {
			canvas.drawBitmap(activityIcon_, left, top, paint_);
			paint_.setColor(Color.WHITE);
		} else {
			canvas.drawBitmap(inactivityIcon_, left, top, paint_);
			paint_.setColor(Color.argb(255, 143, 146, 150));
			if (!isTheLastSegment) {
				canvas.drawLine(left + inactivityIcon_.getWidth(), top,
						left + inactivityIcon_.getWidth(), top + inactivityIcon_.getHeight(),
						paint_);
				paint_.setColor(0xff5e5f5e);
			}
		}
		if (getText() != null) {
			text_ = getText().toString();
			paint_.setTypeface(Typeface.DEFAULT);
			// Centres the text in the segment: with segmentWidth_ 100 and text 40 wide, it starts
			// at left + 30.
			int xText = left + ((segmentWidth_ - (int) paint_.measureText(text_)) >> 1);
			// The + binds before >>, so this is (iconHeight + textSize)/2: an icon 40 high with
			// text size 20 gives top + 28.
			int yText = (activityIcon_.getHeight() + ((int) paint_.getTextSize()) >> 1) + top - 2;

			BaseView
					.setTypeFace(paint_, cssStyle_ != null ? cssStyle_.fontWeight_ : null);
			canvas.drawText(text_, xText, yText, paint_);
		}
	}

	/**
	 * The icon size is the text size, so the icon scales with the font.
	 */
	private int getIconSize() {
		return (int) paint_.getTextSize();
	}

	/**
	 * Draws the ConstantRepository radio bitmap and then the abbreviated text to its right; when
	 * no bitmap is loaded, a ring with gradients is drawn in its place.
	 */
	protected void paintText(Canvas canvas, int x, int y) {
		paint_.setAntiAlias(true);

		try {
			textColor_ = getTextColors().getDefaultColor(); // 字体颜色
		} catch (Exception e) {
			textColor_ = getCurrentTextColor();
		}
		paint_.setColor(textColor_);

		int h = getIconSize();

		try {
			Bitmap temp = null;

			if (isChecked()) {
				temp = ConstantRepository.radioImg_; // 选中图标
			} else {
				temp = ConstantRepository.unRadioImg_;
			}

			if (temp != null) {
				canvas.drawBitmap(temp, x + h / 4, y
						+ ((height_ - temp.getHeight()) >> 1), paint_);
				// With a bitmap, the text offset uses the bitmap's width instead of the text size.
				h = temp.getWidth();
			} else {
				/*
				 * 当图片获取不到的时候
				 * 画原来的圆
				 * maxRadius外圆
				 * radiusMin内圆
				 */
				int maxRadius = 0;
				// Up to size 30 the outer radius is fixed at 15; above that it is (h - 4)/2, so h
				// = 40 gives 18.
				if (h <= 30) {
					maxRadius = 15;
				} else {
					maxRadius = h - 4 >> 1;
				}
				int xCircle = x + maxRadius + 2;
				int yCircle = y + height_ - (h >> 1);
				paint_.setColor(Color.WHITE);
				paint_.setStyle(Paint.Style.FILL);
				canvas.drawCircle(xCircle, yCircle, maxRadius, paint_);

				Shader shader_ = new LinearGradient(0, yCircle - (maxRadius - 1), 0, maxRadius
						- 1 + yCircle, new int[] { Color.DKGRAY, Color.WHITE }, null,
						Shader.TileMode.MIRROR);
				paint_.setShader(shader_);
				paint_.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(xCircle, yCircle, maxRadius - 1, paint_);

				// The inner disc is 2 pixels smaller; its gradient is moved down by a third of its
				// radius when checked (green) or by two thirds when unchecked (grey).
				int radiusMin = maxRadius - 2;
				int offset = radiusMin / 3;
				int offsetU = offset << 1;
				if (isChecked()) {
					Shader shader_1 = new LinearGradient(0, yCircle - radiusMin + offset, 0,
							yCircle + radiusMin + offset, new int[] { 0xff00ff00, 0xff02400f },
							null, Shader.TileMode.MIRROR);
					paint_.setShader(shader_1);
					canvas.drawCircle(xCircle, yCircle, radiusMin, paint_);

				} else {
					Shader shader_1 = new LinearGradient(0, yCircle - radiusMin + offsetU, 0,
							yCircle + radiusMin + offsetU,
							new int[] { Color.GRAY, Color.WHITE }, null, Shader.TileMode.MIRROR);

					paint_.setShader(shader_1);
					canvas.drawCircle(xCircle, yCircle, radiusMin, paint_);
				}
				paint_.setStyle(Paint.Style.STROKE);
				paint_.setShader(null);

				if (focus_) {
					paint_.setColor(0xFF00FF00);
					canvas.drawCircle(xCircle, yCircle, maxRadius + 1, paint_);
				}

				if (this.isFocused()) {
					paint_.setColor(0xFF00FF00);
					canvas.drawCircle(xCircle, yCircle, maxRadius + 1, paint_);
				}

				paint_.setColor(Color.GRAY);
				canvas.drawCircle(xCircle, yCircle, radiusMin, paint_);
			}
		} catch (Exception ex) {
			LPUtils.printException(ex);
		}

		// The text starts after the icon width plus TEXT_MARGIN.
		int i = x + h + TEXT_MARGIN;
		if (getText() != null && !getText().equals("")) {
			text_ = getText().toString();
			paint_.setAntiAlias(true); // 抗锯齿
			paint_.setTypeface(Typeface.DEFAULT); // 设置typeFace
			if (focus_) {
				paint_.setColor(0xff2874dc);
				int i1 = (int) (paint_.measureText(text_) + i < width_ - h - 10 ? paint_
						.measureText(text_) + i
						: width_ - h - 10);
				paint_.setStyle(Paint.Style.FILL); // 里面全部可以填充
				canvas.drawText(LPUtils.abbrevString(text_, paint_, width_ - h - 10), i, y + h,
						paint_);
			}

			if (this.isFocused()) {
				paint_.setColor(0xff2874dc);
				paint_.setTypeface(Typeface.DEFAULT); // 设置typeFace
				int i1 = (int) (paint_.measureText(text_) + i < width_ - h - 10 ? paint_
						.measureText(text_) + i
						: width_ - h - 10);
				paint_.setStyle(Paint.Style.FILL); // 里面全部可以填充
				BaseView
						.setTypeFace(paint_, cssStyle_ != null ? cssStyle_.fontWeight_
								: null);
				canvas.drawText(LPUtils.abbrevString(text_, paint_, width_ - h - 10), i, y + h,
						paint_);
			} else {
				BaseView
						.setTypeFace(paint_, cssStyle_ != null ? cssStyle_.fontWeight_
								: null);
				canvas.drawText(LPUtils.abbrevString(text_, paint_, width_ - h - 10), i, y + h,
						paint_);
			}
		}
	}

	/**
	 * Gaining focus stops the BaseView ticker before the normal focus handling runs.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		if (gainFocus) {
			BaseView bv = (BaseView) getContext();
			bv.stopTicker();
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * Only DPAD_CENTER acts, by checking the radio; the return is false for every key.
	 */
	boolean keyGameAction(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			pointerPressed(0, 0);
		}
		return false;
	}

	/**
	 * The coordinates are ignored. It checks the radio, applies the related lists again with the
	 * now-checked state, and redraws the whole screen layout.
	 */
	void pointerPressed(int x, int y) {
		setCheckedManually(true);
		LPUtils.settleComponetsChild((BaseView) getContext(), isChecked(), relaEnable_,
				relaDisable_, relaVisible_, relaInvisible_);
		bv_.llScreen_.invalidate();
	}

	/**
	 * DOWN takes focus and UP does the mode action; both return true, and every other action goes
	 * to RadioButton.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			requestFocus();
			break;
		case MotionEvent.ACTION_UP:
			if (attrSearchkey_ != null) {
				this.setSelectView();
			} else if (selectSort_ != null) {
				// Finds the LPTable whose attrName_ equals selectSort_ and sorts it by sortKey_,
				// before checking this radio.
				LPTable table = null;

				int viewCount = bv_.vWidgetArray_.size();
				for (int i = 0; i < viewCount; i++) {
					Object o = bv_.vWidgetArray_.elementAt(i);
					if (o instanceof LPTable) {
						table = (LPTable) o;
						if (table != null && table.attrName_ != null
								&& table.attrName_.equals(selectSort_)) {
							break;
						}
					}
				}
				if (table != null) {
					if ("sortprice".equals(sortKey_)) {
						LPUtils.printOutToConsole("sortprice !!!!!!!!!!!!!!!!!!!!!!!!!");
						table.sortOnPrice();
					} else if ("sorttime".equals(sortKey_)) {
						LPUtils.printOutToConsole("sorttime !!!!!!!!!!!!!!!!!!!!!!!!!");
						table.sortOnTime();
					}
				}
				keyGameAction(KeyEvent.KEYCODE_DPAD_CENTER);
			} else {
				keyGameAction(KeyEvent.KEYCODE_DPAD_CENTER);
			}
			break;
		default:
			return super.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * text_ is the value last set during paintSearchKey, so in multi-line mode it holds the text
	 * after '#'. Clearing ISRUNNING follows the option's creation; exceptions are only logged.
	 */
	public void setSelectView() {
		try {
			LPSelect.Option lpo = new LPSelect.Option(bv_, text_);
			lpo.setValue(attrValue_);
			LPSelect.ISRUNNING = false;

		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}

	/**
	 * Left empty for this component, as is cleanText below.
	 */
	@Override
	public void shrinkWidth() {
	}

	@Override
	public void cleanText() {
	}

	/**
	 * Stores the highlight flag and ignores the index; the next draw uses it.
	 */
	public void setFocus(boolean isFocus, int index) {
		focus_ = isFocus;
	}

	/**
	 * In a segment bar every child is unchecked, and each child must be an LPRadio or the cast
	 * fails. Elsewhere every non-LPWrap LPRadio with an equal non-null groupName_ is unchecked,
	 * this one included.
	 */
	private void resetMutex() {
		BaseView bv = (BaseView) getContext();
		ViewGroup vg = (ViewGroup) getParent();
		if (vg instanceof SegmentLinearLayout) {
			SegmentLinearLayout sll = (SegmentLinearLayout) vg;
			int sizeTemp = sll.getChildCount();
			for (int j = 0; j < sizeTemp; j++) {
				LPRadio lpr = (LPRadio) sll.getChildAt(j);
				lpr.setChecked(false);
				lpr.invalidate();
			}
			return;
		}

		int size = bv.vWidgetArray_.size();
		for (int i = 0; i < size; i++) {
			Object o = bv.vWidgetArray_.elementAt(i);
			if (o != null && !(o instanceof LPWrap) && o instanceof LPRadio) {
				LPRadio r = (LPRadio) o;
				if (r.groupName_ != null && r.groupName_.equals(groupName_)) {
					r.setChecked(false);
					r.invalidate();
				}
			}
		}
	}

	/**
	 * Because resetMutex also unchecks this radio, settleComponets runs while it still reads as
	 * unchecked; pointerPressed applies the lists again after setChecked(true).
	 */
	public void setCheckedManually(boolean isChecked) {
		BaseView bv = (BaseView) getContext();
		if (isChecked) {
			resetMutex();
			settleComponets(bv);
		}
		setChecked(isChecked);
		isChecked_ = isChecked;
	}

	/**
	 * The font size is applied first because the natural width measures text with paint_: with a
	 * 15-pixel icon, left_ 0, margin 10 and text 80 wide, width_ becomes 105. Segment mode needs a
	 * SegmentLinearLayout parent already attached, because the setSegment helpers cast getParent.
	 */
	public void mould() {
		CssStyle cs = this.cssStyle_;
		int widthImg = 15;
		if (cs != null && cs.fontSize_ > 0) {
			setTextSize(cs.fontSize_);
			paint_.setTextSize(cs.fontSize_);
		}
		if (cs != null && cs.height_ > 0) {
			setHeight(cs.height_);
			height_ = cs.height_;
		}
		if (cs != null && cs.width_ > 0) {
			setWidth(cs.width_);
			width_ = cs.width_;
		} else {
			if (attrSegment_ != null) {
				width_ = Component.MAX_WIDTH;
			} else {

				if (ConstantRepository.radioImg_ != null) {
					widthImg = ConstantRepository.radioImg_.getWidth();
				}
				width_ = (int) (left_ + TEXT_MARGIN + widthImg + paint_
						.measureText(getText().toString()));
			}
		}
		if (attrSegment_ != null) {
			this.setSegmentIcon();
			this.setSegmentHeight(height_);
			this.setSegmentWidth(width_);
			this.setSegmentCS(this.cssStyle_);
		}

		if (cs != null && cs.fgColor_ != 0) {
			this.setTextColor(cs.fgColor_);
		}
		if (cs != null && cs.bgColor_ != 0) {
			this.setBackgroundColor(cs.bgColor_);
		}

		// The layout params take the final width_ and height_, which for a segment are one slice
		// of the bar.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width_, height_);

		this.setLayoutParams(lp);
	}

	/**
	 * Like the two helpers below, this throws ClassCastException if the parent is not a
	 * SegmentLinearLayout.
	 */
	private void setSegmentCS(CssStyle cssStyle) {
		SegmentLinearLayout sll = (SegmentLinearLayout) getParent();
		sll.setCssStyle(cssStyle);
	}

	/**
	 * width_ already holds one segment's share here, so the bar gets count times that: MAX_WIDTH
	 * 300 with three children gives 100 each and 300 for the bar.
	 */
	private void setSegmentWidth(int width) {
		SegmentLinearLayout sll = (SegmentLinearLayout) getParent();
		sll.setLPWidth(sll.getChildCount() * width);
	}

	private void setSegmentHeight(int height) {
		SegmentLinearLayout sll = (SegmentLinearLayout) getParent();
		sll.setLPHeidht(height);
	}

	/**
	 * The halves are cut before the source bitmap is recycled. Without a CSS height, the height
	 * becomes the icon height plus four Y_MARGINs. Each half is then widened to segmentWidth_ and
	 * scaled to the final size.
	 */
	private void setSegmentIcon() {
		Bitmap segmentAllImg = ConstantRepository.decodeBitmap(bv_.getResources(),
				R.drawable.segment_radio_all);
		if (segmentAllImg != null) {
			activityIcon_ = Bitmap.createBitmap(segmentAllImg, 0, 0,
					segmentAllImg.getWidth() >> 1, segmentAllImg.getHeight());
			inactivityIcon_ = Bitmap.createBitmap(segmentAllImg, segmentAllImg.getWidth() >> 1, 0,
					segmentAllImg.getWidth() >> 1, segmentAllImg.getHeight());
			if (segmentAllImg != null && !segmentAllImg.isRecycled()) {
				segmentAllImg.recycle();
			}
			if (cssStyle_ != null && cssStyle_.height_ > 0) {
				setHeight(cssStyle_.height_);
				height_ = cssStyle_.height_;
			} else {
				height_ = activityIcon_.getHeight() + Y_MARGIN * 4;
			}
		}

		View view = (View) this.getParent();
		if (view instanceof SegmentLinearLayout) {
			SegmentLinearLayout sll = (SegmentLinearLayout) view;

			int sizeSegment = sll.getChildCount();
			try {
				this.segmentWidth_ = width_ / sizeSegment;
				width_ = segmentWidth_;
				activityIcon_ = makeSegmentRadio(activityIcon_, segmentWidth_, sizeSegment);
				activityIcon_ = Bitmap
						.createScaledBitmap(activityIcon_, segmentWidth_, height_, true);

				inactivityIcon_ = makeSegmentRadio(inactivityIcon_, segmentWidth_, sizeSegment);
				inactivityIcon_ = Bitmap.createScaledBitmap(inactivityIcon_, segmentWidth_,
						height_, true);
			} catch (Exception e) {
				LPUtils.printException(e);

			}
		}

	}

	/**
	 * Builds each output row from a source row: the first segment copies the row and repeats its
	 * last pixel to the right, the last fills with that pixel and then copies the row mirrored,
	 * and a middle piece is that pixel only. With width 100 and ori_w 20, the first gets 20 copied
	 * plus 80 repeated.
	 */
	Bitmap makeSegmentRadio(Bitmap imgOri, int width, int segMentSum) throws Exception {
		int ori_w = imgOri.getWidth();
		int ori_h = imgOri.getHeight();
		int[] ori_rgb = new int[ori_w * ori_h];
		int[] dst_rgb = new int[width * ori_h];

		imgOri.getPixels(ori_rgb, 0, ori_w, 0, 0, ori_w, ori_h);
		int middle = width - ori_w;
		for (int i = 0, dst = 0, src = 0; i < ori_h; i++) {
			// src is reset at the start of each row because the branches leave it at different
			// places.
			if (i > 0)
				src = i * ori_w;

			if (segmentIndex_ == 1) {
				for (int j = 0; j < ori_w; j++)
					dst_rgb[dst++] = ori_rgb[src++];
				src--;
				for (int j = ori_w; j < width; j++)
					dst_rgb[dst++] = ori_rgb[src];
				continue;
			} else if (segmentIndex_ == segMentSum) {
				isTheLastSegment = true;
				for (int j = 0; j < ori_w; j++)
					src++;
				src--;
				for (int j = 0; j < (middle); j++)
					dst_rgb[dst++] = ori_rgb[src];
				for (int j = (middle); j < width; j++)
					dst_rgb[dst++] = ori_rgb[src--];
				continue;
			} else {
				for (int j = 0; j < ori_w; j++)
					src++;
				src--;
				for (int j = 0; j < width; j++)
					dst_rgb[dst++] = ori_rgb[src];
				continue;
			}
		}
		return Bitmap.createBitmap(dst_rgb, width, ori_h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Left empty; mould sets the size through layout params instead, and setLPWidth below is also
	 * empty.
	 */
	@Override
	public void setLPHeidht(int height) {

	}

	@Override
	public void setLPWidth(int width) {

	}

	public void setCssStyle(CssStyle style) {
		cssStyle_ = style;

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
	public void setInTable(boolean inTable) {
		isInTable_ = inTable;

	}

	@Override
	public boolean isInTable() {
		return isInTable_;
	}

	@Override
	public CssStyle getCssStyle() {
		return cssStyle_;
	}

	/**
	 * Recycles both segment bitmaps once and nulls them, so later calls do nothing.
	 */
	@Override
	public void releaseResource(View view) {
		if (activityIcon_ != null && !activityIcon_.isRecycled()) {
			activityIcon_.recycle();
		}
		activityIcon_ = null;
		if (inactivityIcon_ != null && !inactivityIcon_.isRecycled()) {
			inactivityIcon_.recycle();
		}
		inactivityIcon_ = null;
	}

	@Override
	public void setForm(LPFormLayout lpfl) {
		lpfl_ = lpfl;
	}

	@Override
	public LPFormLayout getForm() {
		return lpfl_;
	}

	String isEncrypt_;

	@Override
	public void setEncrypt(String encrypt) {
		isEncrypt_ = encrypt;
	}
}
