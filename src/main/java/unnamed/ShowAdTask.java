/*
 * Teardown that destroy() posts when called off the main thread. On the main thread it drops the
 * ad, recycles the bitmaps and cancels the request handler.
 */
package unnamed;

class ShowAdTask implements Runnable {
  final NativeAd owner;

  ShowAdTask(NativeAd owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.destroyCurrentAd();
    owner.recycleBitmaps();
    if (owner.adapter != null) {
      owner.adapter.cancel();
    }
  }
}
