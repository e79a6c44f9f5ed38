/*
 * Provider choice for createAdSource in AdRepository; FB_ONLY makes "fb" the only provider name.
 */
package unnamed;

public enum AdProviderType {
  FB_ONLY
}
