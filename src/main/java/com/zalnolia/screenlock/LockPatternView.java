/*
 * Records a gesture as the list of cells in the order touched. The used grid marks taken dots, so
 * each of the nine enters the pattern at most once. A touch-down clears the previous pattern, and
 * every move sample, including the batched historical points, is hit-tested and added. Release
 * hands a copy to the listener, which may judge it and set Wrong, turning lines and used dots red
 * until clearPattern or another setDisplayMode.
 */
package com.zalnolia.screenlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pattern input. A finger drawn across the dots adds each dot it passes to the
 * pattern; lifting the finger reports the pattern to the listener.
 */
public class LockPatternView extends View {

	/**
	 * Row and column run from 0 to 2; of makes a new object each call and Cell has no equals, so
	 * cells compare by identity only.
	 */
	public static class Cell {
		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			return new Cell(row, column);
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private final List<Cell> pattern = new ArrayList<Cell>();
	/**
	 * Must match pattern's contents, so clearPattern resets both together.
	 */
	private final boolean[][] used = new boolean[3][3];
	private DisplayMode displayMode = DisplayMode.Correct;
	private OnPatternListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		for (boolean[] row : used) {
			java.util.Arrays.fill(row, false);
		}
		displayMode = DisplayMode.Correct;
		invalidate();
		if (listener != null) {
			listener.onPatternCleared();
		}
	}

	private float cellWidth() {
		return getWidth() / 3f;
	}

	private float cellHeight() {
		return getHeight() / 3f;
	}

	// The dot under (x, y), if the point lies within a third of a cell from its centre.
	private Cell hit(float x, float y) {
		// With a 300 px square view, cells are 100 px and the hit radius 33.3. (160, 140) hits
		// cell (1, 1), while (130, 110) lies 44.7 px from its centre and gives null. Casting
		// truncates toward zero, so a point slightly left of the view maps to column 0 but then
		// lies too far from that dot.
		int column = (int) (x / cellWidth());
		int row = (int) (y / cellHeight());
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		float dx = x - (column + 0.5f) * cellWidth();
		float dy = y - (row + 0.5f) * cellHeight();
		float radius = Math.min(cellWidth(), cellHeight()) / 3f;
		return dx * dx + dy * dy <= radius * radius ? Cell.of(row, column) : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Listeners hear onPatternCleared first, then onPatternStart.
			clearPattern();
			if (listener != null) {
				listener.onPatternStart();
			}
			addCell(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			// Move events batch several samples; checking each one catches dots a fast finger only
			// passed between reported positions.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCell(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addCell(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			// A release with no dot touched reports nothing; the copy stays unchanged when the
			// next touch clears the pattern.
			if (!pattern.isEmpty() && listener != null) {
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			return true;
		}
		// Other actions, such as cancel, get View's default handling and leave the pattern shown.
		return super.onTouchEvent(event);
	}

	private void addCell(float x, float y) {
		Cell cell = hit(x, y);
		if (cell != null && !used[cell.getRow()][cell.getColumn()]) {
			used[cell.getRow()][cell.getColumn()] = true;
			pattern.add(cell);
			invalidate();
			if (listener != null) {
				listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dots are half the hit radius, so a touch counts up to twice a dot's radius from its
		// centre.
		float radius = Math.min(cellWidth(), cellHeight()) / 6f;
		int lineColor = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x3A, 0x8F, 0xD6);
		// Stroke width affects only the lines; the dots use the default fill style.
		paint.setStrokeWidth(radius / 3f);
		paint.setColor(lineColor);
		// Lines are drawn before the dots, so the dots cover the line ends.
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1);
			Cell b = pattern.get(i);
			canvas.drawLine((a.getColumn() + 0.5f) * cellWidth(), (a.getRow() + 0.5f) * cellHeight(),
					(b.getColumn() + 0.5f) * cellWidth(), (b.getRow() + 0.5f) * cellHeight(), paint);
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				paint.setColor(used[row][column] ? lineColor : Color.GRAY);
				canvas.drawCircle((column + 0.5f) * cellWidth(), (row + 0.5f) * cellHeight(), radius, paint);
			}
		}
	}
}
