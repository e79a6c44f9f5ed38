/*
 * Builds the provider-specific ad for a provider id, or returns null. An empty ids is replaced by
 * the store's cached string, looked up with providerId as key and useId as default, so
 * AdManager.init must have run first. A registered AdCreator gets the first try. When it returns
 * null, "fb" in any letter case yields FbNativeAd, and any other id gives null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

class AdFactory {
  private static AdCreator provider = null;

  static NativeAd2 createAd(final Context context, final String providerId, final String useId, String ids) {
    final Context c = context.getApplicationContext();
    NativeAd2 target = null;
    if (TextUtils.isEmpty(ids)) {
      ids = AdManager.getStore().getCachedStringOr(providerId, useId);
    }
    if (!TextUtils.isEmpty(ids)) {
      if (provider != null) {
        target = provider.createAd(providerId, useId, ids);
        if (target != null) {
          return target;
        }
      }
      if (!TextUtils.isEmpty(ids) && "fb".equalsIgnoreCase(providerId)) {
        target = new FbNativeAd(c, ids, providerId);
      }
    }
    return target;

  }

  static void setProvider(AdCreator adProvider) {
    provider = adProvider;
  }
}
