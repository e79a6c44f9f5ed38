/*
 * Holds process-wide static ad settings: identity, the debug flag, the AdStore, timing values and
 * max age. init() must run before getStore() is read, because NativeAd and AdFactory call methods
 * on the store it returns. NativeAd passes the timeout to the serial request handler and the retry
 * delay to the parallel one. The defaults are a 30 s timeout, a 15 s retry delay and a max age of
 * 0, and a max age of 0 makes ready reports immediate.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

public class AdManager {

  private static String appId = null;
  private static String appKey = null;
  private static boolean debugMode = false;
  private static AdStore store = null;
  private static boolean enabled = true;
  private static long timeoutMillis = 30 * 1000;
  private static long retryDelayMillis = 15 * 1000;
  private static long maxAgeMillis = 0;

  /**
   * A store value of zero or less falls back to one hour (3,600,000 ms), for "fb" and every other
   * id alike.
   */
  public static long getExpiryMillis(String useId) {
    long expiryMillis = store.getExpiry(useId);
    if (expiryMillis <= 0) {
      if ("fb".equals(useId)) {
        expiryMillis = 60 * 60 * 1000L;
      }
      else {
        expiryMillis = 60 * 60 * 1000L;
      }
    }
    return expiryMillis;
  }

  /**
   * With no store or an empty appId, this returns the .ad folder under StorageUtils' cache dir;
   * otherwise it returns appId itself.
   */
  public static String getCacheDir(Context context) {
    if (store == null || TextUtils.isEmpty(appId)) {
      return new File(StorageUtils.getCacheDir(), ".ad").getAbsolutePath();
    }
    return appId;
  }

  public static AdStore getStore() {
    return store;
  }

  public static void handleIntent(Context context, Intent newIntent) {
  }

  /**
   * Debug state and store are assigned before the null check, so a null config still sets debug
   * mode before AdLoadException is thrown.
   */
  public static void init(Context context, boolean isDebug, AdStore config) {
    debugMode = isDebug;
    AdLog.setDebug(isDebug);
    store = config;
    if (config == null) {
      throw new AdLoadException("placement handler 不能为空");
    }
  }

  public static void setIdentity(String id, String secret) {
    appId = id;
    appKey = secret;
  }

  public static void setProvider(AdCreator adProvider) {
    AdFactory.setProvider(adProvider);
  }

  public static long getTimeout() {
    return timeoutMillis;
  }


  public static void setTimeout(long millis) {
    timeoutMillis = millis;
  }

  public static long getRetryDelay() {
    return retryDelayMillis;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDebug() {
    return debugMode;
  }

  public static long getMaxAge() {
    return maxAgeMillis;
  }
}
