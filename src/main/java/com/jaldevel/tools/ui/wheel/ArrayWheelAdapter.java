/*
 * Serves a fixed array to a wheel. Each item is formatted with String.valueOf, so a null entry
 * reads as "null".
 */
package com.jaldevel.tools.ui.wheel;

/** Wheel items taken from an array, shown by their toString(). */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public int getMaximumLength() {
		int max = 0;
		// Returns the widest text in characters; an empty array gives 0.
		for (T item : items)
			max = Math.max(max, String.valueOf(item).length());
		return max;
	}

	public String getItem(int index) {
		// Out-of-range indexes return null, which WheelView skips when drawing.
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}
}
