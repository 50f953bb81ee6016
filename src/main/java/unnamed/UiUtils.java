/*
 * Holds the display's density and pixel size in static fields: the static block fills them from
 * the system resources, and init or initScreenSize fills them again from a context's resources.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and density, in pixels; taken from the display until init is called with a context.
 */
public class UiUtils {

    public static float density;
    public static int screenWidth;
    public static int screenHeight;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    static {
        init(Resources.getSystem().getDisplayMetrics());
    }

    public static void init(Context context) {
        init(context.getResources().getDisplayMetrics());
    }

    public static void initScreenSize(Context context) {
        init(context);
    }

    private static void init(DisplayMetrics dm) {
        density = dm.density;
        // screenWidth and SCREEN_WIDTH are always set together, as are the two heights, so either
        // name reads the same value.
        screenWidth = SCREEN_WIDTH = dm.widthPixels;
        screenHeight = SCREEN_HEIGHT = dm.heightPixels;
    }

    public static int dipToPx(float dip) {
        // Rounds to the nearest pixel: 10 dip at density 1.5 gives (int)(15 + 0.5) = 15.
        return (int) (dip * density + 0.5F);
    }
}
