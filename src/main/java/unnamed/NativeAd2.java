package unnamed;

import android.view.View;

import java.util.List;

/**
 * One native ad from one ad network, independent of the network. load() starts the request and
 * the result goes to the listener: onAdLoaded with this ad, or onAdError. NativeAd wraps it for
 * the screens.
 */
public abstract class NativeAd2 {

  protected NativeAdListener listener;

  /** Provider key, as the ad config and the store name it ("fb"). */
  public abstract String getKey();

  public abstract String getProviderName();

  /** A null listener detaches the ad: later results reach no one. */
  public void setListener(NativeAdListener listener) {
    this.listener = listener;
  }

  public abstract void load();

  public abstract void destroy();

  public abstract boolean isExpired();

  public abstract boolean isValid();

  public abstract boolean isClickable();

  public abstract boolean hasAdChoices();

  /** Lets the network count the impression on view and the clicks on clickViews. */
  public abstract void registerView(View view, List<View> clickViews);

  /** Undoes registerView. */
  public abstract void onImpression();

  /** The ad's headline (NativeAd shows it as the title). */
  public abstract CharSequence getActionText();

  public abstract CharSequence getBodyText();

  /** The ad's call to action (NativeAd shows it on the button). */
  public abstract CharSequence getTitleText();

  public abstract String getIconUrl();

  /** The ad's main (cover) image. */
  public abstract String getImageUrl();
}
