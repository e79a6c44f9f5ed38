/*
 * Posted when DownloadThread cannot start. It reports onAdFailed if a listener is still set.
 */
package unnamed;

class ErrorTask implements Runnable {
  final NativeAd owner;

  ErrorTask(NativeAd owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.listener != null) {
      owner.listener.onAdFailed(owner, "bitmap downoad or decode error");
    }
  }
}
