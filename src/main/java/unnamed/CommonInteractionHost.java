/*
 * Lets a caller take over registering an ad's clickable views in place of
 * NativeAd.registerClickViews.
 */
package unnamed;

import android.view.View;

import java.util.List;

public interface CommonInteractionHost {
  public void setCommonInteraction(NativeAd nativeAd, View view, List<View> clickableViews);
}
