/*
 * Callback receiving the component whose action happened.
 */
package com.zalnolia.tools.ui;

/**
 * 组件动作的监听者(如LPElevator点击时回调)。
 */
public interface ComponentListener {
	void componentAction(Component component);
}
