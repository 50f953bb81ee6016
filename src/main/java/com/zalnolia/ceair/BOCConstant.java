/*
 * Holds the user-facing message strings the app shows on failures, and builds the bitmaps for
 * channel menu icons and left/right arrow pairs. Channel icons come from matching a channel name
 * against string resources and decoding the drawable paired with it. Arrow icons come from one
 * source image: its left half is the "on" arrow and its right half the "off" arrow, and both are
 * mirrored to make the right-pointing versions. The Activity passed to the constructor supplies
 * every resource lookup.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.graphics.Bitmap;

public class BOCConstant {

    static final String BRANCH_CUSTOM = "branch_custom";

    static final String MAIN_TITLE = null;

    static final String DEFAULT_CHANNEL_SHORTCUT = "custom";

    static final String DEFAULT_CHANNEL_SHORTCUT_MINI = "customMini";

    /**
     * The constants from here on are message texts shown to the user. Some share the same text
     * (ERR_GENERAL_EXCEPTION and ERR_ENCRYPT_SERVER_01), so a caller cannot tell which error
     * happened from the text alone.
     */
    public static final String SERVER_ERROR = "服务器暂时不能使用.";

    public static final String HMAC_VERIFY_ERROR = "通讯或服务器繁忙，请退出程序稍后再试！";

    public static final String ERR_NO_GATEWAY = "通信异常，请检查您的网络设置及通讯情况!";

    public static final String ERR_CREATE_KEY = "创建密钥出错。";

    public static final String ERR_GET_PUB_KEY = "无法取得公钥，或者是使用了不支持的公钥证书。";

    public static final String ERR_RSA_ENCRYPT = "RSA加密出错。";

    public static final String ERR_CONNECTION_FAIL = "网络异常，请稍后再试！";

    public static final String ERR_ACCOUNT_LIST = "卡号列表错误。";

    public static final String ERR_DOWNLOAD_DISCONN = "下载数据时网络被中断。";

    public static final String ERR_BASE64 = "网络繁忙，请稍候。EMP_C_64";

    public static final String ERR_NULL_CHANNEL = "无法取得相关内容。";

    public static final String ERR_PARSE_CHANNEL = "解析频道出错。";

    public static final String ERR_NO_POSITION = "位置无效。";

    public static final String ERR_INVALID_POSITION = "无效的经度和纬度。";

    public static final String ERR_POSITION_FORMAT = "位置格式错误。";

    public static final String ERR_NULL_POI = "没有相关内容。";

    public static final String ERR_NULL_XML = "网络繁忙，请稍候。";

    public static final String ERR_DATA_FORMAT = "错误的数据格式。";

    public static final String ERR_PARSE_XML_01 = "数据解析失败。";

    public static final String ERR_PARSE_XML_02 = "数据解析失败。请咨询95527。";

    public static final String ERR_POS_NOT_FOUND = "找不到地址。";

    public static final String ERR_GUNZIP_FAIL = "不能正确解压数据。";

    public static final String ERR_GUNZIP_DATA_FORMAT = "压缩数据格式错误。";

    public static final String ERR_NO_RESULT = "无法正确读取数据。";

    public static final String ERR_SYSTEM_RES = "系统资源不足，请退出重新登录。";

    public static final String ERR_NETWORK_BUSY = "网络繁忙。";

    public static final String ERR_RMS_FULL = "RMS存储空间不足。";

    public static final String ERR_GENERAL_EXCEPTION = "通讯异常。请咨询95527。";

    public static final String ERR_ENCRYPT_SERVER_01 = "通讯异常。请咨询95527。";

    public static final String ERR_ENCRYPT_SERVER_02 = "暂时无法获取服务器的响应。";

    public static final String ERR_LOGIN_FAILURE = "登录失败，请重试。";

    public static final String ERR_LOGIN_NO_RESPONSE = "无法获取服务器登录响应。";

    public static final String ERR_LOGIN_UNKNOWN = "登录失败！未知的响应状态。";

    Bitmap exitIcon_;

    Bitmap mbButton_;

    boolean isAtLeft_ = false;

    /**
     * Source of every string and drawable lookup in createChannelIcons. If it is null, those
     * lookups throw inside the try block, and the icon comes back null.
     */
    Activity activity_;

    public BOCConstant(Activity activity) {
        activity_ = activity;
    }

    /**
     * A null or empty shortcut returns null before any resource is touched. Otherwise the result
     * is whatever createChannelIcons gives, which is itself null when decoding fails.
     */
    Bitmap getChannelIcon(String shortcut) {
        Bitmap resBadgeIcon = null;
        if (shortcut != null && !shortcut.equals("")) {
            Bitmap tempback = createChannelIcons(shortcut);
            if (tempback != null) {
                resBadgeIcon = tempback;
            }
        }
        return resBadgeIcon;
    }

    Bitmap getChannelIconMini(String shortcut) {
        Bitmap resBadgeIcon = null;
        if (shortcut != null && !shortcut.equals("")) {
            Bitmap tempback = createChannelMiniIcons(shortcut);
            if (tempback != null) {
                resBadgeIcon = tempback;
            }
        }
        return resBadgeIcon;
    }

    Bitmap getFocusChannelIcon(String shortcut) {
        Bitmap resBadgeIcon = null;
        if (shortcut != null && !shortcut.equals("")) {
            Bitmap tempback = createChannelMiniIconsSelected(shortcut);
            if (tempback != null) {
                resBadgeIcon = tempback;
            }
        }
        return resBadgeIcon;
    }

    /**
     * Puts a space between the characters of a two-character label, so "ab" becomes "a b"; labels
     * of any other length are returned as they are. A null text makes length() throw, which is
     * caught, so null comes back unchanged.
     */
    String fitText(String text) {
        String tempText = text;
        try {
            if (tempText.length() == 2) {
                StringBuilder showText = new StringBuilder();
                showText.append(tempText.charAt(0));
                showText.append(" ");
                showText.append(tempText.charAt(1));
                tempText = showText.toString();
            }
        } catch (Exception ex) {
            tempText = text;
        }
        return tempText;
    }

    /**
     * Compares the name in turn with the string resources menuitem1 to menuitem18, menuitem26 and
     * menuitem27, and decodes the drawable of the same number for the first match. Each branch
     * fetches its string again, so the cost grows with how far down the chain the match lies.
     */
    private Bitmap createChannelIcons(String name) {
        Bitmap badgeIcon = null;
        try {
        	if(activity_.getString(R.string.menuitem1).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem1);
        	}else if (activity_.getString(R.string.menuitem2).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem2);
        	}else if (activity_.getString(R.string.menuitem3).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem3);
        	}else if (activity_.getString(R.string.menuitem4).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem4);
        	}else if (activity_.getString(R.string.menuitem5).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem5);
        	}else if (activity_.getString(R.string.menuitem6).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem6);
        	}else if (activity_.getString(R.string.menuitem7).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem7);
        	}else if (activity_.getString(R.string.menuitem8).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem8);
        	}else if (activity_.getString(R.string.menuitem9).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem9);
        	}else if (activity_.getString(R.string.menuitem10).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem10);
        	}else if (activity_.getString(R.string.menuitem11).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem11);
        	}else if (activity_.getString(R.string.menuitem12).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem12);
        	}else if (activity_.getString(R.string.menuitem13).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem13);
        	}else if (activity_.getString(R.string.menuitem14).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem14);
        	}else if (activity_.getString(R.string.menuitem15).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem15);
        	}else if (activity_.getString(R.string.menuitem16).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem16);
        	}else if (activity_.getString(R.string.menuitem17).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem17);
        	}else if (activity_.getString(R.string.menuitem18).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem18);
        	}else if (activity_.getString(R.string.menuitem26).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(
                        activity_.getResources(), R.drawable.menuitem26);
        	}else if (activity_.getString(R.string.menuitem27).equals(name)){
        		badgeIcon = ConstantRepository.decodeBitmap(
                        activity_.getResources(), R.drawable.menuitem27);
        	}else{
        		badgeIcon = ConstantRepository.decodeBitmap(activity_.getResources(),
        				R.drawable.menuitem1);
        	}
        } catch (Exception ex) {
            LPUtils.printException(ex);
        }
        return badgeIcon;
    }

    private Bitmap createChannelMiniIcons(String name) {

        return null;
    }

    private Bitmap createChannelMiniIconsSelected(String name) {
        return null;
    }

    /**
     * Scales each icon from createArrowIcon to width by height, keeping the order left-on,
     * left-off, right-on, right-off. When createArrowIcon fails and returns null, iconsCount stays
     * 0, the loop is skipped and null is returned, not an empty array.
     */
    Bitmap[] getArrowIcon(Bitmap imgArr, int width, int height) {
        Bitmap[] retVal = null;
        Bitmap[] icons = createArrowIcon(imgArr);
        int iconsCount = 0;
        if (icons != null) {
            iconsCount = icons.length;
        }
        if (iconsCount > 0) {
            retVal = new Bitmap[iconsCount];
        }
        for (int i = 0; i < iconsCount; i++) {
            Bitmap temp = icons[i];
            retVal[i] = Bitmap.createScaledBitmap(temp, width, height, true);
        }
        return retVal;
    }

    /**
     * Splits the source image into two side-by-side halves and mirrors each half to make four
     * arrows. A null source, or one too narrow to split, throws inside the try block, is logged,
     * and yields null.
     */
    private Bitmap[] createArrowIcon(Bitmap imgArr) {
        Bitmap[] badgeIcon = null;
        try {
            Bitmap temp = imgArr;
            // Integer division: a source 41 pixels wide gives halves 20 wide, and its last column
            // is dropped from both crops.
            int width = temp.getWidth() / 2;
            int height = temp.getHeight();
            int[] pixels = new int[width * height];
            // All four buffers use row stride width, so pixel (row i, column j) sits at i * width
            // + j in each of them.
            int[] pixels1 = new int[width * height];
            int[] pixels2 = new int[width * height];
            int[] pixels3 = new int[width * height];

            // The left half becomes the "on" arrow and the right half the "off" arrow. Both are
            // crops of the same source bitmap.
            Bitmap LeftOn = Bitmap.createBitmap(temp, 0, 0, width, height);
            Bitmap LeftOff = Bitmap.createBitmap(temp, width, 0, width, height);
            LeftOn.getPixels(pixels, 0, width, 0, 0, width, height);
            LeftOff.getPixels(pixels1, 0, width, 0, 0, width, height);
            // Mirror the left arrows horizontally to get the right arrows.
            for (int i = 0; i < height; i++) {
                int k = i * width;
                for (int j = 0; j < width; j++) {
                    // With width 4, column 0 takes column 3, column 1 takes column 2, and so on.
                    // Each row is reversed within its own slice starting at k, never across rows.
                    // pixels1 (off) feeds RightOff and pixels (on) feeds RightOn.
                    pixels2[j + k] = pixels1[k + width - j - 1];
                    pixels3[j + k] = pixels[k + width - j - 1];
                }
            }
            Bitmap RightOff = Bitmap.createBitmap(pixels2, width, height,
                    Bitmap.Config.ARGB_8888);
            Bitmap RightOn = Bitmap.createBitmap(pixels3, width, height,
                    Bitmap.Config.ARGB_8888);
            // Callers rely on this order: indices 0 and 1 point left (on, off), indices 2 and 3
            // point right (on, off).
            badgeIcon = new Bitmap[4];
            badgeIcon[0] = LeftOn;
            badgeIcon[1] = LeftOff;
            badgeIcon[2] = RightOn;
            badgeIcon[3] = RightOff;
        } catch (Exception ex) {
            LPUtils.printException(ex);
        }
        return badgeIcon;
    }

}
