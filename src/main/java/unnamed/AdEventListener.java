/*
 * Callbacks that NativeAd reports through: images wanted, failure with a message, readiness, and
 * each click.
 */
package unnamed;

@SuppressWarnings({"rawtypes"})
public interface AdEventListener {
  void onAdLoaded(NativeAd ad);

  void onAdFailed(NativeAd ad, String errorCode);

  void onAdReady(NativeAd ad);

  void onAdShown(NativeAd ad);
}
