/*
 * Refreshes the charging view's pages with both flags true when run; ChargingPageRunnable makes
 * the same call with both false.
 */
package unnamed;

import com.calmetor.launcher.features.charging.view.ChargingView;

public class ShowChargingRunnable
    implements Runnable
{
    private final ChargingView chargingView;

    public ShowChargingRunnable(final ChargingView chargingView) {
        this.chargingView = chargingView;
    }

    @Override
    public void run() {
        ChargingView.refreshPages(chargingView,true, true);
    }
}
