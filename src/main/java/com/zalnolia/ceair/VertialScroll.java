/*
 * Plain holder with a single public, mutable text field.
 */
package com.zalnolia.ceair;

/**
 * 垂直滚动数据设置(公告标签中使用)
 * 
 *
 */
class VertialScroll {
	public String text;//垂直滚动显示的文本
}
