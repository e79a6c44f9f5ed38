/*
 * Wraps platform calls that exist only from certain API levels and returns neutral values (null,
 * zeros or nothing) on older releases. isJellyBeanOrNewer gates most of them at API 16 and above.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.AbsListView;

public class CompatUtils {
    public static Drawable getDrawableForDensitySafe(Resources resources,
                                                     int id, int density) {
        if (isJellyBeanOrNewer()) {
            // Returns null both below API 16 and when no resource matches the id, so callers must
            // handle null.
            try {
                return resources.getDrawableForDensity(id, density);
            } catch (Resources.NotFoundException ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Fills sizes[0] with the launcher icon density and sizes[1] with the icon size; sizes needs
     * at least two slots, and both are 0 before Honeycomb.
     */
    public static void getLauncherIconSizes(ActivityManager am, int[] sizes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sizes[0] = am.getLauncherLargeIconDensity();
            sizes[1] = am.getLauncherLargeIconSize();
        } else {
            sizes[1] = sizes[0] = 0;
        }
    }

    public static void enableSingleChoice(AbsListView listView) {
        if (isJellyBeanOrNewer() && listView != null) {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        }
    }

    public static void setItemCheckedSafe(AbsListView listView, int position) {
        if (isJellyBeanOrNewer()) {
            listView.setItemChecked(position, true);
        }
    }

    public static boolean isJellyBeanOrNewer() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }
}
