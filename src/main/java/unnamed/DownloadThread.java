/*
 * Background thread that fetches the wanted cover first and then the wanted icon, passing each one
 * through the owner's BitmapProcessor when one is set. If the owner was destroyed in the meantime,
 * the bitmaps are recycled here. Otherwise DownloadResultTask is posted to the main handler, and
 * that task judges success.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

class DownloadThread extends Thread {
  final NativeAd owner;

  DownloadThread(NativeAd owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    AtomicInteger counter = new AtomicInteger(0);
    if (owner.needCover && !TextUtils.isEmpty(owner.getCoverUrl())) {
      AdLog.info("Launcher.ad.NativeAd", "download or decode cover now");
      owner.cover = owner.downloadBitmap(owner.getCoverUrl(), counter);
      // A null download skips processing, and DownloadResultTask then reports the failure.
      if (owner.bitmapProcessor != null && owner.cover != null) {
        owner.cover = owner.bitmapProcessor.processBitmap(owner.cover, false);
      }
    }
    if (owner.needIcon && !TextUtils.isEmpty(owner.getImageUrl())) {
      AdLog.info("Launcher.ad.NativeAd", "download or decode image now");
      owner.icon = owner.downloadBitmap(owner.getImageUrl(), counter);
      if (owner.icon != null && owner.bitmapProcessor != null) {
        owner.icon = owner.bitmapProcessor.processBitmap(owner.icon, true);
      }
    }
    // destroyed is volatile, so a destroy() called on another thread during the downloads is seen
    // here.
    if (owner.destroyed) {
      owner.recycleBitmaps();
    } else {
      owner.mainHandler.post(new DownloadResultTask(this));
    }
  }
}
