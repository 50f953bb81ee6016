/*
 * A descriptor for one widget definition: its class name, init, tag and type strings, plus a
 * string-keyed map of parameters. The typed readers for colour, font size and flags return
 * defaults when an attribute is missing or malformed.
 */
package com.zalnolia.tools.parserwidgets;

import com.zalnolia.tools.utils.Utils;

import java.util.HashMap;

public class LPWidgets {

	private String class_;
	private String init_;
	private String tag_;
	private String type_;

	/**
	 * ParseWidgets.initWidget assigns this same map object to each Component it builds, so the
	 * component and the cached descriptor share one map.
	 */
	protected HashMap<String, String> attrs_ = new HashMap<String, String>();

	protected LPWidgets() {
		super();
	}

	protected final void setClass(String class_) {
		this.class_ = class_;
	}

	protected final void setInit(String init_) {
		this.init_ = init_;
	}

	protected final void setTag(String tag_) {
		this.tag_ = tag_;
	}

	protected final void setType(String type_) {
		this.type_ = type_;
	}

	/**
	 * A repeated key replaces the earlier value, so the last param with that key wins.
	 */
	protected final void setAttr(String key, String value) {
		attrs_.put(key, value);
	}

	protected final Object getAttr(String key) {
		return attrs_.get(key);
	}

	protected final String getClassName() {
		return class_;
	}

	protected final String getInit() {
		return init_;
	}

	protected final String getTag() {
		return tag_;
	}

	protected final String getType() {
		return type_;
	}

	/**
	 * A missing FrontColor throws at toString(). That, or non-hex text, is caught and logged, and
	 * 0 is returned. Example: "#FF112233" is cut to "112233" and parsed as hex 1122867.
	 */
	protected final int getFrontColor() {
		int frontColor = 0;
		try {
			frontColor = Integer.parseInt(getValidColorString(getAttr("FrontColor").toString()), 16);
		} catch (Exception e) {
			Utils.printException(e);
		}
		return frontColor;
	}

	/**
	 * A missing or non-numeric FontSize falls back to 15 without logging.
	 */
	protected final int getFontSize() {
		int fontSize = 15;
		try {
			fontSize = Integer.parseInt(getAttr("FontSize").toString());
		} catch (Exception e) {
		}
		return fontSize;
	}

	/**
	 * 获取键值对为true or false的属性
	 * 
	 * @param key
	 * @return 如果存在key则返回value(true or false)，否则返回false
	 */
	protected final boolean getBoolean(String key) {
		boolean isOk = false;
		try {
			Object object = getAttr(key);
			String value = object.toString();
			// Only the exact lowercase text "true" matches, so "TRUE" or "1" gives false.
			if (value.equals("true")) {
				isOk = true;
			}
		} catch (Exception e) {
		}
		return isOk;
	}

	// 去掉开头的‘#’，超过6位时只取后6位
	private static final String getValidColorString(String colorStr)
			throws Exception {
		if (colorStr.startsWith("#")) {
			colorStr = colorStr.substring(1);
		}
		if (colorStr.length() > 6) {
			int strLen = colorStr.length();
			colorStr = colorStr.substring(strLen - 6, strLen);
		}
		return colorStr;
	}

}
