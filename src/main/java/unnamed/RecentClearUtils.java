/*
 * Stores and reads the time of the last memory clear in launcher prefs, locking on the class for
 * both. If no clear was ever stored, the time reads as 0.
 */
package unnamed;

import android.content.Context;

public class RecentClearUtils {
    public static void markRecentClear(Context context) {
        synchronized (RecentClearUtils.class) {
            Prefs.setLauncherLong(context, "pref_taskmanager_recent_clear_time", System.currentTimeMillis());
        }

    }

    public static long getRecentClearTime(Context context) {
        synchronized (RecentClearUtils.class) {
            return Prefs.getLauncherLong(context, "pref_taskmanager_recent_clear_time", 0L);
        }
    }
}
