/*
 * AdFactory asks this first; a null result lets the built-in providers try.
 */
package unnamed;

public interface AdCreator {
  NativeAd2 createAd(String providerId, String useId, String ids);
}
