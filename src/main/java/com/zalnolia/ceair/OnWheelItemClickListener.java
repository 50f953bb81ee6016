package com.zalnolia.ceair;

/**
 * Wheel item click listener interface.
 * <p>The onItemClick() method is called whenever a wheel's item is clicked.
 */
interface OnWheelItemClickListener {
	
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClick(WheelView wheel, int itemIndex);
}
