/*
 * Opens a fixed ad-choices web page in a browser when the view it is attached to is clicked, using
 * the context captured at construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class AdChoicesClickListener implements View.OnClickListener {
   final Context context;

   AdChoicesClickListener(Context context) {
      this.context = context;
   }

   @Override
   public void onClick(View v) {
      MarketUtils.openInBrowser(this.context, "https://m.facebook.com/ads/ad_choices");
   }
}
