/*
 * Parses a small CSS dialect into style objects and merges them. parseStyle splits the text into
 * rules, hands each declaration block to createStyle, and files the resulting object under every
 * selector of the rule. createStyle fills fields one declaration at a time, using the
 * getBorderProperty, getValidColorString and init/set border helpers. Unset fields keep sentinel
 * defaults (MIN_VALUE, -1, 0 or null), which uniteStyle relies on to let a child style override
 * only what it declares, on top of a copy of the parent.
 */
package com.zalnolia.ceair;

import java.util.HashMap;
import java.util.Vector;

class CssStyle{
	/**
	 * Position fields use Integer.MIN_VALUE for "unset", sizes use -1, and colors use 0; colors
	 * are stored as opaque ARGB ints once parsed.
	 */
	int top_ = Integer.MIN_VALUE, left_ = Integer.MIN_VALUE, bottom_ = Integer.MIN_VALUE, right_ = Integer.MIN_VALUE, width_ = -1,
		height_ = -1, right_a_ = Integer.MIN_VALUE, width_a_ = -1, fgColor_ = 0, bgColor_ = 0;
	String bgImageUrl_ = null;
	int borderWidth_ = -1, borderColor_ = 0;
	/**
	 * Per-side arrays indexed by BORDER_LEFT..BORDER_BOTTOM; they stay null until a side-specific
	 * border declaration is parsed.
	 */
	int[] borderWidths_, borderColors_;
	int fontSize_ = -1;
	String fontFamily_ = null;
	String fontWeight_ = null;
	String textAlign_ = null;
	String display_ = null;
	/**
	 * NODE and CLASS are the indexes of the two maps in the vector parseStyle returns.
	 */
	static int NODE = 0, CLASS = 1;
	static int BORDER_LEFT = 0, BORDER_TOP = 1, BORDER_RIGHT = 2, BORDER_BOTTOM = 3;
	/**
	 * Returns null for blank input; otherwise element 0 maps element selectors and element 1 maps
	 * class selectors (without the leading dot) to styles. For ".title, p { color:#ff0000 }",
	 * "title" goes to the class map and "p" to the node map, both pointing at the same CssStyle
	 * instance, so a later rule with the same selector replaces the earlier entry rather than
	 * merging with it.
	 */
	final static Vector<HashMap<String, CssStyle>> parseStyle(String styleStr) {
		Vector<HashMap<String, CssStyle>> vec = null;
		if(styleStr == null || styleStr.trim().equals("")) {
			return vec;
		}
		vec = new Vector<HashMap<String, CssStyle>>(2); 
		HashMap<String, CssStyle> nodeStyles = new HashMap<String, CssStyle>();
		HashMap<String, CssStyle> classStyles = new HashMap<String, CssStyle>();
		vec.add(nodeStyles);
		vec.add(classStyles);
		String[] sepedStr = LPUtils.string2Array(styleStr, "}");
		if(sepedStr == null) {
			return null;
		}
		int arrStrSize = sepedStr.length;
		String[] styleArr = null;
		for(int i = 0; i < arrStrSize; ++i) {
			styleArr = LPUtils.string2Array(sepedStr[i], "{");
			// Chunks without exactly one '{' (such as trailing whitespace after the last '}') are
			// skipped.
			if(styleArr.length != 2) {
				continue;
			}
			String[] selectors = LPUtils.string2Array(styleArr[0], ",");
			if(selectors == null) {
				continue;
			}
			CssStyle style = createStyle(styleArr[1]);
			if(style == null) {
				continue;
			}
			int selSize = selectors.length;
			for(int j = 0; j < selSize; ++j) {
				selectors[j] = selectors[j].trim();
				if(selectors[j].startsWith(".")) {
					selectors[j] = selectors[j].substring(1);
					classStyles.put(selectors[j], style);
				} else {
					nodeStyles.put(selectors[j], style);
				}
			}
		}
		return vec;
	}
	
	/**
	 * Returns null for a blank block; otherwise returns a style even if no declaration was
	 * recognised.
	 */
	private final static CssStyle createStyle(String propertyStr) {
		if(propertyStr == null || propertyStr.trim().equals("")) {
			return null;
		}
		String[] propertyArr = LPUtils.string2Array(propertyStr, ";");
		if(propertyArr == null) {
			return null;
		}
		CssStyle cstyle = new CssStyle();
		int propertyNum = propertyArr.length;
		int sepIndex = -1;
		String propertyName = null, propertyValue = null;
		for(int i = 0; i < propertyNum; ++i) {
			sepIndex = propertyArr[i].indexOf(':');
		// Each declaration is parsed inside this try, so a malformed value skips only that
		// declaration; fields already set by earlier declarations are kept.
		try {
			if(sepIndex == -1) {
				continue;
			}
			try {
				propertyName = propertyArr[i].substring(0, sepIndex).trim();
				propertyValue = propertyArr[i].substring(sepIndex+1).trim();
			} catch(Exception e) {
				continue;
			}
			
				String compareName = null;
				if(propertyName != null && !(compareName = propertyName).equals("")) {
					if(compareName.equalsIgnoreCase("width")) {
						// The last two characters are dropped as the unit before parsing, so
						// "120px" yields 120, which is then passed through LPUtils.getScaledValue;
						// the positional properties below are not scaled.
						cstyle.width_ = LPUtils.getScaledValue(Integer.parseInt(propertyValue.substring(0, propertyValue.length()-2)));
					} else if(compareName.equalsIgnoreCase("height")){
						cstyle.height_ = LPUtils.getScaledValue(Integer.parseInt(propertyValue.substring(0, propertyValue.length()-2)));
					} else if(compareName.equalsIgnoreCase("width-a")){//_a表示绝对值
						cstyle.width_a_ = LPUtils.getScaledValue(Integer.parseInt(propertyValue.substring(0, propertyValue.length()-2)));
					} else if(compareName.equalsIgnoreCase("k")){
						// Subtracts from whatever height_ holds at this point, so the result
						// depends on whether "height" came earlier in the same block.
						cstyle.height_ -= 18;
					} else if(compareName.equalsIgnoreCase("background-color")) {
						cstyle.bgColor_ = Integer.parseInt(getValidColorString(propertyValue), 16);
						// Forces the alpha byte to opaque, e.g. "#336699" becomes 0xFF336699.
						cstyle.bgColor_ |= 0xFF000000;
					} else if(compareName.equalsIgnoreCase("background-image")) {
						// Strips the four-character "url(" prefix and the closing character, so
						// "url(a.png)" yields "a.png".
						cstyle.bgImageUrl_ = propertyValue.substring(4, propertyValue.length()-1);
					} else if(compareName.equalsIgnoreCase("color")) {
						cstyle.fgColor_ = Integer.parseInt(getValidColorString(propertyValue), 16);
						cstyle.fgColor_ |= 0xFF000000;
					} else if(compareName.equalsIgnoreCase("border")) {
						int[] properties = getBorderProperty(propertyValue);
						if(properties != null && properties.length == 2) {
							cstyle.borderWidth_ = properties[0];
							cstyle.borderColor_ = properties[1];
						}
					} else if(compareName.equalsIgnoreCase("border-left")) {
						int[] properties = getBorderProperty(propertyValue);
						if(properties != null && properties.length == 2) {
							// init must precede set: set writes into the array and silently does
							// nothing while it is still null.
							initBorderWidth(cstyle);
							setBorderWidth(cstyle, properties[0], BORDER_LEFT);
							initBorderColor(cstyle);
							setBorderColor(cstyle, properties[1], BORDER_LEFT);
						}
					} else if(compareName.equalsIgnoreCase("border-top")) {
						int[] properties = getBorderProperty(propertyValue);
						if(properties != null && properties.length == 2) {
							initBorderWidth(cstyle);
							setBorderWidth(cstyle, properties[0], BORDER_TOP);
							initBorderColor(cstyle);
							setBorderColor(cstyle, properties[1], BORDER_TOP);
						}
					} else if(compareName.equalsIgnoreCase("border-right")) {
						int[] properties = getBorderProperty(propertyValue);
						if(properties != null && properties.length == 2) {
							initBorderWidth(cstyle);
							setBorderWidth(cstyle, properties[0], BORDER_RIGHT);
							initBorderColor(cstyle);
							setBorderColor(cstyle, properties[1], BORDER_RIGHT);
						}
					} else if(compareName.equalsIgnoreCase("border-bottom")) {
						int[] properties = getBorderProperty(propertyValue);
						if(properties != null && properties.length == 2) {
							initBorderWidth(cstyle);
							setBorderWidth(cstyle, properties[0], BORDER_BOTTOM);
							initBorderColor(cstyle);
							setBorderColor(cstyle, properties[1], BORDER_BOTTOM);
						}
					} else if(compareName.equalsIgnoreCase("font-family")) {
						cstyle.fontFamily_ = propertyValue;
					} else if(compareName.equalsIgnoreCase("font-size")) {
						cstyle.fontSize_ = LPUtils.getScaledValue(Integer.parseInt(propertyValue.substring(0, propertyValue.length()-2)));
					} else if(compareName.equalsIgnoreCase("font-weight")) {
						cstyle.fontWeight_ = propertyValue;
					} else if(compareName.equalsIgnoreCase("text-align")) {
						cstyle.textAlign_ = propertyValue;
					} else if(compareName.equalsIgnoreCase("display")) {
						cstyle.display_ = propertyValue;
					} else if(compareName.equalsIgnoreCase("left")) {
						cstyle.left_ = Integer.parseInt(propertyValue.substring(0, propertyValue.length()-2));
					} else if(compareName.equalsIgnoreCase("top")) {
						cstyle.top_ = Integer.parseInt(propertyValue.substring(0, propertyValue.length()-2));
					} else if(compareName.equalsIgnoreCase("right")) {
						cstyle.right_ = Integer.parseInt(propertyValue.substring(0, propertyValue.length()-2));
					} else if(compareName.equalsIgnoreCase("bottom")) {
						cstyle.bottom_ = Integer.parseInt(propertyValue.substring(0, propertyValue.length()-2));
					} else if(compareName.equalsIgnoreCase("right-a")) {
						cstyle.right_a_ = Integer.parseInt(propertyValue.substring(0, propertyValue.length()-2));
						// right-a clears any left position and also sets right_, so it overrides
						// both left and right given earlier in the block.
						cstyle.left_ = Integer.MIN_VALUE;
						cstyle.right_ = cstyle.right_a_;
					}
				}
		} catch(Exception e) {}
		}
		return cstyle;
	}
	
	/**
	 * Expects "width color rest", e.g. "2px #cccccc solid" gives {2, 0xFFCCCCCC}; the width token
	 * loses its last two characters as the unit. Returns null unless there is a space after the
	 * color token, and parse failures propagate to createStyle's catch.
	 */
	private static int[] getBorderProperty(String propertyValue) throws Exception {
		int[] result = null;
		int blankIndex = propertyValue.indexOf(' ');
		if(blankIndex != -1) {
			int width = Integer.parseInt(propertyValue.substring(0, blankIndex-2));
			propertyValue = propertyValue.substring(blankIndex+1).trim();
			blankIndex = propertyValue.indexOf(' ');
			if(blankIndex != -1) {
				int color = Integer.parseInt(getValidColorString(propertyValue.substring(0, blankIndex)), 16);
				color |= 0xFF000000;
				result = new int[]{width, color};
			}
		}
		return result;
	}
	
	/**
	 * Writes one side's color; exceptions (including a null array) are swallowed.
	 */
	private static void setBorderColor(CssStyle cstyle, int color, int dir) {
		try {
			cstyle.borderColors_[dir] = color;
		} catch(Exception e) {}
	}
	
	/**
	 * Side colors default to 0 when the array is created.
	 */
	private static void initBorderColor(CssStyle cstyle) {
		if(cstyle.borderColors_ == null) {
			cstyle.borderColors_ = new int[4];
		}
	}
	
	private static void setBorderWidth(CssStyle cstyle, int width, int dir) {
		try {
			cstyle.borderWidths_[dir] = width;
		} catch(Exception e) {}
	}
	
	/**
	 * Side widths start at -1 so sides never declared can be told apart from a declared width of
	 * 0.
	 */
	private static void initBorderWidth(CssStyle cstyle) {
		if(cstyle.borderWidths_ == null) {
			cstyle.borderWidths_ = new int[4];
			cstyle.borderWidths_[BORDER_LEFT] = cstyle.borderWidths_[BORDER_TOP] = cstyle.borderWidths_[BORDER_RIGHT] = cstyle.borderWidths_[BORDER_BOTTOM] = -1; 
		}
	}
	
	/**
	 * Drops a leading '#' and keeps only the last six characters, so "#FF336699" becomes "336699";
	 * the caller parses the result as hex.
	 */
	private final static String getValidColorString(String srcColorstr) throws Exception {
		String colorstr = srcColorstr;
		if(colorstr.startsWith("#")) {
			colorstr = colorstr.substring(1);
		}
		if(colorstr.length() > 6) {
			colorstr = colorstr.substring(colorstr.length()-6, colorstr.length());
		}
		return colorstr;
	}
	
	/**
	 * When both are present, starts from a copy of superStyle and overwrites each field that
	 * subStyle has set, judged by the field's sentinel; width_, height_ and borderWidth_ are taken
	 * only when positive. right_a_ and width_a_ always come from superStyle. When only one is
	 * present, that same instance is returned, not a copy.
	 */
	final static CssStyle uniteStyle(CssStyle superStyle, CssStyle subStyle) {
		if(superStyle == null && subStyle == null) {
			return null;
		} else if(superStyle != null && subStyle != null) {
			CssStyle style = CssStyle.copy(superStyle);
			if(subStyle.fontSize_ != -1) {
				style.fontSize_ = subStyle.fontSize_;
			}
			if(subStyle.fontFamily_ != null) {
				style.fontFamily_ = subStyle.fontFamily_;
			}
			if(subStyle.fontWeight_ != null) {
				style.fontWeight_ = subStyle.fontWeight_;
			}
			if(subStyle.textAlign_ != null) {
				style.textAlign_ = subStyle.textAlign_;
			}
			if(subStyle.fgColor_ != 0) {
				style.fgColor_ = subStyle.fgColor_;
			}
			if(subStyle.bgColor_ != 0) {
				style.bgColor_ = subStyle.bgColor_;
			}
			if(subStyle.top_ != Integer.MIN_VALUE) {
				style.top_ = subStyle.top_;
			}
			if(subStyle.bottom_ != Integer.MIN_VALUE) {
				style.bottom_ = subStyle.bottom_;
			}
			if(subStyle.left_ != Integer.MIN_VALUE) {
				style.left_ = subStyle.left_;
			}
			if(subStyle.right_ != Integer.MIN_VALUE) {
				style.right_ = subStyle.right_;
			}
			if(subStyle.width_ > 0) {
				style.width_ = subStyle.width_;
			}
			if(subStyle.height_ > 0) {
				style.height_ = subStyle.height_;
			}
			if(subStyle.bgImageUrl_ != null) {
				style.bgImageUrl_ = subStyle.bgImageUrl_;
			}
			if(subStyle.borderColor_ != 0) {
				style.borderColor_ = subStyle.borderColor_;
			}
			if(subStyle.borderWidth_ > 0) {
				style.borderWidth_ = subStyle.borderWidth_;
			}
			// The border arrays are assigned by reference, so the merged style shares them with
			// subStyle.
			if(subStyle.borderColors_ != null) {
				style.borderColors_ = subStyle.borderColors_;
			}
			if(subStyle.borderWidths_ != null) {
				style.borderWidths_ = subStyle.borderWidths_;
			}
			if(subStyle.display_ != null) {
				style.display_ = subStyle.display_;
			}
			return style;
		} else {
			if(superStyle == null) {
				return subStyle;
			} else {
				return superStyle;
			}
		}
	}
	
	/**
	 * A field-by-field copy; the border arrays and strings are shared with the source rather than
	 * duplicated, so mutating a border array through the copy affects the source.
	 */
	public final static CssStyle copy(CssStyle srcStyle) {
		if(srcStyle == null) return null;
		CssStyle copyStyle = new CssStyle();
		copyStyle.fgColor_ = srcStyle.fgColor_;
		copyStyle.borderWidth_ = srcStyle.borderWidth_;
		copyStyle.borderColor_ = srcStyle.borderColor_;
		copyStyle.borderWidths_ = srcStyle.borderWidths_;
		copyStyle.borderColors_ = srcStyle.borderColors_;
		copyStyle.fontSize_ = srcStyle.fontSize_;
		copyStyle.fontFamily_ = srcStyle.fontFamily_;
		copyStyle.right_ = srcStyle.right_;
		copyStyle.top_ = srcStyle.top_;
		copyStyle.left_ = srcStyle.left_;
		copyStyle.bottom_ = srcStyle.bottom_;
		copyStyle.width_ = srcStyle.width_;
		copyStyle.height_ = srcStyle.height_;
		copyStyle.right_a_ = srcStyle.right_a_;
		copyStyle.width_a_ = srcStyle.width_a_;
		copyStyle.bgColor_ = srcStyle.bgColor_;
		copyStyle.bgImageUrl_ = srcStyle.bgImageUrl_;
		copyStyle.fontWeight_ = srcStyle.fontWeight_;
		copyStyle.textAlign_ = srcStyle.textAlign_;
		copyStyle.display_ = srcStyle.display_;
		return copyStyle;
	}
}
