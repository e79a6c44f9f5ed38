package unnamed;

import com.calmetor.launcher.features.charging.view.AdView;

public class AdViewPendingRunnable implements Runnable
{
    private final AdView adView;
    private final SwipeRevealLayout key;

    public AdViewPendingRunnable(final AdView adView, final SwipeRevealLayout key) {
        this.adView = adView;
        this.key = key;
    }

    @Override
    public void run() {
        // Runs later, so it checks that the view is still attached and the key is still present
        // before showing the page.
        if (AdView.isAttached(adView)) {
            if (AdView.getPageHolders(adView).containsKey(key)) {
                AdView.getPageHolders(adView).get(key).showPage();
            }
        }
    }
}
