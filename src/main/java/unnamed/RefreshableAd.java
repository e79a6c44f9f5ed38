package unnamed;

/**
 * An ad without AdChoices that tells on its own when it should be replaced.
 */
public interface RefreshableAd {
  boolean shouldRefresh();
}
