/*
 * Caches screen dimensions for the default display. Values come from the Display's reported width
 * and height, from its real size read by reflection, or from DisplayMetrics. Each cached value
 * starts at -1 and is filled on its first getter call. resetCache puts them all back to -1 and
 * drops the cached Display, so later calls query again. getPortraitWidth and getLandscapeWidth
 * share the short and long sides that queryRealSize computes once, and choose between them by the
 * current configuration orientation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenMetrics {
    /**
     * Allocated once by loadMetrics and refilled on every load; resetCache keeps this object and
     * reuses it.
     */
    private static DisplayMetrics metrics;
    private static int cachedWidth;
    private static int cachedHeight;
    /**
     * The smaller and larger of the real display dimensions, written together by queryRealSize; -1
     * means not yet measured.
     */
    private static int shortSide;
    private static int longSide;
    /**
     * These results are fixed by the orientation seen on the first call and stay until resetCache.
     */
    private static int portraitWidth;
    private static int landscapeWidth;
    private static Display cachedDisplay;
    private static int metricsWidth;
    private static int metricsHeight;

    static {
        ScreenMetrics.metrics = null;
        ScreenMetrics.cachedWidth = -1;
        ScreenMetrics.cachedHeight = -1;
        ScreenMetrics.shortSide = -1;
        ScreenMetrics.longSide = -1;
        ScreenMetrics.portraitWidth = -1;
        ScreenMetrics.landscapeWidth = -1;
        ScreenMetrics.cachedDisplay = null;
        ScreenMetrics.metricsWidth = -1;
        ScreenMetrics.metricsHeight = -1;
    }

    /**
     * Clears every cached dimension and the Display so the next getter queries again; the
     * DisplayMetrics object is kept and refilled later.
     */
    public static void resetCache(){
        ScreenMetrics.cachedWidth = -1;
        ScreenMetrics.cachedHeight = -1;
        ScreenMetrics.portraitWidth = -1;
        ScreenMetrics.landscapeWidth = -1;
        ScreenMetrics.shortSide = -1;
        ScreenMetrics.longSide = -1;
        ScreenMetrics.metricsWidth = -1;
        ScreenMetrics.metricsHeight = -1;
        ScreenMetrics.cachedDisplay = null;
    }

    public static boolean isFullscreen(Activity activity){
        // Tests a single bit, 0x400, of the window's layout flags.
        return (activity.getWindow().getAttributes().flags & 0x400) != 0;
    }

    private static boolean isPortrait(Configuration configuration){
        // A null configuration, or any orientation value other than 2, counts as portrait.
        return configuration == null || configuration.orientation != 2;
    }

    /**
     * Returns {shorter, longer} of the display's reported size, read fresh on each call apart from
     * the cached Display; for example 1920 by 1080 gives {1080, 1920}.
     */
    public static int[] getScreenSize(Context context){
        boolean isPortrait;
        Display display = ScreenMetrics.getDisplay(context);
        if(display.getWidth() < display.getHeight()) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }
        int[] size = new int[2];
        size[0] = (isPortrait ? display.getWidth() : display.getHeight());
        size[1] = (isPortrait ? display.getHeight() : display.getWidth());
        return size;
    }

    /**
     * Recomputed on every call, unlike the cached getters; a square display returns its one side
     * from either branch.
     */
    public static int getShortSide(Context context){
        Display display = ScreenMetrics.getDisplay(context);
        return display.getWidth() < display.getHeight() ? display.getWidth() : display.getHeight();
    }

    public static int getLongSide(Context context){
        Display display = ScreenMetrics.getDisplay(context);
        return display.getWidth() < display.getHeight() ? display.getHeight() : display.getWidth();
    }

    public static int getScreenWidth(Context context){
        // The first reading is kept until resetCache, so after a rotation this still returns the
        // old width.
        if (ScreenMetrics.cachedWidth < 0) {
            ScreenMetrics.cachedWidth = ScreenMetrics.getDisplay(context).getWidth();
        }
        return ScreenMetrics.cachedWidth;
    }

    public static int getScreenHeight(Context context){
        if (ScreenMetrics.cachedHeight < 0) {
            ScreenMetrics.cachedHeight = ScreenMetrics.getDisplay(context).getHeight();
        }
        return ScreenMetrics.cachedHeight;
    }

    public static int getPortraitWidth(Context context){
        if (ScreenMetrics.portraitWidth < 0) {
            if (ScreenMetrics.shortSide < 0 || ScreenMetrics.longSide < 0) {
                ScreenMetrics.queryRealSize(context);
            }
            // A portrait configuration yields the short side and any other yields the long side;
            // for example, a real size of 1080 by 2340 read in landscape caches 2340 here.
            ScreenMetrics.portraitWidth = ScreenMetrics.isContextPortrait(context) ? ScreenMetrics.shortSide : ScreenMetrics.longSide;
            return ScreenMetrics.portraitWidth;
        }
        return ScreenMetrics.portraitWidth;
    }

    public static int getLandscapeWidth(Context context){
        if (ScreenMetrics.landscapeWidth < 0) {
            if (ScreenMetrics.shortSide < 0 || ScreenMetrics.longSide < 0) {
                ScreenMetrics.queryRealSize(context);
            }
            // Mirror of getPortraitWidth: with 1080 by 2340 in portrait this caches 2340, while
            // getPortraitWidth caches 1080.
            ScreenMetrics.landscapeWidth = ScreenMetrics.isContextPortrait(context)  ? ScreenMetrics.longSide : ScreenMetrics.shortSide;
            return ScreenMetrics.landscapeWidth;
        }
        return ScreenMetrics.landscapeWidth;
    }

    public static Display getDisplay(Context context){
        // Gets the window manager through the application context and keeps its default Display
        // until resetCache.
        if (ScreenMetrics.cachedDisplay == null) {
            ScreenMetrics.cachedDisplay = ((WindowManager) context.getApplicationContext().getSystemService("window")).getDefaultDisplay();
        }
        return ScreenMetrics.cachedDisplay;
    }

    public static int getMetricsWidth(Context context){
        // loadMetrics fills both metrics width and height at once, so whichever getter runs first
        // also fills the other.
        if (ScreenMetrics.metricsWidth < 0) {
            ScreenMetrics.loadMetrics(context);
        }
        return ScreenMetrics.metricsWidth;
    }

    public static int getMetricsHeight(Context context){
        if (ScreenMetrics.metricsHeight < 0) {
            ScreenMetrics.loadMetrics(context);
        }
        return ScreenMetrics.metricsHeight;
    }

    private static void queryRealSize(Context context){
        // Query the real display size via hidden APIs, falling back to the display's reported size
        int realWidth = -1;
        int realHeight = -1;
        Display display = ScreenMetrics.getDisplay(context);
        try {
            // Exactly HONEYCOMB_MR2 uses getRealWidth and getRealHeight, above JELLY_BEAN uses
            // getRealMetrics, and the levels in between use getRawWidth and getRawHeight. Below
            // HONEYCOMB_MR2 nothing is tried and both values stay -1.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
                realWidth = (Integer) ReflectUtils.invokeInheritedMethod(display, "getRealWidth", null, null);
                realHeight = (Integer) ReflectUtils.invokeInheritedMethod(display, "getRealHeight", null, null);
            }
            else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                DisplayMetrics realMetrics = new DisplayMetrics();
                ReflectUtils.invokeInheritedMethod(display, "getRealMetrics", new Class[]{DisplayMetrics.class}, new Object[]{realMetrics});
                realWidth = realMetrics.widthPixels;
                realHeight = realMetrics.heightPixels;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                realWidth = (Integer) ReflectUtils.invokeInheritedMethod(display, "getRawWidth", null, null);
                realHeight = (Integer) ReflectUtils.invokeInheritedMethod(display, "getRawHeight", null, null);
            }
        } catch (Exception e) {
            // Only the height is reset here, so a width read before the exception is kept while
            // the height falls back to the display value.
            realHeight = -1;
        }
        // Any non-positive result, from a skipped branch or an exception, is replaced by the
        // display's reported dimension.
        if(realWidth <= 0) {
            realWidth = display.getWidth();
        }
        if(realHeight <= 0) {
            realHeight = display.getHeight();
        }
        // Sorting the pair makes it independent of the orientation at measurement time.
        ScreenMetrics.shortSide = Math.min(realWidth, realHeight);
        ScreenMetrics.longSide = Math.max(realWidth, realHeight);
    }

    private static void loadMetrics(Context context){
        // Reuses one DisplayMetrics instance; the display is fetched fresh from the window manager
        // rather than from cachedDisplay.
        if (ScreenMetrics.metrics == null) {
            ScreenMetrics.metrics = new DisplayMetrics();
        }
        ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(ScreenMetrics.metrics);
        ScreenMetrics.metricsWidth = ScreenMetrics.metrics.widthPixels;
        ScreenMetrics.metricsHeight = ScreenMetrics.metrics.heightPixels;
    }

    private static boolean isContextPortrait(Context context){
        // Reads the configuration at call time, so the result follows the current orientation even
        // though callers memoize what they derive from it.
        return ScreenMetrics.isPortrait(context.getResources().getConfiguration());
    }
}
