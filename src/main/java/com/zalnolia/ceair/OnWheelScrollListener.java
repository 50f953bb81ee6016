package com.zalnolia.ceair;

/**
 * Wheel scrolling listener interface.
 * <p>The onScrollingStarted() method is called when any scrolls started to scroll.
 * The onScrollingFinished() method is called when scrolling finished.
 */
interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
