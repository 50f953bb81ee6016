/*
 * Holds the page engine's process-wide state in static fields and the helpers that pages and
 * components call: device and screen facts, text escaping, colour parsing and text measuring, byte
 * packing, bitmaps and file storage. initCustomerSecretKey has to run first, because it stores the
 * activity that getActivity, getUUID, readResFile, readServerFile and download rely on, and it
 * fills the AES key and IV that saveFileByEncrypt and readStoredFile use. calculateScreenSize
 * replaces the system-wide screen figures with the activity's own, and getScaledValueX,
 * getScaledValueY and getFontSize scale 320x480 design units by them. Resources are looked up
 * among stored files under OffStoreDownload.FILEROOT, the server at SERVER_URI from the config
 * asset, and the app's assets.
 */
package com.zalnolia.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.offstore.OffStoreDownload;
import com.zalnolia.tools.ui.Component;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

/**
 * Static helpers and shared state of the page engine.
 */
public class Utils {

    static final String TAG = "Utils";

    /** Asset holding the client settings, one key=value per line (java.util.Properties, UTF-8). */
    static final String CONFIG_FILE = "config.txt";

    /** Pages are designed for a 320x480 screen and scaled to the real one. */
    static final float DESIGN_WIDTH = 320, DESIGN_HEIGHT = 480;

    /**
     * Set only by initCustomerSecretKey; every helper that goes through getActivity() needs that
     * call to have run.
     */
    public static Activity activity_;
    /**
     * These start from the system-wide display metrics, which exist before any activity does;
     * calculateScreenSize overwrites all four with the activity's own figures.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    public static int screenwidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenheight = Resources.getSystem().getDisplayMetrics().heightPixels;
    public static int height = screenheight;
    /** Back/physical key listeners registered from Lua; null while none is registered. */
    public static HashMap<String, LuaObject> keyHash_;
    /** Shortest gap between two clicks, in ms. */
    public static int jat_lag;
    public static String islogin = "false";
    public static String namecn = "";
    public static boolean ispaintpwd;
    public static boolean isYinLianPay;
    public static boolean savephotoflag;
    public static Bitmap bmTwoDimensionCode;
    public static String sharecontent;
    public static String umengAppId;
    public static String channelType = "FM";
    public static String telecomOperator;
    public static String networkType;

    private static boolean isPrint_;
    private static Properties config_;
    private static HashMap<String, Integer> matrixIndex_;

    public static void setPrint(Activity activity) {
        // True only for debuggable builds, so printOutToConsole and LogD write nothing in release
        // builds.
        isPrint_ = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void printOutToConsole(Object msg) {
        if (isPrint_) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void LogD(String tag, String msg) {
        if (isPrint_) {
            Log.d(tag, msg);
        }
    }

    /**
     * Logs at error level whatever isPrint_ is.
     */
    public static void printException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static Activity getActivity() {
        return activity_;
    }

    /** Keeps the activity for getActivity() and makes the key that files on this device are stored with. */
    public static void initCustomerSecretKey(Activity activity) {
        activity_ = activity;
        try {
            String seed = activity.getPackageName()
                    + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // SHA-384 gives 48 bytes: the first 32 become the AES key and the next 16 become the
            // IV, so the same package on the same device always gets the same pair.
            byte[] hash = MessageDigest.getInstance("SHA-384").digest(seed.getBytes("UTF-8"));
            AESCipher.customerKey_ = Arrays.copyOfRange(hash, 0, 32);
            AESCipher.customerIv_ = Arrays.copyOfRange(hash, 32, 48);
        } catch (Exception e) {
            // On failure the key and IV stay as they were, while activity_ has already been set.
            printException(e);
        }
    }

    public static String getAppName(Activity activity) {
        // The assignment also stores the package name in HttpManager.APPNAME, even when the caller
        // ignores the return value.
        return HttpManager.APPNAME = activity.getPackageName();
    }

    public static String getPlatform(Activity activity) {
        // Also stores "Android" in HttpManager.OPLATFORM as a side effect.
        return HttpManager.OPLATFORM = getPlayform();
    }

    public static String getPlayform() {
        return "Android";
    }

    /** Default text colour of the activity's theme. */
    public static void readTextClolr(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary });
        // Falls back to black when the theme gives no colour.
        Component.TEXTCOLOR = a.getColor(0, Color.BLACK);
        // The TypedArray has to be recycled once it has been read.
        a.recycle();
    }

    public static void calculateScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        screenwidth = dm.widthPixels;
        screenheight = height = dm.heightPixels;
        Component.SCREENWIDTH = dm.widthPixels;
        // SCREENHEIGHT is filled only when nothing positive was set before, so a height set
        // elsewhere is kept, while SCREENWIDTH is always replaced.
        if (Component.SCREENHEIGHT <= 0) {
            Component.SCREENHEIGHT = dm.heightPixels;
        }
    }

    public static String getName() {
        return Build.DEVICE;
    }

    public static String getDeviceName() {
        return getName();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneTarget() {
        // Spaces become underscores, so a model "A B 2" gives "A_B_2".
        return Build.MODEL.replace(' ', '_');
    }

    /** "pad" on large screens, else "phone". */
    public static String getClientType(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Large and extra-large screens both count as "pad", because the extra-large size value is
        // above the large one.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    public static String getClientID() {
        return getUUID();
    }

    /** Stable id of this device and app. */
    public static String getUUID() {
        String id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A name-based UUID of the package name plus ANDROID_ID: the same inputs always give the
        // same id, so it stays fixed across launches; getBytes uses the platform's default
        // charset.
        return UUID.nameUUIDFromBytes((getActivity().getPackageName() + id).getBytes()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            // Null when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    public static String makeUserAgent(String version) {
        return "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ") " + version;
    }

    /** "wifi", "mobile" or "none". */
    public static String connectType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static byte[] getClientGMTUnixTime() {
        // Seconds since the Unix epoch, cast to int and packed big-endian, so 1000 seconds gives
        // {0, 0, 3, -24}.
        return intToByteArrayInNBO((int) (System.currentTimeMillis() / 1000));
    }

    public static boolean isSDCardExists() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDCardRoot() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    /** Sends a text message; "0" when it was handed to the radio, "1" on failure. */
    public static String sendSms(String number, String content) {
        try {
            SmsManager sms = SmsManager.getDefault();
            // divideMessage splits long text into parts that each fit one message. "0" only means
            // no exception was thrown, not that the message was delivered.
            sms.sendMultipartTextMessage(number, null, sms.divideMessage(content), null, null);
            return "0";
        } catch (Exception e) {
            printException(e);
            return "1";
        }
    }

    public static void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // getMIMEType returns only the lowercased extension, which MimeTypeMap turns into a type:
        // "a.PDF" gives "pdf" and then "application/pdf". An unknown extension gives a null type.
        intent.setDataAndType(Uri.fromFile(file),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(getMIMEType(file)));
        getActivity().startActivity(intent);
    }

    /** Shows the view as the activity's page. */
    public static void addView(Activity activity, View view) {
        // A view can have only one parent, so a view still attached elsewhere is detached before
        // setContentView.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        activity.setContentView(view);
    }

    public static void releaseObject(Object obj) {
        // A bitmap is recycled only if it has not been recycled already; an array has its elements
        // set to null but stays usable.
        if (obj instanceof Bitmap && !((Bitmap) obj).isRecycled()) {
            ((Bitmap) obj).recycle();
        } else if (obj instanceof Object[]) {
            Arrays.fill((Object[]) obj, null);
        }
    }

    public static String getConfigStringFormAsset(Context context, String key) {
        // The config asset is read once and cached, so the context is used only on that first
        // call.
        if (config_ == null) {
            Properties config = new Properties();
            try {
                InputStream in = context.getAssets().open(CONFIG_FILE);
                config.load(new InputStreamReader(in, "UTF-8"));
                in.close();
            } catch (IOException e) {
                printException(e);
            }
            // The Properties is cached even after a read error, so later calls return null for
            // every key without reading the asset again.
            config_ = config;
        }
        return config_.getProperty(key);
    }

    public static String getStringFormAsset(Context context, String fileName) {
        byte[] data = readAsset(context, fileName);
        // Null when the asset cannot be read.
        return data == null ? null : toUTF8(data);
    }

    public static int getResourcesId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getScaledValueX(float value) {
        // Design x units to pixels: on a 640-pixel-wide screen, 10 becomes round(10 * 640 / 320) =
        // 20.
        return Math.round(value * screenwidth / DESIGN_WIDTH);
    }

    public static int getScaledValueY(float value) {
        // Design y units to pixels: on a 960-pixel-high screen, 10 becomes 20.
        return Math.round(value * screenheight / DESIGN_HEIGHT);
    }

    /** Font size in sp that is as wide on this screen as size is on the design screen. */
    public static int getFontSize(int size) {
        // size * screenwidth is an int product divided by a float, so 16 on a 720-pixel-wide
        // screen at density 2 gives round(16 * 720 / 640) = 18.
        return Math.round(size * screenwidth / (DESIGN_WIDTH * density));
    }

    /** Height of an empty line (a br) in a page. */
    public static int getBrHeight() {
        // 20 design units, which is 40 pixels on a 960-pixel-high screen.
        return getScaledValueY(20);
    }

    public static String escapeURIComponent(String s) {
        try {
            // URLEncoder writes a space as "+" and encodes ! ' ( ) ~, so those are turned back to
            // match JavaScript's encodeURIComponent: "a b(c)" gives "a%20b(c)".
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("%21", "!").replace("%27", "'")
                    .replace("%28", "(").replace("%29", ")").replace("%7E", "~");
        } catch (IOException e) {
            printException(e);
            // If encoding fails, the text is returned unchanged.
            return s;
        }
    }

    public static String unescapeURIComponent(String s) {
        try {
            // A literal "+" is protected as %2B first, because URLDecoder would otherwise turn it
            // into a space; so "a+b%20c" gives "a+b c".
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (IOException e) {
            printException(e);
            return s;
        }
    }

    public static String escapeHTML(String s) {
        // "&" is replaced first, so the ampersands of the entities added after it are not escaped
        // a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    public static String unescapeHTML(String s) {
        if (s == null) {
            return null;
        }
        // "&amp;" is replaced last, so "&amp;lt;" gives the text "&lt;" and not "<".
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    /**
     * toXml: escapes each '&' that does not begin an entity, so that the text parses as XML. Else
     * (text or attribute taken out of parsed XML): turns entities still in it into characters.
     */
    public static String insteadOfSpecillCharacter(String text, boolean toXml) {
        if (text == null) {
            return null;
        }
        // The lookahead skips "&lt;", "&#39;" and any other named or numbered entity that ends in
        // ";"; "a & b" becomes "a &amp; b".
        return toXml ? text.replaceAll("&(?!#?\\w+;)", "&amp;") : unescapeHTML(text);
    }

    public static String addXmlHead(String xml) {
        // The UTF-8 declaration is added only when the trimmed text does not already start with
        // one.
        return xml.trim().startsWith("<?xml") ? xml : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml;
    }

    /** The text between str (searched from index) and the next end character, or null. */
    public static String getXMLResponseAttribute(String content, String str, int index, char end) {
        int pos = content.indexOf(str, index);
        if (pos < 0) {
            return null;
        }
        // With str "id=\"" and end '"', the content <x id="42"> gives "42".
        pos += str.length();
        int pos2 = content.indexOf(end, pos);
        // An empty value, where end comes right after str, gives null, as does a missing end
        // character.
        return pos2 > pos ? content.substring(pos, pos2) : null;
    }

    /** Splits on the literal separator. */
    public static String[] string2Array(String s, String separator) {
        // Quoting makes separators such as "." or "|" match literally; split drops trailing empty
        // strings, so "a,b,," gives two items.
        return s == null ? null : s.split(Pattern.quote(separator));
    }

    /** Cuts the text with "..." so that it fits width. */
    public static String abbrevString(String text, Paint paint, int width) {
        if (text == null || paint.measureText(text) <= width) {
            return text;
        }
        // Room for "..." is taken out of width first; if nothing else fits, fit returns 0 and the
        // result is just "...".
        return text.substring(0, fit(text, paint, width - paint.measureText("..."))) + "...";
    }

    /** Breaks the text into lines that fit width, at its line breaks and wherever a line is full. */
    public static String[] getParagraph(String text, Paint paint, int width) {
        if (text == null) {
            return null;
        }
        ArrayList<String> lines = new ArrayList<String>();
        // The -1 limit keeps trailing empty lines, so "ab\n" yields "ab" and then an empty line.
        for (String line : text.split("\n", -1)) {
            do {
                // At least one character is taken per pass, so a character wider than width still
                // gets a line of its own and the loop ends. With width 0 or less, lines are not
                // wrapped. An empty line takes n = 0 once, which ends the loop.
                int n = width > 0 ? Math.min(Math.max(1, fit(line, paint, width)), line.length()) : line.length();
                lines.add(line.substring(0, n));
                line = line.substring(n);
            } while (line.length() > 0);
        }
        return lines.toArray(new String[lines.size()]);
    }

    /** How many leading characters of the text fit in width. */
    private static int fit(String text, Paint paint, float width) {
        int n = 0;
        // The prefix grows one character at a time while it still fits, and each prefix is
        // measured again, so the cost rises with the square of the length.
        while (n < text.length() && paint.measureText(text.substring(0, n + 1)) <= width) {
            n++;
        }
        return n;
    }

    /** The first number in the text, e.g. 0.5 from "alpha=0.5". */
    public static float getDigital(String text) {
        // Matches an optional minus sign, digits and an optional fraction: "-3px" gives -3, and
        // text with no number gives 0.
        Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(text);
        return m.find() ? Float.parseFloat(m.group()) : 0;
    }

    /** yyyyMMdd to yyyy-MM-dd. */
    public static String adjustDate(String date) {
        // Only exactly eight digits are reformatted; anything else is returned as it is.
        return date.matches("\\d{8}")
                ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : date;
    }

    /** The url (a Lua value) as text starting with "/", to be put after the server address. */
    public static String checkUrl(Object url) {
        String u = String.valueOf(url);
        // "page.xml" becomes "/page.xml", and a value that already starts with "/" is kept.
        return u.startsWith("/") ? u : "/" + u;
    }

    /** Hex digits of a colour written as "#rgb", "#rrggbb", "#aarrggbb" or with "0x". */
    public static String getValidColorString(String color) {
        String c = color.trim();
        if (c.startsWith("#")) {
            c = c.substring(1);
        } else if (c.toLowerCase().startsWith("0x")) {
            c = c.substring(2);
        }
        if (c.length() == 3) {
            // Three digits are doubled, so "#f80" gives "ff8800"; other lengths pass through
            // unchanged.
            c = "" + c.charAt(0) + c.charAt(0) + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2);
        }
        return c;
    }

    /** Colour of a hex value (opaque unless it has an alpha) or of a colour name. */
    public static int getColorValue(String color) {
        String c = getValidColorString(color);
        // Text that is not 1 to 8 hex digits goes to Color.parseColor as written, which accepts
        // names such as "red".
        if (!c.matches("[0-9a-fA-F]{1,8}")) {
            return Color.parseColor(color.trim());
        }
        // Parsed as a long because eight digits with a high alpha overflow int parsing; the int
        // cast keeps the same 32 bits.
        int value = (int) Long.parseLong(c, 16);
        // Six or fewer digits get full alpha, so "#f80" gives 0xFFFF8800, while "80ff0000" keeps
        // its own alpha.
        return c.length() > 6 ? value : value | 0xFF000000;
    }

    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The part after the last dot, lowercased; a name with no dot gives an empty string.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public static byte[] jogBytes(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            // Null parts are skipped, so {1, 2}, null, {3} gives {1, 2, 3}.
            if (part != null) {
                out.write(part, 0, part.length);
            }
        }
        return out.toByteArray();
    }

    /** Big-endian (network byte order) 4 bytes. */
    public static byte[] intToByteArrayInNBO(int value) {
        // 0x01020304 gives {1, 2, 3, 4}.
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
    }

    public static int byteArrayToIntInNBO(byte[] b, int offset) {
        // "& 0xFF" stops negative bytes from sign-extending: {0, 0, 3, -24} at offset 0 gives
        // 1000.
        return (b[offset] & 0xFF) << 24 | (b[offset + 1] & 0xFF) << 16 | (b[offset + 2] & 0xFF) << 8
                | (b[offset + 3] & 0xFF);
    }

    public static byte[] gunzip(byte[] data) throws IOException {
        return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    /** The table as a map; values are strings, or maps for tables. */
    @SuppressWarnings("rawtypes")
    public static HashMap getTableValue(LuaObject table) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Uses the engine's shared Lua state, which has to be the state the table belongs to.
        LuaState lua = Component.LUASTATE;
        table.push();
        // The stack now holds the table at -2 and nil at -1, which is the starting key for next.
        lua.pushNil();
        // next pops the key and pushes the next key and its value, so the table stays at -2. It
        // returns 0 and pushes nothing once the table is exhausted.
        while (lua.next(-2) != 0) {
            // The key is copied before toString, because converting a number key in place would
            // confuse next on the following pass.
            lua.pushValue(-2);
            String key = lua.toString(-1);
            lua.pop(1);
            if (lua.type(-1) == LuaState.LUA_TTABLE.intValue()) {
                // Nested tables are converted recursively on the same stack.
                map.put(key, getTableValue(lua.getLuaObject(-1)));
            } else {
                map.put(key, lua.toString(-1));
            }
            // Pops the value and leaves the key for the next call to next.
            lua.pop(1);
        }
        // Removes the table pushed by table.push(), which leaves the stack as it was found.
        lua.pop(1);
        return map;
    }

    /** Keys m11..m33 of a Lua matrix table to their index in a 3x3 matrix array. */
    public static HashMap<String, Integer> getMatrixIndex() {
        if (matrixIndex_ == null) {
            matrixIndex_ = new HashMap<String, Integer>();
            for (int i = 0; i < 9; i++) {
                // Row-major: i = 5 gives row 5 / 3 + 1 = 2 and column 5 % 3 + 1 = 3, so "m23" maps
                // to 5.
                matrixIndex_.put("m" + (i / 3 + 1) + (i % 3 + 1), i);
            }
        }
        return matrixIndex_;
    }

    public static Bitmap getBitmap(byte[] data) {
        // Null or undecodable data gives null.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap getBitmap(int id, Context context) {
        // Id 0 is what getIdentifier returns for an unknown name.
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }

    /** A url "/..." is on the server, else a full address. */
    public static Bitmap getBitmapByUrl(String url) {
        // A leading "/" means a path under SERVER_URI, read through readServerFile; anything else
        // is downloaded as given.
        return getBitmap(url.startsWith("/") ? readServerFile(url) : download(url));
    }

    /**
     * The image of that name: a drawable (name without extension), an image fetched from the server
     * before, an offline resource or an asset.
     */
    public static Bitmap getBitmapFromResources(Context context, String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        // Drawables are named without their extension, so "icon.png" looks up "icon"; a name whose
        // only dot is its first character is used whole.
        int id = getResourcesId(context, dot > 0 ? name.substring(0, dot) : name, "drawable");
        if (id != 0) {
            return getBitmap(id, context);
        }
        // Files fetched from the server are read as stored, while offline resources go through the
        // decrypting readStoredFile.
        byte[] data = readFile(OffStoreDownload.FILEROOT + OffStoreDownload.TEMPROOT + name);
        if (data == null) {
            data = readStoredFile(OffStoreDownload.OFFLINEROOT, name);
        }
        if (data == null) {
            data = readAsset(context, name);
        }
        return getBitmap(data);
    }

    public static Bitmap getGrayBitmap(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel grey and keeps its alpha.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }

    /** The largest centred circle of the bitmap. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(round);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle is drawn first as a mask, and SRC_IN then keeps the bitmap's pixels only
        // where the circle is opaque.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The offsets centre the bitmap: a 200x100 bitmap gives a 100x100 result with the bitmap
        // drawn at (-50, 0).
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return round;
    }

    @SuppressWarnings("deprecation")
    public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    // Stored files live under OffStoreDownload.FILEROOT: offline-resources/ (pages' files from the
    // offline store), plug-in-resources/, temp-resources/ (fetched from the server) and
    // write-resources/ (written by pages).

    public static byte[] readFile(String path) {
        try {
            return readAll(new FileInputStream(path));
        } catch (IOException e) {
            // Any read error, including a missing file, gives null.
            return null;
        }
    }

    /** Writes data to FILEROOT + path; with null data, only makes the folder path. */
    public static void saveFile(String path, byte[] data) throws IOException {
        File file = new File(OffStoreDownload.FILEROOT + path);
        if (data == null) {
            // With null data the path is taken as a folder, and every missing folder on it is
            // created.
            file.mkdirs();
            return;
        }
        // Parent folders are created first so that FileOutputStream can create the file; the
        // stream is closed even if writing fails.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /** As saveFile, encrypted with this device's key. */
    public static void saveFileByEncrypt(String path, byte[] data) throws Exception {
        // Uses the key and IV set by initCustomerSecretKey, so that call must have run;
        // readStoredFile decrypts these files when reading them back.
        saveFile(path, AESCipher.encrypt(data, AESCipher.customerKey_, AESCipher.customerIv_));
    }

    /** Stores an object (serialized) in the app's files. */
    public static void saveFile(Context context, Object obj, String name) throws IOException {
        File file = new File(context.getFilesDir(), name);
        file.getParentFile().mkdirs();
        // The object has to be Serializable, or writeObject throws.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeObject(obj);
        } finally {
            out.close();
        }
    }

    /** The object stored by saveFile(Context, Object, String), or null. */
    public static Object readFromFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream fin = new FileInputStream(file);
            ObjectInputStream in;
            try {
                in = new ObjectInputStream(fin);
            } catch (IOException e) {
                // If the stream header cannot be read, no ObjectInputStream exists, so the file
                // stream is closed here before the exception is rethrown.
                fin.close();
                throw e;
            }
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            printException(e);
            // Any failure, such as a damaged file or an unknown class, is logged and gives null.
            return null;
        }
    }

    /** A file the pages wrote (write-resources/). */
    public static byte[] readLocalFile(String name) {
        return readStoredFile("write-resources/", name);
    }

    public static String readLocalFileForStr(String name) {
        return toUTF8(readLocalFile(name));
    }

    /** A page resource: from the offline store, else from the assets. */
    public static byte[] readResFile(String name) {
        byte[] data = readStoredFile(OffStoreDownload.OFFLINEROOT, name);
        // The offline store comes first and the assets second; the assets are reached through
        // getActivity().
        return data != null ? data : readAsset(getActivity(), name);
    }

    public static String readResFileForStr(String name) {
        return toUTF8(readResFile(name));
    }

    /** A file from the server; path starts with "/". */
    public static byte[] readServerFile(String path) {
        // The path is appended unchanged to SERVER_URI from the config asset.
        return download(getConfigStringFormAsset(getActivity(), "SERVER_URI") + path);
    }

    public static String readServerFileForStr(String path) {
        return toUTF8(readServerFile(path));
    }

    /** Downloads url into temp-resources/fileName; its full path, or null. */
    public static String downloadAndSaveFile(String url, String fileName) {
        byte[] data = download(url);
        if (data == null) {
            return null;
        }
        try {
            saveFile(OffStoreDownload.TEMPROOT + fileName, data);
            // The returned path is the full one, under FILEROOT.
            return OffStoreDownload.FILEROOT + OffStoreDownload.TEMPROOT + fileName;
        } catch (IOException e) {
            printException(e);
            return null;
        }
    }

    /** An offline resource's path, else the asset's descriptor, else null. */
    public static Object getLocalFilePath(String name) {
        File file = new File(OffStoreDownload.FILEROOT + OffStoreDownload.OFFLINEROOT + name);
        if (file.exists()) {
            // The result is either a String path or an AssetFileDescriptor, so callers have to
            // check which one they got.
            return file.getPath();
        }
        try {
            // openFd fails for assets that are stored compressed, and that also gives null here.
            return getActivity().getAssets().openFd(name);
        } catch (IOException e) {
            printException(e);
            return null;
        }
    }

    /** Deletes the empty folders in dir, and dir if it is left empty. */
    public static void deleteEmptyPath(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a folder or cannot be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are cleared first, so a folder holding only empty folders is empty by
                // the time it is checked and is removed in the same call.
                deleteEmptyPath(file);
            }
        }
        if (dir.list().length == 0) {
            dir.delete();
        }
    }

    /** FILEROOT + dir + name, decrypted when it was stored encrypted. */
    private static byte[] readStoredFile(String dir, String name) {
        byte[] data = readFile(OffStoreDownload.FILEROOT + dir + name);
        if (data == null) {
            return null;
        }
        try {
            // Both encrypted and plain files are accepted: if decrypting throws or gives null, the
            // bytes are returned as read.
            byte[] plain = AESCipher.decrypt(data, AESCipher.customerKey_, AESCipher.customerIv_);
            return plain != null ? plain : data;
        } catch (Exception e) {
            return data;
        }
    }

    private static byte[] readAsset(Context context, String name) {
        try {
            return readAll(context.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] download(String url) {
        try {
            // Any failure is logged and gives null.
            return new HttpManager(getActivity()).read(url, new ByteArrayOutputStream(), null);
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until the end of the stream, and the finally block closes the
            // stream even on error.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String toUTF8(byte[] data) {
        try {
            // Null data gives null; UTF-8 is always supported, so the catch exists only because
            // the exception is checked.
            return data == null ? null : new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
