/*
 * A Runnable that destroys the NativeAd it was given. release() posts it on handler2 3000 ms after
 * the widget detaches.
 */
package unnamed;

class DelayedResultTask implements Runnable {
    final SearchWidgetView2 widget;

    final NativeAd ad;

    DelayedResultTask(SearchWidgetView2 searchWidgetView, NativeAd cacheAdapter) {
        this.widget = searchWidgetView;
        this.ad = cacheAdapter;
    }

    @Override
    public void run() {
        this.ad.destroy();
    }
}
