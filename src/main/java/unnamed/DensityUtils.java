package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Density conversions and drawable lookups.
 */
public class DensityUtils {

    /**
     * dp to pixels with the display density, rounded to the nearest pixel (negative values
     * round symmetrically).
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Loads a drawable of this app. forIcon asks for the launcher icon density
     * (ActivityManager.getLauncherLargeIconDensity), so icons stay sharp when drawn larger; it
     * falls back to the normal density. Returns null when the id is not found.
     */
    public static Drawable getDrawable(Context context, int resId, boolean forIcon) {
        Resources res = context.getResources();
        if (forIcon) {
            int[] sizes = new int[2];
            CompatUtils.getLauncherIconSizes(
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE), sizes);
            if (sizes[0] > 0) {
                Drawable d = CompatUtils.getDrawableForDensitySafe(res, resId, sizes[0]);
                if (d != null) {
                    return d;
                }
            }
        }
        try {
            return res.getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Looks a drawable of this app up by name: a bare name ("workspace_dockbar_bg") or a full
     * resource name ("com.calmetor.launcher:drawable/ic_x"). Returns null when there is none.
     */
    public static Drawable loadDrawable(Context context, String name, boolean forIcon) {
        if (name == null || name.length() == 0) {
            return null;
        }
        Resources res = context.getResources();
        int id = name.indexOf(':') >= 0
                ? res.getIdentifier(name, null, null)
                : res.getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        return getDrawable(context, id, forIcon);
    }

    public static Drawable loadDrawableByName(Context context, String name, boolean forIcon) {
        return loadDrawable(context, name, forIcon);
    }
}
