/*
 * Runs on the main thread once DownloadThread is done and decides the outcome. It reports
 * onAdFailed if a wanted image with a URL did not end up usable, and otherwise calls notifyLoaded.
 * Nothing happens once the listener is null, as it is after destroy().
 */
package unnamed;

import android.text.TextUtils;

class DownloadResultTask implements Runnable {
  private final DownloadThread downloadThread;

  DownloadResultTask(DownloadThread downloadThread) {
    this.downloadThread = downloadThread;
  }

  @Override
  public void run() {
    if (downloadThread.owner.listener != null) {
      // Example: with needCover set, a cover URL present and cover still null after a failed
      // download, the result is onAdFailed even when the icon is fine.
      if ((downloadThread.owner.needCover && !TextUtils.isEmpty(downloadThread.owner.getCoverUrl()) && !BitmapUtil.isUsable(downloadThread.owner.cover))
          || (downloadThread.owner.needIcon && !TextUtils.isEmpty(downloadThread.owner.getImageUrl()) && !BitmapUtil.isUsable(downloadThread.owner.icon))) {
        AdLog.info("Launcher.ad.NativeAd", "load error for bitmap cover:" + downloadThread.owner.cover + " icon:" + downloadThread.owner.icon);
        downloadThread.owner.listener.onAdFailed(downloadThread.owner, "bitmap download or decode error");
      } else {
        downloadThread.owner.notifyLoaded();
      }
    }
  }
}
