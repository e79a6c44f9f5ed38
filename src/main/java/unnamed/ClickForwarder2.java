/*
 * Set on each click view when the store chooses forwarding. A click first registers the impression
 * view and the click views with the wrapped ad, then performs the click on the tapped view again.
 */
package unnamed;

import android.view.View;

import java.util.List;

@SuppressWarnings({"rawtypes"})
class ClickForwarder2 implements View.OnClickListener {
  final NativeAd ad;
  final View view;
  final List views;
  ClickForwarder2(NativeAd ad, View v, List clickViews) {
    this.ad =ad;
    this.view =v;
    this.views = clickViews;
  }
  @Override
  public void onClick(View v) {
    ad.ad.registerView(this.view, this.views);
    v.performClick();
  }

}
