/*
 * Plain holder whose single text field starts as null until a caller sets it.
 */
package com.jaldevel.tools.ui;

/**
 * 保存滚动文字的类
 * 
 */
class VertialScroll {

	VertialScroll() {

	}

	public String text;

}
