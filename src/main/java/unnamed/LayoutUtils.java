package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Pair;

/**
 * Screen insets, bar sizes and the grid metrics the home screen parts align to, plus activity
 * icon and label loading. Sizes are in pixels.
 */
public class LayoutUtils {
    /**
     * Set by the launcher whenever its window enters or leaves fullscreen; a fullscreen window has
     * no status bar to keep clear of.
     */
    private static boolean fullscreen;

    public static void setFullscreenFlag(Activity activity, boolean isFullscreen) {
        fullscreen = isFullscreen;
    }

    /**
     * The platform's status bar height, or 25dp where the platform does not declare one.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id != 0) {
            int height = res.getDimensionPixelSize(id);
            if (height > 0) {
                return height;
            }
        }
        return DensityUtils.dpToPx(context, 25f);
    }

    /**
     * Space kept clear at the top for the status bar: 0 while the window is fullscreen.
     */
    public static int getTopInset(Context context) {
        return fullscreen ? 0 : getStatusBarHeight(context);
    }

    /**
     * The top inset used when the current one is 0: the status bar height, so content keeps its
     * place whether or not the bar shows.
     */
    public static int getDefaultTopInset(Context context) {
        return getStatusBarHeight(context);
    }

    /**
     * Padding that keeps the dock clear of the status bar, which lies over it when the dock runs
     * along the screen height.
     */
    public static int getBasePadding(Context context) {
        return getStatusBarHeight(context);
    }

    /**
     * Height taken from the workspace above its cells: the top inset and the page indicator.
     */
    public static int getVerticalInset(Context context) {
        return getTopInset(context) + DensityUtils.dpToPx(context, 24f);
    }

    /**
     * Size taken by the dock across its length (below the cells in portrait, beside them in
     * landscape).
     */
    public static int getHorizontalInset(Context context) {
        return getDockWidth(context);
    }

    /**
     * Thickness of the dock: one cell (icon, label and cell padding).
     */
    public static int getDockWidth(Context context) {
        return IconRenderer.getIconSize(context);
    }

    /**
     * Height of the dock along the bottom and the vertical offset of its items, which sit centred
     * across it.
     */
    public static Pair<Integer, Integer> getDockHeightAndOffset(Context context) {
        return new Pair<Integer, Integer>(getDockWidth(context), 0);
    }

    /**
     * Start of the first column and width of one column of the home screen grid: the screen width
     * is split evenly among the columns of the chosen layout.
     */
    public static Pair<Float, Float> getCellMetrics(Context context) {
        int columns = LauncherPreferences.getHomeLayout(context)[1];
        float cellWidth = ScreenMetrics.getScreenWidth(context) / (float) Math.max(1, columns);
        return new Pair<Float, Float>(0f, cellWidth);
    }

    /**
     * The search bar lines up with the grid columns.
     */
    public static Pair<Float, Float> getSearchMargins(Context context) {
        return getCellMetrics(context);
    }

    /**
     * Start and size of the first dock slot when the dock lines up with the grid columns.
     */
    public static Pair<Float, Float> getDockBoundsPair(Context context) {
        return getCellMetrics(context);
    }

    /**
     * The activity's label, falling back to its application's label.
     */
    public static String loadActivityLabel(Context context, PackageManager pm, ActivityInfo info) {
        CharSequence label = info.loadLabel(pm);
        return label == null ? null : label.toString();
    }

    /**
     * The activity's icon; forIcon asks for the launcher icon density first (see
     * DensityUtils.getDrawable). Returns null if the package's resources cannot be read.
     */
    public static Drawable loadActivityIcon(Context context, PackageManager pm, ActivityInfo info, boolean forIcon) {
        int iconId = info.getIconResource();
        if (forIcon && iconId != 0) {
            int[] sizes = new int[2];
            CompatUtils.getLauncherIconSizes(
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE), sizes);
            if (sizes[0] > 0) {
                try {
                    Resources res = pm.getResourcesForApplication(info.applicationInfo);
                    Drawable d = CompatUtils.getDrawableForDensitySafe(res, iconId, sizes[0]);
                    if (d != null) {
                        return d;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }
        }
        return info.loadIcon(pm);
    }

    public static Drawable loadActivityDrawable(Context context, PackageManager pm, ActivityInfo info, boolean forIcon) {
        return loadActivityIcon(context, pm, info, forIcon);
    }
}
