/*
 * Click listener that hides the charging view's secondary panel with GONE, so it no longer takes
 * layout space, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.features.charging.view.ChargingView;

public class HideSecondaryClickListener implements View.OnClickListener
{
    private final ChargingView chargingView;

    public HideSecondaryClickListener(final ChargingView chargingView) {
        this.chargingView = chargingView;
    }

    @Override
    public void onClick(final View view) {
        ChargingView.getSecondaryPanel(chargingView).setVisibility(View.GONE);
    }
}
