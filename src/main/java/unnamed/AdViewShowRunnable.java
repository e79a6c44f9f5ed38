/*
 * Defers handing one loaded BitmapItem to the AdView: running it calls onLoaded with the item
 * captured at construction.
 */
package unnamed;

import com.calmetor.launcher.features.charging.view.AdView;

public class AdViewShowRunnable implements Runnable
{
    private final AdView adView;
    private final BitmapItem item;

    public AdViewShowRunnable(final AdView adView, final BitmapItem item) {
        this.adView = adView;
        this.item = item;
    }

    @Override
    public void run() {
        adView.onLoaded(item);
    }
}
