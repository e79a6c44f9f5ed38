/*
 * Debug toast with the ad id and placement. notifyLoaded posts it only in debug mode.
 */
package unnamed;

import android.widget.Toast;

class LoadedToastTask implements Runnable {
  final NativeAd owner;

  LoadedToastTask(NativeAd owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    Toast.makeText(owner.context,
        "onAdLoaded:" + owner.adId + " place:" + owner.placement, Toast.LENGTH_SHORT).show();
  }
}
