/*
 * Both thumbs are held as fractions in [0,1] of the span from absoluteMin to absoluteMax.
 * normalize and valueOf convert between fractions and values, onTouchEvent turns an x position
 * into a fraction, and toX turns a fraction back into pixels for drawing. Every setter and each
 * touch keeps normalizedMin at or below normalizedMax.
 */
package com.zalnolia.app.emp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs choosing a range between a fixed minimum and maximum. A touch moves the
 * nearer thumb (never past the other one); the listener hears the new range on each move.
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private final T absoluteMin, absoluteMax;
	private double normalizedMin = 0, normalizedMax = 1;
	/**
	 * Chosen on ACTION_DOWN and kept for the later moves of the same gesture.
	 */
	private boolean draggingMin;
	private OnRangeSeekBarChangeListener<T> listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Twelve density-independent pixels. It is also the inset of the track at each end, so a thumb
	 * at 0 or 1 is drawn fully inside the view.
	 */
	private final float thumbRadius;

	public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
		super(context);
		this.absoluteMin = absoluteMin;
		this.absoluteMax = absoluteMax;
		thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public T getSelectedMinValue() {
		return valueOf(normalizedMin);
	}

	public T getSelectedMaxValue() {
		return valueOf(normalizedMax);
	}

	public void setSelectedMinValue(T value) {
		normalizedMin = Math.min(normalize(value), normalizedMax);
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		normalizedMax = Math.max(normalize(value), normalizedMin);
		invalidate();
	}

	private double normalize(T value) {
		double min = absoluteMin.doubleValue(), max = absoluteMax.doubleValue();
		// The result is clamped to [0,1], and a zero span gives 0 instead of dividing by zero. For
		// example, with min 0 and max 200, a value of 50 gives 0.25.
		return max == min ? 0 : Math.max(0, Math.min(1, (value.doubleValue() - min) / (max - min)));
	}

	@SuppressWarnings("unchecked")
	private T valueOf(double normalized) {
		double v = absoluteMin.doubleValue() + normalized * (absoluteMax.doubleValue() - absoluteMin.doubleValue());
		// Only an Integer minimum gets a rounded Integer back; for any other Number type the
		// result is a Double.
		if (absoluteMin instanceof Integer)
			return (T) Integer.valueOf((int) Math.round(v));
		return (T) Double.valueOf(v);
	}

	private float toX(double normalized) {
		// For example, with width 400 and radius 24, the fraction 0.5 maps to 24 + 0.5 * 352 =
		// 200.
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Math.max(1, ...) keeps the divisor positive when the view is narrower than two thumbs.
		double n = Math.max(0, Math.min(1, (event.getX() - thumbRadius) / Math.max(1, getWidth() - 2 * thumbRadius)));
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			draggingMin = Math.abs(n - normalizedMin) < Math.abs(n - normalizedMax)
					|| (normalizedMin == normalizedMax && n < normalizedMin);
		if (draggingMin)
			normalizedMin = Math.min(n, normalizedMax);
		else
			normalizedMax = Math.max(n, normalizedMin);
		invalidate();
		if (listener != null)
			listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		paint.setStrokeWidth(thumbRadius / 3);
		paint.setColor(Color.GRAY);
		canvas.drawLine(toX(0), cy, toX(1), cy, paint);
		paint.setColor(Color.rgb(0x33, 0x99, 0xdd));
		canvas.drawLine(toX(normalizedMin), cy, toX(normalizedMax), cy, paint);
		canvas.drawCircle(toX(normalizedMin), cy, thumbRadius, paint);
		canvas.drawCircle(toX(normalizedMax), cy, thumbRadius, paint);
	}
}
