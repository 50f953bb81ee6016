package com.zalnolia.ceair;

/**
 * 特殊子元素(如行李描述等)，用以一级容器包含二级容器之间纵向显示。
 * 
 *  如运价规则显示
 *
 */
class Spectiem {
	/**
	 * 纵向显示时的名称(黑色)
	 */
	String specname;
	/**
	 * 纵向显示时的信息(灰色) 
	 */
	String specinfo;  
}
