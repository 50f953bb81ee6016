/*
 * Parses a stylesheet string into a map from class name to CssStyle, keeping only selectors that
 * begin with a dot. parseStyle cuts the text into rule blocks and selector lists and hands each
 * class selector to createStyle. createStyle splits the declaration block, stores each declaration
 * as a raw key/value pair with its position, and decodes a few keys (filter, the border keys,
 * background-image, font-family, position) into typed fields through getFilterProperty,
 * getBorderProperty and the border array helpers. When a class appears in several blocks, the
 * instance already in the result map is reused, so declarations merge and the earliest block wins
 * for a repeated key. Instances are read through getProperty and getPropertyIndex, and
 * releaseResource empties the property store.
 */
package com.zalnolia.tools.ui;

import android.text.TextUtils;

import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CssStyle {
    static int NODE = 0;
    static int CLASS = 1;

    /**
     * Slot indices into borderWidths_ and borderColors_, one per side; both arrays are created
     * with length four by the init helpers.
     */
    static int BORDER_LEFT = 0;
    static int BORDER_TOP = 1;
    static int BORDER_RIGHT = 2;
    static int BORDER_BOTTOM = 3;

    public static final String TEXTALIGN = "text-align";
    public static final String TEXT_CENTER = "center";

    public static final String BGIMAGEURL = "background-image";
    public static final String COLOR = "color";

    public static final String BACKGROUNDCOLOR = "background-color";

    public static final String DISPLAY = "display";

    public static final String WIDTH = "width";

    public static final String HEIGHT = "height";

    public static final String FONTWEIGHT = "font-weight";

    public static final String MARGINTOP = "margin-top";

    public static final String FILTER = "filter";

    public static final String ALIGN = "align";

    public static final String ENABLE = "enable";

    public static final String FONTSIZE = "font-size";

    public static final String TOP = "top";

    public static final String BOTTOM = "bottom";

    public static final String LEFT = "left";

    public static final String RIGHT = "right";

    public static HashMap STYLEHASH;

    /**
     * Set only by a plain border declaration that yields both a width and a color; until then they
     * keep -1 and Integer.MIN_VALUE.
     */
    public int borderWidth_ = -1;
    public int borderColor_ = Integer.MIN_VALUE;
    /**
     * Per-side values, null until the first border-left, border-top, border-right or border-bottom
     * declaration parses; sides never written keep width -1 and color 0.
     */
    int[] borderWidths_;
    int[] borderColors_;

    int right_;

    int bottom_;

    int margintop_;

    String fontFamily_ = null;

    public String position_;

    /**
     * Filled from a filter declaration through getFilterProperty; each stays 0 unless such a
     * declaration parses.
     */
    public int gradientType = 0;

    public int startColorStr = 0;

    public int endColorStr = 0;

    public float alpha = 0;

    /**
     * Every accepted declaration is appended here as key:value; in source order, including those
     * also decoded into fields; keys skipped as duplicates from an earlier block are not appended.
     */
    String content_ = "";

    /**
     * Raw declaration values keyed by trimmed property name; null after releaseResource until
     * setProperty(String, String) recreates it.
     */
    private HashMap<String, String> propertyHash_ = new HashMap<String, String>();

    /**
     * Property names in the order they were added; a block that repeats a key adds the name twice,
     * and getPropertyIndex reports the last position.
     */
    private List propertyIndexList_ = new ArrayList();

    CssStyle() {
    }

    /**
     * Returns null for null or blank text, otherwise a map that may be empty. Example: ".a, p
     * {color:red} .a{color:blue;width:5}" yields one entry "a" with color red and width 5, because
     * p has no dot and color already exists when the second block is read.
     */
    public final static HashMap parseStyle(String cssText) {
        HashMap resultSet = new HashMap();
        if (cssText == null || cssText.trim().equals("")) {
            return null;
        }
        String css = cssText;
        String[] style = Utils.string2Array(css, "}");
        if (style == null) {
            return null;
        }
        for (String styleNode : style) {
            String node[] = Utils.string2Array(styleNode, "{");
            // Chunks with no brace or more than one, such as trailing text after the last rule,
            // are skipped.
            if (node.length != 2) {
                continue;
            }
            String css_name[] = Utils.string2Array(node[0], ",");
            if (null == css_name) {
                continue;
            }
            for (int i = 0, length = css_name.length; i < length; i++) {
                css_name[i] = css_name[i].trim();
                // Only class selectors are stored, keyed without the dot; other selectors in the
                // same list are dropped.
                if (css_name[i].startsWith(".")) {
                    css_name[i] = css_name[i].substring(1);
                    // createStyle may return the instance already stored under this name, in which
                    // case the put re-stores the same object with the new declarations merged in.
                    CssStyle css_s = createStyle(css_name[i], node[1], resultSet);
                    if (css_s != null) {
                        resultSet.put(css_name[i], css_s);
                    }
                }
            }
        }
        return resultSet;
    }

    /**
     * Returns null for a blank block, an empty name or a null map; otherwise returns the instance
     * already held in resultSet for cssName, or a new one, after adding this block's declarations.
     */
    private final static CssStyle createStyle(String cssName, String cssNode,
            HashMap resultSet) {
        CssStyle css_s = null;
        if (cssNode == null || cssNode.trim().equals("")
                || TextUtils.isEmpty(cssName) || resultSet == null) {
            return null;
        }
        String[] propertyNode = Utils.string2Array(cssNode, ";");
        if (propertyNode != null) {
            HashMap<String, String> hash = new HashMap<String, String>();
            List indexList = new ArrayList();
            CssStyle temp_css = null;
            if (resultSet.containsKey(cssName)) {
                Object temp = resultSet.get(cssName);
                if (temp != null && (temp instanceof CssStyle)) {
                    temp_css = (CssStyle) temp;
                }
            }

            css_s = temp_css;
            if (css_s == null) {
                css_s = new CssStyle();
            }
            // Each piece is split at its first colon, so a value containing colons keeps them;
            // pieces without a colon are ignored.
            for (int j = 0, length_pro = propertyNode.length; j < length_pro; j++) {
                int temp_index = propertyNode[j].indexOf((int) ':');
                if (temp_index == -1) {
                    continue;
                }
                try {
                    String pdt_key = propertyNode[j].substring(0, temp_index).trim();
                    String pdt_value = propertyNode[j].substring(temp_index + 1).trim();
                    boolean setProperty = true;
                    // The duplicate check sees only keys from earlier blocks, because this block's
                    // keys sit in the local hash until setProperty runs after the loop: across
                    // blocks the first value wins, within one block the last value wins in hash
                    // while indexList and content_ record every occurrence.
                    if (css_s.propertyHash_ != null
                            && css_s.propertyHash_.containsKey(pdt_key)) {
                        setProperty = false;
                    }

                    if (setProperty) {
                        // The raw value is stored before decoding, so a declaration whose decoding
                        // throws below is still kept in the property map.
                        hash.put(pdt_key, pdt_value);
                        indexList.add(pdt_key);
                        css_s.content_ += pdt_key + ":" + pdt_value + ";";
                    } else {
                        continue;
                    }
                    if (pdt_key != null && !pdt_key.equals("")) {
                        try {
                            if (pdt_key.equalsIgnoreCase("filter")) {
                                // Drops the first seven characters and the final one before
                                // splitting; getFilterProperty returns four elements whenever it
                                // returns, so the fields are set unless it throws.
                                Object[] filterProperty = getFilterProperty(pdt_value.substring(
                                        7, pdt_value.length() - 1));
                                if (filterProperty != null
                                        && filterProperty.length == 4) {
                                    css_s.gradientType = ((Integer) filterProperty[0])
                                            .intValue();
                                    css_s.startColorStr = ((Integer) filterProperty[1])
                                            .intValue();
                                    css_s.endColorStr = ((Integer) filterProperty[2])
                                            .intValue();
                                    css_s.alpha = ((Float) filterProperty[3])
                                            .floatValue();
                                }
                            } else if (pdt_key
                                    .equalsIgnoreCase("background-image")) {
                                // Replaces the stored raw value with the text inside the wrapper:
                                // "url(a.png)" becomes "a.png" by cutting four leading characters
                                // and one trailing character.
                                hash.put(pdt_key, pdt_value.substring(4, pdt_value.length() - 1));
                            } else if (pdt_key.equalsIgnoreCase("color")) {
                                hash.put(pdt_key, pdt_value);
                            } else if (pdt_key.equalsIgnoreCase("border")) {
                                // A value getBorderProperty cannot split returns null and leaves
                                // the fields unchanged.
                                int temp[] = getBorderProperty(pdt_value);

                                if (null != temp && temp.length == 2) {
                                    css_s.borderWidth_ = temp[0];
                                    css_s.borderColor_ = temp[1];
                                }

                            } else if (pdt_key.equalsIgnoreCase("border-left")) {
                                int temp[] = getBorderProperty(pdt_value);
                                if (null != temp && temp.length == 2) {
                                    // The arrays are created lazily before each write; the other
                                    // sides keep width -1 and color 0.
                                    initBorderWidth(css_s);
                                    setBorderWidth(css_s, temp[0], BORDER_LEFT);
                                    initBorderColor(css_s);
                                    setBorderColor(css_s, temp[1], BORDER_LEFT);
                                }

                            } else if (pdt_key.equalsIgnoreCase("border-top")) {
                                int temp[] = getBorderProperty(pdt_value);
                                if (null != temp && temp.length == 2) {
                                    initBorderWidth(css_s);
                                    setBorderWidth(css_s, temp[0], BORDER_TOP);
                                    initBorderColor(css_s);
                                    setBorderColor(css_s, temp[1], BORDER_TOP);
                                }

                            } else if (pdt_key
                                    .equalsIgnoreCase("border-right")) {
                                int temp[] = getBorderProperty(pdt_value);

                                if (null != temp && temp.length == 2) {
                                    initBorderWidth(css_s);
                                    setBorderWidth(css_s, temp[0], BORDER_RIGHT);
                                    initBorderColor(css_s);
                                    setBorderColor(css_s, temp[1], BORDER_RIGHT);
                                }

                            } else if (pdt_key
                                    .equalsIgnoreCase("border-bottom")) {
                                int temp[] = getBorderProperty(pdt_value);

                                if (null != temp && temp.length == 2) {
                                    initBorderWidth(css_s);
                                    setBorderWidth(css_s, temp[0], BORDER_BOTTOM);
                                    initBorderColor(css_s);
                                    setBorderColor(css_s, temp[1], BORDER_BOTTOM);
                                }

                            } else if (pdt_key.equalsIgnoreCase("font-family")) {
                                // Copied into a field as well; the raw value also remains in the
                                // property map.
                                css_s.fontFamily_ = pdt_value;
                            } else if (pdt_key.equalsIgnoreCase("position")) {
                                css_s.position_ = pdt_value;
                            } else if (pdt_key.equalsIgnoreCase("margin-top")) {
                                hash.put(pdt_key, pdt_value.substring(0, pdt_value.length()));
                            } else if (pdt_key
                                    .equalsIgnoreCase("background-color")) {
                                hash.put(pdt_key, pdt_value);
                            } else if (pdt_key.equalsIgnoreCase("align")) {
                                hash.put(pdt_key, pdt_value);
                            }
                        } catch (Exception e) {
                            // A failed decode is printed and the loop continues; the raw entry
                            // stored above remains.
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Covers failures outside the decode block; the declaration is then dropped at
                    // whatever step it reached.
                    Utils.printException(e);
                }
            }
            // Merging only after the loop keeps this block's own keys from suppressing one another
            // in the duplicate check.
            css_s.setProperty(hash);
            css_s.setPropertyIndex(indexList);
        }
        return css_s;
    }

    /**
     * Appends without removing duplicates, unlike the public setProperty.
     */
    private void setPropertyIndex(List indexList) {
        if (propertyIndexList_ == null) {
            propertyIndexList_ = new ArrayList();
        }
        propertyIndexList_.addAll(indexList);
    }

    private void setProperty(HashMap<String, String> hash) {
        if (propertyHash_ == null) {
            propertyHash_ = new HashMap<String, String>();
        }
        propertyHash_.putAll(hash);
    }

    /**
     * Trims key and value and ignores a null in either; the name enters the order list only when
     * absent, so overwriting a key keeps its original position.
     */
    public void setProperty(String tempKey, String tempValue) {
        if (propertyHash_ == null) {
            propertyHash_ = new HashMap();
        }
        if (tempKey != null && tempValue != null) {
            propertyHash_.put(tempKey.trim(), tempValue.trim());
            if (propertyIndexList_ == null) {
                propertyIndexList_ = new ArrayList();
            }
            if (!propertyIndexList_.contains(tempKey.trim())) {
                propertyIndexList_.add(tempKey.trim());
            }
        }
    }

    /**
     * Returns "" after releaseResource and null for a key never set.
     */
    public String getProperty(String tempKey) {
        return (propertyHash_ == null ? "" : propertyHash_.get(tempKey));
    }

    /**
     * Returns the last position of name, -1 when it is absent, and 0 once releaseResource has run.
     */
    public int getPropertyIndex(String name) {
        return (propertyIndexList_ == null ? 0 : propertyIndexList_
                .lastIndexOf(name));
    }

    /**
     * Expects width, color and at least one more space-separated token: for "2px #ff0000 solid"
     * the first space is at 3, the width text is "2" after dropping the two characters before the
     * space, and the color is "#ff0000". With only two tokens it returns null; a first token
     * shorter than two characters makes substring throw, which createStyle catches.
     */
    private static int[] getBorderProperty(String value) throws Exception {
        int[] res = null;
        int space_index = value.indexOf(' ');
        if (space_index != -1) {
            String borderWidth = value.substring(0, space_index - 2);
            int width = Integer.parseInt(Component.fixedPX(borderWidth)) + 1;
            String tempstr = value.substring(space_index + 1).trim();
            space_index = tempstr.indexOf(' ');
            if (space_index != -1) {
                String borderColor = tempstr.substring(0, space_index);
                res = new int[] { width, Utils.getColorValue(borderColor) };
            }
        }

        return res;
    }

    /**
     * Splits on commas into four slots; more than four parts make arraycopy throw, which
     * createStyle catches, leaving the gradient fields as they were. Missing slots stay null and
     * are skipped, so any absent value stays 0.
     */
    private static Object[] getFilterProperty(String tempPdt_value) {
        String[] sourceStrArray = tempPdt_value.split(",");
        String[] resultStrArray = new String[4];
        System.arraycopy(sourceStrArray, 0, resultStrArray, 0,
                sourceStrArray.length);
        int filterType = 0;
        int sColorCode = 0;
        int eColorCode = 0;
        float alpha = 0;

        for (int j = 0, length = resultStrArray.length; j < length; j++) {
            if (resultStrArray[j] == null || length > 4) {
                continue;
            }
            resultStrArray[j] = resultStrArray[j].trim().toLowerCase();
            // Each part is classified by substring, tested in this order: gradient, start, end;
            // anything else is read as alpha.
            if (resultStrArray[j].indexOf("gradient") != -1) {
                try {
                    // The type is the integer after the first '='; a parse failure resets it to 0.
                    filterType = Integer
                            .parseInt(resultStrArray[j]
                                    .substring(resultStrArray[j].indexOf("=") + 1));
                } catch (Exception e) {
                    Utils.printException(e);
                    filterType = 0;
                }
            } else if (resultStrArray[j].indexOf("start") != -1) {
                // Substring errors here are not caught locally; they reach createStyle, so a
                // too-short start part cancels the whole filter.
                String sColorStr = resultStrArray[j].substring(15, resultStrArray[j].length() - 1);
                if (sColorStr != null) {
                    if (sColorStr.equals(""))
                        sColorStr = "#00000000";
                    sColorCode = Utils.getColorValue(sColorStr);
                }
            } else if (resultStrArray[j].indexOf("end") != -1) {
                String eColorStr = resultStrArray[j].substring(13, resultStrArray[j].length() - 1);
                if (eColorStr != null) {
                    if (eColorStr.equals(""))
                        eColorStr = "#00000000";
                    eColorCode = Utils.getColorValue(eColorStr);
                }
            } else {
                try {
                    // Unparseable alpha text, or a part too short for the substring, gives 0
                    // instead of aborting.
                    alpha = Float
                            .parseFloat(resultStrArray[j].substring(7, resultStrArray[j].length() - 1));
                } catch (Exception e) {
                    Utils.printException(e);
                    alpha = 0;
                }
            }
        }

        // Boxed as Integer, Integer, Integer, Float, matching the casts in createStyle.
        return new Object[] { filterType, sColorCode, eColorCode, alpha };
    }

    /**
     * Exceptions, such as writing before initBorderColor has run, are swallowed without logging,
     * unlike setBorderWidth.
     */
    private static void setBorderColor(CssStyle css_s, int color,
            int index) {
        try {
            css_s.borderColors_[index] = color;
        } catch (Exception e) {
        }
    }

    private static void initBorderColor(CssStyle css_s) {
        if (css_s.borderColors_ == null) {
            css_s.borderColors_ = new int[4];
        }
    }

    private static void setBorderWidth(CssStyle css_s, int width, int index) {
        try {
            css_s.borderWidths_[index] = width;
        } catch (Exception e) {
            Utils.printException(e);
        }
    }

    /**
     * -1 marks a side with no width set, the same marker as the borderWidth_ default.
     */
    private static void initBorderWidth(CssStyle css_s) {
        if (css_s.borderWidths_ == null) {
            css_s.borderWidths_ = new int[4];
            css_s.borderWidths_[BORDER_LEFT] = -1;
            css_s.borderWidths_[BORDER_TOP] = -1;
            css_s.borderWidths_[BORDER_RIGHT] = -1;
            css_s.borderWidths_[BORDER_BOTTOM] = -1;
        }
    }

    /**
     * Afterwards getProperty returns "" and getPropertyIndex returns 0; setProperty(String,
     * String) recreates both collections. Border, filter and content_ fields are not touched.
     */
    public void releaseResource() {
        if (propertyHash_ != null && !propertyHash_.isEmpty()) {
            propertyHash_.clear();
        }
        propertyHash_ = null;

        if (propertyIndexList_ != null && !propertyIndexList_.isEmpty()) {
            propertyIndexList_.clear();
        }
        propertyIndexList_ = null;
    }
}
