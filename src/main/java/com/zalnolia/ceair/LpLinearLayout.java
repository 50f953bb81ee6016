/*
 * Acts as a container panel that takes Component children, sizes itself from them and from its
 * CssStyle, and paints its own background. Children are gathered with addChild and handed to
 * BaseView.appendChildIntoLayout by loadAllChildren, and each child passed to addView is moulded
 * first, with its getLPView result being what gets attached. mould totals the children's sizes,
 * applies CSS overrides and padding, and builds a wrapper through BaseView.createSelfLayout. Once
 * that wrapper exists, getLPView returns it in place of this view. Background colours are only
 * recorded by setBackgroundColor and are painted in onDraw, under an optional scaled local bitmap.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

//页面结构．
public class LpLinearLayout extends LinearLayout implements LPPanel {

	private static final int PADDING = 3;
	private static final int DEFAULT_BACKGROUND_COLOR = Color.WHITE;
	protected LPTable parentTable_;
	protected CssStyle cssStyle_;
	private LinearLayout selfLayout_;
	private ArrayList<Component> children_;
	private BaseView bv_;
	private int bgColor_;
	private boolean isInTable_;
	private LPFormLayout lpfl_;
	private Paint paint_;
	private RectF rf_ ;
	private Bitmap backgroundImg_;
	private int backgroundColor_;
	String name_;
	String display_;
	private int width_;
	int height_;
	/**
	 * Index of a DrawableFactory style; -1 means no style, so onDraw falls back to the colour or
	 * border fill.
	 */
	int styleIndex = -1;
	String strHeight_;

	public LpLinearLayout(Context context) {
		super(context);
		bv_ = (BaseView) context;
		setBackgroundColor(0x00000000);
		LayoutParams lop = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(lop);
		paint_ = null;
		paint_ = new Paint();// 画布
		paint_.setStyle(Paint.Style.FILL);// 风格是填充
		paint_.setColor(Color.BLACK);// 颜色
		rf_ = new RectF();
	}

	/**
	 * Only one background branch runs, in priority order: style drawables, then a rounded fill of
	 * the recorded colour, then a faint gray rounded rectangle when the CSS gives a border. The
	 * colour and border fills span width_ from mould rather than getWidth().
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 如果有的话,画样式边框
		if (styleIndex != -1) {
			Rect rect = new Rect(0, 0, getWidth(), getHeight());
			Drawable[] db = DrawableFactory.create(styleIndex, rect,
					backgroundColor_, backgroundColor_, false);
			// A drawing failure is logged so the rest of onDraw, including the bitmap, still runs.
			try {
				for (Drawable d : db) {
					d.draw(canvas);
				}
			} catch (Exception e) {
				LPUtils.printException(e);
			}
		} else if (backgroundColor_ != 0x00000000) {
		    int connerRadius_ = 5;
		    paint_.setColor(backgroundColor_);
            rf_.set(new Rect(0, 0, width_, getHeight()));
            canvas.drawRoundRect(rf_, connerRadius_, connerRadius_, paint_);
		} else if (cssStyle_ != null && cssStyle_.borderWidth_ > 0) {
			ShapeDrawable drawable_ = createRoundRect();
	        drawable_.getPaint().setColor(Color.GRAY);
	        drawable_.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
	        drawable_.getPaint().setAntiAlias(true);
	        // Alpha 25 of 255 leaves the gray at roughly a tenth opacity, a light tint.
	        drawable_.getPaint().setAlpha(25);
	        drawable_.setBounds(0, 0, width_, getHeight());
	        drawable_.getPaint().setStyle(Style.FILL_AND_STROKE);
	        drawable_.draw(canvas);
		}
		// Drawn last, so the bitmap covers the fills from the top-left corner.
		if (backgroundImg_ != null) {
			canvas.drawBitmap(backgroundImg_, 0, 0, paint_);
		}
	}

	@Override
	public void addView(View child) {
		// Anything that is not a Component fails the cast; the exception is logged and nothing is
		// added. The attached view is getLPView(), which can be a wrapper rather than the child
		// itself.
		try {
			Component c = (Component) child;
			c.mould();
			super.addView(c.getLPView());
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}

	@Override
	public void cleanText() {

	}

	@Override
	public String getContentText() {
		return null;
	}



	@Override
	public void mould() {
		CssStyle cs = cssStyle_;
		if (cs != null) {
			if (cs.bgColor_ != 0x00000000)
				setBackgroundColor(cs.bgColor_);

			if (cs.display_ != null)
				display_ = cs.display_;
			LayoutParams dlp = (LayoutParams) getLayoutParams();
			if (dlp == null)
				dlp = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

			int w = 0;
			int h = 0;
			// Children are treated as stacked: widths take the maximum and heights add up, each
			// including the child's margins. Two components of 100x40 and 80x30 with no margins
			// give w=100 and h=70. A SelfLayout child instead adds both its real width and real
			// height to the totals.
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				try {
					if (v instanceof SelfLayout) {
						w += ((SelfLayout) v).getRealWidth();
						h += ((SelfLayout) v).getRealHeight();
					} else {
						int wd = ((Component) v).getLPWidth();
						h += ((Component) v).getLPHeight();

						try {
							LayoutParams lp = (LayoutParams) v.getLayoutParams();
							wd +=  lp.leftMargin + lp.rightMargin;
							h += lp.topMargin + lp.bottomMargin;
						} catch (Exception e) {
							LPUtils.printException(e);
						}

						w = Math.max(w, wd);
					}
				} catch (Exception e) {
					LPUtils.printException(e);
				}
			}

			if (w > 0)
				dlp.width = w;
			if (h > 0)
				dlp.height = h;

			if (cs.width_ > 0)
				dlp.width = cs.width_;
			if (cs.height_ > 0)
				dlp.height = cs.height_;

			// Adds 6 px (3 px padding on each side) and 10 px (5 px top and bottom) to explicit
			// sizes so the padding does not eat into the children's space.
			if (dlp.width < LPUtils.contentScreenWidth) {
				if (dlp.width > 0)
					dlp.width += (PADDING + 3);
				if (dlp.height > 0)
					dlp.height += 10;
				setPadding(PADDING, 5, PADDING, 5);
			}

			// An earlier wrapper is taken apart first, so repeated mould calls do not stack
			// wrappers.
			if (selfLayout_ != null) {
				BaseView.removeViewsStepByStep(selfLayout_, this);
			}
			selfLayout_ = BaseView.createSelfLayout(bv_, dlp, cssStyle_,
					this);

			setLayoutParams(dlp);

			// These final sizes feed getLPWidth, getLPHeight, the onDraw fills and the background
			// scaling.
			width_ = dlp.width;
			height_ = dlp.height;

			// dlp is the object already handed to setLayoutParams, so this switches the live
			// height to WRAP_CONTENT while height_ keeps the computed number.
			if (cs.height_ < 0)
				dlp.height = LayoutParams.WRAP_CONTENT;
		}
		setGravity(Gravity.CENTER);
		setTableBgImg(width_, height_);

		// Calls the parent directly because the override below only records a colour; this makes
		// the view's own background transparent.
		super.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Only the local divBg.png image is handled; it is decoded from resources and scaled to the
	 * size mould computed. createScaledBitmap can return the source itself, so the source is
	 * recycled only when it is a different object.
	 */
	private void setTableBgImg(int width, int height) {
		CssStyle cs = cssStyle_;
		if (cs != null && cs.bgImageUrl_ != null
				&& cs.bgImageUrl_.startsWith("local:")) {
			String imgName = cs.bgImageUrl_
					.substring("local:".length());
			if (imgName.equals("divBg.png")) {
				Bitmap bgImg = ConstantRepository.decodeBitmap(bv_.getResources(), R.drawable.divbg);
				 backgroundImg_ = Bitmap.createScaledBitmap(bgImg, width, height, true);
				if (bgImg != null && bgImg != backgroundImg_ && !bgImg.isRecycled()) {
					bgImg.recycle();
				}
			}
		}
	}

	@Override
	public void setContentText(String text) {

	}

	@Override
	public void setBackgroundColor(int color) {
		backgroundColor_ = color;
		bgColor_ = color;
	}

	@Override
	public void shrinkWidth() {

	}

	@Override
	public void setLPHeidht(int height) {

	}

	@Override
	public void setLPWidth(int width) {

	}

	@Override
	public void setCssStyle(CssStyle style) {
		cssStyle_ = style;
	}

	@Override
	public View getLPView() {
		if (selfLayout_ != null) {
			return selfLayout_;
		}

		return this;
	}

	public void addChild(Component cmp) {
		if (children_ == null) {
			children_ = new ArrayList<Component>();
		}
		children_.add(cmp);
	}

	public void loadAllChildren() {
		if (children_ != null) {
			BaseView.appendChildIntoLayout(bv_, this, children_);
		}
	}

	public int childrenAmount() {
		return children_ != null ? children_.size() : 0;
	}

	/**
	 * An index out of range, or no children added yet, is logged and yields null.
	 */
	public Component child(int index) {
		Component component = null;
		try {
			component = children_.get(index);
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		return component;
	}

	@Override
	public void removeChild(Component cmp) {
		children_.remove(cmp);
	}

	public int getLPHeight() {
		return height_;
	}

	public int getLPWidth() {
		return width_;
	}

	public void setInTable(boolean inTable) {
		isInTable_ = inTable;
	}

	public boolean isInTable() {
		return isInTable_;
	}

	public CssStyle getCssStyle() {
		return cssStyle_;
	}

	@Override
	public void releaseResource(View view) {
		// Nulling the field after recycling makes onDraw skip the bitmap.
		if (backgroundImg_ != null && !backgroundImg_.isRecycled()) {
			backgroundImg_.recycle();
		}
		backgroundImg_ = null;
		LPUtils.releaseResource(view);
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
	public void setEncrypt(String encrypt) {

	}
	/**
	 * Eight radii of 5 give each of the four corners an x and y radius of 5; with no inset the
	 * shape is filled solid.
	 */
	private static final ShapeDrawable createRoundRect() {
        float[] outerRoundRect = new float[8];
        for (int i = 0; i < 8; ++i) {
            outerRoundRect[i] = 5;
        }
        return new ShapeDrawable(new RoundRectShape(outerRoundRect, null, null));
    }
}
