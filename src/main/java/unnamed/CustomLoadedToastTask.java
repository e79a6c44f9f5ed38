/*
 * Debug toast naming the ad id and placement. It is posted only in debug mode, when NativeAd
 * reports onAdLoaded.
 */
package unnamed;

import android.widget.Toast;

class CustomLoadedToastTask implements Runnable {
  final NativeAd owner;

  CustomLoadedToastTask(NativeAd owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    Toast.makeText(owner.context, "invokeCustomOnAdDataLoaded:" + owner.adId + " place:"
        + owner.placement, Toast.LENGTH_SHORT).show();
  }
}
