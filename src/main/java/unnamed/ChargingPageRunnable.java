/*
 * Removes one swipe page from the charging view's header, scrolls the list back to the top, and
 * refreshes the remaining pages with both flags false.
 */
package unnamed;

import com.calmetor.launcher.features.charging.view.ChargingView;

public class ChargingPageRunnable
    implements Runnable
{

    private final ChargingView chargingView;
    private final SwipeRevealLayout page;
    private final boolean animated;

    public ChargingPageRunnable(final ChargingView chargingView, final SwipeRevealLayout page, final boolean animated) {
        this.chargingView = chargingView;
        this.page = page;
        this.animated = animated;
    }

    @Override
    public void run() {
        ChargingView.getHeaderView(chargingView).removePage(page, true);
        ChargingView.getListView(chargingView).scrollTo(0, 0);
        ChargingView.refreshPages(chargingView, false, false);
        // When built with animated true, the dismiss listener, if one is set, is then bound to the
        // charging view itself.
        if (animated && ChargingView.getDismissListener(chargingView) != null) ChargingView.getDismissListener(chargingView).bindTo(chargingView);
    }
}
