package com.zalnolia.tools.ui.chart;

import java.util.List;

/**
 * 作用：x、y tag nested can use
 * 规则：所有嵌套在chart中的tag，提供chart的宽度、height、x、ytag值的间隔width(xtag 每个column 宽度)、height(y tag 每个row 高度)
 */
public interface Chart {

	/**
	 * Implementations use the x margin as the column width and the y margin as the row height, not
	 * as top margins.
	 */
	public void setXScaleMarginTop(float xMarginTop);
	
	public float getXScalemarginTop();
	
	public void setYScaleMarginTop(float yMarginTop);
	
	public float getYScaleMarginTop();
	
	public void setYScaleValues(List<String> yValues);
	
	public List<String> getYScaleVaues();
	
	public void setXScaleValues(List<String> xValues);
	
	public List<String> getXScaleValue();
}
