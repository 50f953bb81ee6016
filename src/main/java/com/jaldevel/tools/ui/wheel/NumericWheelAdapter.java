/*
 * Serves consecutive integers with a suffix label to a wheel, building each item on request
 * instead of storing a list.
 */
package com.jaldevel.tools.ui.wheel;

/** Wheel items min..max, each followed by a label ("1年", "2年", ...). */
public class NumericWheelAdapter implements WheelAdapter {

	private final int min, max;
	private final String label;

	public NumericWheelAdapter(int min, int max, String label) {
		this.min = min;
		this.max = max;
		this.label = label;
	}

	public int getItemsCount() {
		// The range is inclusive: min 1, max 5 gives 5 items.
		return max - min + 1;
	}

	public int getMaximumLength() {
		// The digit count of the wider bound plus the label length: min 1, max 12, label "年" gives
		// 2 + 1 = 3.
		return Math.max(String.valueOf(min).length(), String.valueOf(max).length()) + label.length();
	}

	public String getItem(int index) {
		// Index 0 maps to min: index 2 with min 1 gives "3年".
		return index >= 0 && index < getItemsCount() ? (min + index) + label : null;
	}
}
