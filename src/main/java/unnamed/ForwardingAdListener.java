/*
 * Wraps the caller's listener for an ad that AdPool.obtainAd loads directly. It relays each event
 * when that listener is non-null. After a failure or a ready ad it also calls fillPool, so the
 * pool restocks once this load has finished.
 */
package unnamed;

class ForwardingAdListener
    implements AdEventListener {
  final AdPool pool;

  final AdEventListener listener;

  ForwardingAdListener(AdPool pool, AdEventListener listener) {
    this.pool = pool;
    this.listener = listener;
  }

  @Override
  public void onAdLoaded(NativeAd ad) {
    if (listener != null) {
      listener.onAdLoaded(ad);
    }
  }

  @Override
  public void onAdFailed(NativeAd ad, String reason) {
    if (listener != null) {
      listener.onAdFailed(ad, reason);
    }
    pool.fillPool();
  }

  @Override
  public void onAdReady(NativeAd ad) {
    if (listener != null) {
      listener.onAdReady(ad);
    }
    pool.fillPool();
  }

  @Override
  public void onAdShown(NativeAd ad) {
    if (listener != null) {
      listener.onAdShown(ad);
    }
  }
}
