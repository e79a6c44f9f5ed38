/*
 * Stores per-location counters in the "appsg" preference file, under keys built from a prefix and
 * the location. It also checks whether a configured delay has passed since the launcher's first
 * start. Every getter returns 0 when nothing is stored.
 */
package unnamed;

import android.content.Context;

public class AppStatsPrefs {
  public static final long getStoredSeconds(Context context, String location, String tab) {
    return Prefs.getLong(context, "appsg", buildKey(location, tab, "s"), 0L);
  }

  /**
   * The location only shapes the key when it is "boost_widget_click"; otherwise only the tab does.
   * buildKey("menu_open", "2", "s") gives "s_2", the same key as any other location with tab "2",
   * while the boost location gives "s_b".
   */
  public static final String buildKey(String location, String tab, String prefix) {
    String key;
    if ("boost_widget_click".equals(location)) {
      key = prefix+ "_b";
    } else {
      key = prefix + "_" + tab;
    }
    return key;
  }

  /**
   * The "step-", "last-", "lastc-", "freet-" and "freed-" prefixes keep each counter's key apart
   * for one location.
   */
  public static final void setStep(Context context, String location, int step) {
    Prefs.setInt(context, "appsg", "step-" + location, step);
  }

  public static final void setFreeTime(Context context, String location, long seconds) {
    Prefs.setLong(context, "appsg", "freet-" + location, seconds);
  }

  public static final void setStoredSeconds(Context context, String location, String tab,
      long seconds) {
    Prefs.setLong(context, "appsg", buildKey(location, tab, "s"), seconds);
  }

  /**
   * True once the time since the first-start timestamp reaches whenKey's configured delay, which
   * defaults to 3,600,000 ms. For example, 1,800,000 ms elapsed against that default gives false.
   * A missing timestamp reads as 0, so the elapsed time is then the whole current time.
   */
  public static boolean isTimeElapsed(Context context, String whenKey) {
    return System.currentTimeMillis()-
        Prefs.getLauncherLong(context, "pref_first_start_timestamp", 0L)
        >= AdConfigManager.getInstance(context).getAdConfig(context).getDelayMillis(whenKey, 3600000L);
  }


  public static final int getStep(Context context, String location) {
    return Prefs.getInt(context, "appsg", "step-" + location, 0);
  }

  public static final void setLastStep(Context context, String location, int step) {
    Prefs.setInt(context, "appsg", "last-" + location, step);
  }

  public static final void setFreedAmount(Context context, String location, long amount) {
    Prefs.setLong(context, "appsg", "freed-" + location, amount);
  }

  public static final long getFreeTime(Context context, String location) {
    return Prefs.getLong(context, "appsg", "freet-" + location, 0L);
  }

  public static final void setLastCount(Context context, String location, int cnt) {
    Prefs.setInt(context, "appsg", "lastc-" + location, cnt);
  }

  public static final long getFreedAmount(Context context, String location) {
    return Prefs.getLong(context, "appsg", "freed-" + location, 0L);
  }

  public static final int getLastStep(Context context, String location) {
    return Prefs.getInt(context, "appsg", "last-" + location, 0);
  }

  public static final int getLastCount(Context context, String location) {
    return Prefs.getInt(context, "appsg", "lastc-" + location, 0);
  }
}
