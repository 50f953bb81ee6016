/*
 * Keeps the wheel's position as a current item index plus a pixel offset. Every movement (drag,
 * fling or snap) goes through doScroll, which turns whole item heights of offset into changes of
 * the current item. Fling and snap share the Scroller and one animation runnable. The justifying
 * flag tells that runnable whether the run that just ended was a fling, which is followed by
 * justify, or the snap itself, which ends the scroll. onTouchEvent starts the snap when a drag
 * ends without a fling. onDraw places each item by its index distance from the current one,
 * shifted by the offset.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the current item in the middle band, its neighbours above and below. A drag
 * moves the items with the finger, a fling lets them run on, and when they stop the nearest item
 * is pulled into the band (with the interpolator given). A tap on an item makes it current and
 * tells the item click listener. Changing listeners hear each new current item, scrolling
 * listeners the start and the end of a scroll.
 */
public class WheelView extends View {

	/** Items taken from a list, shown by their toString(). */
	public class ArrayWheelAdapter<T> implements WheelAdapter {

		private final List<T> items;

		public ArrayWheelAdapter(List<T> items) {
			this.items = items;
		}

		public int getItemsCount() {
			return items.size();
		}

		public String getItem(int index) {
			// An index outside the list gives null, which onDraw skips, so a non-cyclic wheel
			// shows blank rows past its ends.
			return index >= 0 && index < items.size() ? String.valueOf(items.get(index)) : null;
		}

		/**
		 * Counts characters, not pixels; onMeasure multiplies this by the text size, e.g. 6
		 * characters at text size 27 px give 162 px.
		 */
		public int getMaximumLength() {
			int max = 0;
			for (T item : items)
				max = Math.max(max, String.valueOf(item).length());
			return max;
		}
	}

	private static final int ITEM_HEIGHT_DIP = 36;
	/**
	 * Duration of the snap run started by justify.
	 */
	private static final int JUSTIFY_MS = 400;
	/**
	 * Delay between animation frames, about 60 per second.
	 */
	private static final int FRAME_MS = 16;

	private WheelAdapter adapter;
	/**
	 * Rows the measured height holds; onDraw draws two more on each side so items sliding in are
	 * already painted.
	 */
	private int visibleItems = 5;
	/**
	 * When true, indexes wrap, flings are practically unbounded and the ends are not clamped.
	 */
	private boolean cyclic;
	private int currentItem;
	/** How far the items are drawn below their rest place, in pixels (negative: above). */
	private int offset;
	/**
	 * scrolling means the start has been reported and the end has not; justifying means the
	 * running animation is the snap, not a fling.
	 */
	private boolean scrolling, justifying;
	/**
	 * Scroller Y of the previous frame; only the difference goes to doScroll, so every run starts
	 * the Scroller and this field at 0.
	 */
	private int lastScrollY;
	private Scroller scroller;
	private final GestureDetector gestures;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private OnWheelItemClickListener itemClickListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * One frame of a fling or a snap; it reposts itself until the Scroller is done, then a fling
	 * goes on to justify and a snap to finishScrolling.
	 */
	private final Runnable animation = new Runnable() {
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0)
				doScroll(delta);
			if (more && !scroller.isFinished())
				postDelayed(this, FRAME_MS);
			else if (justifying)
				finishScrolling();
			else
				justify();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch halts any fling or snap, so the finger takes over from where the
				// items are.
				stopAnimation();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the old minus the new Y, so negating it moves items with the
				// finger: dragging down 10 px adds 10 to offset.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				int h = itemHeight(), count = itemsCount();
				// Bounds are the travel to the last or first item at offset 0: with 10 items, item
				// 3 current, offset 0 and h 54, min is -324 and max is 162.
				int min = cyclic ? -Integer.MAX_VALUE / 2 : -(count - 1 - currentItem) * h - offset;
				int max = cyclic ? Integer.MAX_VALUE / 2 : currentItem * h - offset;
				lastScrollY = 0;
				// So that when the fling stops the animation calls justify.
				justifying = false;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, min, max);
				post(animation);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				tapAt(e.getY());
				return true;
			}
		});
		// a finger held still and then moved still scrolls
		gestures.setIsLongpressEnabled(false);
		// Texts are centred on the x passed in onDraw, the view's middle.
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		offset = 0;
		// Width depends on the longest item, so the view is measured again.
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** The interpolator moves the items into the band when a scroll ends. */
	public void setInterpolator(Interpolator interpolator) {
		// Stops any run on the old Scroller before the animation runnable starts reading the new
		// one.
		stopAnimation();
		scroller = new Scroller(getContext(), interpolator);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes index current (wrapped when cyclic; ignored when out of range otherwise). */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0)
			return;
		// Wraps negative indexes too: with 12 items, -1 gives (-1 % 12 + 12) % 12 = 11.
		if (cyclic)
			index = (index % count + count) % count;
		else if (index < 0 || index >= count)
			return;
		if (index == currentItem)
			return;
		// Listeners hear only real changes, and only after currentItem holds the new index.
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener l : changingListeners)
			l.onChanged(this, old, index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void setOnWheelItemClickListener(OnWheelItemClickListener listener) {
		itemClickListener = listener;
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		// Converts dp to pixels, e.g. 36 at density 1.5 gives 54 px.
		return (int) (ITEM_HEIGHT_DIP * getResources().getDisplayMetrics().density);
	}

	private void stopAnimation() {
		removeCallbacks(animation);
		// Makes isFinished true, which onTouchEvent checks before snapping.
		scroller.forceFinished(true);
	}

	/**
	 * The start is reported once per scroll; only finishScrolling clears the flag.
	 */
	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingStarted(this);
		}
	}

	private void finishScrolling() {
		justifying = false;
		// With offset 0 the current item sits exactly in the band.
		offset = 0;
		invalidate();
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingFinished(this);
		}
	}

	/** Moves the items by delta pixels; each whole item passed changes the current item. */
	private void doScroll(int delta) {
		int count = itemsCount();
		if (count == 0)
			return;
		int h = itemHeight();
		offset += delta;
		// Integer division truncates toward zero: with h 54, item 3 current and offset 0, a delta
		// of 120 gives steps 2, item 1 and offset 12.
		int steps = offset / h;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			// Stops at item 0: item 1, offset 0 and delta 200 give offset 200, steps 1 and offset
			// 146, which the clamp below cuts to 54.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		offset -= steps * h;
		if (!cyclic) {
			// past either end the items follow for at most one item height
			if (pos == 0)
				offset = Math.min(offset, h);
			if (pos == count - 1)
				offset = Math.max(offset, -h);
		}
		// pos is already in range here, so this call always takes it and tells the changing
		// listeners.
		setCurrentItem(pos);
		invalidate();
	}

	/** Pulls the nearest item into the band. */
	private void justify() {
		int h = itemHeight(), count = itemsCount();
		int delta = -offset;
		// Past half an item, the snap finishes the move onto the neighbour. Offset 30 with h 54
		// gives delta 24, which doScroll turns into one step and offset 0. Otherwise the snap
		// returns to offset 0, and at a non-cyclic end it always does.
		if (offset > h / 2 && (cyclic || currentItem > 0))
			delta = h - offset;
		else if (offset < -h / 2 && (cyclic || currentItem < count - 1))
			delta = -h - offset;
		if (delta == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		// So that the end of this run calls finishScrolling instead of snapping again.
		justifying = true;
		scroller.startScroll(0, 0, 0, delta, JUSTIFY_MS);
		post(animation);
	}

	private void tapAt(float y) {
		int count = itemsCount();
		if (count == 0)
			return;
		// Rows from the band to the tap, measured against the drawn positions. With h 54, height
		// 270 and offset 0, y 200 gives round(1.2) = 1, the item below.
		int steps = Math.round((y - getHeight() / 2f - offset) / itemHeight());
		int index = currentItem + steps;
		if (cyclic)
			index = (index % count + count) % count;
		else if (index < 0 || index >= count)
			return;
		stopAnimation();
		setCurrentItem(index);
		// Puts the tapped item exactly in the band and reports the end of a scroll the tap
		// interrupted.
		finishScrolling();
		if (itemClickListener != null)
			itemClickListener.onItemClick(this, index);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null)
			return true;
		// Keeps a scrolling parent from taking the gesture away from the wheel.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		gestures.onTouchEvent(event);
		int action = event.getAction();
		// A drag released without a fling leaves the Scroller finished, so the snap starts here;
		// after a fling the animation snaps when it stops.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling
				&& scroller.isFinished())
			justify();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = itemHeight();
		paint.setTextSize(h * 0.5f);
		int textWidth = (int) (paint.getTextSize() * (adapter == null ? 0 : adapter.getMaximumLength()));
		// Estimates the text width as text size per character, plus one item height on each side.
		int width = resolveSize(Math.max(getSuggestedMinimumWidth(), textWidth + 2 * h), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(h * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		int count = itemsCount();
		if (count == 0)
			return;
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setColor(0xFFDDE8F5);
		canvas.drawRect(0, centerY - h / 2f, getWidth(), centerY + h / 2f, paint);
		paint.setColor(0xFF8899AA);
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
		paint.setTextSize(h * 0.5f);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Moves the baseline from a row's centre so the text is vertically centred; ascent is
		// negative.
		float baseline = -(fm.ascent + fm.descent) / 2;
		// With 5 visible rows this draws 9, from four above the current item to four below.
		int half = visibleItems / 2 + 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic)
				index = (index % count + count) % count;
			String text = adapter.getItem(index);
			if (text == null)
				continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, getWidth() / 2f, centerY + i * h + offset + baseline, paint);
		}
	}
}
