/*
 * Delayed onAdReady from notifyLoaded. The listener is checked when the task runs, so a destroy()
 * in between drops it.
 */
package unnamed;

class ReadyTask implements Runnable {
  final NativeAd owner;

  ReadyTask(NativeAd owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.listener != null) {
      owner.listener.onAdReady(owner);
    }
  }
}
