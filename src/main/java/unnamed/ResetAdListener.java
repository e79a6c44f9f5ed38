/*
 * Listener for the pool's own background load. A failure clears pendingAd, so a later fillPool can
 * start another load. A ready ad is taken from pool.pendingAd, not from the argument. Its bitmaps
 * are recycled, it joins readyAds under that list's lock, and fillPool runs again.
 */
package unnamed;

class ResetAdListener
    implements AdEventListener {
  final AdPool pool;

  ResetAdListener(AdPool pool) {
    this.pool = pool;
  }

  @Override
  public void onAdLoaded(NativeAd ad) {
  }

  @Override
  public void onAdFailed(NativeAd ad, String reason) {
    pool.pendingAd = null;
  }

  @Override
  public void onAdReady(NativeAd ad) {
    pool.pendingAd.recycleBitmaps();
    synchronized (pool.readyAds) {
      pool.readyAds.add(pool.pendingAd);
    }
    pool.pendingAd = null;
    pool.fillPool();
  }

  @Override
  public void onAdShown(NativeAd ad) {
  }
}
