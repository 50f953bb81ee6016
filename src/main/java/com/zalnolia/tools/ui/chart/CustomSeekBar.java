/*
 * Draws a seek bar that sits over a chart and tracks the finger to pick chart items. The bar is a
 * gradient track with a translucent rectangular slider and a triangle marker. On each touch it
 * turns the finger's x, plus the linked scroll view's scroll offset, into a position in the
 * chart's content and fires onClick on the LITag child found there. While the finger is down, tags
 * are hit-tested by range. On release the slider snaps to the nearest tag. setChartAndScrollView
 * links the chart and the scroll view and places the slider on any pre-selected tag; scrollView_
 * must be set before the view is first sized, because onSizeChanged uses it.
 */
package com.zalnolia.tools.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.zalnolia.tools.ui.Component;

public class CustomSeekBar extends View {

	/**
	 * Half of this width (sliderWidth_ >> 1) is used throughout to convert between the finger x
	 * and the slider's left edge.
	 */
	int sliderWidth_ = 0;// 滑块宽度

	private Path path_;

	private Paint paint_;

	private GradientDrawable trackdrawable;

	/**
	 * Starts at 0 and is set to 1 only in setChartAndScrollView, for line or ball plots.
	 */
	private int chartType_ = 0;// 图表的类型，取值0、1 0为柱状图，1为线型图、点图

	/**
	 * The finger x in this view's own coordinates, without the scroll offset; onDraw centers the
	 * slider on it, and disposeSeekbarUpEvent may overwrite it with a snapped value.
	 */
	private float fingers_coordinates_;// 手指到x的距离，

	private int triangleColor_, rectColor_;

	private Rect rect;

	HorizontalScrollView scrollView_;

	/**
	 * The last tag that got onClick, kept so that dragging within the same tag does not fire it
	 * again.
	 */
	private LITag previousLi_;

	Component chart_;

	LPBackgroundLayout lineView_;

	public CustomSeekBar(Context context) {
		super(context);
		paint_ = new Paint();
		paint_.setAntiAlias(true);
		triangleColor_ = Color.parseColor("#F18000");
		rectColor_ = Color.parseColor("#7D7E7F");
		trackdrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { 0xFFFFFFFF, 0xFFFFFFFF, 0xFF888888 });
		trackdrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// Eight radii are two per corner, so each of the four corners is rounded by 8 pixels.
		trackdrawable.setCornerRadii(new float[] { 8, 8, 8, 8, 8, 8, 8, 8 });

		rect = new Rect();
		path_ = new Path();
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint_ = new Paint();
		paint_.setAntiAlias(true);
		triangleColor_ = Color.parseColor("#F18000");
		rectColor_ = Color.parseColor("#7D7E7F");
		trackdrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { 0xFFFFFFFF, 0xFFFFFFFF, 0xFF888888 });
		trackdrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		trackdrawable.setCornerRadii(new float[] { 8, 8, 8, 8, 8, 8, 8, 8 });
		rect = new Rect();
		path_ = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 1. draw track
		trackdrawable.setBounds(getPaddingLeft(), getHeight() / 5, getWidth()
				- getPaddingRight(), getHeight() * 4 / 5);
		trackdrawable.draw(canvas);

		canvas.save();
		// 2. draw slider
		float offset = fingers_coordinates_ - (sliderWidth_ >> 1);
		if (offset < 0) {
			offset = 0;
		} else if (offset > this.getWidth() - sliderWidth_) {
			offset = this.getWidth() - sliderWidth_;
		}
		canvas.translate(offset, 0);

		rect.set(0, 0, sliderWidth_, this.getHeight());
		paint_.setColor(rectColor_);
		// The alpha is set after the color so it replaces the color's own alpha, leaving the
		// slider partly transparent.
		paint_.setAlpha(200);
		paint_.setStyle(Paint.Style.FILL);
		canvas.drawRect(rect, paint_);

		// 3. draw triangle !
		paint_.setColor(triangleColor_);
		// The triangle's base lies two thirds down the slider and its apex is at the slider's
		// center, one third down.
		path_.moveTo(0, this.getHeight() * 2 / 3);
		path_.lineTo(sliderWidth_ >> 1, this.getHeight() / 3);
		path_.lineTo(sliderWidth_, this.getHeight() * 2 / 3);
		path_.close();
		canvas.drawPath(path_, paint_);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// The raw x is stored for every action, so onDraw follows the finger; on ACTION_UP the
		// snapping may replace it.
		fingers_coordinates_ = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			disposeSlippingEvent(fingers_coordinates_);
			break;
		case MotionEvent.ACTION_UP:
			disposeSeekbarUpEvent(fingers_coordinates_);
			break;
		case MotionEvent.ACTION_MOVE:
			disposeSlippingEvent(fingers_coordinates_);
			break;
		}
		if (lineView_ != null && scrollView_ != null) {
			// The cursor line goes to the slider's left edge in scroll-content coordinates,
			// unclamped.
			lineView_.setLine_X_coordinate_(fingers_coordinates_
					- (sliderWidth_ >> 1) + scrollView_.getScrollX());
		}
		this.invalidate();
		return true;

	}

	/**
	 * 滑动时的事件处理
	 * 
	 * @param fingers_coordinates
	 */
	private void disposeSlippingEvent(float fingers_coordinates) {

		// Dragging does nothing until a chart is linked.
		if (chart_ == null) {
			return;
		}
		// The same conversion is done in disposeSeekbarUpEvent: slider left edge, floored at 0,
		// plus the scroll offset.
		fingers_coordinates -= sliderWidth_ >> 1;
		if (fingers_coordinates < 0) {
			fingers_coordinates = 0;
		}
		if (scrollView_ != null) {
			fingers_coordinates += scrollView_.getScrollX();
		}
		// The remembered tag is dropped once the slider leaves its range, so entering it again
		// fires onClick again.
		if (previousLi_ != null && chartType_ == 0) {
			if ((int) fingers_coordinates < previousLi_.left_
					|| (int) fingers_coordinates > previousLi_.left_
							+ previousLi_.width_) {
				previousLi_ = null;
			}
		} else if (previousLi_ != null && chartType_ == 1) {
			int pointWidth = 0;
			if (previousLi_.needDrawPoint_) {
				pointWidth = previousLi_.width_ >> 1;
			}
			if ((int) fingers_coordinates < previousLi_.left_ - pointWidth
					|| (int) fingers_coordinates > previousLi_.left_
							+ pointWidth) {
				previousLi_ = null;
			}
		}
		LITag li;
		int size = chart_.childrenList_.size();
		for (int i = 0; i < size; i++) {
			li = (LITag) chart_.childrenList_.get(i);
			// A line or ball point is hit within left_ plus or minus width_/2 only when
			// needDrawPoint_ is set, otherwise only at exactly left_; for example, left 100 and
			// width 10 give 95 to 105.
			if (chartType_ == 1) {
				int pointWidth = 0;
				if (li.needDrawPoint_) {
					pointWidth = li.width_ >> 1;
				}
				if ((int) fingers_coordinates >= li.left_ - pointWidth
						&& (int) fingers_coordinates <= li.left_ + pointWidth) {
					if (li != previousLi_) {
						previousLi_ = li;
						li.onClick();
					}
					break;
				}
			} else {
				if ((int) fingers_coordinates >= li.left_
						&& (int) fingers_coordinates <= li.left_ + li.width_) {
					if (li != previousLi_) {
						previousLi_ = li;
						li.onClick();
					}
					break;
				}
			}
		}

	}

	/**
	 * On release the nearest tag is picked within half the gap to its neighbour; with lefts 0, 100
	 * and 200 and a position of 140, tag 0 fails (140 is not below 50) and tag 100 wins (40 is
	 * below 50). If the position equals a tag's left_ exactly, nothing is snapped or clicked.
	 */
	private void disposeSeekbarUpEvent(float fingers_coordinates) {
		if (chart_ == null) {
			return;
		}
		fingers_coordinates -= sliderWidth_ >> 1;
		if (fingers_coordinates < 0) {
			fingers_coordinates = 0;
		}
		if (scrollView_ != null) {
			fingers_coordinates += scrollView_.getScrollX();
		}
		LITag itag = null;
		int j = chart_.childrenList_.size();
		for (int i = 0; i < j; i++) {
			itag = (LITag) chart_.childrenList_.get(i);
			if (fingers_coordinates == itag.left_) {
				itag = null;
				break;
			}
			if (i == 0) {
				// The first tag also wins when the position lies left of it or when it is the only
				// child.
				if (fingers_coordinates < itag.left_ || j == 1) {
					break;
				}

				LITag next = (LITag) chart_.childrenList_.get(i + 1);
				if (fingers_coordinates - itag.left_ < (next.left_ - itag.left_) >> 1) {
					break;
				}
			} else if (i == j - 1) {
				// The last tag also wins when the position lies right of it.
				if (fingers_coordinates > itag.left_) {
					break;
				}
				LITag prev = (LITag) chart_.childrenList_.get(i - 1);
				if (itag.left_ - fingers_coordinates < (itag.left_ - prev.left_) >> 1) {
					break;
				}
			} else {
				LITag next = (LITag) chart_.childrenList_.get(i + 1);
				if (itag.left_ < fingers_coordinates) {
					if (Math.abs(itag.left_ - fingers_coordinates) < Math
							.abs((itag.left_ - next.left_) >> 1)) {
						break;
					}
				}
				LITag prev = (LITag) chart_.childrenList_.get(i - 1);
				if (itag.left_ >= fingers_coordinates) {
					if (itag.left_ - fingers_coordinates < (itag.left_ - prev.left_) >> 1) {
						break;
					}
				}
			}
			// no tag is chosen when the loop runs to the end
			itag = null;
		}
		if (itag != null) {
			// The snapped position is turned back into view coordinates; for bars, half the tag
			// width is added so the slider centers on the bar.
			fingers_coordinates_ = (float) itag.left_
					- scrollView_.getScrollX() + (sliderWidth_ >> 1);
			if (chartType_ == 0 && itag.width_ > 0) {
				fingers_coordinates_ += itag.width_ >> 1;
			}
			// onClick is skipped if dragging already clicked this tag.
			if (itag != previousLi_) {
				itag.onClick();
			}
		}

	}

	public void setChartAndScrollView(Component chart,
			HorizontalScrollView scrollView) {

		this.chart_ = chart;
		this.scrollView_ = scrollView;
		// chartType_ is set before the null check, and this method never sets it back to 0.
		if (chart_ instanceof LPLinePlotLayout
				|| chart_ instanceof LPBallPlotLayout) {
			chartType_ = 1;
		}
		if (chart_ == null || chart_.childrenList_ == null
				|| scrollView_ == null) {
			return;
		}

		int size = chart_.childrenList_.size();
		LITag li = null;
		for (int i = 0; i < size; i++) {
			li = (LITag) chart_.childrenList_.get(i);
			if (li.selected_) {
				break;
			}
			li = null;
		}
		if (li != null) {
			// The layout params must carry a concrete width here; positions past it are scrolled
			// into view.
			int realWidth = this.getLayoutParams().width - (sliderWidth_ >> 1);
			if (li.left_ > realWidth) {

				// For example, realWidth 280 and a tag with left 400 and width 20 give offset_
				// 150, and the slider is pinned at 280.
				offset_ = li.left_ + li.width_ + li.width_ / 2 - realWidth;
				fingers_coordinates_ = realWidth;
			} else {
				fingers_coordinates_ = li.left_ + (sliderWidth_ >> 1);
				if (chartType_ == 0 && li.width_ > 0) {
					fingers_coordinates_ += li.width_ >> 1;
				}
			}
		}
	}

	private int offset_;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The offset is applied once the size is known; it stays 0 when no selected tag lies
		// beyond the visible width.
		scrollView_.scrollTo(offset_, 0);

	}

}
