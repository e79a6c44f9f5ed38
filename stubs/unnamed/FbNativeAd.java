// Stand-in for the Facebook Audience Network native ad (the ad network is not rebuilt here).
// Every request answers "no fill", as the network does when it has no ad, so each placement
// takes its no-ad path.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class FbNativeAd extends NativeAd2 {
  /** The network's error code for "no fill". */
  static final int NO_FILL = 1001;

  private final String placementId;
  private final String key;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public FbNativeAd(Context context, String placementId, String key) {
    this.placementId = placementId;
    this.key = key;
  }

  public String getPlacementId() {
    return placementId;
  }

  @Override public String getKey() {
    return key;
  }

  @Override public String getProviderName() {
    return "facebook";
  }

  /** Answers on the main thread, as the network's callbacks do. */
  @Override public void load() {
    mainHandler.post(new Runnable() {
      @Override public void run() {
        NativeAdListener l = listener;
        if (l != null) {
          l.onAdError(FbNativeAd.this, NO_FILL, "No fill");
        }
      }
    });
  }

  @Override public void destroy() {
    listener = null;
  }

  @Override public boolean isExpired() {
    return true;
  }

  @Override public boolean isValid() {
    return false;
  }

  @Override public boolean isClickable() {
    return false;
  }

  @Override public boolean hasAdChoices() {
    return false;
  }

  @Override public void registerView(View view, List<View> clickViews) {
  }

  @Override public void onImpression() {
  }

  @Override public CharSequence getActionText() {
    return "";
  }

  @Override public CharSequence getBodyText() {
    return "";
  }

  @Override public CharSequence getTitleText() {
    return "";
  }

  @Override public String getIconUrl() {
    return "";
  }

  @Override public String getImageUrl() {
    return "";
  }
}
