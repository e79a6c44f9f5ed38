/*
 * Posted by AdPool when an ad leaves the queue: it loads that ad, then asks the pool to refill.
 */
package unnamed;

class AdRecycleTask implements Runnable {
  final AdPool pool;
  final NativeAd ad;

  AdRecycleTask(AdPool pool, NativeAd ad) {
    this.pool = pool;
    this.ad = ad;
  }

  @Override
  public void run() {
    ad.load();
    pool.fillPool();
  }
}
