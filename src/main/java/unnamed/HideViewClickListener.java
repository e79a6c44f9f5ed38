/*
 * Click listener that hides the charging view's primary panel with GONE, so it drops out of
 * layout, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.features.charging.view.ChargingView;

public class HideViewClickListener implements View.OnClickListener
{
    private final ChargingView chargingView;

    public HideViewClickListener(final ChargingView chargingView) {
        this.chargingView = chargingView;
    }

    @Override
    public void onClick(final View view) {
        ChargingView.getPrimaryPanel(chargingView).setVisibility(View.GONE);
    }
}
