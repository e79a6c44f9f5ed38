package unnamed;

/**
 * Results of one NativeAd2 request.
 */
public interface NativeAdListener {
  void onAdLoaded(NativeAd2 ad);

  void onAdError(NativeAd2 ad, int errorCode, String message);

  void onAdClicked(NativeAd2 ad);
}
