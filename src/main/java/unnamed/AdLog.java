package unnamed;

import android.util.Log;

/**
 * Log of the ad layer. debug and info are written only in debug mode (AdManager.init).
 */
public class AdLog {
  private static boolean debug = false;

  public static void setDebug(boolean enabled) {
    debug = enabled;
  }

  public static void debug(String tag, String msg) {
    if (debug) {
      Log.d(tag, msg);
    }
  }

  public static void info(String tag, String msg) {
    if (debug) {
      Log.i(tag, msg);
    }
  }

  public static void error(String tag, String msg, Throwable e) {
    Log.e(tag, msg, e);
  }
}
