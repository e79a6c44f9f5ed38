/*
 * Creator that never builds an ad: every call returns null. initAds installs it as the provider.
 */
package unnamed;

final class NullAdViewFactory implements AdCreator {
  @Override public NativeAd2 createAd(String indexName, String ids, String resp) {
    return null;
  }
}
