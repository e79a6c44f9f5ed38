/*
 * Supplies per-placement configuration: cached strings, the slot factories NativeAd picks its
 * request handler from, expiry times, and whether an ad forwards its clicks.
 */
package unnamed;

import android.content.Context;

public interface AdStore {
  void recordError(Context context, String placement, int errorCode, String message);

  void recordLoaded(Context context, String placement);

  String getCachedString(String key);

  String getCachedStringOr(String key, String def);

  PendingAdFactory getFallbackSlot(String key);

  PendingAdFactory getSlot(String key);

  long getExpiry(String key);

  @SuppressWarnings("rawtypes")
  boolean shouldUse(NativeAd ad);
}
