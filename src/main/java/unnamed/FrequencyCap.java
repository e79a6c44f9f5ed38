/*
 * Per-placement backoff window kept in AppStatsPrefs. advance() opens a window starting now whose
 * length begins at step and doubles on each call, up to max. isLimited() is true inside that
 * window, and reset() clears it. With null properties the cap stays disabled, so isLimited()
 * returns false.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class FrequencyCap {
  private boolean enabled = false;
  private long stepMillis, maxMillis;
  private long lastShowTime;
  private long intervalMillis;
  private Context context;
  private String placement;

  public FrequencyCap(Context context, JSONObject properties, String placement) {
    if (properties != null) {
      this.context = context.getApplicationContext();
      this.placement = placement;
      // Only an enable value of 1 turns the cap on. step and max are read in seconds and stored in
      // milliseconds.
      enabled = properties.optInt("enable", 0) == 1 ? true : false;
      stepMillis = properties.optLong("step") * 1000;
      maxMillis = properties.optLong("max") * 1000;
      lastShowTime = AppStatsPrefs.getFreeTime(context, placement);
      intervalMillis = AppStatsPrefs.getFreedAmount(context, placement);
    }
  }

  public boolean isLimited() {
    if (enabled) {
      final long millis = System.currentTimeMillis();
      // Both bounds are strict: at exactly lastShowTime, or exactly at the window's end, the
      // placement is not limited.
      return millis > lastShowTime && millis < lastShowTime + intervalMillis;
    }
    return false;
  }

  public void reset() {
    // Prefs are written only when there is something to clear. A cap built with null properties
    // has both values at zero and skips this.
    if (lastShowTime != 0 || intervalMillis != 0) {
      lastShowTime = 0;
      intervalMillis = 0;
      AppStatsPrefs.setFreeTime(context, placement, 0L);
      AppStatsPrefs.setFreedAmount(context, placement, 0L);
    }
  }

  public void advance() {
    if (enabled && !isLimited()) {
      lastShowTime = System.currentTimeMillis();
      // Example with step 10 s and max 60 s: windows of 10, 20 and 40 s, then 80 capped to 60,
      // then 60 from there on. A max of 0 caps every window to 0.
      if (intervalMillis < stepMillis) {
        intervalMillis = stepMillis;
      } else {
        intervalMillis = 2 * intervalMillis;
      }
      if (intervalMillis > maxMillis) {
        intervalMillis = maxMillis;
      }
      AppStatsPrefs.setFreeTime(context, placement, lastShowTime);
      AppStatsPrefs.setFreedAmount(context, placement, intervalMillis);
    }
  }
}
