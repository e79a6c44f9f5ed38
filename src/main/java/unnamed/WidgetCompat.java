/*
 * Gates app-widget APIs on the platform version and wraps them. It binds a widget id to a provider
 * without user interaction where allowed, passes size ranges to a host view, and builds the intent
 * for the system bind screen. Both capability checks test for API 16 or newer.
 */
package unnamed;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

public class WidgetCompat {
    public static boolean bindWidgetIfAllowed(AppWidgetManager appWidgetManager,
                                              int appWidgetId,
                                              ComponentName widgetProvider) {

        if (isBindApiSupported()) {
            // Returns false when binding is not yet permitted; the intent from createBindIntent
            // can then be started to ask for permission.
            return appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, widgetProvider);
        }

        return false;
    }

    public static void updateWidgetSize(AppWidgetHostView appWidgetView, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        try {
            // Passes null extras; any Throwable, such as a missing method on an older platform, is
            // swallowed.
            appWidgetView.updateAppWidgetSize(null, minWidth, minHeight, maxWidth, maxHeight);
        } catch (Throwable swallow) {
            // well, we tried.
        }
    }

    /**
     * Whether a host view can be told its size (updateWidgetSize).
     */
    public static boolean supportsResize() {
        return isWidgetApiSupported();
    }

    /**
     * Whether the launcher's own picker can list the providers and bind the chosen one itself.
     */
    public static boolean canListProviders() {
        return isBindApiSupported();
    }

    public static boolean isWidgetApiSupported() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    public static boolean isBindApiSupported() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    public static Intent createBindIntent(int appWidgetId, AppWidgetProviderInfo appWidgetInfo) {
        // Carries the widget id and the provider's component name, the two extras this action
        // reads.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER,
                appWidgetInfo.provider);
        return intent;
    }
}
