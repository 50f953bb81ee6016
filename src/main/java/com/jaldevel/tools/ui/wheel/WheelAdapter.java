package com.jaldevel.tools.ui.wheel;

/**
 * Wheel adapter.
 */

public interface WheelAdapter {
		
		/**
		 * @return the item count
		 */
		int getItemsCount();
		
		/**
		 * @return the maximum length fo items (for calculating optimal view width)
		 */
		int getMaximumLength();
	
		/**
		 * Gets a wheel item by index.
		 *
		 * @param index the item index
		 * @return the wheel item text or null
		 */
		String getItem(int index);

}
