package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calmetor.launcher.features.charging.MainActivity;

/**
 * Decides whether a power event opens the charging page: only with the charge locker on. A real
 * plug-in (the system action) forces the page open; the launcher's own action, sent when the
 * screen goes off while charging, is left to MainActivity.launch's reopen throttle.
 */
public class ChargingPageManager {

    public static void onPowerConnected(Context context, PowerEventCallback callback, String action) {
        if (LauncherPreferences.isChargeLockerEnabled(context)) {
            callback.onPowerConnected(Intent.ACTION_POWER_CONNECTED.equals(action));
        }
    }

    /**
     * The page keeps its own close time for the throttle and drops its battery listener itself,
     * so the manager holds nothing to release here.
     */
    public static void onPageDestroyed(MainActivity page) {
    }
}
