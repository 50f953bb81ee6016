/*
 * Draws a vertical picker from a WheelAdapter and moves its selection by touch. A drag adds up a
 * pixel offset. Each full item height of offset becomes one step of currentItem through
 * setCurrentItem, which notifies the changing listeners, and the remaining fraction shifts the
 * drawn text. On release, a leftover of more than half an item height snaps one item further.
 * Scrolling listeners hear the start and end of each gesture, from down to up or cancel.
 */
package com.jaldevel.tools.ui.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical picker: the current item in the middle, its neighbours above and below. A drag
 * moves the items with the finger; on release the nearest item becomes current. Changing
 * listeners hear each new current item, scrolling listeners the start and end of a drag.
 */
public class WheelView extends View {

	/**
	 * The row height in dip; itemHeight converts it to pixels, so 36 dip at density 2 gives 72 px.
	 */
	private static final int ITEM_HEIGHT_DIP = 36;

	private WheelAdapter adapter;
	private int visibleItems = 5;
	private boolean cyclic;
	private int currentItem;
	/**
	 * offset is the drag movement in pixels not yet turned into an item step. It is positive when
	 * the finger has moved down.
	 */
	private float lastY, offset;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A leftover drag offset from the previous adapter would misplace the new items.
		offset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Moves to index (wrapped when cyclic); there is no animation, so animated is not used. */
	public void setCurrentItem(int index, boolean animated) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0)
			return;
		// Cyclic mode wraps negatives too: index -1 with 10 items becomes 9.
		if (cyclic)
			index = (index % count + count) % count;
		else if (index < 0 || index >= count)
			return;
		// Listeners fire only on a real change, so setting the same index again notifies no one.
		if (index == currentItem)
			return;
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

	private int itemHeight() {
		return (int) (ITEM_HEIGHT_DIP * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The requested height is visibleItems rows, for example 5 × 72 px = 360 px, as far as the
		// parent's spec allows.
		int h = resolveSize(itemHeight() * visibleItems, heightMeasureSpec);
		int w = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int h = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps scrolling parents from taking the vertical drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingStarted(this);
			return true;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			int count = adapter == null ? 0 : adapter.getItemsCount();
			// Moving the finger up (negative offset) advances the wheel, one step per whole item
			// height: offset -150 with h 72 gives +2.
			int target = currentItem + (int) (-offset / h);
			// Non-cyclic wheels clamp the step to the first and last item.
			if (!cyclic)
				target = Math.max(0, Math.min(count - 1, target));
			// Removes the pixels the step used up: -150 + 144 leaves -6 as the drawn fraction.
			offset += (target - currentItem) * h;
			setCurrentItem(target);
			// At an end of a non-cyclic wheel, the drag cannot pull past the first or last item.
			if (!cyclic && (currentItem == 0 && offset > 0 || currentItem == count - 1 && offset < 0))
				offset = 0;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A leftover of more than half a row snaps one item further: 40 px with h 72 moves
			// back one item.
			if (Math.abs(offset) > h / 2f)
				setCurrentItem(currentItem + (offset > 0 ? -1 : 1));
			// Reset after the snap so the current item rests centred.
			offset = 0;
			invalidate();
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingFinished(this);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int h = itemHeight(), count = adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		// The text is half the row height.
		paint.setTextSize(h * 0.5f);
		paint.setColor(0x33000000);
		// Two lines frame the centre row.
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
		// One extra row beyond each edge is drawn so that items sliding in during a drag are not
		// blank; 5 visible items give i from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic)
				index = (index % count + count) % count;
			String text = adapter.getItem(index);
			if (text == null)
				continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Adding 0.18 of the row height lowers the baseline so the text sits near the middle
			// of its row.
			canvas.drawText(text, getWidth() / 2f, centerY + i * h + offset + h * 0.18f, paint);
		}
	}
}
