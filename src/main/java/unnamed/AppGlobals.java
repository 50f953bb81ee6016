/*
 * Holds process-wide settings and mutable state as static fields shared across screens, so a write
 * made in one place is read everywhere else; AirportToggleClickListener, for one, flips
 * searchExpanded here. Fields without an initializer, such as the Activity references, luaLib,
 * couponCounts and versionString, stay null or zero until some code assigns them. buildVersion is
 * the only method, and it stores its result as well as returning it.
 */
package unnamed;

import android.app.Activity;

import com.zalnolia.luafuction.LuaLib;

import java.util.ArrayList;

// Global configuration and state constants
public final class AppGlobals {

    public static final boolean ENABLE_LOG = true;

    // Types
    public static final int TYPE_AIRPORT = 0x04;
    public static final int TYPE_CITY = 0x09;
    // Constants
    public static final int NO_SELECTION = -1;
    /**
     * NO_SELECTION and INVALID_ID share -1, so a -1 alone does not tell which one was meant.
     */
    public static final int INVALID_ID = -1;
    // Flags
    public static final int FLAG_MASK = 0xA0000000;
    // Misc
    public static final int MAX_ITEMS = 15;
    public static final int SERVER_PORT = 5493;
    public static final int ITEM_LIMIT = 15;
    public static final int BACKUP_PORT = 34332;
    public static final int SECONDARY_PORT = 34332;
    /**
     * 0x80 is 128 in decimal.
     */
    public static final int BUFFER_SIZE = 0x80;
    // State
    public static int buttonHeight;
    public static Activity parentActivity;
    public static Activity currentActivity;
    public static int titleTextSize;
    public static int tabHeight;
    public static int titleBarHeight;
    public static LuaLib luaLib;
    public static ArrayList<String> couponCounts;
    public static boolean hasChildFare = false;
    public static String initialPageXml = "";
    public static String lastAirportCode = "";
    public static boolean slipButtonTouched = false;
    public static boolean screenLockEnabled = false;
    public static String encryptedPwd = "";
    public static String cityWeatherReply = "";
    public static String locatedAirportCode = "";
    /**
     * Not final, so any code can reassign it.
     */
    public static String currentLegLabel = "出发";

    public static String departureDateLabel = "";
    public static String returnDateLabel = "";
    public static String departureDate = "";
    public static String returnDate = "";
    public static String departureCity = "";
    public static String arrivalCity = "";
    public static int titleButtonSize;

    /**
     * Starts true; each AirportToggleClickListener click on a "CN" screen flips it, so the first
     * such click sets it false.
     */
    public static boolean searchExpanded = true;

    public static String departureRegion = "";
    public static final int PAGE_SIZE = 100;
    public static String arrivalRegion = "";

    public static String REACH_KEY = "airport_reach";
    public static final String CA_ALIAS = "rootCA";
    public static String pendingQuery = "";
    public static String pendingCity = "";
    public static String searchGoDate = "";
    public static String searchReturnDate = "";
    public static String lastQuery = "";
    public static String resultSummary = "";
    public static String goDateText;
    public static String returnDateText;
    public static boolean keepReachCity;
    public static Activity mainHome;
    public static String dbVersion;
    public static String dbUrl;
    public static String cityName = "";

    /**
     * Named like constants but not final, so they can change at run time; in decimal they are 15,
     * 16, 20, 24 and 30.
     */
    public static int SPACING_SMALL = 0x0F;
    public static int SPACING_MEDIUM = 0x10;
    public static int SPACING_LARGE = 0x14;
    public static int SPACING_XLARGE = 0x18;
    public static int SPACING_XXLARGE = 0x1E;

    /**
     * Package-private, unlike most fields here.
     */
    static String osVersion = "Android1.5";
    /**
     * All PATH_ values except PATH_COLLECTION_LIST end in "?"; HELLO, EXCHANGE, HANDSHAKE and
     * APP_RUN also begin with "/", and the others do not.
     */
    public static String PATH_GETUI = "phone/getui?";
    public static String PATH_HELLO = "/user/hello?";
    public static String PATH_EXCHANGE = "/user/exchange?";
    public static String PATH_HANDSHAKE = "/user/handshake?";
    public static String PATH_LOGIN = "phone_s/login?";

    public static String PATH_GET_KEYS = "phone/get_keys?";
    public static String PATH_ASK_PHONE = "phone_s/ask_phone?";
    public static String PATH_LOGOUT = "phone_s/logout?";

    public static String PATH_SET_PHONE = "phone/set?";
    public static String PATH_COLLECTION_LIST = "collection/list";
    public static String PATH_CHANNEL_DEF = "channel/def?";
    public static String PATH_APP_RUN = "/app_s/run?";

    public static String PATH_LOCATION_ADD = "location/add?";
    public static String PATH_LOCATION_DELETE = "location/delete?";
    public static String PATH_SAVE_POI = "app/save_poi?";
    public static String PATH_MAP_GET = "map/get?";
    public static String PATH_MAP_PIC = "map/get_pic?";
    public static String PATH_GEOCODE = "geocode?";
    public static String PATH_REVERSE_GEOCODE = "geocode/revname?";
    public static String PATH_ERROR_LOG = "elog?";
    public static String PATH_ATOMPUB_ACTION = "atompub/action?";

    public static String SEARCH_HINT = "点击这里输入……";
    public static String DEFAULT_LOCATION = "31.2380000,121.51670000";
    public static String DEFAULT_PLACE = "陆家嘴，上海";
    public static boolean hasLocation = false;
    public static boolean locationRequested = false;
    public static int DEFAULT_LNG_E6 = 0x06f179e8;
    public static int DEFAULT_LAT_E6 = 0x0261a060;

    /**
     * Status codes run from 0 to 4 in order.
     */
    public static final int STATUS_IDLE = 0x00;
    public static final int STATUS_LOADING = 0x01;
    public static final int STATUS_SUCCESS = 0x02;
    public static final int STATUS_EMPTY = 0x03;
    public static final int STATUS_ERROR = 0x04;

    /**
     * Each request code must stay distinct so an Activity can tell returned results apart; 6 to 11
     * and 13 to 17 are taken, and 12 is free.
     */
    public static final int REQUEST_CODE_SEARCH = 15;
    public static final int REQUEST_CODE_PICK_DATE = 16;
    public static final int REQUEST_CODE_PICK_CITY = 17;
    public static final int REQUEST_CODE_LOGIN = 6;

    public static final int REQUEST_CODE_SETTINGS = 7;
    public static final int REQUEST_CODE_MAP = 8;
    public static final int REQUEST_CODE_CAMERA = 9;
    public static final int REQUEST_CODE_CONTACT = 10;
    public static final int REQUEST_CODE_ALBUM = 11;
    public static final int REQUEST_CODE_SHARE = 13;
    public static final int REQUEST_CODE_SCAN = 14;

    public static final String APP_DIR = "/ceair/";
    public static final String PICTURE_DIR = "picture/";

    /**
     * ARGB values, all with alpha 0xFF, so fully opaque.
     */
    public static final int COLOR_BLUE = 0xFF02400F;
    public static final int COLOR_GREEN = 0xFF00FF00;
    public static final int COLOR_GRAY = 0xFF888888;
    static final int COLOR_SLATE = 0xFF5A8AB5;
    public static final int COLOR_DARK_GRAY = 0xFF444444;

    /**
     * Builds the fixed prefix, then version, "/" and name, so version "3.1" and name "x" give
     * "LightPoleClient/3.1/x"; the result is also saved in versionString, so each call changes
     * global state.
     */
    static final String buildVersion(String name, String version) {
        StringBuffer sb = new StringBuffer("LightPoleClient/");
        sb.append(version).append("/").append(name);
        versionString = sb.toString();
        return versionString;
    }

    /**
     * Null until buildVersion first runs, unless assigned directly.
     */
    public static String versionString;
    public static String baseCity;
    public static String serverUri;
    public static String sessionId;
    public static String baseUrl;
    /**
     * Index i holds 2 to the power i for i from 0 to 14, so entry 10 is 0x0400, or 1024; the array
     * reference is final, but its elements can still be written.
     */
    public static final int[] POWERS_OF_TWO = new int[]{0x01, 0x02,
            0x04, 0x08, 0x10, 0x20, 0x40, 0x80, 0x0100, 0x0200, 0x0400,
            0x0800, 0x1000, 0x2000, 0x4000};

}
