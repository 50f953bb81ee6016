/*
 * Callback interface that receives the index of the item chosen by scrolling.
 */
package com.jaldevel.tools.ui.wheel;

public  interface onItemSelectedListener{
	/**
	 * @param position 滚动选择了第几项
	 */
	public abstract void onItemSelect(int position);
	
}
