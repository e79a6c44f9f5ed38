/*
 * Holds a placement tag and two image flags. create builds an ad through AdManager2.createAd with
 * those flags, so changing them only affects later ads; loadAd starts an ad.
 */
package unnamed;

import android.content.Context;

class AdRequest {
  String placementId;

  public boolean cacheEnabled = false;

  public boolean fbEnabled = false;

  public AdRequest(String tag) {
    placementId = tag;
  }

  NativeAd create(Context context) {
    NativeAd created = AdManager2.createAd(context, placementId);
    created.setNeedImages(cacheEnabled, fbEnabled);
    return created;
  }

  void loadAd(NativeAd ad) {
    ad.start();
  }
}
