package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * View helpers: layer types, drawing caches, visibility and the badge setting.
 */
public class ViewUtils {
    /**
     * Default-preferences key of the "show notification badges" setting (written on first start by
     * LauncherPreferences.setShowNotificationBadges).
     */
    private static final String PREF_SHOW_NOTIFICATION_BADGES = "pref_show_notification_badges";

    /**
     * True when the badge setting is off; badges show while the setting was never written.
     */
    public static boolean isBadgeHidden(View view) {
        return !PreferenceManager.getDefaultSharedPreferences(view.getContext())
                .getBoolean(PREF_SHOW_NOTIFICATION_BADGES, true);
    }

    public static void setLayerType(View view, int layerType) {
        view.setLayerType(layerType, null);
    }

    /**
     * Sets the layer type (1 is View.LAYER_TYPE_SOFTWARE).
     */
    public static void applyFlag(View view, int layerType) {
        setLayerType(view, layerType);
    }

    /**
     * Sets the layer type the view draws through; 1 (software) lets text with large custom fonts
     * render without hardware glyph-cache limits.
     */
    public static void setViewMode(View view, int layerType) {
        setLayerType(view, layerType);
    }

    public static void resetLayerType(View view) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    /**
     * A hardware layer only helps a view drawn through the hardware renderer.
     */
    public static boolean isLayerTypeSupported(View view) {
        return view.isHardwareAccelerated();
    }

    public static boolean canUseLayer(View view) {
        return view.isHardwareAccelerated();
    }

    public static boolean isHardwareAccelerated(View view) {
        return view.isHardwareAccelerated();
    }

    public static void setLayerEnabled(View view, boolean enabled) {
        view.setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
    }

    public static void setHardwareLayer(View view, boolean enabled) {
        setLayerEnabled(view, enabled);
    }

    /**
     * Frees the view's layer, if it has one.
     */
    public static void destroyLayer(View view) {
        if (view.getLayerType() != View.LAYER_TYPE_NONE) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    public static boolean isHardwareLayer(View view) {
        return view != null && view.getLayerType() == View.LAYER_TYPE_HARDWARE;
    }

    public static boolean hasHardwareLayer(View view) {
        return isHardwareLayer(view);
    }

    /**
     * Whether the view draws through its drawing cache.
     */
    public static boolean isShowing(View view) {
        return view.isDrawingCacheEnabled();
    }

    public static void setShowing(View view, boolean enabled) {
        view.setDrawingCacheEnabled(enabled);
    }

    public static void setCacheEnabled(View view, boolean enabled) {
        view.setDrawingCacheEnabled(enabled);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static boolean isHidden(View view) {
        return view.getVisibility() != View.VISIBLE;
    }

    public static void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    public static boolean isAttached(View view) {
        return view.getWindowToken() != null;
    }

    public static void setBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }
}
