/*
 * Feeds a NativeAd's request callbacks into the owner. The first success or error sets loadStarted
 * and wins; later callbacks, and any that arrive after destroy(), are ignored.
 */
package unnamed;

@SuppressWarnings("rawtypes")
class AdListenerImpl implements NativeAdListener {
  final NativeAd owner;

  AdListenerImpl(NativeAd owner) {
    this.owner = owner;
  }

  /**
   * Both callbacks are synchronized on this instance, so a success and an error racing on two
   * threads cannot both pass the guard. A success stores the ad, stamps loadTime and starts image
   * preparation.
   */
  @Override
  public synchronized void onAdLoaded(NativeAd2 r) {
    if (owner.loadStarted || owner.destroyed || owner.ad != null) {
      return;
    }
    owner.loadStarted = true;
    owner.ad = r;
    owner.adId = r.getKey();
    owner.loadTime = System.currentTimeMillis();
    owner.prepareAssets();
  }

  @Override
  public synchronized void onAdError(NativeAd2 r, int code, String errorInfo) {
    if (owner.destroyed || owner.loadStarted || owner.ad != null) {
      return;
    }
    owner.loadStarted = true;
    if (owner.listener != null) {
      owner.listener.onAdFailed(owner, errorInfo);
    }
  }

  /**
   * This callback is unguarded: every click reports onAdShown and then runs the owner's onLoaded
   * runnable.
   */
  @Override
  public void onAdClicked(NativeAd2 r) {
    if (owner.listener != null) {
      owner.listener.onAdShown(owner);
    }
    if (owner.onLoaded != null) {
      owner.onLoaded.run();
    }
  }
}
