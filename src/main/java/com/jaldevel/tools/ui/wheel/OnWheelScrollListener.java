package com.jaldevel.tools.ui.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the scrolling starts
 * <p>The onScrollingFinished() method is called when the scrolling ends
 */
public interface OnWheelScrollListener {
	
    /**
     * Callback method to be invoked when scrolling started.
     */
    void onScrollingStarted(WheelView wheel);
	
    /**
     * Callback method to be invoked when scrolling ended.
     */
    void onScrollingFinished(WheelView wheel);
}
